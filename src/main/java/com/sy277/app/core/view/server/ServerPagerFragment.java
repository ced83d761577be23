/*
 * Builds a view pager of three ServerListFragments for one game type read from the arguments, one
 * each for the date types today, tomorrow and lishi. getTitles supplies the tab titles from string
 * resources in the same order. initView reads the game type before the base setup runs and calls
 * setupViewPager after it.
 */
package com.sy277.app.core.view.server;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bytedance.bdtracker.zl;
import com.game277.btgame.R;
import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class ServerPagerFragment extends BaseViewPagerFragment {

    private int gameType;


    /**
     * The order of this list must match getTitles, since both are indexed by page position.
     */
    private List<Fragment> createFragments(int gameType) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ServerListFragment.newInstance(gameType,"today"));
        fragments.add(ServerListFragment.newInstance(gameType,"tomorrow"));
        fragments.add(ServerListFragment.newInstance(gameType,"lishi"));
        return fragments;
    }


    @Override
    protected List<Fragment> getFragments() {
        return createFragments(this.gameType);
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getStr(R.string.txt_server_list),getStr(R.string.txt_server_tomorrow),getStr(R.string.txt_server_opened)};
    }

    @Override
    public Object getStateEventKey() {
        return zl.l;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            gameType = getArguments().getInt("game_type");
        }
        super.initView(savedInstanceState);
        showSuccess();
        setupViewPager();
    }
}
