/*
 * Shows a paged list of trade records for one scene, loaded through the view model. The scene
 * comes from the fragment arguments. Initial load, refresh, re-login and two specific fragment
 * results all go through reloadFirstPage. onLoadMore advances the page counter that loadRecords
 * and its callback share. Each response replaces the list (page 1) or extends it, and every record
 * gets an absolute end time. Navigation from a nested instance is handed to the parent fragment.
 */
package com.sy277.app.core.view.transaction.record;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.vo;
import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.view.transaction.TransactionGoodDetailFragment;
import com.sy277.app.core.view.transaction.holder.TradeRecordItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

import java.util.TreeMap;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public class TransactionRecordListFragment extends BaseListFragment<TransactionViewModel> {
    /**
     * Replaced in initView by the "scene" argument, which may be null; a null or empty scene
     * leaves the key out of the request.
     */
    private String scene = "user_all";
    /**
     * One-based page number shared by the request and its callback; -1 marks that a later page
     * came back empty, and onLoadMore then stops requesting.
     */
    private int page = 1;
    /**
     * Sent as "pagecount" and also reported to the base list through getPageSize.
     */
    private int pageCount = 12;

    /**
     * 加载数据
     */
    private void loadRecords() {
        if (viewModel != null) {
            // A TreeMap keeps the keys sorted, so they are iterated as "page", "pagecount",
            // "scene".
            TreeMap<String, String> params = new TreeMap<>();
            params.clear();
            if (!TextUtils.isEmpty(scene)) {
                params.put("scene", scene);
            }
            params.put("page", String.valueOf(page));
            params.put("pagecount", String.valueOf(pageCount));
            viewModel.queryTransactionsByParams(params, new DataCallback<TradeGoodInfoListVo>() {
                @Override
                public void onSuccess(TradeGoodInfoListVo data) {
                    hideLoading();
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                // The callback reads the field when the response arrives, so a
                                // reset to page 1 replaces the list instead of extending it.
                                if (TransactionRecordListFragment.this.page == 1) {
                                    clearData();
                                }
                                // One base time serves the whole batch, and the countdown is
                                // turned into an absolute end time: a count_down of 90 becomes now
                                // + 90000 ms.
                                long time = System.currentTimeMillis();
                                for (TradeGoodInfoVo vo : data.getData()) {
                                    long tick = vo.getCount_down() * 1000 + time;
                                    vo.setEndTime(tick);
                                }

                                setData(data.getData());
                            } else {
                                // A null list on page 1 clears the records and shows a single
                                // placeholder item. On a later page it sets page to -1. Either way
                                // the base list is told there is no more data.
                                if (TransactionRecordListFragment.this.page == 1) {
                                    clearData();
                                    EmptyDataVo emptyDataVo = new EmptyDataVo(2131624336);
                                    addItemAndNotify(emptyDataVo);
                                } else {
                                    TransactionRecordListFragment.this.page = -1;
                                }
                                setNoMoreData(true);
                            }
                        } else {
                            vo.b(data.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Failure shows the error state; onAfter then stops the refresh indicator.
                    super.onFailure(msg);
                    showError();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    stopRefreshing();
                }
            });
        }
    }

    /**
     * 加载首页数据
     */
    private void reloadFirstPage() {
        // Resetting to 1 before loading makes the callback clear the old rows.
        page = 1;
        loadRecords();
    }

    /**
     * 加载下页数据
     */
    private void loadNextPage() {
        // The counter moves before the request, so the callback sees the page it asked for.
        page += 1;
        loadRecords();
    }

    public static TransactionRecordListFragment newInstance(String scene) {
        TransactionRecordListFragment fragment=new TransactionRecordListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("scene",scene);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void reloadList(){
        reloadFirstPage();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A page of -1 means the end was already reached, so nothing is requested.
        if(this.page<0) return;
        loadNextPage();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The scene is read from the arguments before the base setup runs; without arguments the
        // default "user_all" stays.
        if(getArguments()!=null){
            scene=getArguments().getString("scene");
        }
        super.initView(savedInstanceState);
        setItemClickListener((view, viewType, data) -> {
            // Only record rows open the detail screen, and start may route the launch to the
            // parent.
            if(data!=null&&data instanceof TradeGoodInfoVo){
                TradeGoodInfoVo vo = (TradeGoodInfoVo) data;
                start(TransactionGoodDetailFragment.newInstance(vo.getGid(),vo.getGameid(),vo.getGoods_pic()));
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // First visible load always starts at page 1.
        reloadFirstPage();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        // After a new login the list is reloaded from the first page.
        reloadFirstPage();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // When nested, tag_fragment carries the parent and parentFragment carries this
        // fragment. Without a parent, both are this fragment.
        BaseFragment fragment = getParentFragment() == null ? this : (BaseFragment) getParentFragment();
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(TradeGoodInfoVo.class, new TradeRecordItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();

        adapter.putExtra(R.id.tag_fragment, fragment);
        adapter.putExtra(R.id.parentFragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getPageSize() {
        return pageCount;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // On an OK result (-1) for either of the two request codes, the list reloads from page 1;
        // other results leave it as is.
        if(resultCode==-1&&(requestCode==1876||requestCode==1908)){
            reloadFirstPage();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh discards any end-of-list marker by resetting the page to 1.
        reloadFirstPage();
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // When nested in a SupportFragment, the launch is handed to the parent, so the new screen
        // opens from the parent instead of inside this child.
        if(getParentFragment()!=null&&getParentFragment() instanceof SupportFragment){
            SupportFragment fragment= (SupportFragment) getParentFragment();
            fragment.start(toFragment);
        }else{
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        // Same delegation as start, with the request code passed on unchanged.
        if(getParentFragment()!=null&&getParentFragment() instanceof SupportFragment){
            SupportFragment fragment= (SupportFragment) getParentFragment();
            fragment.startForResult(toFragment,requestCode);
        }else{
            super.startForResult(toFragment, requestCode);
        }
    }
}
