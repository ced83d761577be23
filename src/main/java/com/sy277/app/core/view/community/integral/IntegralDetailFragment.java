/*
 * Hosts two IntegralListFragment pages, created with types 1 and 2, in a view pager with an
 * indicator header. getTitles returns the tab titles in the same order, so both arrays must stay
 * aligned. initView sets the title, shows the content state and builds the pager.
 */
package com.sy277.app.core.view.community.integral;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailFragment extends BaseViewPagerFragment {
    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(IntegralListFragment.newInstance(1));
        fragments.add(IntegralListFragment.newInstance(2));
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getAppString(2131821643),getAppString(2131822236)};
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        setTitleText(getAppString(2131821050));
        showSuccess();
        setupViewPager();
    }

    @Override
    protected boolean shouldShowIndicatorHeader() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
