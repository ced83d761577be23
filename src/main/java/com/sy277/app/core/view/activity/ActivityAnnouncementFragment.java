/*
 * Builds a two-tab pager screen. Each tab is an ActivityListFragment, created with type 1 and type
 * 2, and is paired by index with the two titles from getTitles. initView sets up the action bar
 * and the title text before setupViewPager, so the tabs go into an already prepared screen.
 */
package com.sy277.app.core.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivityAnnouncementFragment extends BaseViewPagerFragment {
    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fs = new ArrayList<>();
        fs.add(ActivityListFragment.newInstance(1));
        fs.add(ActivityListFragment.newInstance(2));
        return fs;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getStringRes(2131820991), getStringRes(2131821789)};
    }

    @Override
    protected boolean shouldShowIndicatorHeader() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBar();
        setTitleBar(getStringRes(2131820988));
        setupViewPager();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
