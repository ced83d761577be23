/*
 * Hosts two pager tabs, each a CurrencyListFragment, for types 1 and 2. The titles come from
 * string resources in the same order. initView shows the content, sets the screen title, and then
 * calls setupViewPager to build the tabs from getFragments and getTitles.
 */
package com.sy277.app.core.view.currency;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class CurrencyMainFragment extends BaseViewPagerFragment {

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The position in this list has to match the title at the same index in getTitles.
        fragments.add(CurrencyListFragment.newInstance(1));
        fragments.add(CurrencyListFragment.newInstance(2));
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getAppString(2131821643), getAppString(2131822236)};
    }

    @Override
    protected boolean shouldShowIndicatorHeader() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showContent();
        setTitleText(getAppString(2131820698));
        setupViewPager();
    }

    @Override
    public Object getStateEventKey() {
        // A null key means this host screen takes part in no state events; its tabs have their own
        // keys.
        return null;
    }
}
