/*
 * Loads one user's comments through CommentViewModel and shows them in a linear list. Each row is
 * either a CommentInfoVo.DataBean or a single EmptyDataVo placeholder. The page field is the
 * shared cursor. initView, onRefresh and onStateRefresh reset it to 1 through reloadFirstPage.
 * onLoadMore advances it, a failed later page steps it back, and a later page without a list sets
 * it to -1 so further load-more calls do nothing. likeComment sends a like request; on an OK
 * response, updateLikeState marks the matching row and adds one to its like count.
 */
package com.sy277.app.core.view.community.comment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.data.model.community.comment.UserCommentInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.community.comment.holder.CommentCenterItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.comment.CommentViewModel;

import java.util.List;

public class UserCommentListFragment extends BaseListFragment<CommentViewModel> {

    /**
     * Cursor for the next request. 1 means the first page, which clears the existing rows, and -1
     * means no more pages will be requested.
     */
    private int page = 1;//页码
    /**
     * Sent as the page size with every request and also returned by getPageSize, so both places
     * agree on 12 rows per page.
     */
    private int pageSize12 = 12;//每页条数
    private int userId;

    private void loadComments() {
        if (this.mViewModel != null) {
            ((CommentViewModel) this.mViewModel).getUserCommentInfo(userId,
                    page,
                    pageSize12,
                    new ao<UserCommentInfoVo>() {

                        @Override
                        public void c(UserCommentInfoVo data) {
                            if (data != null) {
                                if (data.isStateOK()) {
                                    if (data.getData() != null) {
                                        if (data.getData().getList() != null) {
                                            // Only the first page clears the list before setData,
                                            // so a refresh replaces the rows while later pages
                                            // skip the clear.
                                            if(page==1){
                                                clearData();
                                            }
                                            setData(data.getData().getList());
                                        }else{
                                            // A first page with no list shows one EmptyDataVo row,
                                            // with a top padding of 24 scaled by density, e.g. 72
                                            // px at density 3.
                                            if(page==1){
                                                clearData();
                                                addItem(new EmptyDataVo(2131624336)
                                                        .setLayout(2)
                                                        .setPaddingTop((int) (24 * density)));
                                            }else{
                                                // Sentinel checked by onLoadMore, so no page after
                                                // an empty one is requested until a reload sets page
                                                // back to 1.
                                                page=-1;
                                            }
                                            setNoMoreData(true);
                                            notifyAdapterChanged();
                                        }
                                    }
                                } else {
                                    // Steps the cursor back so the next load-more asks for the
                                    // same page again. For example, a failed page 3 leaves page at
                                    // 2, and the retry requests 3. Page 1 is never decremented.
                                    if (page > 1) page--;
                                    vo.a(_mActivity, data.getMsg());
                                }
                            } else if (page > 1) {
                                page--;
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
    }

    private void reloadFirstPage() {
        page = 1;
        loadComments();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    public static UserCommentListFragment newInstance(int userId) {
        UserCommentListFragment fragment =new UserCommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("user_id",userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Stops at the -1 sentinel. Otherwise the page is advanced before the request, and
        // loadComments rolls it back if the request fails.
        if (page < 0) return;

        page++;
        loadComments();
    }

    @Override
    public void initView(Bundle bundle) {
        // userId must be read before reloadFirstPage issues the first request. Without arguments
        // it stays 0.
        if (getArguments() != null) {
            userId = getArguments().getInt("user_id");
        }
        super.initView(bundle);
        reloadFirstPage();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadFirstPage();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(CommentInfoVo.DataBean.class, new CommentCenterItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(2131297509, getParentFragment());
        adapter.putExtra(2131297526, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return pageSize12;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }

    private void updateLikeState(int cid, int state) {
        if (adapter == null) return;

        // Rows are changed only when vr.b().g() returns true.
        if (vr.b().g()) {
            try {
                int index = 0;
                List data = adapter.getData();
                // The data list is cast to comment rows. Any exception during the scan, including
                // a failed cast of a non-comment row, is caught and printed.
                for (CommentInfoVo.DataBean item : (List<CommentInfoVo.DataBean>) data) {
                    index++;
                    // The first row with a matching cid gets the new state and one more like. The
                    // computed index is then notified and the scan stops.
                    if (item.getCid() == cid) {
                        item.setMe_like(state);
                        item.setLike_count(item.getLike_count() + 1);
                        adapter.notifyItemChanged(index);
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the like request for cid. Only an OK response updates the row, passing state 1. A
     * failed response passes its message to vo.a, and a null response is ignored.
     */
    public void likeComment(int cid) {
        if (this.mViewModel != null) {
            ((CommentViewModel) this.mViewModel).commentLike(cid,
                    new ao() {
                        @Override
                        public void c(BaseVo data) {
                            if (data != null) {
                                if (data.isStateOK()) {
                                    updateLikeState(cid, 1);
                                } else {
                                    vo.a(_mActivity, data.getMsg());
                                }
                            }
                        }
                    });
        }
    }
}
