/*
 * Shows the user's point balance in a custom header card above a grid of redeemable coupons loaded
 * from CommunityViewModel.getIntegralMallList; tapping a coupon opens a bottom dialog where it can
 * be exchanged. userIntegral is the shared balance: setIntegral updates it from the coupon-list
 * response, from the header's refresh icon, or from the value read through vr.b().e(), and
 * bindCouponDialog compares it with the coupon's cost to enable or disable exchanging. A
 * successful exchange reloads the coupon list and calls refreshUserInfo on the view model. The
 * dialog and its child views are built once on the first tap and rebound for each coupon, and the
 * header links open the detail pager or a welfare page after a login check.
 */
package com.sy277.app.core.view.community.integral;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.UserIntegralVo;
import com.sy277.app.core.data.model.community.integral.IntegralMallListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.community.integral.holder.IntegralMallItemHolder;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.widget.DividerGridItemDecoration;

public class CommunityIntegralMallFragment extends BaseListFragment<CommunityViewModel> implements View.OnClickListener {
    /**
     * Views of the custom header built by initHeader2; integralText shows the balance written by
     * setIntegral.
     */
    private LinearLayout headerContainer4;
    private TextView integralText;
    private ImageView refreshIcon;
    private TextView detailLink;
    private TextView welfareLink;
    /**
     * Read by bindCouponDialog to decide whether exchanging is allowed; written only through
     * setIntegral.
     */
    private int userIntegral;// 用户当前积分

    /**
     * Inflates the custom header, gives its container a rounded outline, routes the refresh icon
     * and both links to onClick, and adds it as a list header; initView hides the default header
     * before calling this.
     */
    private void initHeader2() {
        View headerView = LayoutInflater.from(_mActivity).inflate(2131493290, null);
        headerContainer4 = headerView.findViewById(R.id.header_container);
        integralText = headerView.findViewById(R.id.tv_integral);
        refreshIcon = headerView.findViewById(R.id.iv_refresh);
        detailLink = headerView.findViewById(R.id.tv_integral_detail);
        welfareLink = headerView.findViewById(R.id.tv_free_welfare);
        //设置header圆角
        GradientDrawable gd = new GradientDrawable();
        // Radius and stroke scale with screen density; at density 3.0 the radius is 42 px and the
        // stroke is (int) 3.0 = 3 px.
        gd.setCornerRadius(density * 14);
        gd.setStroke((int) (density * 1), ContextCompat.getColor(_mActivity, 2131099870));
        headerContainer4.setBackground(gd);
        refreshIcon.setOnClickListener(this);
        detailLink.setOnClickListener(this);
        welfareLink.setOnClickListener(this);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);
    }

    /**
     * Sends couponId to exchangeIntegralCoupon; a null response is ignored and a response that is
     * not OK passes its message to vo.b.
     */
    private void exchangeCoupon(int couponId) {
        if (mViewModel != null) {
            ((CommunityViewModel) mViewModel).exchangeIntegralCoupon(couponId, new ao() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            // On success a confirmation string goes to vo.m, then the coupon list
                            // is reloaded, which also resets the header balance from that
                            // response.
                            vo.m(_mActivity, getAppString(2131820802));
                            //刷新接口更新积分
                            reloadCoupons();
                            ((CommunityViewModel) mViewModel).refreshUserInfo();
                        } else {
                            vo.b(data.getMsg());
                        }
                    }
                }
            });
        }
    }

    //加载用户积分
    private void loadUserIntegral() {
        // Fetches only the balance and applies it through setIntegral when the response is OK and
        // carries data; the e override shows the loading state and the d override hides it.
        if (mViewModel != null) {
            ((CommunityViewModel) mViewModel).getUserIntegral(new ao<UserIntegralVo>() {
                @Override
                public void c(UserIntegralVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                setIntegral(data.getData().getIntegral());
                            }
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    hideLoading();
                }

                @Override
                public void e() {
                    super.e();
                    showLoading();
                }
            });
        }
    }

    //加载优惠卷数据
    private void loadCouponList() {
        // Loads the whole coupon list in one request with no paging; on an OK response the list is
        // cleared first, so every reload replaces the grid, and the balance is taken from the same
        // response.
        if (mViewModel != null) {
            ((CommunityViewModel) mViewModel).getIntegralMallList(new ao<IntegralMallListVo>() {
                @Override
                public void c(IntegralMallListVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            clearData();
                            if (data.getData() != null) {
                                //设置积分banner
                                setIntegral(data.getData().getIntegral());
                                //设置优惠卷数据
                                if (data.getData().getCoupon_list() != null) {
                                    // The column count follows the result: two columns for
                                    // coupons, one column so the EmptyDataVo placeholder takes the
                                    // full width, for example when the response carries no coupon
                                    // list.
                                    setSpanCount2(2);//设置列表为2列
                                    setData(data.getData().getCoupon_list());
                                } else {
                                    setSpanCount2(1);//设置列表为1列
                                    //缺省页
                                    addItem(new EmptyDataVo(2131624337));
                                }
                                notifyAdapterChanged();
                            }
                        } else {
                            // A response that is not OK only passes its message to vo.a; the
                            // current grid stays.
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    // After super.d, shows the content state and ends the refresh indicator.
                    super.d();
                    showSuccess();
                    stopRefreshing();
                }
            });
        }
    }

    /**
     * 截取view为bitmap
     */
    private Bitmap captureView(View view) {
        // Clearing focus and the pressed state keeps those highlights out of the captured image.
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            // A cache built while a background color was set has that color in it, so it is
            // destroyed to force a rebuild with the cleared color.
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        // The cache bitmap is copied because destroyDrawingCache on the next line discards it.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    //重新加载优惠卷列表
    private void reloadCoupons() {
        loadCouponList();
    }

    /**
     * Created lazily by showCouponDialog and reused; the views below belong to it, are looked up
     * once, and are rebound for each coupon by bindCouponDialog.
     */
    private jp couponDialog;
    private ImageView goodsImage;
    private TextView couponNameText;
    private TextView integralCostText;
    private LinearLayout insufficientLayout;
    private Button closeButton;
    private Button exchangeButton;
    private FrameLayout normalCouponLayout;
    private TextView specialGoodsText;
    private TextView useConditionText;
    private TextView expiryText;
    private TextView limitCountText;
    private TextView rangeText;
    private TextView stockText;

    @SuppressLint("SetTextI18n")
    private void bindCouponDialog(IntegralMallListVo.CouponInfoVo couponInfoVo) {
        if (couponInfoVo.getGoods_type() == 4) {
            normalCouponLayout.setVisibility(View.GONE);
            specialGoodsText.setVisibility(View.VISIBLE);
        } else {
            normalCouponLayout.setVisibility(View.VISIBLE);
            specialGoodsText.setVisibility(View.GONE);
            couponNameText.setText(couponInfoVo.getCoupon_name());
            // Cost is built as prefix string + integral + suffix string; an integral of 500 shows
            // the prefix, then "500", then the suffix.
            integralCostText.setText(getAppString(2131822016) + String.valueOf(couponInfoVo.getIntegral()) + getAppString(2131821041));
            useConditionText.setText(couponInfoVo.getUse_cdt());
            expiryText.setText(couponInfoVo.getExpiry());
            // A per-user limit of 0 selects a fixed string instead of a number; a limit of 3 shows
            // prefix + "3" + suffix.
            if (couponInfoVo.getUser_limit_count() == 0) {
                limitCountText.setText(getAppString(2131820653));
            } else {
                limitCountText.setText(getAppString(2131821949) + String.valueOf(couponInfoVo.getUser_limit_count()) + getAppString(2131820714));
            }
            rangeText.setTextColor(ContextCompat.getColor(_mActivity, 2131099841));
            // For goods types 1 and 2 a string is appended to the range text and part of it is
            // made a colored, clickable link that opens the usage rule dialog; other types show
            // the plain range.
            if (couponInfoVo.getGoods_type() == 2 || couponInfoVo.getGoods_type() == 1) {
                String buyText = couponInfoVo.getRange();
                String rule = buyText + getAppString(2131821957);
                SpannableString ss = new SpannableString(rule);
                // start skips the first character of the appended string and end leaves out its
                // last one; with a 3-character range and a 6-character appended string, rule has
                // length 9, start is 4 and end is 8.
                int start = buyText.length() + 1;
                int end = rule.length() - 1;
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        showUsageRule();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(_mActivity, 2131099841));
                        super.updateDrawState(ds);
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The same color is also applied as a ForegroundColorSpan over the same range.
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, 2131099841)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the ClickableSpan is drawn but does not receive taps.
                rangeText.setMovementMethod(LinkMovementMethod.getInstance());
                rangeText.setText(ss);
            } else {
                rangeText.setText(couponInfoVo.getRange());
            }
            // A total_count of 0 selects a fixed string; otherwise stock is total_count minus
            // get_count, so 100 and 37 show 63.
            if (couponInfoVo.getTotal_count() == 0) {
                stockText.setText(getAppString(2131820652));
            } else {
                stockText.setText(String.valueOf(couponInfoVo.getTotal_count() - couponInfoVo.getGet_count()));
            }
        }
        // The exchange button background is rebuilt on every bind because its color depends on
        // whether the balance covers the cost.
        GradientDrawable gd3 = new GradientDrawable();
        gd3.setCornerRadius(density * 48);
        //类型4所需积分按0计算
        int itemIntegral = couponInfoVo.getGoods_type() == 4 ? 0 : couponInfoVo.getIntegral();
        // With a balance of 300, a cost of 500 shows the insufficient notice and disables
        // exchanging; a type 4 item passes whenever the balance is not negative, because its cost
        // counts as 0.
        if (userIntegral < itemIntegral) {
            //用户的积分小于兑换所需的积分，不能兑换商品
            insufficientLayout.setVisibility(View.VISIBLE);
            gd3.setColor(ContextCompat.getColor(_mActivity, 2131099797));
            exchangeButton.setEnabled(false);//兑换不可点
        } else {
            insufficientLayout.setVisibility(View.GONE);
            gd3.setColor(ContextCompat.getColor(_mActivity, 2131099870));
            exchangeButton.setEnabled(true);//兑换可点
        }
        exchangeButton.setBackground(gd3);
        // Reassigned on every bind so the click uses the coupon now shown, not the one bound when
        // the dialog was first built; the dialog is dismissed before any exchange request.
        exchangeButton.setOnClickListener(v -> {
            if (couponDialog != null && couponDialog.isShowing()) {
                couponDialog.dismiss();
            }
            //类型4不请求兑换接口
            if (couponInfoVo.getGoods_type() != 4) {
                exchangeCoupon(couponInfoVo.getCoupon_id());
            }
        });
    }

    /**
     * Casts the layout manager to GridLayoutManager, which createLayoutManager supplies; does
     * nothing while recyclerView is null.
     */
    private void setSpanCount2(int spanCount) {
        if (recyclerView != null) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanCount(spanCount);
        }
    }

    /**
     * Only writer of userIntegral, keeping the header text and the affordability check in step.
     */
    private void setIntegral(int integral) {
        userIntegral = integral;
        integralText.setText(String.valueOf(integral));
    }

    /**
     * Applies the integral from vr.b().e() only when vr.b().g() returns true; otherwise the header
     * keeps its current text.
     */
    private void refreshUserIntegral() {
        if (vr.b().g()) {
            setIntegral(vr.b().e().getIntegral());
        }
    }

    /**
     * The first call inflates the layout into a jp with full width, wrapped height and
     * Gravity.BOTTOM, caches its child views, and sets the close handler and fixed backgrounds;
     * later calls only set the image and rebind.
     */
    private void showCouponDialog(Bitmap bitmap, IntegralMallListVo.CouponInfoVo couponInfoVo) {
        if (couponDialog == null) {
            View view = LayoutInflater.from(_mActivity).inflate(2131493257, null);
            couponDialog = new jp(_mActivity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            goodsImage = couponDialog.findViewById(R.id.goods_image);
            couponNameText = couponDialog.findViewById(R.id.coupon_name);
            integralCostText = couponDialog.findViewById(R.id.integral_cost);
            insufficientLayout = couponDialog.findViewById(R.id.integral_insufficient_layout);
            closeButton = couponDialog.findViewById(R.id.close_btn);
            exchangeButton = couponDialog.findViewById(R.id.btn_exchange);
            normalCouponLayout = couponDialog.findViewById(R.id.normal_coupon_layout);
            useConditionText = couponDialog.findViewById(R.id.use_condition_text);
            expiryText = couponDialog.findViewById(R.id.expiry_text);
            limitCountText = couponDialog.findViewById(R.id.limit_count_text);
            rangeText = couponDialog.findViewById(R.id.range_text);
            stockText = couponDialog.findViewById(R.id.stock_text);
            specialGoodsText = couponDialog.findViewById(R.id.special_goods_text);
            TextView tvContactService = couponDialog.findViewById(R.id.tvContactService);
            closeButton.setOnClickListener(v -> {
                if (couponDialog != null && couponDialog.isShowing()) {
                    couponDialog.dismiss();
                }
            });
            GradientDrawable gd2 = new GradientDrawable();
            gd2.setColor(ContextCompat.getColor(_mActivity, 2131099797));
            gd2.setCornerRadius(density * 48);
            closeButton.setBackground(gd2);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ContextCompat.getColor(_mActivity, 2131099831));
            gd.setCornerRadius(density * 48);
            insufficientLayout.setBackground(gd);
        }
        //根据类型设置商品图片
        if (couponInfoVo.getGoods_type() == 1 || couponInfoVo.getGoods_type() == 2) {
            // Types 1 and 2 show the captured card bitmap, types 3 and 4 load goods_pic through
            // GlideLoader, and any other type keeps whatever image was last set.
            goodsImage.setImageBitmap(bitmap);
        } else if (couponInfoVo.getGoods_type() == 3 || couponInfoVo.getGoods_type() == 4) {
            GlideLoader.loadDefault(_mActivity, couponInfoVo.getGoods_pic(), goodsImage);
        }
        bindCouponDialog(couponInfoVo);
        couponDialog.show();
    }

    /**
     * Builds a new full-screen, centered jp on every call, unlike the cached coupon dialog, then
     * sets the text and close handler and shows it.
     */
    private void showRuleDialog(String ruleText) {
        View view = LayoutInflater.from(_mActivity).inflate(2131493279, null);
        jp ruleDialog = new jp(_mActivity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        ImageView closeBtn = ruleDialog.findViewById(R.id.iv_close);
        TextView ruleTextView = ruleDialog.findViewById(R.id.rule_text);
        closeBtn.setOnClickListener(v -> {
            if (ruleDialog != null && ruleDialog.isShowing()) {
                ruleDialog.dismiss();
            }
        });
        ruleTextView.setText(ruleText);
        ruleDialog.show();
    }

    /**
     * Reads a fixed rule string from resources; the range link span in bindCouponDialog calls
     * this.
     */
    protected void showUsageRule() {
        String ruleText = _mActivity.getResources().getString(2131821741);
        showRuleDialog(ruleText);
    }

    /**
     * Sets the title and a right-hand icon that opens a page in BrowserActivity, swaps the default
     * header for initHeader2's card, styles the grid, turns load-more off because the list comes
     * in one request, installs the item click handler, then loads coupons and the balance.
     */
    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        setTitleText(getAppString(2131821051));
        ImageView ivRight = mRootView.findViewById(R.id.right_iv);
        ivRight.setImageResource(2131624204);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(v -> {
            BrowserActivity.startUrl(_mActivity, "http://app.example/index.php/gf/integral");
        });
        //隐藏默认header
        setHeaderVisibility(View.GONE);
        initHeader2();
        //设置recyclerView分割线
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new DividerGridItemDecoration(_mActivity, ContextCompat.getColor(_mActivity, 2131099948)));
            recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131099831));
        }
        //设置不需要加载更多
        setLoadMoreEnabled(false);
        //设置数据点击监听
        setItemClickListener((view, position, data) -> {
            // Only coupon items open the dialog, so taps on the EmptyDataVo placeholder do
            // nothing; the card is captured before the dialog opens.
            if (data != null && data instanceof IntegralMallListVo.CouponInfoVo) {
                IntegralMallListVo.CouponInfoVo couponInfoVo = (IntegralMallListVo.CouponInfoVo) data;
                //截屏优惠卷
                FrameLayout couponItemView = view.findViewById(R.id.layout_container);
                Bitmap bitmap = captureView(couponItemView);
                showCouponDialog(bitmap, couponInfoVo);
            }
        });
        reloadCoupons();
        // Shows a balance at once; the coupon-list response sets it again when it arrives.
        refreshUserIntegral();
    }


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(
                EmptyDataVo.class,
                new EmptyItemHolder(_mActivity)
        );
        builder.register(
                IntegralMallListVo.CouponInfoVo.class,
                new IntegralMallItemHolder(_mActivity)
        );
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Starts with two columns; loadCouponList switches to one for the empty placeholder
        // through setSpanCount2, which depends on this being a GridLayoutManager.
        return new GridLayoutManager(_mActivity, 2);
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reloads the coupons, and the balance with them, but does not call
        // loadUserIntegral.
        reloadCoupons();
    }

    @Override
    public void onClick(View v) {
        // Each header action runs only when checkLogin() returns true; the welfare page is opened
        // with argument 2.
        int id = v.getId();
        if (id == R.id.iv_refresh) {
            if (checkLogin()) {
                //刷新用户积分
                loadUserIntegral();
            }
        } else if (id == R.id.tv_integral_detail) {
            if (checkLogin()) {
                //积分明细
                start(new IntegralDetailFragment());
            }
        } else if (id == R.id.tv_free_welfare) {
            if (checkLogin()) {
                //免费福利
                start(GameWelfareFragment.newInstance(2));
            }
        }
    }
}
