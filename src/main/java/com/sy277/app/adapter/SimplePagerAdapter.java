/*
 * Adds tab titles to ViewPagerAdapter, read from an array that is held by reference.
 */
package com.sy277.app.adapter;

import android.view.View;

import java.util.List;

/**
 * Pager over page views with a title for each page (for the tab strip).
 */
public class SimplePagerAdapter extends ViewPagerAdapter {
    private final String[] titles;

    public SimplePagerAdapter(List<View> views, String[] titles) {
        super(views);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Three views with two titles leave the third tab with an empty title, and a null array
        // gives every tab an empty title.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
