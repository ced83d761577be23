/*
 * Main transfer screen: a two-column paged grid of games, with a header showing the user's points,
 * a VIP badge, a button to the record list and a row of recent application cards. pageIndex is
 * shared by the load paths. reloadFirstPage sets it to 1, loadNextPage increments it, and the
 * response callback reads it to decide whether to rebuild the header and list or to handle a later
 * page. A later page with no list sets pageIndex to -1, which makes onLoadMore do nothing until a
 * refresh resets it. Each child screen is started with code 200, and a 202 result from any of them
 * reloads the first page.
 */
package com.sy277.app.core.view.transfer;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.zl;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.transfer.TransferGameListVo;
import com.sy277.app.core.view.transfer.holder.TransferMainHolder;
import com.sy277.app.core.vm.transfer.TransferViewModel;
import com.sy277.app.utils.TimeUtils;

import java.util.List;

public class TransferMainFragment extends BaseListFragment<TransferViewModel> {

    private View headerView;
    private AppCompatImageView vipBadge;
    private TextView tvFenbi;
    private TextView tvTransfer;
    private LinearLayout linApplyLogs;
    private LinearLayout layoutApplyLogItems;

    /**
     * 1 means the first page and -1 means no more data. The value is read inside the response
     * callback, so it must not change between sending the request and handling the reply.
     */
    private int pageIndex = 1;
    /**
     * 24 items per request; getPageSize reports the same value.
     */
    private int pageSize = 24;

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initActionBar(getStr(2131821790));
        initHeader();

        // Game cards open the per-game screen with code 200, whose 202 result triggers
        // reloadFirstPage in onFragmentResult.
        setItemClickListener((view, position, o) -> {
            if (o != null && o instanceof TransferGameListVo.DataBean) {
                TransferGameListVo.DataBean bean = (TransferGameListVo.DataBean) o;
                startForResult(TransferGameListFragment.newInstance(bean.getGameid(), bean.getGame_type()), 200);
            }
        });

        // The list comes from the base class and may be null, hence the check before coloring its
        // background.
        ViewGroup recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131099831));
        }
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadFirstPage();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        reloadFirstPage();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(TransferGameListVo.DataBean.class, new TransferMainHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(_mActivity, 2);
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Each child screen is started with code 200, so any of them returning 202 makes the first
        // page load again, with fresh points and logs.
        if (requestCode == 200 && resultCode == 202) {
            reloadFirstPage();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Once a later page has come back empty, pageIndex is -1 and further load-more calls are
        // ignored.
        if (pageIndex < 0) {
            return;
        }
        loadNextPage();
    }

    @Override
    public Object getStateEventKey() {
        return zl.A;
    }

    /**
     * Builds the header once. The view fields stored here are reused by requestTransferList and
     * showApplyLogs each time the first page loads.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(_mActivity).inflate(2131493345, null);
        vipBadge = headerView.findViewById(R.id.vip_badge);
        tvFenbi = headerView.findViewById(R.id.tv_fenbi);
        tvTransfer = headerView.findViewById(R.id.tv_transfer);
        linApplyLogs = headerView.findViewById(R.id.lin_apply_logs);
        layoutApplyLogItems = headerView.findViewById(R.id.layout_apply_log_items);

        GradientDrawable btnDrawable = new GradientDrawable();
        // Corner radius of 14 dp in pixels, e.g. a density of 3 gives 42 px.
        btnDrawable.setCornerRadius(14 * density);
        btnDrawable.setColor(ContextCompat.getColor(_mActivity, 2131099870));
        tvTransfer.setBackground(btnDrawable);

        tvTransfer.setOnClickListener(v -> start(new TransferRecordListFragment()));

        // The badge image depends on the result of vr.b().g().
        if (vr.b().g()) {
            vipBadge.setImageResource(2131624305);
        } else {
            vipBadge.setImageResource(2131624315);
        }

        addHeaderView(headerView);
    }

    private void loadNextPage() {
        if (viewModel != null) {
            // The count goes up before the request, so the callback sees the page just asked for,
            // e.g. the second load-more sends page 3.
            pageIndex++;
            requestTransferList();
        }
    }

    private void reloadFirstPage() {
        if (viewModel != null) {
            // Resetting to 1 also clears a -1 end marker, which allows paging again.
            pageIndex = 1;
            requestTransferList();
        }
    }

    private void requestTransferList() {
        viewModel.getTransferGameList(pageIndex, pageSize, new ao<TransferGameListVo>() {
            @Override
            public void c(TransferGameListVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        if (data.getData() != null) {
                            TransferGameListVo.TransferVo vo = data.getData();
                            // Only the first page refreshes the header (points and apply logs) and
                            // clears the grid before filling it.
                            if (pageIndex == 1) {
                                if (tvFenbi != null) {
                                    tvFenbi.setText(String.valueOf(vo.getUser_points()));
                                }
                                showApplyLogs(vo.getApply_log());
                                clearData();
                                if (vo.getTransfer_reward_list() != null) {
                                    setData(vo.getTransfer_reward_list());
                                }
                            } else {
                                // On later pages a returned list goes to setData. Only a null list
                                // marks the end.
                                if (vo.getTransfer_reward_list() != null) {
                                    setData(vo.getTransfer_reward_list());
                                } else {
                                    // -1 表示没有更多数据
                                    pageIndex = -1;
                                    setNoMoreData(true);
                                }
                            }
                        }
                    } else {
                        vo.a(_mActivity, data.getMsg());
                    }
                }
            }

            @Override
            public void d() {
                super.d();
                stopRefreshing();
            }
        });
    }

    private void showApplyLogs(List<TransferGameListVo.DataBean> logList) {
        // A null or empty log list hides the whole section. Otherwise the old cards are removed
        // first, so repeated first-page loads do not stack up duplicates.
        if (logList != null && logList.size() != 0) {
            linApplyLogs.setVisibility(View.VISIBLE);
            layoutApplyLogItems.removeAllViews();
            for (int i = 0; i < logList.size(); i++) {
                TransferGameListVo.DataBean vo = logList.get(i);
                View itemView = createLogItemView(vo);
                layoutApplyLogItems.addView(itemView);
            }
        } else {
            linApplyLogs.setVisibility(View.GONE);
        }
    }

    private View createLogItemView(TransferGameListVo.DataBean vo) {
        View view = LayoutInflater.from(_mActivity).inflate(2131493155, null);
        LinearLayout logCard = view.findViewById(R.id.lin_log_card);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        TextView tvGameName = view.findViewById(R.id.tv_game_name);
        TextView tvEndTime = view.findViewById(R.id.tv_end_time);

        // This local density sizes the card's corner, stroke and margin.
        float density = to.b(_mActivity);

        GradientDrawable cardDrawable = new GradientDrawable();
        cardDrawable.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        cardDrawable.setCornerRadius(5 * density);
        // Stroke width 1 dp cast to int, e.g. a density of 2.75 gives 2 px.
        cardDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131099803));
        logCard.setBackground(cardDrawable);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A right margin of 10 dp spaces the cards apart in the row.
        lp.setMargins(0, 0, (int) (10 * density), 0);
        view.setLayoutParams(lp);

        Glide.with(_mActivity)
                .asBitmap()
                .load(vo.getGameicon())
                .placeholder(2131624194)
                .centerCrop()
                .into(ivIcon);

        tvGameName.setText(vo.getGamename());
        // endtime is in seconds. Widening it to long before multiplying by 1000 avoids int
        // overflow, e.g. 1700000000 s becomes 1700000000000 ms.
        String endTimeStr = TimeUtils.formatTime((long) vo.getEndtime() * 1000L, "yyyy-MM-dd HH:mm");
        tvEndTime.setText(getStr(2131821037) + endTimeStr);

        // A tapped log card opens its record with code 200, so a 202 result reloads this screen.
        logCard.setOnClickListener(v -> startForResult(
                TransferRecordFragment.newInstance(vo.getIndex_id(), vo.getGamename()), 200));

        return view;
    }
}
