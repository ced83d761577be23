package com.sy277.app.core.view.transaction.record;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.game277.btgame.R;
import com.sy277.app.base.BaseViewPagerFragment;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录：全部、已购买、出售中、已出售四页，每页一个按 scene 取数的记录列表。
 */
public class TransactionRecordFragment extends BaseViewPagerFragment<TransactionViewModel> {
    @Override
    protected boolean shouldShowIndicatorHeader() {
        return true;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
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

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
