/*
 * Shows a two-tab pager of CoinListFragment pages built with types 1 and 2, titled from two string
 * resources, under a title bar set in initView. Pages and titles are given through the
 * getFragments and getTitles overrides of BaseViewPagerFragment. The base class's setupViewPager
 * is called last, after the content is shown.
 */
package com.sy277.app.appstore.coin;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CoinInfoListFragment extends BaseViewPagerFragment<CoinViewModel> {
    private HashMap viewCache;

    @Override
    @Nullable
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected boolean shouldShowIndicatorHeader() {
        return true;
    }

    @Override
    @Nullable
    protected List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        CoinListFragment shouruFm = CoinListFragment.Companion.newInstance(1);
        fragmentList.add(shouruFm);
        CoinListFragment zhichuFm = CoinListFragment.Companion.newInstance(2);
        fragmentList.add(zhichuFm);
        return fragmentList;
    }

    @Override
    @Nullable
    protected String[] getTitles() {
        String incomeTitle = this.getS(2131821643);
        String expenseTitle = this.getS(2131822236);

        // Titles pair with pages by index: index 0 labels the type-1 list and index 1 the type-2
        // list. Both collections must keep the same length and order.
        String[] titles = new String[2];
        titles[0] = incomeTitle;
        titles[1] = expenseTitle;
        return titles;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("金币明细");
        showContent();
        this.setupViewPager();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
