/*
 * Loads a paged list of servers for one game type and date type, twelve items per page, into the
 * base list fragment. The first page is requested on lazy load, on pull-to-refresh and on state
 * refresh, while onLoadMore asks for the next page. requestServers hands the shared page counter
 * to the view model, and its callback clears, fills or closes the list depending on that counter
 * and the result.
 */
package com.sy277.app.core.view.server;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zl;
import com.game277.btgame.R;
import com.sy277.app.adapter.HolderAdapterFactory;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.ServerListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.vm.server.ServerViewModel;

public class ServerListFragment extends BaseListFragment<ServerViewModel> {

    int gameType;
    String dateType;

    /**
     * Page number of the current request, starting at 1; it is set to -1 once an empty later page
     * has been seen.
     */
    private int page = 1;

    private void loadNextPage() {
        // Both paging entry points return without changing the page when viewModel is null.
        if (viewModel == null) return;
        page++;
        requestServers();
    }

    private void reloadFirstPage() {
        if (viewModel == null) return;
        page = 1;
        requestServers();
    }

    private void requestServers() {
        viewModel.submitServerRequest(gameType, dateType, page, 12, new ao<ServerListVo>() {

            @Override
            public void c(ServerListVo result) {
                if (result != null) {
                    if (result.isStateOK()) {
                        // An empty first page clears the list and shows a placeholder item, while
                        // an empty later page instead marks the end of the data.
                        if (result.getData() == null || result.getData().isEmpty()) {
                            //列表为空
                            if (page == 1) {
                                clearData();
                                addItemAndNotify(new EmptyDataVo(R.mipmap.sy277_account_list_empty));
                            } else {
                                // no further pages
                                page = -1;
                                setNoMoreData(true);
                            }
                            notifyAdapterChanged();
                            return;
                        }
                        // Only page 1 clears the old rows before the new ones are passed to
                        // setData.
                        if (page == 1) clearData();
                        setData(result.getData());
                    } else {
                        // A non-OK result shows its message through vo.a; a null result changes
                        // nothing.
                        vo.a(_mActivity, result.getMsg());
                    }
                }
            }

            @Override
            public void d() {
                // The refresh indicator is stopped here, after the base handling in d.
                super.d();
                stopRefreshing();
            }
        });
    }

    public static ServerListFragment newInstance(int gameType, String dateType) {
        ServerListFragment fragment = new ServerListFragment();
        Bundle bundle = new Bundle();
        // These keys are read back in initView.
        bundle.putInt("game_type", gameType);
        bundle.putString("dt", dateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadNextPage();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read before super.initView so gameType and dateType are already set when
        // the base setup runs.
        if (getArguments() != null) {
            gameType = getArguments().getInt("game_type");
            dateType = getArguments().getString("dt");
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
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter adapter = HolderAdapterFactory.getInstance().buildServerAdapter(_mActivity);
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
    public Object getStateEventKey() {
        return zl.m;
    }

    @Override
    protected String getStateEventTag() {
        // Gives a tag such as "2&today", so each game and date type pair gets its own tag.
        return gameType+"&"+dateType;
    }


    @Override
    protected int getPageSize() {
        // Matches the page size of 12 passed to submitServerRequest.
        return 12;
    }
}
