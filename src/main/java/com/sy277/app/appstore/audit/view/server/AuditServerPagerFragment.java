/*
 * Shows the server lists for one game type as three pager tabs. newInstance stores the type under
 * "game_type" and initView reads it back. getFragments then creates one AuditServerListFragment
 * per tab, with the keys "today", "tomorrow" and "lishi". getTitles returns the tab titles in that
 * same order, so the two arrays must stay aligned.
 */
package com.sy277.app.appstore.audit.view.server;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.game277.btgame.R;
import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 开服表：一种游戏类型的今日、明日、已开三页开服列表。
 */
public class AuditServerPagerFragment extends BaseViewPagerFragment {

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int gameType;

    public static AuditServerPagerFragment newInstance(int gameType) {
        AuditServerPagerFragment fragment = new AuditServerPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("game_type", gameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(AuditServerListFragment.newInstance(gameType, "today"));
        fragments.add(AuditServerListFragment.newInstance(gameType, "tomorrow"));
        fragments.add(AuditServerListFragment.newInstance(gameType, "lishi"));
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getStr(R.string.txt_server_list), getStr(R.string.txt_server_tomorrow), getStr(R.string.txt_server_opened)};
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The type is read before super.initView and setupViewPager, so it is already set whenever
        // getFragments builds the pages.
        if (getArguments() != null) {
            gameType = getArguments().getInt("game_type");
        }
        super.initView(savedInstanceState);
        showSuccess();
        setupViewPager();
    }
}
