/*
 * Serves a fixed list of fragments to a ViewPager and pairs each page with a title.
 */
package com.sy277.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the fragments of a tab page, one title per fragment.
 */
public class DynamicFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles = new ArrayList<>();

    public DynamicFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // With this behavior only the current page is resumed, and the others are held at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept by reference, and FragmentPagerAdapter reuses a fragment it has already
        // added for a position, so later changes to the list do not replace existing pages.
        this.fragments = fragments;
        // A code that adds no page leaves a null title in its slot: the pages take the other titles in order
        if (titles != null) {
            for (String title : titles) {
                if (title != null) this.titles.add(title);
            }
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles {"A", null, "C"} give page 1 the title "C"; pages beyond the titles get an empty
        // title.
        return position < titles.size() ? titles.get(position) : "";
    }
}
