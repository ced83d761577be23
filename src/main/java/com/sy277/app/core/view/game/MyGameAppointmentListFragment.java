/*
 * Shows the user's game appointments as a paged list and lets each row be reserved, cancelled or
 * opened. loadAppointments fetches page pageIndex of pageSize22 items through the view model.
 * Every refresh path resets to page 1 first, and load-more moves to the next page. An empty later
 * page sets pageIndex to -1, which stops further load-more requests. Row clicks reach
 * onAppointmentClick, which opens game details, asks before cancelling, or calls toggleAppointment
 * directly. The server's reply decides the row's new state, and the row is changed in place rather
 * than reloaded.
 */
package com.sy277.app.core.view.game;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.gp;
import com.bytedance.bdtracker.vo;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameAppointmentListVo;
import com.sy277.app.core.data.model.game.GameAppointmentOpVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.holder.MyGameAppointmentItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.game.GameViewModel;

/**
 * 我的预约列表
 */
public class MyGameAppointmentListFragment extends BaseListFragment<GameViewModel> {
    /**
     * pageIndex starts at 1, and -1 marks that the last page was reached. pageSize22 is both the
     * request size and the value getPageSize reports to the base list.
     */
    private int pageIndex = 1, pageSize22 = 12;

    /**
     * Sends the toggle request for the row's game and applies the reply to the local row, so the
     * list updates without a reload. It does nothing unless checkLogin passes and the view model
     * exists.
     */
    private void toggleAppointment(GameAppointmentListVo.DataBean dataBean) {
        if (checkLogin() && this.mViewModel != null) {
            ((GameViewModel) this.mViewModel).searchGames(dataBean.getGameid(), new DataCallback<GameAppointmentOpVo>() {
                @Override
                public void onSuccess(GameAppointmentOpVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                String op = data.getData().getOp();
                                // reserve_count must be a numeric string here. For example, "7"
                                // becomes "8" on reserve and "6" on cancel.
                                int count = Integer.parseInt(dataBean.getReserve_count());
                                // The new state comes from the op the server returns, not from the
                                // row's old status. An op other than reserve or cancel leaves the
                                // row unchanged but still triggers a redraw.
                                switch (op) {
                                    case "reserve":
                                        dataBean.setStatus(1);
                                        dataBean.setReserve_count(String.valueOf(count + 1));
                                        showSuccessDialog();
                                        break;
                                    case "cancel":
                                        dataBean.setStatus(0);
                                        dataBean.setReserve_count(String.valueOf(count - 1));
                                        break;
                                }
                                notifyAdapterChanged();
                            }
                        } else {
                            // A failed reply only passes its message to vo.e, and the row keeps
                            // its old state.
                            vo.e(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests page pageIndex. Page 1 replaces the list, and later pages are added through
     * setData.
     */
    private void loadAppointments() {
        if (mViewModel != null) {
            ((GameViewModel) mViewModel).loadGameList(true, pageIndex, pageSize22, new DataCallback<GameAppointmentListVo>() {
                @Override
                public void onSuccess(GameAppointmentListVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            // On an empty page 1, the list is cleared and shows a single
                            // empty-state item. On an empty later page, pageIndex becomes -1 so
                            // onLoadMore stops. Both cases mark that there is no more data.
                            if (data.getData() == null || data.getData().isEmpty()) {
                                if (pageIndex == 1) {
                                    clearData();
                                    addItem(new EmptyDataVo(2131624337));
                                } else {
                                    pageIndex = -1;
                                }
                                setNoMoreData(true);
                                notifyAdapterChanged();
                            } else {
                                // Only page 1 clears the old rows, so later pages extend what is
                                // already shown.
                                if (pageIndex == 1)
                                    clearData();
                                setData(data.getData());
                            }
                        } else {
                            vo.e(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    showSuccess();
                    stopRefreshing();
                }
            });
        }
    }

    /**
     * initView, lazyLoad, onStateRefresh and onRefresh all come through here. Setting page 1 also
     * clears the -1 end marker, so paging works again after a refresh.
     */
    private void refreshList() {
        pageIndex = 1;
        loadAppointments();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshList();
    }

    /**
     * Status 10 opens the game's detail page, with the game id and type parsed from strings to
     * integers. Status 1 asks for confirmation before toggling. Any other status toggles at once.
     */
    public void onAppointmentClick(GameAppointmentListVo.DataBean dataBean) {
        if (dataBean.getStatus() == 10) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, GameDetailInfoFragment.newInstance(Integer.valueOf(dataBean.getGameid()), Integer.valueOf(dataBean.getGame_type())));
        } else {
            if (dataBean.getStatus() == 1) {
                showCancelDialog(dataBean);
            } else {
                toggleAppointment(dataBean);
            }
        }
    }

    /**
     * Shown after a successful reserve. Back and outside touches are disabled, so only the confirm
     * button closes it.
     */
    public void showSuccessDialog() {
        View contentView = View.inflate(_mActivity, R.layout.sy_dialog_game_appoint_success, null);
        jp dialog = new jp(_mActivity, contentView, gp.a(_mActivity, 250.0f), gp.a(_mActivity, 186.0f), Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View btn = contentView.findViewById(R.id.btn_dialog_confirm);
        btn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The sure button sends the toggle first and then closes the dialog. The cancel button only
     * closes it and leaves the row untouched.
     */
    public void showCancelDialog(GameAppointmentListVo.DataBean dataBean) {
        View contentView = View.inflate(_mActivity, R.layout.sy_dialog_game_appoint_misstip, null);
        jp dialog = new jp(_mActivity, contentView, gp.a(_mActivity, 260.0f), gp.a(_mActivity, 172.0f), Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View btn1 = contentView.findViewById(R.id.btn_dialog_cancel);
        View btn2 = contentView.findViewById(R.id.btn_dialog_sure);
        btn1.setOnClickListener(view -> dialog.dismiss());
        btn2.setOnClickListener(view -> {
            toggleAppointment(dataBean);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A negative pageIndex means an earlier page came back empty, so no request is sent and
        // the index stays -1 until a refresh.
        if (pageIndex < 0) return;
        pageIndex += 1;
        loadAppointments();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(getAppString(R.string.text_my_game_appointment));
        // Both initView and the lazy-init hooks call refreshList. Each call resets to page 1 and
        // starts a request.
        refreshList();
        recyclerView.setBackgroundColor(Color.parseColor("#efefef"));
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        refreshList();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(GameAppointmentListVo.DataBean.class, new MyGameAppointmentItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // The fragment is stored in the adapter under tag_fragment, so the item holders can reach
        // it, for example to call onAppointmentClick.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return pageSize22;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshList();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }
}
