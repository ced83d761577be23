/*
 * Shows one kind of currency log, picked by an int type passed in the arguments. initView reads
 * the type, turns load-more off and adds a header. initData, lazyLoad and onRefresh each call
 * loadCurrencyList, which sends the type to the view model. A successful response fills the list
 * with entry beans, or with a single empty placeholder when there are none. The adapter draws
 * beans with CurrencyItemHolder and the placeholder with EmptyItemHolder, and the type also serves
 * as the state event tag.
 */
package com.sy277.app.core.view.currency;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zl;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.user.CurrencyListVo;
import com.sy277.app.core.view.currency.holder.CurrencyItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.user.UserViewModel;

public class CurrencyListFragment extends BaseListFragment<UserViewModel> {
    /**
     * Sent with each request and returned as the state event tag; it is set only from the "type"
     * argument.
     */
    private int type;

    /**
     * Inflates with a null parent, so the root gets no layout params from the XML; setting
     * match-parent width and wrap-content height here keeps the header full width.
     */
    private void addHeaderView() {
        View headerView = LayoutInflater.from(_mActivity)
                .inflate(2131493238, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);
    }

    /**
     * Stores the type under "type", the same key initView reads back.
     */
    public static CurrencyListFragment newInstance(int type) {
        CurrencyListFragment fragment = new CurrencyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces the whole list on each successful response; there is no paging here, since
     * load-more is switched off in initView.
     */
    public void loadCurrencyList() {
        // With no view model, no request is sent and nothing stops the refresh indicator.
        if (viewModel != null) {
            viewModel.loadUserInfo(type, new ao<CurrencyListVo>() {
                @Override
                public void c(CurrencyListVo currencyListVo) {
                    if(currencyListVo!=null){
                        if(currencyListVo.isStateOK()){
                            // Clearing only on an OK response means a failed request keeps the old
                            // rows and just shows the message.
                            clearData();
                            if(currencyListVo.getData()!=null && !currencyListVo.getData().isEmpty()){
                                setData(currencyListVo.getData());
                            }else{
                                // Both a null list and an empty list end up as one placeholder
                                // row.
                                addItemAndNotify(new EmptyDataVo(2131624336));
                            }
                        }else
                            vo.a(_mActivity,currencyListVo.getMsg());
                    }
                }

                // The refresh indicator is stopped in d rather than in c, so stopping it does not
                // depend on the response being non-null or OK.
                @Override
                public void d() {
                    super.d();
                    stopRefreshing();
                }


            });
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Type must be read before super.initView, which may start the first load and use it;
        // without arguments it stays 0.
        if(getArguments()!=null){
            type=getArguments().getInt("type");
        }
        super.initView(savedInstanceState);
        // The whole list comes back in one response, so there is nothing further to page in.
        setLoadMoreEnabled(false);
        addHeaderView();

    }

    @Override
    protected void initData() {
        super.initData();
        // initData, lazyLoad and onRefresh all reach loadCurrencyList, so the same request can be
        // sent more than once as the fragment starts.
        loadCurrencyList();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadCurrencyList();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();

        builder.register(CurrencyListVo.DataBean.class,new CurrencyItemHolder(_mActivity));
        builder.register(EmptyDataVo.class,new EmptyItemHolder(_mActivity));

        BaseRecyclerAdapter adapter = builder.build();
        // Hands this fragment to the adapter under an id key, so the registered holders can reach
        // it.
        adapter.putExtra(2131297509,this);

        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadCurrencyList();
    }

    @Override
    public Object getStateEventKey() {
        return zl.J;
    }

    @Override
    protected String getStateEventTag() {
        // With one instance per type, the tag tells the tabs' state events apart.
        return String.valueOf(type);
    }
}
