/*
 * Shows one game collection, chosen by the container_id argument, as a single list: a header item
 * with the collection description, then its games. lazyLoad and onRefresh both call
 * loadCollection. It passes containerId to viewModel.deleteGame and rebuilds the list from the
 * response. The adapter maps game, header and empty items to their holders.
 */
package com.sy277.app.appstore.audit.view.game;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.zl;
import com.sy277.app.appstore.audit.data.model.game.AuditGameCollectionHeaderVo;
import com.sy277.app.appstore.audit.data.model.game.AuditGameCollectionVo;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.appstore.audit.view.game.holder.AuditGameCollectionHeaderItemHolder;
import com.sy277.app.appstore.audit.view.game.mainholder.AuditGameNormalItemHolder;
import com.sy277.app.appstore.audit.vm.game.AuditGameViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

public class AuditGameCollectionListFragment extends BaseListFragment<AuditGameViewModel> {

    //合集ID
    int containerId;

    private void loadCollection(){
        // Nothing is requested while viewModel is null.
        if(viewModel != null){
            viewModel.deleteGame(containerId, new ao<AuditGameCollectionVo>() {
                @Override
                public void c(AuditGameCollectionVo response) {
                    if(response != null){
                        // The list is cleared for any non-null response, so a not-OK response or
                        // missing list replaces old items with the empty placeholder.
                        clearData();
                        if(response.isStateOK() && response.getData() != null){
                            if(response.getData().getList() != null){

                                // The title comes from the response, since initActionBar was first
                                // called with an empty string.
                                setTitleText(response.getData().getTitle());
                                //添加描述
                                AuditGameCollectionHeaderVo headerVo = new AuditGameCollectionHeaderVo();
                                headerVo.setDescription(response.getData().getDescription());
                                addItem(headerVo);
                                setData(response.getData().getList());
                            }else {
                                // A missing list, missing data and a not-OK state all end in the
                                // same single empty item.
                                addItem(new EmptyDataVo(2131624337));
                            }
                        }else {
                            addItem(new EmptyDataVo(2131624337));
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    // Dismisses the loading view and stops the refresh indicator.
                    showSuccess();
                    stopRefreshing();
                }
            });
        }
    }

    /**
     * 工厂方法
     * @param containerId 合集ID
     * @return 对象
     */
    public static AuditGameCollectionListFragment newInstance(int containerId) {
        AuditGameCollectionListFragment fragment = new AuditGameCollectionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("container_id",containerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        if(getArguments() != null){
            // containerId stays 0 when the fragment has no arguments.
            containerId = getArguments().getInt("container_id");
        }
        super.initView(state);
        initActionBar("");
        // loadCollection sends no page number, so load more is turned off and stopped.
        setLoadMoreEnabled(false);
        stopLoadingMore();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadCollection();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(AuditGameInfoVo.class, new AuditGameNormalItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(AuditGameCollectionHeaderVo.class, new AuditGameCollectionHeaderItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Stores this fragment in the adapter as an extra, under the same key
        // AuditGameMainFragment uses.
        adapter.putExtra(2131297509, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadCollection();
    }

    @Override
    public Object getStateEventKey() {
        return zl.S;
    }

    @Override
    protected String getStateEventTag() {
        // Tags state events with the collection id, so instances for different collections share
        // key zl.S but differ by tag.
        return String.valueOf(containerId);
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }
}
