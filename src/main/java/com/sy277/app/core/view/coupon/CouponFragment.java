/*
 * Hosts a two-page ViewPager under a pair of text tabs, with a CouponListFragment as page 0 and a
 * DiscountStrategyFragment child instance as page 1. initView wires everything once the root view
 * exists: tab clicks move the pager and restyle the tabs, and swipes reach the same restyling
 * through onPageSelected. updateTabStyle is the one place where the tab look is decided, keyed
 * only by whether page 0 is current. Every lookup goes through getRootView, so nothing is wired
 * when it returns null.
 */
package com.sy277.app.core.view.coupon;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;
import com.game277.btgame.R;
import com.sy277.app.App;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.view.strategy.DiscountStrategyFragment;
import com.sy277.app.core.vm.coupon.CouponViewModel;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CouponFragment extends BaseFragment<CouponViewModel> {
    private HashMap viewCache;
    /**
     * Forwards to updateTabStyle; callers pass true when page 0 is current and false otherwise,
     * the same mapping used by both click listeners and the page-change listener.
     */
    public static final void switchTab(CouponFragment couponFragment, boolean z) {
        couponFragment.updateTabStyle(z);
    }

    /**
     * Restyles both tabs from one flag: true makes tvTab1 dark (#333333) and bold, makes tab 2
     * grey (#666666) and regular, shows the vTab1 indicator (0 is View.VISIBLE) and hides vTab2 (8
     * is View.GONE); false mirrors all of this onto the other tab. Each view is looked up by id
     * and skipped when absent, so a layout lacking one view still has the rest styled.
     */
    private final void updateTabStyle(boolean z) {
        View view = getRootView();
        if (view != null) {
            if (z) {
                TextView textView = (TextView) view.findViewById(R.id.tvTab1);
                if (textView != null) {
                    textView.setTextColor(Color.parseColor("#333333"));
                }
                TextView textView2 = (TextView) view.findViewById(R.id.tvTab1);
                if (textView2 != null) {
                    TextPaint paint = textView2.getPaint();
                    if (paint != null) {
                        paint.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
                TextView textView3 = (TextView) view.findViewById(R.id.tvTab2);
                if (textView3 != null) {
                    textView3.setTextColor(Color.parseColor("#666666"));
                }
                TextView textView4 = (TextView) view.findViewById(R.id.tvTab2);
                if (textView4 != null) {
                    TextPaint paint2 = textView4.getPaint();
                    if (paint2 != null) {
                        paint2.setTypeface(Typeface.DEFAULT);
                    }
                }
                TextView textView5 = (TextView) view.findViewById(R.id.tvTab2);
                if (textView5 != null) {
                    textView5.setTextColor(Color.parseColor("#666666"));
                }
                ImageView imageView = (ImageView) view.findViewById(R.id.vTab1);
                if (imageView != null) {
                    imageView.setVisibility(0);
                }
                ImageView imageView2 = (ImageView) view.findViewById(R.id.vTab2);
                if (imageView2 != null) {
                    imageView2.setVisibility(8);
                    return;
                }
                return;
            }
            // Reached only when z is false, since the true branch returns on every path before
            // this point.
            TextView textView6 = (TextView) view.findViewById(R.id.tvTab2);
            if (textView6 != null) {
                textView6.setTextColor(Color.parseColor("#333333"));
            }
            TextView textView7 = (TextView) view.findViewById(R.id.tvTab2);
            if (textView7 != null) {
                TextPaint paint3 = textView7.getPaint();
                if (paint3 != null) {
                    paint3.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
            TextView textView8 = (TextView) view.findViewById(R.id.tvTab1);
            if (textView8 != null) {
                textView8.setTextColor(Color.parseColor("#666666"));
            }
            TextView textView9 = (TextView) view.findViewById(R.id.tvTab1);
            if (textView9 != null) {
                TextPaint paint4 = textView9.getPaint();
                if (paint4 != null) {
                    paint4.setTypeface(Typeface.DEFAULT);
                }
            }
            TextView textView10 = (TextView) view.findViewById(R.id.tvTab1);
            if (textView10 != null) {
                textView10.setTextColor(Color.parseColor("#666666"));
            }
            ImageView imageView3 = (ImageView) view.findViewById(R.id.vTab2);
            if (imageView3 != null) {
                imageView3.setVisibility(0);
            }
            ImageView imageView4 = (ImageView) view.findViewById(R.id.vTab1);
            if (imageView4 != null) {
                imageView4.setVisibility(8);
            }
        }
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        super.initView(bundle);
        // Puts the base fragment into its content state at once, before either page has loaded
        // anything.
        showSuccess();
        View view = getRootView();
        if (view != null) {
            setPageTitle(App.getStringById(2131821078));
            TextView textView = (TextView) view.findViewById(R.id.tvTab1);
            if (textView != null) {
                // Clicking tab 1 moves the pager to page 0 and styles tab 1 as selected; when the
                // page actually changes, onPageSelected applies the same style again, so the two
                // paths must keep the same page-to-flag mapping.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        ViewPager mViewPager = view.findViewById(R.id.vp);
                        Intrinsics.checkNotNullExpressionValue(mViewPager, "vp");
                        mViewPager.setCurrentItem(0);
                        CouponFragment.switchTab(CouponFragment.this, true);
                    }
                });
            }
            TextView textView2 = (TextView) view.findViewById(R.id.tvTab2);
            if (textView2 != null) {
                // Mirror of the tab 1 listener, using page 1 and the false style.
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        ViewPager mViewPager = view.findViewById(R.id.vp);
                        Intrinsics.checkNotNullExpressionValue(mViewPager, "vp");
                        mViewPager.setCurrentItem(1);
                        CouponFragment.switchTab(CouponFragment.this, false);
                    }
                });
            }
            ViewPager vp = (ViewPager) view.findViewById(R.id.vp);
            Intrinsics.checkNotNullExpressionValue(vp, "vp");
            // 1: only the visible page is resumed
            vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), 1) {
                @Override
                @NotNull
                public Fragment getItem(int i) {
                    // FragmentPagerAdapter calls getItem only when the child fragment manager
                    // holds no fragment for that position yet, so each page is created once and
                    // reused afterwards. Position 0 gives a new CouponListFragment; any other
                    // position, which with a count of 2 can only be 1, gives
                    // DiscountStrategyFragment.newChildInstance().
                    BaseFragment instance;
                    if (i == 0) {
                        instance = new CouponListFragment();
                    } else {
                        instance = DiscountStrategyFragment.newChildInstance();
                        Intrinsics.checkNotNullExpressionValue(instance, "DiscountStrategyFragment.newChildInstance()");
                    }
                    return instance;
                }

                @Override
                public int getCount() {
                    // Must match the number of tabs; a larger count would make getItem return a
                    // strategy page for every extra position, with no tab to select it.
                    return 2;
                }
            });
            ((ViewPager) view.findViewById(R.id.vp)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageScrolled(int i, float f, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Keeps the tab style in step with swipes as well as clicks: page 0 maps to
                    // true and page 1 to false.
                    CouponFragment.switchTab(CouponFragment.this, i == 0);
                }
            });
        }
    }

    @Override
    @Nullable
    public Void getStateEventKey() {
        return null;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131492983;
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
