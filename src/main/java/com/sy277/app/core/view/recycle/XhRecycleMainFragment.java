/*
 * Lists the user's games with sub-accounts that can be recycled, page by page, and submits a
 * recycle order for a chosen sub-account. The page field drives paging: reloadFirstPage resets it
 * to 1, onLoadMore increments it, and an empty later page sets it to -1 so further load-more calls
 * stop. onRecycleItemClick takes the game and sub-account of a row and asks for confirmation.
 * submitRecycle then posts the order, reloads the first page and opens the record list, which the
 * title-bar text also opens.
 */
package com.sy277.app.core.view.recycle;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.bo;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.recycle.XhGameRecycleVo;
import com.sy277.app.core.data.model.recycle.XhRecycleItemVo;
import com.sy277.app.core.data.model.recycle.XhRecycleListVo;
import com.sy277.app.core.view.recycle.holder.XhRecycleListItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.recycle.RecycleViewModel;
import com.sy277.app.utils.TimeUtils;

import java.util.List;

/**
 * 小号回收：按游戏列出可回收的小号，点击小号确认后提交回收；标题栏右侧进入回收记录。
 */
public class XhRecycleMainFragment extends BaseListFragment<RecycleViewModel> {
    /**
     * Current page number, starting at 1. A value of -1 marks that a page after the first came
     * back empty, and it makes onLoadMore return early.
     */
    private int page = 1;

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        setTitleText(getResString(R.string.string_xh_recycle));
        setPullRefreshEnabled(true);
        setLoadMoreEnabled(true);
        reloadFirstPage();
    }

    @Override
    protected View createTitleRightView() {
        TextView record = new TextView(_mActivity);
        record.setGravity(Gravity.CENTER);
        // Adds 12 dp of horizontal padding converted to pixels; at density 3 that is 36 px on each
        // side.
        record.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        record.setText(getResString(R.string.string_recycle_detail));
        record.setOnClickListener(v -> start(new XhRecycleRecordListFragment()));
        return record;
    }

    private void reloadFirstPage() {
        page = 1;
        loadRecycleList();
    }

    private void loadRecycleList() {
        if (viewModel == null) return;
        viewModel.fetchRecycleDetail(page, new ao<XhRecycleListVo>() {
            @Override
            public void c(XhRecycleListVo data) {
                if (data == null) return;
                if (!data.isStateOK()) {
                    vo.a(_mActivity, data.getMsg());
                    return;
                }
                List<XhGameRecycleVo> list = data.getData();
                // Clearing only on page 1 makes a refresh replace the list, while later pages
                // append to it.
                if (page == 1) clearData();
                if (list != null && !list.isEmpty()) {
                    setData(list);
                } else {
                    // An empty first page shows the empty-list item, and an empty later page sets
                    // page to -1. In both cases the list is flagged as having no more data.
                    if (page == 1) {
                        addItemAndNotify(new EmptyDataVo(R.drawable.icon_empty_list));
                    } else {
                        page = -1;
                    }
                    setNoMoreData(true);
                }
            }

            @Override
            public void d() {
                super.d();
                showSuccess();
                stopRefreshing();
            }
        });
    }

    /** 点击某个小号：确认后提交回收 */
    public void onRecycleItemClick(XhGameRecycleVo game, XhRecycleItemVo xh) {
        // The confirmation text puts the sub-account's display name on the first line and the RMB
        // total plus recycle gold on the second.
        String message = xh.getXh_showname() + "\n" + getResString(R.string.string_rmb_x) + xh.getRmb_total()
                + getResString(R.string.string_yuan) + "  " + xh.getRecycle_gold();
        TimeUtils.showConfirmDialog(_mActivity, getResString(R.string.string_xh_recycle), message,
                getResString(R.string.string_sure), getResString(R.string.public_cancel),
                ContextCompat.getColor(_mActivity, R.color.main_theme_color),
                ContextCompat.getColor(_mActivity, R.color.gray_cc),
                new bo() {
                    @Override
                    public void a(jp dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void b(jp dialog) {
                        // The dialog is dismissed before submitting so it does not stay on screen
                        // while the request runs.
                        dialog.dismiss();
                        submitRecycle(game, xh);
                    }
                }).show();
    }

    private void submitRecycle(XhGameRecycleVo game, XhRecycleItemVo xh) {
        if (viewModel == null) return;
        // The game id is sent as a string, and the sub-account is identified by its username
        // rather than its display name.
        viewModel.submitRecycleOrder(String.valueOf(game.getGameid()), xh.getXh_username(), new ao<BaseVo>() {
            @Override
            public void c(BaseVo data) {
                if (data == null) return;
                if (data.isStateOK()) {
                    vo.m(_mActivity, getResString(R.string.success));
                    // The first page is reloaded so this list is refreshed before the record list
                    // opens on top of it.
                    reloadFirstPage();
                    start(new XhRecycleRecordListFragment());
                } else {
                    vo.a(_mActivity, data.getMsg());
                }
            }

            @Override
            public void d() {
                super.d();
                hideLoading();
            }

            @Override
            public void e() {
                super.e();
                // showLoading here and hideLoading in d are the only loading-view calls around the
                // submit request.
                showLoading();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Once page is -1, no request is made. Only a pull refresh recovers, because
        // reloadFirstPage resets page to 1.
        if (page < 0) return;
        page++;
        loadRecycleList();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Rows are matched to holders by item class: EmptyDataVo for the empty state and
        // XhGameRecycleVo for each game. The adapter also stores this fragment under the
        // tag_fragment key.
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(XhGameRecycleVo.class, new XhRecycleListItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return 12;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
