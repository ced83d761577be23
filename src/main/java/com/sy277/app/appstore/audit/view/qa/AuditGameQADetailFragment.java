/*
 * Shows one question and its answers. loadDetail fetches the detail for qid, sets the game name as
 * the title, and rebuilds the list as a header row built from user and question info followed by
 * the first answer page; loadMoreAnswers then appends further pages. The two share page:
 * loadDetail resets it to 1, loadMoreAnswers raises it per request, and appendAnswers sets it to
 * -1 once a page is empty. Every request asks for 12 answers, and rows are drawn by holders
 * registered per value type, including EmptyDataVo.
 */
package com.sy277.app.appstore.audit.view.qa;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.sy277.app.appstore.audit.data.model.qa.AuditAnswerInfoVo;
import com.sy277.app.appstore.audit.data.model.qa.AuditAnswerListVo;
import com.sy277.app.appstore.audit.data.model.qa.AuditQADetailInfoVo;
import com.sy277.app.appstore.audit.data.model.qa.AuditQADetailTopVo;
import com.sy277.app.appstore.audit.view.qa.holder.AuditAnswerItemHolder;
import com.sy277.app.appstore.audit.view.qa.holder.AuditQADetailTopItemHolder;
import com.sy277.app.appstore.audit.vm.qa.QAViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.List;

public class AuditGameQADetailFragment extends BaseListFragment<QAViewModel> {
    /**
     * Question id from the arguments bundle, sent with every detail and answer request; it stays
     * null when no arguments are set.
     */
    private String qid;
    /**
     * Last answer page requested, starting at 1; -1 means no more answers are fetched.
     */
    private int page = 1;
    /**
     * Answers per request, also reported to the base list through getPageSize.
     */
    private int pageSize6 = 12;

    public static AuditGameQADetailFragment newInstance(String qid) {
        AuditGameQADetailFragment fragment = new AuditGameQADetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("qid", qid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (null != getArguments()) {
            qid = getArguments().getString("qid");
        }
        super.initView(savedInstanceState);

        initActionBar("");
        stopLoadingMore();
    }

    @Override
    protected void initData() {
        super.initData();
        // The first detail load happens here; every pull-to-refresh repeats it, which also
        // restarts paging at page 1.
        loadDetail();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder b = new BaseRecyclerAdapter.Builder();
        b.register(AuditQADetailTopVo.class, new AuditQADetailTopItemHolder(_mActivity));
        b.register(AuditAnswerInfoVo.class, new AuditAnswerItemHolder(_mActivity));
        b.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        return b.build();
    }

    @Override
    public int getPageSize() {
        return pageSize6;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadDetail();
    }

    /**
     * 加载详情信息
     */
    private void loadDetail() {
        if (viewModel != null) {
            // Resetting page here also clears the -1 end marker, so a refresh turns load-more back
            // on.
            page = 1;
            viewModel.getQuestionDetail(qid, page, pageSize6, new ao<AuditQADetailInfoVo>() {
                @Override
                public void c(AuditQADetailInfoVo responseVo) {
                    // A null response changes nothing; a non-OK state passes getMsg to vo.a and
                    // keeps the current rows.
                    if (responseVo != null) {
                        if (responseVo.isStateOK()) {
                            if (responseVo.getData() != null) {
                                if (responseVo.getData().getGameinfo() != null) {
                                    AuditGameQADetailFragment.this.setTitleText(responseVo.getData().getGameinfo().getGamename());
                                }

                                // Rows are cleared only once a usable response arrives, so a
                                // failed refresh leaves the old rows in place.
                                clearData();
                                // The header row is added even when userinfo or question_info is
                                // missing, then holding only the fields that were present.
                                AuditQADetailTopVo topVo = new AuditQADetailTopVo();
                                if (responseVo.getData().getUserinfo() != null) {
                                    topVo.setUser_icon(responseVo.getData().getUserinfo().getUser_icon());
                                    topVo.setUser_nickname(responseVo.getData().getUserinfo().getUser_nickname());
                                }
                                if (responseVo.getData().getQuestion_info() != null) {
                                    topVo.setQa_time(responseVo.getData().getQuestion_info().getLast_answer_time());
                                    topVo.setAnswerCount(responseVo.getData().getQuestion_info().getA_count());
                                    topVo.setQuesion_content(responseVo.getData().getQuestion_info().getContent());
                                }
                                addItem(topVo);

                                // Answers in the detail response count as page 1, so an empty list
                                // here ends paging straight away.
                                appendAnswers(responseVo.getData().getAnswer_list());
                                notifyAdapterChanged();
                            }
                        } else {
                            vo.a(_mActivity, responseVo.getMsg());
                        }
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

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (page < 0) return;
        loadMoreAnswers();
    }

    /**
     * 加载更多答案列表
     */
    private void loadMoreAnswers() {
        if (viewModel != null) {
            // Page is raised before the request and stepped back in d() if it fails, so a failed
            // page is asked again on the next load-more.
            page++;
            viewModel.getAnswerList(qid, page, pageSize6, new ao<AuditAnswerListVo>() {
                // Set only by an OK response, so d can tell a loaded page from a null or non-OK
                // one.
                private boolean loaded;
                @Override
                public void c(AuditAnswerListVo responseVo) {
                    if (responseVo != null) {
                        if (responseVo.isStateOK()) {
                            loaded = true;
                            appendAnswers(responseVo.getData());
                            notifyAdapterChanged();
                        } else {
                            vo.a(_mActivity, responseVo.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    // For example, if page 3 fails, page drops back to 2 and the next load-more
                    // asks for 3 again; an empty OK page has already set loaded and page -1, so
                    // that -1 is kept.
                    if (!loaded && page > 1) page--;
                    stopRefreshing();
                }
            });
        }
    }

    private void appendAnswers(List<AuditAnswerInfoVo> list) {
        // Empty or null answers end paging: page -1 blocks onLoadMore until the next detail load
        // resets it.
        if (list == null || list.isEmpty()) {
            page = -1;
            setNoMoreData(true);
        } else {
            setData(list);
        }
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
