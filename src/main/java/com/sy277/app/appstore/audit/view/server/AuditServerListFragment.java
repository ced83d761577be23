/*
 * Shows a paged list of server entries for one game type and data tag, which the view model
 * fetches twelve at a time. newInstance stores both values as arguments, and initView reads them
 * back. Lazy load, state refresh and pull-to-refresh each restart at page one, while load-more
 * moves pageNo forward. A non-empty page goes to setData, and clearData runs first only for page
 * one. An empty first page shows a single empty-data row, and an empty later page turns off
 * load-more.
 */
package com.sy277.app.appstore.audit.view.server;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zl;
import com.sy277.app.R;
import com.sy277.app.appstore.audit.data.model.game.AuditServerListVo;
import com.sy277.app.appstore.audit.view.server.holder.AuditServerListHolder;
import com.sy277.app.appstore.audit.vm.server.AuditServerViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

public class AuditServerListFragment extends BaseListFragment<AuditServerViewModel> {

    /**
     * Filled from the "game_type" argument; it is sent with every request and written onto every
     * loaded item.
     */
    int gameType;
    String dataTag;
    /**
     * Page number starting at 1, sent with each request; it is set to -1 when a later page comes
     * back empty.
     */
    private int pageNo = 1;

    //加载下一页数据
    private void loadNextPage() {
        // requestPage uses viewModel without checking it, so both entry points return early while
        // it is null.
        if (null == viewModel) return;
        pageNo += 1;
        requestPage();
    }

    //刷新第一页数据
    private void reloadFirstPage() {
        if (null == viewModel) return;
        pageNo = 1;
        requestPage();
    }

    /**
     * 获取开服信息数据
     */
    private void requestPage() {
        // The page size of 12 must match getPageSize; pageNo is read again inside the callback to
        // decide whether to clear.
        viewModel.loadServers(gameType, dataTag, pageNo, 12, new ao<AuditServerListVo>() {
            @Override
            public void c(AuditServerListVo result) {
                if (null != result) {
                    if (result.isStateOK()) {
                        if (null != result.getData() && !result.getData().isEmpty()) {
                            // Only a first-page result clears the old rows, so a refresh replaces
                            // the list while later pages are added after it.
                            if (pageNo == 1) {
                                clearData();
                            }

                            // 给item附加上游戏类型
                            for (AuditServerListVo.DataBean item : result.getData()) {
                                // Each row keeps the game type it was requested under.
                                item.setGame_type(gameType);
                            }
                            setData(result.getData());
                        } else {
                            if (pageNo == 1) {
                                clearData();
                                addItemAndNotify(new EmptyDataVo(2131624337));
                            } else {//无更多数据
                                // -1 records that the server has no further page.
                                pageNo = -1;
                                setNoMoreData(true);
                            }
                            notifyAdapterChanged();
                        }
                    } else {
                        // A non-OK state passes the server message to vo.a and leaves the list
                        // untouched.
                        vo.a(_mActivity, result.getMsg());
                    }
                }
            }

            @Override
            public void d() {
                super.d();
                // Ends the refresh indicator and shows the content view once the request
                // completes.
                stopRefreshing();
                showContent();
            }
        });
    }

    public static AuditServerListFragment newInstance(int gameType, String dataTag) {
        AuditServerListFragment instance = new AuditServerListFragment();
        Bundle bundle = new Bundle();
        // These keys, "game_type" and "dt", must match the ones read in initView.
        bundle.putInt("game_type", gameType);
        bundle.putString("dt", dataTag);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadNextPage();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (this.getArguments() != null) {
            // Read before super.initView, so the fields already hold their values if the base
            // setup asks for getStateEventTag.
            gameType = getArguments().getInt("game_type");
            dataTag = getArguments().getString("dt");
        }
        super.initView(savedInstanceState);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        reloadFirstPage();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadFirstPage();
    }

    @Override
    public Object getStateEventKey() {
        return zl.m;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(AuditServerListVo.DataBean.class, new AuditServerListHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Stores this fragment in the adapter under the R.id.tag_fragment key.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }

    @Override
    protected String getStateEventTag() {
        // Joins the two arguments, so for example gameType 2 and dataTag "a" give "2&a".
        return gameType + "&" + dataTag;
    }

    @Override
    protected int getPageSize() {
        // Must stay equal to the 12 passed in requestPage.
        return 12;
    }
}
