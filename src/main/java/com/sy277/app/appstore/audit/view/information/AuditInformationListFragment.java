/*
 * Shows information items in a paged list that supports pull-to-refresh. initView enables refresh
 * and load-more and requests page 1, onRefresh starts again from page 1, and onLoadMore asks for
 * the next page. Every request goes through InformationViewModel.loadInformation with the current
 * page and a page size of 12. The callback then clears the list on page 1, appends items, or shows
 * an empty placeholder. The page field is shared by all three paths and also serves as an end
 * marker when set to -1.
 */
package com.sy277.app.appstore.audit.view.information;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.recommended.InformationListVo;
import com.sy277.app.appstore.audit.data.model.recommended.InformationVo;
import com.sy277.app.appstore.audit.view.main.holder.InformationItemHolder;
import com.sy277.app.appstore.audit.vm.information.InformationViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.List;

/**
 * 资讯列表：分页加载资讯，点击在浏览器中打开。
 */
public class AuditInformationListFragment extends BaseListFragment<InformationViewModel> {
    /**
     * The page to request; it is 1 after a refresh, grows by one in onLoadMore, and becomes -1
     * once a later page comes back empty.
     */
    private int page = 1;
    /**
     * Sent as the page size with every request and reported by getPageSize, so both always agree.
     */
    private final int pageCount = 12;

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        setTitleText(getResString(R.string.string_information));
        setPullRefreshEnabled(true);
        setLoadMoreEnabled(true);
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        // Resetting here lets a refresh load again even after page was set to the -1 end marker.
        page = 1;
        loadInformation();
    }

    private void loadInformation() {
        // With no view model the request is skipped without any callback.
        if (viewModel == null) return;
        viewModel.loadInformation(page, pageCount, new ao<BaseVo>() {
            @Override
            public void c(BaseVo data) {
                // A null answer is ignored. A failed one passes its message to vo.a and returns
                // before the list is touched, so the items already shown stay.
                if (data == null) return;
                if (!data.isStateOK()) {
                    vo.a(_mActivity, data.getMsg());
                    return;
                }
                // Any answer that is not an InformationListVo yields a null list and is handled
                // the same as an empty page.
                List<InformationVo> list = data instanceof InformationListVo ? ((InformationListVo) data).getData() : null;
                // Clearing only on page 1 makes a refresh replace the items while later pages
                // append to them.
                if (page == 1) clearData();
                if (list != null && !list.isEmpty()) {
                    setData(list);
                } else {
                    // An empty first page shows the EmptyDataVo placeholder. An empty later page
                    // sets page to -1: with pages 1 and 2 full and page 3 empty, page ends at -1
                    // and further load-more calls stop. Either way no more data is flagged.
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

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // -1 marks the end, so no request is made; without this check page would become 0 and page
        // 0 would be requested.
        if (page < 0) return;
        page++;
        loadInformation();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        // One holder is registered for each item type the callback can add: EmptyDataVo for the
        // placeholder and InformationVo for items.
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(InformationVo.class, new InformationItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Stores this fragment under tag_fragment in the adapter's extras, so anything holding the
        // adapter can reach the fragment by that key.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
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
    public Object getStateEventKey() {
        return null;
    }
}
