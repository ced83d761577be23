/*
 * Shows the user's transfer records as a paged list with a header row. pageIndex is shared between
 * refresh and load-more. refreshData resets it to 1, loadNextPage increments it, and both call
 * requestRecords with a page size of 12. The reply clears the list on page 1, adds the rows, or
 * marks the end of data. Records and the empty placeholder are drawn by separate holders
 * registered in createAdapter.
 */
package com.sy277.app.core.view.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.AuditPageKeys;
import com.game277.btgame.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.transfer.TransferRecordListVo;
import com.sy277.app.core.view.transfer.holder.TransferRecordItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transfer.TransferViewModel;

public class TransferRecordListFragment extends BaseListFragment<TransferViewModel> {
    /**
     * Page to request next, starting at 1. It is set to -1 once a later page comes back empty, and
     * onLoadMore then stops asking until a refresh sets it back to 1.
     */
    private int pageIndex = 1;

    /**
     * Number of records requested per page.
     */
    private int pageSize = 12;

    private void inflateHeader() {
        // The header is inflated without a parent, so the XML root's layout params are dropped.
        // They are set explicitly to full width and wrap-content height.
        View header = LayoutInflater.from(_mActivity).inflate(R.layout.header_transfer_game_count, null);
        header.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(header);
    }

    /**
     * The page number is raised before the request, so the reply is judged against the page that
     * was asked for.
     */
    private void loadNextPage() {
        if (null != viewModel) {
            pageIndex++;
            requestRecords();
        }
    }

    private void refreshData() {
        if (null != viewModel) {
            pageIndex = 1;
            requestRecords();
        }
    }

    private void requestRecords() {
        viewModel.updateTransferStatus(pageIndex, pageSize, new DataCallback<TransferRecordListVo>() {
            @Override
            public void onSuccess(TransferRecordListVo data) {
                if (null == data) return;
                if (data.isStateOK()) {
                    if (null != data.getData() && !data.getData().isEmpty()) {
                        // A non-empty page 1 clears the old rows first, so a refresh replaces the
                        // list instead of adding to it.
                        if (pageIndex == 1) clearData();
                        TransferRecordListFragment.this.setData(data.getData());
                    } else {
                        // An empty page 1 shows a single EmptyDataVo placeholder. An empty later
                        // page marks the end of data. Both cases turn off further loading with
                        // setNoMoreData.
                        if (pageIndex == 1) {
                            clearData();
                            addItemAndNotify(new EmptyDataVo(R.mipmap.empty_transfer_bg));
                        } else {
                            // For example, if page 3 returns no rows, pageIndex becomes -1 and the
                            // guard in onLoadMore skips every later call.
                            pageIndex = -1;
                        }
                        setNoMoreData(true);
                    }
                } else {
                    vo.a(_mActivity, data.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The refresh state ends here in onAfter, not only on success, so a reply that
                // adds no rows still stops it.
                stopRefreshing();
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A negative page means the last page was already reached.
        if (pageIndex < 0) return;
        loadNextPage();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getStringById(R.string.str23));

        // The first load starts at page 1. onRefresh, onStateRefresh and lazyLoad also restart at
        // page 1.
        refreshData();

        inflateHeader();
    }



    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        refreshData();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshData();
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();

        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(TransferRecordListVo.DataBean.class, new TransferRecordItemHolder(_mActivity));

        BaseRecyclerAdapter adapter = builder.build();
        // Stores this fragment in the adapter under the tag_fragment id, so the item holders can
        // reach it.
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
        refreshData();
    }

    @Override
    public Object getStateEventKey() {
        return AuditPageKeys.TRANSFER_RECORD_LIST;
    }
}
