/*
 * Puts a ViewPager in the list area of the collapsing-list screen. useFragmentMode is false, so
 * the parent's initContent calls getListView, which builds the pager. initView then inflates a
 * header holding an indicator, places it in the float container and keeps the indicator. After
 * that, a subclass calls setupViewPager to attach its fragments and titles and bind the indicator.
 */
package com.sy277.app.base.collapsing;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.game277.btgame.R;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.adapter.DynamicFragmentPagerAdapter;
import com.sy277.app.base.BaseListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseCollapsingViewPagerFragment<T extends AbsViewModel> extends BaseCollapsingListFragment<T> {
    protected ViewPager viewPager;
    protected DynamicPagerIndicator indicator;
    protected DynamicFragmentPagerAdapter adapter;
    protected List<String> titles;

    @Override
    public void initView(Bundle savedInstanceState) {
        // super.initView builds the views and calls getListView, so viewPager exists before this
        // method carries on.
        super.initView(savedInstanceState);

        // floatContainer is found by the parent's initViews, which has already run at this point.
        View header = createHeaderView();
        floatContainer.addView(header);
        // Goes through getHeaderIndicator, so an override can swap in another indicator for
        // setupViewPager to bind.
        indicator = getHeaderIndicator();

        titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
    }

    protected abstract List<Fragment> getFragments();

    protected abstract String[] getTitles();

    @Override
    protected @NonNull
    BaseListFragment getListFragment() {
        // Never used, because useFragmentMode returns false and only fragment mode asks for the
        // list fragment.
        return null;
    }

    @Override
    protected boolean useFragmentMode() {
        return false;
    }

    @Override
    protected View getListView() {
        return createViewPager();
    }

    private ViewPager createViewPager() {
        viewPager = new ViewPager(_mActivity);
        // The pager is built in code, so it gets its id here.
        viewPager.setId(R.id.view_pager);
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return viewPager;
    }

    protected DynamicPagerIndicator getHeaderIndicator() {
        return headerIndicator;
    }

    protected DynamicPagerIndicator headerIndicator;
    /**
     * Separate from the inherited headerContainer, which holds fl_top_header.
     */
    protected FrameLayout headerContainer2;

    protected View createHeaderView() {
        View header = LayoutInflater.from(_mActivity).inflate(R.layout.header_dpi_container, null);
        headerContainer2 = header.findViewById(R.id.header_container);
        View dividerView = new View(_mActivity);
        dividerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_eaeaea));
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (1 * density));
        // Bottom gravity places the line along the lower edge of the header.
        dividerParams.gravity = Gravity.BOTTOM;
        dividerView.setLayoutParams(dividerParams);
        headerContainer2.addView(dividerView);
        headerIndicator = header.findViewById(R.id.dpi);
        return header;
    }

    /**
     * Call after initView; titles are appended, not replaced, so a second call duplicates them.
     */
    protected void setupViewPager() {
        titles.addAll(Arrays.asList(getTitles()));
        adapter = new DynamicFragmentPagerAdapter(getChildFragmentManager(), getFragments(), getTitles());
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so all pages stay alive. For example, 3 pages give a
        // limit of 3.
        viewPager.setOffscreenPageLimit(titles.size());
        indicator.setViewPager(viewPager);


    }
}
