/*
 * An abstract base for tabbed screens. initView inflates a header holding a pager indicator and a
 * header frame, adds it to the container layout, then finds the ViewPager and the indicator row,
 * and can put a placeholder at the front of that row. Subclasses supply the pages through
 * getFragments and getTitles. Once initView has run, a subclass calls setupViewPager, which fills
 * titles, attaches the adapter and binds the indicator to the pager.
 */
package com.sy277.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.dd;
import com.game277.btgame.R;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.adapter.DynamicFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseViewPagerFragment<T extends AbsViewModel> extends BaseFragment<T> {
    private FrameLayout containerLayout;
    /**
     * Assigned in createHeaderView; a subclass that overrides that method must set it itself.
     */
    protected FrameLayout headerContainer;
    /**
     * Assigned in createHeaderView. If an override leaves it null, indicator.setViewPager in
     * setupViewPager throws a NullPointerException.
     */
    protected DynamicPagerIndicator indicator;
    protected DynamicPagerIndicator getIndicator() {
        return indicator;
    }

    protected ViewPager viewPager;
    protected DynamicFragmentPagerAdapter adapter;
    /**
     * Created empty in initView and filled only by setupViewPager, which appends, so each extra
     * call adds the titles again.
     */
    protected List<String> titles;
    private LinearLayout indicatorContainer;
    private View divider;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadService.b(dd.class);

        containerLayout = findViewById(R.id.container_layout);
        divider = findViewById(R.id.divider);

        /* header_container */
        View header = createHeaderView();
        // The header is added here, after createHeaderView has assigned headerContainer and
        // indicator.
        containerLayout.addView(header);
        getIndicator();

        viewPager = findView(R.id.vp_view_pager);

        indicatorContainer = findView(R.id.ll_indicator_container);
        // Runs only when a subclass returns true. Index 0 puts the placeholder ahead of the row's
        // existing children.
        if (shouldShowIndicatorHeader()) {
            View indicatorPlaceholder = LayoutInflater.from(_mActivity)
                    .inflate(R.layout.include_indicator_placeholder, null);
            indicatorContainer.addView(indicatorPlaceholder, 0);
            if (isImmersionBarEnabled()) {
                setImmersionBarDarkFont(true);
            }
        }
        titles = new ArrayList<>();


        List<Fragment> fragments = new ArrayList<>();
    }

    protected boolean shouldShowIndicatorHeader() {
        return false;
    }

    protected View createHeaderView() {
        View header = LayoutInflater.from(_mActivity).inflate(R.layout.header_dpi_container, null);
        headerContainer = header.findViewById(R.id.header_container);
        indicator = header.findViewById(R.id.dpi);
        return header;
    }

    /**
     * Requires initView to have run, since titles, viewPager and indicator are all set there.
     */
    protected void setupViewPager() {
        titles.addAll(Arrays.asList(getTitles()));
        adapter = new DynamicFragmentPagerAdapter(getChildFragmentManager(), getFragments(), getTitles());
        viewPager.setAdapter(adapter);
        // The limit equals the page count. With 4 titles the limit is 4, more than the 3
        // neighbours any page has, so no page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(titles.size());
        // The indicator is bound only after setAdapter, so the pager already has its adapter when
        // the indicator receives it.
        indicator.setViewPager(viewPager);
    }

    /**
     * divider is found in initView, so calling this earlier throws a NullPointerException.
     */
    protected void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    protected abstract List<Fragment> getFragments();

    protected abstract String[] getTitles();

    @Override
    public int getContainerId() {
        return R.id.game_list_fl_container;
    }

    /**
     * R.layout.fragment_tab_detail
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_detail;
    }


}
