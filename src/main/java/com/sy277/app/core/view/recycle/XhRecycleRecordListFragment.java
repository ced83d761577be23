/*
 * Shows a paged list of recycle records under a header with two totals, and lets the user recycle
 * or ransom a record through a confirm dialog. initView adds the header, enables pull-refresh and
 * load-more, and loads page 1. Refresh and lazyLoad also go through reloadFirstPage, while
 * onLoadMore moves pageIndex forward. loadRecords sends pageIndex and pageSize to the view model,
 * and its callback fills the totals and rows on page 1 or appends rows for later pages. The row
 * holder calls showRecycleConfirm or showRansomConfirm, and a successful confirm reloads page 1.
 * pageIndex is the shared state: -1 blocks load-more until a reload sets it back to 1.
 */
package com.sy277.app.core.view.recycle;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.bo;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.vo;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.recycle.XhRecycleRecordListVo;
import com.sy277.app.core.data.model.recycle.XhRecycleRecordVo;
import com.sy277.app.core.view.recycle.holder.XhRecycleRecordHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.recycle.RecycleViewModel;
import com.sy277.app.utils.TimeUtils;

import java.util.List;

/**
 * 回收记录
 */
public class XhRecycleRecordListFragment extends BaseListFragment<RecycleViewModel> {
    /**
     * Header totals, assigned in initHeaderView and written only by page-1 responses, so
     * initHeaderView must run before the first loadRecords, as initView orders it.
     */
    private TextView xhTotalView, goldTotalView;
    /**
     * One-based page to request next, or -1 once a later page came back with no list.
     */
    private int pageIndex = 1;
    /**
     * Sent with every request and also reported through getPageSize.
     */
    private final int pageSize = 12;

    /**
     * The header is inflated with a null parent, so it gets explicit layout params: -1 and -2 are
     * MATCH_PARENT width and WRAP_CONTENT height.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.view_header_record, null);
        xhTotalView = headerView.findViewById(R.id.tv_xh_total);
        goldTotalView = headerView.findViewById(2131298188);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        addHeaderView(headerView);
    }


    /**
     * Requests page pageIndex of pageSize rows. A response that is null is ignored. A response
     * that fails isStateOK has its message passed to vo.a. Otherwise the response's data bean
     * drives the header totals and the list.
     */
    private void loadRecords() {
        if (null != viewModel) {
            viewModel.fetchRecycleListByStatus(pageIndex, pageSize, new ao<XhRecycleRecordListVo>() {
                @Override
                public void c(XhRecycleRecordListVo data) {
                    if (null != data) {
                        if (data.isStateOK()) {
                            XhRecycleRecordListVo.DataBean dataBean = data.getData();
                            if (null != dataBean) {
                                // The totals describe the whole record set, so they are refreshed
                                // only when page 1 is loaded and not on every appended page.
                                if (pageIndex == 1) {
                                    xhTotalView.setText(String.valueOf(dataBean.getXh_total()));
                                    goldTotalView.setText(String.valueOf(dataBean.getGold_total()));
                                }
                                List<XhRecycleRecordVo> list = dataBean.getXh_list();
                                if (null != list) {
                                    // Clearing only on page 1 makes a refresh replace the rows,
                                    // while pages 2 and later append to what is already shown.
                                    if (pageIndex == 1)
                                        clearData();
                                    setData(list);
                                } else {
                                    // A missing list on page 1 means there are no records, so an
                                    // EmptyDataVo placeholder (registered in createAdapter)
                                    // replaces the rows. A missing list on a later page ends
                                    // paging instead.
                                    if (pageIndex == 1) {
                                        clearData();
                                        EmptyDataVo emptyDataVo = new EmptyDataVo(R.drawable.icon_empty_list);
                                        emptyDataVo.setLayout(2);
                                        addItem(emptyDataVo);
                                    } else {
                                        // -1 marks that there are no more pages to load
                                        pageIndex = -1;
                                    }
                                    // Runs in both null-list branches, so load-more is switched
                                    // off whether the list is empty or its end was reached.
                                    setNoMoreData(true);
                                    notifyAdapterChanged();
                                }
                            }
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    // Hiding the loading view and stopping the refresh indicator here, rather than
                    // in c, means no branch of c has to reset them.
                    super.d();
                    hideLoading();
                    stopRefreshing();
                }
            });
        }
    }

    /**
     * Every full reload goes through here: initView, lazyLoad, onRefresh and both successful
     * actions. Resetting to 1 also clears the -1 end marker.
     */
    private void reloadFirstPage() {
        pageIndex = 1;
        loadRecords();
    }

    /**
     * Sends the record's rid to fetchRecyclePrice. On success it dismisses the confirm dialog,
     * shows the add-gold string and reloads page 1, so the row's buttons and the header totals
     * change. Otherwise the message goes to vo.a and the dialog stays open.
     */
    private void recycleRecord(String rid, jp dialog) {
        if (null != viewModel) {
            viewModel.fetchRecyclePrice(rid, new ao<BaseVo>() {
                @Override
                public void c(BaseVo data) {
                    if (null != data) {
                        if (data.isStateOK()) {
                            // The dialog is checked for null and whether it is showing before
                            // dismiss, since the user may already have closed it.
                            if (null != dialog && dialog.isShowing())
                                dialog.dismiss();
                            vo.l(_mActivity, R.string.string_add_gold_success);
                            reloadFirstPage();
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as recycleRecord, but it passes the record's username to deleteRecycleOrder and
     * reports success through vo.n with the ransom-success string.
     */
    private void ransomRecord(String useName, jp dialog) {
        if (null != viewModel) {
            viewModel.deleteRecycleOrder(useName, new ao<BaseVo>() {
                @Override
                public void c(BaseVo data) {
                    if (null != data) {
                        if (data.isStateOK()) {
                            if (null != dialog && dialog.isShowing())
                                dialog.dismiss();
                            vo.n(getResString(R.string.string_ransom_success));
                            reloadFirstPage();
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * The parameter named vo shadows the vo class inside this method, so vo.getRid() reads the
     * record. Callback a only dismisses. Callback b passes the dialog on, so it closes only when
     * the recycle succeeds.
     */
    public void showRecycleConfirm(XhRecycleRecordVo vo) {
        TimeUtils.showConfirmDialog(_mActivity, getResString(R.string.string_recycle_to_silver_currency), getResString(R.string.string_i_tearfully), getResString(R.string.string_sure), getResString(2131821444),
                ContextCompat.getColor(_mActivity, R.color.main_theme_color),
                ContextCompat.getColor(_mActivity, R.color.gray_cc),
                new bo() {
                    @Override
                    public void a(jp dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void b(jp dialog) {
                        recycleRecord(vo.getRid(), dialog);
                    }
                }).show();
    }

    /**
     * Message text is the ransom prefix, a blank line, then the record's gold total. For example,
     * a 5-char prefix with gold 120 gives 10 chars: the title colour covers 0–5 and the tips
     * colour and larger size cover 5–10, including the two newlines.
     */
    public void showRansomConfirm(XhRecycleRecordVo vo) {
        String prefixStr = getResString(R.string.string_ransom_value);
        String goldStr = String.valueOf(vo.getHs_gold_total());
        StringBuilder builder = new StringBuilder(prefixStr);
        builder.append("\n\n");
        builder.append(goldStr);
        SpannableString spannableString = new SpannableString(builder);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.dialog_text_title)), 0, prefixStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.dialog_tips)), prefixStr.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The size is given in pixels, so it is scaled by density. At density 3.0 the text is 66
        // px.
        spannableString.setSpan(new AbsoluteSizeSpan((int) (22 * this.density)), prefixStr.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        jp dialog = TimeUtils.showConfirmDialog(
                _mActivity,
                getResString(R.string.string_dialog_ransom_title),
                spannableString,
                getResString(R.string.string_sure),
                getResString(2131821445),
                ContextCompat.getColor(_mActivity, R.color.main_theme_color),
                ContextCompat.getColor(_mActivity, R.color.gray_cc),
                new bo() {
                    @Override
                    public void a(jp dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void b(jp dialog) {
                        ransomRecord(vo.getXh_username(), dialog);

                    }
                }
        );
        // The title view is looked up only after show, and 17 is Gravity.CENTER, which centres the
        // title.
        dialog.show();
        TextView tv = dialog.findViewById(R.id.title);
        tv.setGravity(17);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Once the end marker is set, extra load-more events do not request anything, and
        // pageIndex stays -1 instead of counting up.
        if (pageIndex < 0)
            return;
        pageIndex++;
        loadRecords();
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        setTitleText(getResString(R.string.string_recycle_detail));
        this.recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white_ff));
        initHeaderView();
        setPullRefreshEnabled(true);
        setLoadMoreEnabled(true);
        reloadFirstPage();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        reloadFirstPage();
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    /**
     * Registers a holder for each item type this list adds: the empty placeholder and the record
     * rows. It also stores this fragment as an extra under R.id.tag_fragment.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder adapterBuilder = new BaseRecyclerAdapter.Builder();
        adapterBuilder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        adapterBuilder.register(XhRecycleRecordVo.class, new XhRecycleRecordHolder(_mActivity));
        BaseRecyclerAdapter adapter = adapterBuilder.build();
        adapter.putExtra(R.id.tag_fragment, this);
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
        return this.pageSize;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }
}
