/*
 * Shows a paged list of games for the search parameters given to newInstance, with an optional
 * description header on the first page and a fallback title when none is given. page drives the
 * flow: lazyLoad and onRefresh reset it to 1, and onLoadMore increments it. loadGameList sends it
 * with the stored params to viewModel.searchGames. Page 1 rebuilds the list, later pages pass
 * their data to setData, and an empty later page ends paging. Tapping a game row opens its detail
 * by game id and game type.
 */
package com.sy277.app.appstore.audit.view.game;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zl;
import com.sy277.app.appstore.audit.data.model.game.AuditGameCollectionHeaderVo;
import com.sy277.app.appstore.audit.data.model.game.AuditGameItemListVo;
import com.sy277.app.appstore.audit.view.game.holder.AuditGameCollectionHeaderItemHolder;
import com.sy277.app.appstore.audit.view.game.holder.GameItemHolder;
import com.sy277.app.appstore.audit.vm.game.AuditGameViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.TreeMap;

public class AuditGameItemListFragment extends BaseListFragment<AuditGameViewModel> {

    //title名称
    private String titleName;

    //描述信息
    private String description;

    /**
     * Search parameters from the params argument; null when none were passed, and then only the
     * paging keys are sent.
     */
    private TreeMap<String, String> params;

    //分页参数
    private int page = 1;
    /**
     * Sent as pagecount and returned by getPageSize, so both stay the same value.
     */
    private int pageSize3 = 12;

    private void loadGameList() {
        if (viewModel != null) {
            // Copies params into a new map on each call so the paging keys never enter the stored
            // params; page and pagecount overwrite any entries with the same name. For params
            // {type=1} on page 2 the request map is {page=2, pagecount=12, type=1}.
            TreeMap<String,String> money = new TreeMap<>();
            if(params != null){
                for(String key:params.keySet()){
                    money.put(key,params.get(key));
                }
            }
            money.put("page",String.valueOf(page));
            money.put("pagecount",String.valueOf(pageSize3));
            viewModel.searchGames(money ,new ao<AuditGameItemListVo>() {
                @Override
                public void c(AuditGameItemListVo response) {
                    if (response != null) {
                        if (response.isStateOK()) {
                            if (response.getData() != null) {
                                // Only page 1 clears the list and re-adds the description header,
                                // so the header appears once at the top.
                                if (page == 1) {
                                    clearData();

                                    //添加描述信息
                                    showDescriptionHeader();
                                }
                                setData(response.getData());
                            } else {
                                // An empty first page still shows the header, followed by an empty
                                // placeholder.
                                if (page == 1) {
                                    //添加描述信息
                                    showDescriptionHeader();

                                    addItemAndNotify(new EmptyDataVo(2131624336));
                                } else {
                                    // page = -1 marks the end of the list; onLoadMore returns
                                    // early while it is negative, until lazyLoad or onRefresh
                                    // resets it to 1.
                                    page = -1;
                                    setNoMoreData(true);
                                }
                            }
                        } else {
                            // A not-OK state passes the response message to vo.a and leaves the
                            // list and page unchanged.
                            vo.a(_mActivity, response.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    // Only stops refreshing; the loading view was already dismissed by showSuccess
                    // in initView.
                    stopRefreshing();
                }
            });
        }
    }

    public static AuditGameItemListFragment newInstance(String title, String description, TreeMap<String, String> params) {
        AuditGameItemListFragment fragment = new AuditGameItemListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title_name", title);
        // Empty descriptions and null params are left out of the bundle, so initView reads them
        // back as null.
        if(!TextUtils.isEmpty(description)){
            bundle.putString("description", description);
        }
        if (params != null) {
            bundle.putSerializable("params", params);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public static AuditGameItemListFragment newInstanceWithoutDescription(String title, TreeMap<String, String> params) {
        return newInstance(title,null,params);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // super.onLoadMore still runs before this end-of-list check.
        if (page < 0) return;
        page++;
        loadGameList();
    }

    @Override
    public void initView(Bundle state) {
        if (getArguments() != null) {
            titleName = getArguments().getString("title_name");
            description = getArguments().getString("description");

            // Unchecked cast back to the TreeMap that newInstance stored.
            params = (TreeMap) getArguments().getSerializable("params");
        }
        super.initView(state);
        showSuccess();
        // Falls back to a string resource when no title was passed.
        if(TextUtils.isEmpty(titleName)){
            titleName = getStringRes(2131821228);
        }
        initActionBar(titleName);
        stopLoadingMore();

        setItemClickListener((view, position, item) -> {
            // Only DataBean rows open a detail page; header and empty rows ignore taps.
            if (item != null && item instanceof AuditGameItemListVo.DataBean) {
                AuditGameItemListVo.DataBean bean = (AuditGameItemListVo.DataBean) item;
                goGameDetail(bean.getGameid(),bean.getGame_type());
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Each first load starts again from page 1, clearing any end-of-list mark.
        page = 1;
        loadGameList();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(AuditGameCollectionHeaderVo.class, new AuditGameCollectionHeaderItemHolder(_mActivity));
        builder.register(AuditGameItemListVo.DataBean.class, new GameItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return pageSize3;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        page = 1;
        loadGameList();
    }

    @Override
    public Object getStateEventKey() {
        return zl.Q;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    private void showDescriptionHeader() {
        // Adds nothing when description is null or empty.
        if(!TextUtils.isEmpty(description)){
            AuditGameCollectionHeaderVo headerVo = new AuditGameCollectionHeaderVo();
            headerVo.setDescription(description);
            addItem(headerVo);
        }
    }
}
