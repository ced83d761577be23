/*
 * A three-page pager holding the favourite-game, gift-card and coupon lists, opened on the tab
 * whose index was passed to newInstance. The constructor builds the titles. getFragments must list
 * pages in the same order as getTitles, since both are matched by position. The index is read from
 * the arguments before the pager is set up, and the page switch is posted so it runs afterwards.
 */
package com.sy277.app.core.view.user.welfare;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class GameWelfareFragment extends BaseViewPagerFragment {
    private String[] tabTitles;
    int tabIndex;

    public static GameWelfareFragment newInstance(int tabIndex) {

        Bundle args = new Bundle();
        // Stored under "index", the key that initView reads back.
        args.putInt("index", tabIndex);
        GameWelfareFragment fragment = new GameWelfareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public GameWelfareFragment() {
        tabTitles = new String[]{
                getAppString(2131821905),
                getAppString(2131821894),
                getAppString(2131821897)
        };
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MyFavouriteGameListFragment());
        fragmentList.add(new MyCardListFragment());
        fragmentList.add(new MyCouponsListFragment());
        return fragmentList;
    }

    @Override
    protected String[] getTitles() {
        return tabTitles;
    }

    @Override
    protected boolean shouldShowIndicatorHeader() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The index is read before super.initView, so it is already set when the pager is
        // built.
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("index");
        }
        super.initView(savedInstanceState);
        initActionBar();
        setTitleText(getAppString(2131821905));
        setupViewPager();

        post(() -> {
            // Only 0 to 2 is accepted. An index of 3 or -1 leaves the pager on its default first
            // page.
            if (tabIndex >= 0 && tabIndex <= tabTitles.length - 1) {
                viewPager.setCurrentItem(tabIndex);
            }
        });
    }
}
