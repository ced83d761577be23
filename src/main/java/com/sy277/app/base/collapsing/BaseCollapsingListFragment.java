/*
 * A base for screens with a collapsing app bar over a list. initView hands off to initViews, which
 * sets up the pull-to-refresh layout and finds every container. It then listens to app-bar offsets
 * to gate refreshing and fade a white toolbar colour, and adds the subclass toolbar view and top
 * view. Last, initContent places the list, either as a child fragment or as a plain view, picked
 * by useFragmentMode. Subclasses react through the onStateChanged and onToolbarColorChanged hooks
 * and control refresh with isRefreshEnabled, setRefreshListener and setRefreshing.
 */
package com.sy277.app.base.collapsing;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.bdtracker.vt;
import com.game277.btgame.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;

public abstract class BaseCollapsingListFragment<T extends AbsViewModel> extends BaseFragment<T> {
    protected AppBarLayout appBarLayout;
    protected FrameLayout contentLayout;
    protected Toolbar toolbar;
    protected FrameLayout headerContainer;
    protected FrameLayout floatContainer;
    protected FrameLayout collapseContainer;
    protected FrameLayout listContainer;
    private SwipeRefreshLayout refreshLayout;


    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collapsing_list;
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.srl_refresh);
        // The true flag scales the spinner as it moves. It starts 20 px above the top and comes to
        // rest 100 px down.
        refreshLayout.setProgressViewOffset(true, -20, 100);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // refreshLayout must already be assigned. This call applies the enabled state from
        // isRefreshEnabled and leaves no listener until a subclass passes one.
        setRefreshListener(null);

        headerContainer = findViewById(R.id.fl_top_header);
        collapseContainer = findViewById(R.id.fl_collapse_header);


        appBarLayout = findViewById(R.id.appbar);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.ctl);
        contentLayout = findViewById(R.id.ll_list_fragment);
        toolbar = findViewById(R.id.tool_bar);
        floatContainer = findViewById(R.id.fl_float_header);
        listContainer = findViewById(R.id.fl_list_container);

        appBarLayout.addOnOffsetChangedListener(new vt() {

            @Override
            public void a(AppBarLayout appBarLayout, vt.a state) {
                onStateChanged(state);
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the bar is fully expanded and negative while it collapses,
                // so refreshing is allowed only at full expansion.
                if (i >= 0) {
                    refreshLayout.setEnabled(isRefreshEnabled());
                } else {
                    refreshLayout.setEnabled(false);
                }
                // white with an alpha that grows as the app bar collapses
                float totalScrollRange = appBarLayout.getTotalScrollRange();
                // Example: with a range of 200 and i = -100, 0.5 × 255 = 127.5 rounds to 128,
                // giving "80" and the colour "#80FFFFFF". A range of 0 with i = 0 gives NaN, which
                // rounds to 0, so the colour is fully transparent.
                String hex = Integer.toHexString(Math.round(Math.abs(i) / totalScrollRange * 255)).toUpperCase();
                // Pads a single hex digit, for example i = -10 with a range of 200 gives "D" and
                // becomes "0D", so the alpha stays two digits and the string stays 8-digit ARGB.
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                String alphaColor = "#" + hex + "FFFFFF";
                // Color.parseColor throws IllegalArgumentException on a malformed string. The
                // exception is caught and printed so the offset handling still reaches
                // super.onOffsetChanged.
                try{
                    onToolbarColorChanged(i, Color.parseColor(alphaColor));
                }catch (Exception e){
                    e.printStackTrace();
                }

                super.onOffsetChanged(appBarLayout, i);
            }
        });

        // A null view is skipped instead of being added.
        View toolbarView = getToolbarView();
        if (toolbarView != null) {
            toolbar.addView(toolbarView);
        }

        View topView = getTopView();
        if (topView != null) {
            contentLayout.addView(topView);
        }

        // Runs last, because it needs listContainer, which is found above.
        initContent();
    }

    protected abstract @NonNull
    View getToolbarView();

    protected abstract @NonNull
    View getTopView();

    /**
     * Hook with an empty default. It receives the raw offset and the ARGB colour computed for it.
     */
    protected void onToolbarColorChanged(int i, int alphaColor) {

    }

    protected void onStateChanged(vt.a state) {

    }

    private void initContent() {
        // In fragment mode getListFragment is called twice, so it must return a non-null fragment
        // on both calls for the add to happen.
        if (useFragmentMode()) {
            if (getListFragment() != null) {
                // fl_list_container is the same view held in listContainer.
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fl_list_container, getListFragment())
                        .commit();
            }
        } else {
            View listView = getListView();
            if (listView != null) {
                listContainer.addView(listView);
            }

        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initViews();
    }

    protected abstract View getListView();

    /**
     * A subclass that returns false must supply its list through getListView.
     */
    protected boolean useFragmentMode() {
        return true;
    }

    protected abstract @NonNull
    BaseListFragment getListFragment();

    /**
     * Re-reads isRefreshEnabled on every call; passing null removes the current listener.
     */
    protected void setRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        refreshLayout.setEnabled(isRefreshEnabled());
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Also read on every app-bar offset change while the bar is fully expanded.
     */
    protected boolean isRefreshEnabled() {
        return false;
    }

    protected void setRefreshing(boolean refresh) {
        refreshLayout.setRefreshing(refresh);
    }

    protected void setToolbarVisibility(int visibility) {
        // The null check lets this be called before initViews has found the toolbar.
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }
    }
}
