/*
 * Shows the user's coupons in a list below a header that holds status tabs and a box for redeeming
 * a coupon code. initView builds the header once and adds it to the recycler view. The checked tab
 * sets the status string that loadCoupons sends to the view model. Each load replaces the list,
 * either with the returned coupons, each given a status number that matches the tab, or with a
 * single empty-data row. The submit button passes the trimmed code to exchangeCoupon, which clears
 * the box when the response is OK.
 */
package com.sy277.app.core.view.user.welfare;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zl;
import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.welfare.MyCouponsListVo;
import com.sy277.app.core.view.user.welfare.holder.CouponsItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.user.welfare.MyCouponsListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
public class MyCouponsListFragment extends BaseListFragment<MyCouponsListViewModel> {
    /**
     * Status sent with each list request. It starts as "unused" to match the tab checked in
     * createContentView, and only the unused, used and expired tabs change it.
     */
    private String status = "unused";
    /**
     * Kept as a field so the exchange callback can clear the text after a successful redemption.
     */
    AppCompatEditText codeInput;

    /**
     * Inflates the header with no parent, because it is attached later as a recycler header, then
     * wires the tabs and the redeem button and returns the view for initView to add.
     */
    private View createContentView() {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(_mActivity).inflate(R.layout.sy_cp_header, null);
        RadioGroup tabGroup = view.findViewById(R.id.tabGroup);
        LinearLayout linearLayout = view.findViewById(R.id.layout1);
        codeInput = view.findViewById(R.id.codeInput);
        Button submitBtn = view.findViewById(R.id.submitBtn);

        RadioButton unused, used, expired, disabled;
        unused = view.findViewById(R.id.rb_unused);
        used = view.findViewById(R.id.rb_used);
        expired = view.findViewById(R.id.rb_expired);
        disabled = view.findViewById(R.id.rb_disabled);

        styleTabButton(unused);
        styleTabButton(used);
        styleTabButton(expired);
        styleTabButton(disabled);

        // The disabled tab is styled like the others but hidden, so it cannot be picked from the
        // screen even though the listener below has a case for it.
        disabled.setVisibility(View.GONE);

        // The default tab is checked before the listener is set, so this first check does not run
        // the listener and does not change status.
        tabGroup.check(R.id.rb_unused);
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_unused:
                    // Each of the three status tabs hides layout1, stores its status and then
                    // calls stopLoadingMore; none of them calls loadCoupons directly.
                    setViewVisible(linearLayout, false);
                    status = "unused";
                    stopLoadingMore();
                    break;
                case R.id.rb_used:
                    setViewVisible(linearLayout, false);
                    status = "used";
                    stopLoadingMore();
                    break;
                case R.id.rb_expired:
                    setViewVisible(linearLayout, false);
                    status = "expired";
                    stopLoadingMore();
                    break;
                case R.id.rb_disabled:
                    // The disabled case shows layout1 and empties the adapter but leaves status as
                    // it was, so the next load still uses the previous tab's status.
                    setViewVisible(linearLayout, true);
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        });

        // Radius in pixels from 5 density-independent units; at density 3 this gives 15 px.
        float radius = 5 * super.density;
        GradientDrawable bgDrawable = new GradientDrawable();
        // The eight values are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the two right-hand corners are rounded.
        bgDrawable.setCornerRadii(new float[]{
                0, 0,
                radius, radius,
                radius, radius,
                0, 0
        });

        bgDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.base_color));
        submitBtn.setBackground(bgDrawable);
        submitBtn.setOnClickListener(v -> {
            // Trimmed so that a code made only of spaces counts as empty and is rejected before
            // any request is made.
            String code = codeInput.getText().toString().trim();
            if(TextUtils.isEmpty(code)){
                vo.p(_mActivity,getStringById(R.string.error));
                return;
            }
            // Redemption is attempted only when isLoggedIn returns true; otherwise the click does
            // nothing more here.
            if(isLoggedIn()){
                exchangeCoupon(code);
            }
        });
        return view;
    }

    /**
     * Sends the code through the view model. The c override clears the input on an OK response,
     * passes the response message to vo.a otherwise, and does nothing when the response is null.
     */
    private void exchangeCoupon(String code) {
        if (viewModel != null) {
            viewModel.exchangeCoupon(code, new ao() {
                @Override
                public void c(BaseVo baseVo) {
                    if (baseVo != null) {
                        if(baseVo.isStateOK()){
                            vo.m(_mActivity,_mActivity.getResources().getString(R.string.toast_code_ok));
                            if(codeInput!=null) codeInput.getText().clear();
                        }else{
                            vo.a(_mActivity,baseVo.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests the coupons for the current status and rebuilds the whole list through clearData,
     * with no page number involved, so each call replaces the list instead of appending to it.
     */
    private void loadCoupons() {
        if (viewModel != null) {
            viewModel.getCouponList(status, new ao<MyCouponsListVo>() {
                @Override
                public void c(MyCouponsListVo baseVo) {
                    // A null response, null data and an empty list are all handled the same way
                    // and lead to the single empty-data row below.
                    if (baseVo != null && baseVo.getData() != null && !baseVo.getData().isEmpty()) {
                        clearData();

                        List<MyCouponsListVo.DataBean> list = new ArrayList<>();
                        for (MyCouponsListVo.DataBean bean : baseVo.getData()) {
                            // The number given to each coupon comes from status as it stands when
                            // the response is handled: used gives 1, unused 0 and expired 2, while
                            // any other status leaves the coupon's own value untouched.
                            switch (MyCouponsListFragment.this.status) {
                                case "used":
                                    bean.setStatus(1);
                                    break;
                                case "unused":
                                    bean.setStatus(0);
                                    break;
                                case "expired":
                                    bean.setStatus(2);
                                    break;

                            }
                            list.add(bean);
                        }
                        setData(list);
                    } else {
                        clearData();
                        addItemAndNotify(new EmptyDataVo(2131624336));
                    }
                }

                @Override
                public void d() {
                    super.d();
                    // Besides calling the parent's version, the d override calls stopRefreshing.
                    stopRefreshing();
                }
            });
        }
    }

    /**
     * Styles a tab as a pill: white text on the base color when checked, and the other color on
     * white with a thin border when not checked.
     */
    private void styleTabButton(RadioButton button) {
        // 文字颜色（选中/未选中）
        ColorStateList textColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        ContextCompat.getColor(_mActivity, R.color.white),
                        ContextCompat.getColor(_mActivity, 2131099770)
                }
        );
        // The states are matched in order. The first entry needs both checked and enabled, and the
        // empty array matches everything else, so a tab that is checked but disabled gets the
        // unchecked text color.
        button.setTextColor(textColor);

        // 背景 drawable
        StateListDrawable bgDrawable = new StateListDrawable();

        GradientDrawable uncheckedBg = new GradientDrawable();
        uncheckedBg.setCornerRadius(24 * density);
        uncheckedBg.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        // The stroke width is cut down to whole pixels, so at density 1.5 the border is 1 px wide.
        uncheckedBg.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131099770));

        GradientDrawable checkedBg = new GradientDrawable();
        checkedBg.setCornerRadius(24 * density);
        checkedBg.setColor(ContextCompat.getColor(_mActivity, R.color.base_color));

        // The checked entry is added first and the unchecked entry uses the negated attribute, so
        // each state matches exactly one drawable.
        bgDrawable.addState(new int[]{android.R.attr.state_checked}, checkedBg);
        bgDrawable.addState(new int[]{-android.R.attr.state_checked}, uncheckedBg);
        button.setBackground(bgDrawable);
    }

    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView(Bundle state) {
        // The header is built and added only after super.initView returns, and then load-more is
        // turned off because loadCoupons fetches the whole list at once.
        super.initView(state);
        View headerView = this.createContentView();
        this.recyclerView.addHeaderView(headerView);
        setLoadMoreEnabled(false);
        this.headerContainer.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f6f7f8));
    }

    /**
     * Both the first lazy load and each later onVisible call loadCoupons, so the list is fetched
     * again with the current status whenever the fragment becomes visible.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadCoupons();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        loadCoupons();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The adapter gets the parent fragment when there is one, and this fragment otherwise,
        // stored under a resource-id key; either one must be a BaseFragment, or the cast throws.
        BaseFragment fragment;
        if (getParentFragment() != null)
            fragment = (BaseFragment) getParentFragment();
        else
            fragment = (BaseFragment) this;
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(MyCouponsListVo.DataBean.class, new CouponsItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(2131297509, fragment);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadCoupons();
    }

    @NonNull
    @Override
    public Object getStateEventKey() {
        return zl.v;
    }

}
