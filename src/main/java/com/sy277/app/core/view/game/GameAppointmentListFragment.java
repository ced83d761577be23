/*
 * Shows a paged list of games that can be reserved: a header row, then game rows, or a placeholder
 * when there are none. The page and pageSize fields drive loadAppointments; refreshList resets
 * page to 1, and onLoadMore moves forward until page is set to -1. Tapping a row opens details
 * when the status is 10, asks for confirmation when it is 1, and otherwise reserves straight away.
 * toggleReserve updates the row's status and count locally from the op the server returns. A
 * scroll listener shows a floating my-appointment button once the list has scrolled past a
 * threshold.
 */
package com.sy277.app.core.view.game;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.gp;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.vo;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameAppointmentListVo;
import com.sy277.app.core.data.model.game.GameAppointmentOpVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.holder.GameAppointmentHeaderHolder;
import com.sy277.app.core.view.game.holder.GameAppointmentItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.game.GameViewModel;

public class GameAppointmentListFragment extends BaseListFragment<GameViewModel> {
    /**
     * Running total of the scroll deltas; it is changed only by adding dy in the scroll listener.
     */
    private int scrollY = 0;
    /**
     * Remembers which side of the threshold the list was last on, so setVisibility is called only
     * when the list crosses it.
     */
    private boolean atTop = true;

    /**
     * Becomes true after the first OK list response; onSupportVisible checks it.
     */
    private boolean loaded = false;

    private View myAppointmentButton;
    /**
     * Counts from 1; -1 marks that a later page came back empty, and it stays -1 until refreshList
     * sets it to 1.
     */
    private int page = 1;
    /**
     * A page shorter than this means there is no more data; getPageSize returns the same number.
     */
    private int pageSize = 12;

    /**
     * Does nothing unless checkLogin passes. The reply's op decides the change: with a count of
     * "7", "reserve" gives status 1, count "8" and the success dialog, while "cancel" gives status
     * 0 and "6". Any other op changes nothing but still refreshes the adapter.
     */
    private void toggleReserve(GameAppointmentListVo.DataBean dataBean) {
        if (checkLogin()) {
            if (viewModel != null) {
                viewModel.searchGames(dataBean.getGameid(),new ao<GameAppointmentOpVo>() {
                    @Override
                    public void c(GameAppointmentOpVo gameAppointmentOpVo) {
                        if (gameAppointmentOpVo != null) {
                            if (gameAppointmentOpVo.isStateOK()) {
                                if (gameAppointmentOpVo.getData() != null) {
                                    String op = gameAppointmentOpVo.getData().getOp();
                                    // Integer.parseInt throws if the count string is not a plain
                                    // integer, and this happens before the switch.
                                    int reserve_count = Integer.parseInt(dataBean.getReserve_count());
                                    switch (op) {
                                        case "cancel":
                                            dataBean.setStatus(0);
                                            dataBean.setReserve_count(String.valueOf(reserve_count - 1));
                                            break;
                                        case "reserve":
                                            dataBean.setStatus(1);
                                            dataBean.setReserve_count(String.valueOf(reserve_count + 1));
                                            showReserveSuccessDialog();
                                            break;
                                    }
                                    notifyAdapterChanged();
                                }
                            } else {
                                vo.a(_mActivity, gameAppointmentOpVo.getMsg());
                            }
                        }
                    }
                });
            }
        }
    }

    private void loadAppointments() {
        if (viewModel != null) {
            viewModel.loadGameList(false, page, pageSize, new ao<GameAppointmentListVo>() {
                @Override
                public void c(GameAppointmentListVo gameAppointmentListVo) {
                    if (gameAppointmentListVo != null) {
                        if (gameAppointmentListVo.isStateOK()) {
                            if (gameAppointmentListVo.getData() != null && !gameAppointmentListVo.getData().isEmpty()) {
                                // On the first page the list is cleared and the header is added
                                // first, so the header always sits at position 0.
                                if (page == 1) {
                                    clearData();
                                    //添加头部
                                    addItem(new GameAppointmentListVo.HeaderBean());
                                }
                                // For example, 5 rows when 12 were asked for turns off any further
                                // loading.
                                if (gameAppointmentListVo.getData().size() < pageSize) setNoMoreData(true);
                                setData(gameAppointmentListVo.getData());
                                notifyAdapterChanged();
                            } else {
                                // An empty first page still shows the header, with the placeholder
                                // under it; an empty later page sets page to -1, so onLoadMore
                                // stops asking.
                                if (page == 1) {
                                    clearData();
                                    addItem(new GameAppointmentListVo.HeaderBean());
                                    addItem(new EmptyDataVo(2131624337));
                                } else {
                                    page = -1;
                                }
                                setNoMoreData(true);
                                notifyAdapterChanged();
                            }
                            // Set only on an OK response, so a failed first load leaves it false.
                            loaded = true;
                        } else
                            vo.a(_mActivity, gameAppointmentListVo.getMsg());
                    }
                }

                @Override
                public void d() {
                    super.d();
                    // The content is shown and the refresh indicator stopped here, which does not
                    // depend on the response being OK.
                    showContent();
                    stopRefreshing();
                }
            });
        }
    }

    private void refreshList() {
        page = 1;
        loadAppointments();
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshList();
    }

    public void onAppointmentClick(GameAppointmentListVo.DataBean data) {
        // Status 10 opens the detail screen, and the game id and type strings are parsed with
        // Integer.valueOf; status 1 asks before cancelling, and any other status reserves
        // directly.
        if (data.getStatus() == 10) {
            //详情
            FragmentHolderActivity.startFragmentInActivity(_mActivity, GameDetailInfoFragment.newInstance(Integer.valueOf(data.getGameid()), Integer.valueOf(data.getGame_type())));
        } else {
            if (data.getStatus() == 1) {
                //已预约，显示取消弹窗
                showCancelDialog(data);
            } else {
                //未预约，直接预约
                toggleReserve(data);
            }
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // While page is -1 no request is sent; only a refresh sets it back to 1.
        if(page<0)return;
        page++;
        loadAppointments();
    }

    //预约成功弹窗
    public void showReserveSuccessDialog() {
        int width = gp.a(_mActivity, 250f);
        int height = gp.a(_mActivity, 186f);

        View dialogView = View.inflate(_mActivity, 2131492932, null);
        jp dialog = new jp(_mActivity
                , dialogView, width, height, Gravity.CENTER);
        // Neither the back button nor a touch outside closes it; only the close view does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View close = dialogView.findViewById(R.id.iv_close);
        close.setOnClickListener((v) -> dialog.dismiss());
        dialog.show();
    }

    //取消预约弹窗
    public void showCancelDialog(GameAppointmentListVo.DataBean dataBean) {
        int width = gp.a(this._mActivity, 260f);
        int height = gp.a(this._mActivity, 172f);

        View dialogView = View.inflate(_mActivity, 2131492942, null);
        jp dialog = new jp(_mActivity
                , dialogView, width, height, Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View cancel = dialogView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(v -> dialog.dismiss());
        View confirm = dialogView.findViewById(R.id.btn_confirm);
        // Confirm sends the same toggle request, and the op the server returns decides what
        // happens to the row.
        confirm.setOnClickListener(v -> {
            toggleReserve(dataBean);
            dialog.dismiss();
        });

        dialog.show();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText(getAppString(2131821998));
        // The list loads here and again in lazyLoad, onStateRefresh and onRefresh, each time
        // starting from page 1.
        refreshList();

        myAppointmentButton = findViewById(R.id.btn_my_appointment_fix);
        myAppointmentButton.setOnClickListener(v -> {
            // The my-appointment screen opens only when checkLogin passes.
            if (checkLogin()) startFragment(new MyGameAppointmentListFragment());
        });

        int threshold = gp.a(this._mActivity, 62f);
        recyclerView.setBackgroundColor(Color.parseColor("#efefef"));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // Once the total goes above the threshold the button appears, and scrolling back
                // to the threshold or below hides it again.
                if (scrollY > threshold) {
                    if (atTop) {
                        myAppointmentButton.setVisibility(View.VISIBLE);
                    }
                    atTop = false;
                } else {
                    if (!atTop) {
                        myAppointmentButton.setVisibility(View.GONE);
                    }
                    atTop = true;
                }
            }
        });
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        refreshList();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(GameAppointmentListVo.HeaderBean.class, new GameAppointmentHeaderHolder(_mActivity));
        builder.register(GameAppointmentListVo.DataBean.class, new GameAppointmentItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(2131297509, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }


    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshList();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportInvisible();
        // Loading-more is stopped only after a successful load has happened.
        if(loaded)stopLoadingMore();
    }

    @Override
    public int getLayoutId() {
        return 2131492997;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
