/*
 * Loads coupon rows from CouponViewModel page by page, 12 to a page, and submits coupon codes
 * through CouponViewModel.receiveCoupon. loadCoupons requests the page held in pageNum; onRefresh
 * resets it to 1 and onLoadMore raises it before the request, and the callback steps it back if
 * the request ended without an OK response. A page-1 result replaces the list, later pages are
 * appended, and a page of fewer than 12 rows switches load-more off. A successful code submission
 * reruns onRefresh, so the list starts over from page 1.
 */
package com.sy277.app.core.view.coupon;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.coupon.CouponListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.coupon.CouponViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CouponListFragment extends BaseListFragment<CouponViewModel> {
    private HashMap viewCache;

    /**
     * Page requested by the next loadCoupons call; it starts at 1, is reset to 1 by onRefresh and
     * raised by onLoadMore, and never drops below 1 because the callback only steps back from
     * pages above 1.
     */
    private int pageNum = 1;

    /**
     * These static helpers forward to inherited members so the anonymous callbacks below can reach
     * them through a fragment reference.
     */
    public static final void setCouponList(CouponListFragment couponListFragment, List list) {
        couponListFragment.setData(list);
    }

    public static final void resetListData(CouponListFragment couponListFragment) {
        couponListFragment.clearData();
    }

    public static final int getPageNum(CouponListFragment couponListFragment) {
        return couponListFragment.pageNum;
    }

    public static final SupportActivity getHostActivity(CouponListFragment couponListFragment) {
        return couponListFragment._mActivity;
    }
    public static final void accessSetLoadMoreEnabled(CouponListFragment couponListFragment, boolean z) {
        couponListFragment.setLoadMoreEnabled(z);
    }

    /**
     * Sends one request for pageNum; the response goes to c, and d undoes the page step when c saw
     * no OK response. Nothing is requested when there is no view model.
     */
    private final void loadCoupons() {
        CouponViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.loadCouponList(this.pageNum, new ao<CouponListVo>() {
                // Per-request flag, set only when c receives an OK response; each loadCoupons call
                // builds a new listener, so one request's outcome never carries into another's.
                private boolean loaded;
                @Override
                public void c(@Nullable CouponListVo couponListVo) {
                    // A null or failed response adds no rows; d() stops the refresh or load-more
                    // indicator whatever the outcome.
                    if (couponListVo != null && couponListVo.isStateOK()) {
                        loaded = true;
                        CouponListVo.DataListBean data = couponListVo.getData();
                        List<CouponListVo.DataBean> couponList;
                        // Missing data or a missing list becomes an empty list, which then counts
                        // as a short page and ends paging.
                        if (data == null || (couponList = data.getCoupon_list()) == null) {
                            couponList = new ArrayList<>();
                        }
                        // a page shorter than 12 items is the last one
                        if (couponList.size() < 12) {
                            CouponListFragment.accessSetNoMoreData(CouponListFragment.this, true);
                            CouponListFragment.accessSetLoadMoreEnabled(CouponListFragment.this, false);
                        } else {
                            CouponListFragment.accessSetNoMoreData(CouponListFragment.this, false);
                            CouponListFragment.accessSetLoadMoreEnabled(CouponListFragment.this, true);
                        }
                        // Page 1 replaces whatever is shown, whether first load or refresh; later
                        // pages are appended. Example: a refresh returning 12 rows clears the
                        // list, adds the 12 and keeps load-more on, so the next load-more asks for
                        // page 2.
                        if (CouponListFragment.getPageNum(CouponListFragment.this) == 1) {
                            CouponListFragment.resetListData(CouponListFragment.this);
                        }
                        CouponListFragment.setCouponList(CouponListFragment.this, couponList);
                    }
                }

                @Override
                public void d() {
                    // Example: after page 2, a load-more for page 3 fails, loaded stays false and
                    // pageNum drops back to 2, so the next load-more asks for page 3 again. A
                    // failed page 1 stays at 1.
                    if (!loaded && pageNum > 1) {
                        pageNum--;
                    }
                    CouponListFragment.this.stopRefreshing();
                }
            });
        }
    }

    public final void exchangeCoupon(@Nullable String str) {
        // A null or empty code is rejected before any request, with a message taken from the
        // string resources.
        if (TextUtils.isEmpty(str)) {
            vo.a(this._mActivity, getStr(2131822090));
            return;
        }
        CouponViewModel viewModel = getViewModel();
        if (viewModel != null) {
            if (str == null) {
                str = "";
            }
            viewModel.receiveCoupon(str, new ao<BaseVo>() {
                @Override
                public void c(@Nullable BaseVo baseVo) {
                    // On an OK response a string-resource message is shown and the list reloads
                    // from page 1 through onRefresh; otherwise the server's msg is shown, or a
                    // fallback string resource when there is no response or no msg.
                    if (baseVo != null && baseVo.isStateOK()) {
                        vo.m(CouponListFragment.getHostActivity(CouponListFragment.this), CouponListFragment.this.getStr(2131821173));
                        CouponListFragment.reloadAfterUse(CouponListFragment.this);
                    } else {
                        SupportActivity activity = CouponListFragment.getHostActivity(CouponListFragment.this);
                        String msg;
                        if (baseVo == null || (msg = baseVo.getMsg()) == null) {
                            msg = CouponListFragment.this.getStr(2131821175);
                        }
                        vo.a(activity, msg);
                    }
                }
            });
        }
    }

    public static final void reloadAfterUse(CouponListFragment couponListFragment) {
        couponListFragment.onRefresh();
    }
    public static final void accessSetNoMoreData(CouponListFragment couponListFragment, boolean z) {
        couponListFragment.setNoMoreData(z);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page number grows before the request, and a failed load-more steps it back when the
        // request finishes.
        this.pageNum++;
        loadCoupons();
    }

    /** A full page holds 12 coupons; setData ends the paging at a shorter page. */
    @Override
    protected int getPageSize() {
        return 12;
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        super.initView(bundle);
        showSuccess();
        // Pull-to-refresh and load-more both start enabled; loadCoupons then fetches page 1, and
        // its callback turns load-more off if that page is short.
        setPullRefreshEnabled(true);
        setLoadMoreEnabled(true);
        loadCoupons();
    }

    @Override
    @Nullable
    public Void getStateEventKey() {
        return null;
    }


    @Override
    @NotNull
    protected BaseRecyclerAdapter<?> createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        SupportActivity mActivity = this._mActivity;
        Intrinsics.checkNotNullExpressionValue(mActivity, "_mActivity");
        // Rows of CouponListVo.DataBean are drawn by NewCouponItemHolder and EmptyDataVo rows by
        // EmptyItemHolder; an item of any other type has no holder registered here.
        builder.register(CouponListVo.DataBean.class, new NewCouponItemHolder(mActivity));

        Class<EmptyDataVo> emptyClass = EmptyDataVo.class;
        SupportActivity mActivity1 = this._mActivity;
        builder.register(emptyClass, new EmptyItemHolder(mActivity1));
        BaseRecyclerAdapter build = builder.build();
        // Attaches this fragment to the built adapter as an extra keyed by R.id.tag_fragment.
        build.putExtra(R.id.tag_fragment, this);
        Intrinsics.checkNotNullExpressionValue(build, "BaseRecyclerAdapter.Buil\u2026(R.id.tag_fragment, this)");
        return build;
    }

    @Override
    @NotNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext);
        return linearLayoutManager;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The order matters: pageNum returns to 1 before loadCoupons so the result replaces the
        // list, and the no-more-data flag and load-more are reset because an earlier short page
        // may have switched them off.
        this.pageNum = 1;
        setNoMoreData(false);
        setLoadMoreEnabled(true);
        loadCoupons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
