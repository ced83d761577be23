/*
 * Hosts a three-page ViewPager2 linked to a TabLayout. The adapter creates a reward, level or rank
 * fragment by position, TabLayoutMediator builds one tab per page, and the tab titles are then set
 * by hand. Views are fetched through a per-fragment id-to-view cache that is filled on demand and
 * emptied in onDestroyView, so a recreated view hierarchy is not served stale views.
 */
package com.sy277.app.appstore.coin;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.game277.btgame.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sy277.app.base.BaseFragment;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoinGameDetailFragment extends BaseFragment<CoinViewModel> {
    private HashMap viewCache;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The adapter uses the child fragment manager and this fragment's lifecycle, so the pages
        // are tied to this fragment rather than to the activity.
        FragmentStateAdapter mViewPagerAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {

            @Override
            @NotNull
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        return new CoinRewardFragment();
                    case 1:
                        return new CoinLevelFragment();
                    // Position 2, and any other position outside 0 and 1, falls through to the
                    // rank page.
                    default:
                        return new CoinRankFragment();
                }
            }

            @Override
            public int getItemCount() {
                // Must stay at 3 to match the three tabs titled below, because the mediator
                // creates exactly one tab per item.
                return 3;
            }

        };
        ViewPager2 mViewPager = (ViewPager2) getCachedView(com.sy277.app.R.id.viewpager2);
        mViewPager.setAdapter(mViewPagerAdapter);

        TabLayout mTabLayout = (TabLayout) getCachedView(com.sy277.app.R.id.tabLayout);
        TabLayoutMediator mediator = new TabLayoutMediator(mTabLayout, (ViewPager2) getCachedView(com.sy277.app.R.id.viewpager2), TabConfigStrategy.strategy);
        // attach() builds the tabs from the adapter count. The tabs must exist before the getTabAt
        // calls below, or each lookup returns null and its title is skipped.
        mediator.attach();

        // Titles are set here, after attach, because the strategy given to the mediator sets no
        // text.
        TabLayout.Tab tab0 = ((TabLayout) this.getCachedView(com.sy277.app.R.id.tabLayout)).getTabAt(0);
        if (tab0 != null) {
            tab0.setText((CharSequence) "任务奖励");
        }
        TabLayout.Tab tab1 = ((TabLayout) this.getCachedView(com.sy277.app.R.id.tabLayout)).getTabAt(1);
        if (tab1 != null) {
            tab1.setText((CharSequence) "等级冲级赛");
        }
        TabLayout.Tab tab2 = ((TabLayout) this.getCachedView(com.sy277.app.R.id.tabLayout)).getTabAt(2);
        if (tab2 != null) {
            tab2.setText("排行榜");
        }
        showContent();
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131492975;
    }

    @Override
    @Nullable
    public Void getStateEventKey() {
        return null;
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    // Looks each view up once by id and keeps it until the view is destroyed.
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        // An id that findViewById cannot find is stored as null, so the next call for that id
        // looks it up again.
        if (cachedView == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            View foundView = root.findViewById(id);
            this.viewCache.put(id, foundView);
            cachedView = foundView;
        }
        return cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after super so later lookups search the new view instead of
        // returning views from the destroyed hierarchy.
        this.clearViewCache();
    }
}
