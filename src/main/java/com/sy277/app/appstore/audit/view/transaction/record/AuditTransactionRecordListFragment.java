/*
 * Loads one scene of trade records page by page through the transaction view model and shows them
 * in a list, with an empty placeholder when the first page is empty. lazyLoad and onRefresh reset
 * to page one, while onLoadMore advances the page. The page field is shared state between these
 * paths: a value of -1 marks the end and blocks load-more until a refresh. Tapping a record opens
 * its detail page through the parent fragment when there is one.
 */
package com.sy277.app.appstore.audit.view.transaction.record;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.sy277.app.R;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodInfoListVo;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodInfoVo;
import com.sy277.app.appstore.audit.view.transaction.AuditTransactionGoodDetailFragment;
import com.sy277.app.appstore.audit.view.transaction.holder.AuditTradeRecordItemHolder;
import com.sy277.app.appstore.audit.vm.transaction.AuditTransactionViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.TreeMap;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public class AuditTransactionRecordListFragment extends BaseListFragment<AuditTransactionViewModel> {

    /**
     * Defaults to all records; overwritten from the arguments in initView, and may become null if
     * the argument is absent.
     */
    private String scene = "user_all";
    /**
     * Current page, starting at 1; set to -1 when a later page comes back with no data.
     */
    private int page = 1;
    /**
     * Sent as pagecount and also reported by getPageSize.
     */
    private int pageCount = 12;

    /**
     * Builds the query and sends it, doing nothing while the view model is unset. For scene
     * user_buy on the first page the map holds page=1, pagecount=12, scene=user_buy in the
     * TreeMap's key order; an empty or null scene leaves the scene key out.
     */
    private void requestPage() {
        if (viewModel != null) {
            TreeMap<String,String> map = new TreeMap<>();
            map.clear();
            if(!TextUtils.isEmpty(scene)){
                map.put("scene",scene);
            }
            map.put("page",String.valueOf(page));
            map.put("pagecount",String.valueOf(pageCount));
            viewModel.editTransaction(map, new ao<AuditTradeGoodInfoListVo>(){
                @Override
                public void c(AuditTradeGoodInfoListVo response) {
                    if(response!=null){
                        if(response.isStateOK()){
                            if(response.getData()!=null){
                                // Only the first page clears the list before setData.
                                if(page == 1)clearData();
                                setData(response.getData());
                            }else {
                                // No data on page one shows the empty placeholder; on a later
                                // page, such as page 3, page becomes -1 so onLoadMore stops
                                // asking.
                                if(page == 1){
                                    clearData();
                                    addItemAndNotify(new EmptyDataVo(R.drawable.empty_icon));
                                }else {
                                    page = -1;
                                }
                                setNoMoreData(true);
                            }
                        }else {
                            vo.b(response.getMsg());
                        }
                    }
                }

                // Stops the refresh indicator after the superclass's d runs.
                @Override
                public void d() {
                    super.d();
                    stopRefreshing();
                }
            });
        }
    }

    private void reloadFirstPage(){
        page=1;
        requestPage();
    }

    /**
     * Increments before requesting, so the first load-more after page 1 asks for page 2.
     */
    private void loadNextPage(){
        page++;
        requestPage();
    }

    /**
     * The scene is only stored in the arguments here; initView copies it into the field.
     */
    public static AuditTransactionRecordListFragment newInstanceForScene(String sdcene){
        AuditTransactionRecordListFragment fragment = new AuditTransactionRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("scene",sdcene);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A negative page means an empty later page was seen; reloadFirstPage sets it back to 1.
        if(page<0){
            return;
        }
        loadNextPage();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Scene must be read before super.initView, which may trigger the first load using it.
        Bundle bundle = getArguments();
        if(bundle != null){
            scene = bundle.getString("scene");
        }
        super.initView(savedInstanceState);
        initToolbar();

        // Only AuditTradeGoodInfoVo rows open a detail page; nulls and the empty placeholder are
        // ignored.
        setItemClickListener((view, position, item) -> {
            if(item==null)return;
            if(item instanceof AuditTradeGoodInfoVo){
                AuditTradeGoodInfoVo infoVo = (AuditTradeGoodInfoVo) item;
                start(AuditTransactionGoodDetailFragment.newInstance(infoVo.getGid(),infoVo.getGameid(),infoVo.getGoods_pic()));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        stopLoadingMore();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        reloadFirstPage();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class,new EmptyItemHolder(_mActivity));
        builder.register(AuditTradeGoodInfoVo.class,new AuditTradeRecordItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return pageCount;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }

    /**
     * Pushes the new page through the enclosing SupportFragment when there is one, so the detail
     * opens from the parent rather than inside this child; without one it uses its own start.
     */
    @Override
    public void start(ISupportFragment toFragment) {
        if(getParentFragment()!=null&&getParentFragment() instanceof SupportFragment){
            ((SupportFragment)getParentFragment()).start(toFragment);
        }else {
            super.start(toFragment);
        }
    }

    /**
     * Same parent delegation as start, passing the request code along.
     */
    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        if(getParentFragment()!=null&&getParentFragment() instanceof SupportFragment){
            ((SupportFragment)getParentFragment()).startForResult(toFragment,requestCode);
        }else {
            super.startForResult(toFragment, requestCode);
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
