/*
 * Builds a four-tab record pager in which each tab holds a list fragment for one scene. Results
 * from pages opened here are passed on to all four lists, so each list can reload after a sale or
 * purchase.
 */
package com.sy277.app.core.view.transaction.record;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseViewPagerFragment;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录：全部、已购买、出售中、已出售四页，每页一个按 scene 取数的记录列表。
 */
public class TransactionRecordFragment extends BaseViewPagerFragment<TransactionViewModel> {
    /**
     * Filled by getFragments and null until the pager asks for its pages, which is why the result
     * relay checks for null first.
     */
    private List<Fragment> fragments;

    @Override
    protected boolean shouldShowIndicatorHeader() {
        return true;
    }

    @Override
    protected List<Fragment> getFragments() {
        // Each call builds a fresh list, so results go to the most recently created pages. The
        // scene order here must match the title order in getTitles, or tabs will show the wrong
        // records.
        fragments = new ArrayList<>();
        fragments.add(TransactionRecordListFragment.newInstance("user_all"));
        fragments.add(TransactionRecordListFragment.newInstance("user_buy"));
        fragments.add(TransactionRecordListFragment.newInstance("user_selling"));
        fragments.add(TransactionRecordListFragment.newInstance("user_sold"));
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getResString(R.string.juxing_text_all), getResString(R.string.juxing_text_buy),
                getResString(R.string.juxing_text_selling), getResString(R.string.juxing_text_sell)};
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarTitle(getResString(R.string.juxing_text_trade_records));
        initToolbar();
        setupViewPager();
    }

    /**
     * 记录行从本页（tag_fragment）打开出售页与购买页，结果转给各列表，由列表重新加载。
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Every result goes to all four lists without filtering; each list decides for itself
        // whether the request code concerns it.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onFragmentResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
