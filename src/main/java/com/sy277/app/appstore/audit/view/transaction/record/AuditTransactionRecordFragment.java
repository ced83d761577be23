/*
 * Shows trade records as a tabbed pager of four list pages, one per scene: all, buy, selling and
 * sold. The base pager class takes the fragments and titles supplied here, and initView sets the
 * toolbar title and then builds the pager from them.
 */
package com.sy277.app.appstore.audit.view.transaction.record;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sy277.app.R;
import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class AuditTransactionRecordFragment extends BaseViewPagerFragment {
    @Override
    protected boolean shouldShowIndicatorHeader() {
        return true;
    }

    /**
     * Tabs are listed in the same order as the titles in getTitles, so the second tab holds the
     * user_buy scene and is titled with the buy string.
     */
    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(AuditTransactionRecordListFragment.newInstanceForScene("user_all"));
        fragments.add(AuditTransactionRecordListFragment.newInstanceForScene("user_buy"));
        fragments.add(AuditTransactionRecordListFragment.newInstanceForScene("user_selling"));
        fragments.add(AuditTransactionRecordListFragment.newInstanceForScene("user_sold"));
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getResString(R.string.juxing_text_all), getResString(R.string.juxing_text_buy), getResString(R.string.juxing_text_selling), getResString(R.string.juxing_text_sell)};
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarTitle(getResString(R.string.juxing_text_trade_records));
        initToolbar();
        setupViewPager();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
