package com.sy277.app.core.view.kefu;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.adapter.HolderAdapterFactory;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fixed list of items passed in through its arguments, with no refresh and no paging.
 */
public class KefuListFragment extends BaseListFragment {
    private String title;
    private int position;
    private ArrayList<KefuInfoVo.ItemsBean> items;

    /**
     * The items are copied into a new ArrayList so they can be stored with putParcelableArrayList.
     * When items is null no key is written, and initView() then reads a null list. A position
     * of -1 means no initial scroll.
     */
    public static KefuListFragment newInstance(String title, int position, List<KefuInfoVo.ItemsBean> items) {
        KefuListFragment fragment = new KefuListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("position", position);
        if (null != items) {
            ArrayList<KefuInfoVo.ItemsBean> data = new ArrayList<>();
            data.addAll(items);
            bundle.putParcelableArrayList("itemsBeans", data);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read before super.initView(), so they are set before the base class
        // creates the adapter and list.
        title = getArguments().getString("title");
        position = getArguments().getInt("position");
        items = getArguments().getParcelableArrayList("itemsBeans");
        super.initView(savedInstanceState);
        showSuccess();
        initTitle(title, true);
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
        // Scrolls so that the item at this position sits at the top, with no offset.
        if (position != -1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }

    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return HolderAdapterFactory.getInstance().buildKefuItemAdapter(_mActivity);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
