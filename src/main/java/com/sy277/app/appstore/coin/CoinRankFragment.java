/*
 * Builds a ranking screen with two styled radio tabs that switch one RecyclerView between two
 * adapters, both built over the same list of twelve empty strings. onLazyInitView styles the tabs,
 * gives the list a vertical layout, shows the power adapter first and registers a listener that
 * swaps the adapter and the heading text. Every view is reached through findCachedView, which
 * keeps findViewById results in a map keyed by id. onDestroyView empties that map so the next view
 * hierarchy is searched again instead of serving views from the destroyed one.
 */
package com.sy277.app.appstore.coin;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CoinRankFragment extends BaseFragment<CoinViewModel> {
    /**
     * Created on the first lookup and null until then; keys are boxed view ids and values are the
     * found views, which may be null.
     */
    private HashMap viewCache;
    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131492977;
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    @Nullable
    public Void getStateEventKey() {
        // The Void type admits only null, so this screen never supplies a state event key.
        return null;
    }

    // Rounded tab background and text colour that switch with the checked state
    private final void setupRadioButtonStyle(RadioButton radioButton) {

        // ColorStateList takes the first entry whose states all match. The empty state set matches
        // anything, so it must stay last as the fallback; a checked but disabled button gets the
        // second colour.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        ContextCompat.getColor(_mActivity, 2131100137),
                        ContextCompat.getColor(_mActivity, 2131099761)
                }
        );

        radioButton.setTextColor(colorStateList);

        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable normalDrawable = new GradientDrawable();
        // The 13 is scaled by the screen density to get pixels; at a density of 3.0 the radius is
        // 39 px.
        normalDrawable.setCornerRadius(13* density);
        normalDrawable.setColor(ContextCompat.getColor(_mActivity, 2131099812));

        GradientDrawable checkedDrawable = new GradientDrawable();
        checkedDrawable.setCornerRadius(13* density);
        checkedDrawable.setColor(ContextCompat.getColor(_mActivity, 2131099757));

        stateListDrawable.addState(
                new int[]{android.R.attr.state_checked},
                checkedDrawable
        );
        // The minus sign means "not checked", so the two entries never match together and their
        // order does not change the result.
        stateListDrawable.addState(
                new int[]{-android.R.attr.state_checked},
                normalDrawable
        );
        radioButton.setBackground(stateListDrawable);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // These lookups need the fragment's root view to exist; if it does not, findCachedView
        // returns null and the styling call cannot run on it.
        RadioButton rbPower = (RadioButton) this.findCachedView(R.id.rbPower);
        this.setupRadioButtonStyle(rbPower);
        RadioButton rbLevel = (RadioButton) this.findCachedView(R.id.rbLevel);
        this.setupRadioButtonStyle(rbLevel);
        List list = new ArrayList();
        // The loop adds one empty string per step, so the list ends with 12 rows.
        byte count = 12;

        // Placeholder rows
        for (int i = 0; i < count; ++i) {
            list.add("");
        }

        // Both adapters are given this same list reference, each with its own row layout.
        List data = list;
        final LeveRanklAdapter levelAdapter = new LeveRanklAdapter(2131493087, data);
        final PowerRankAdapter powerAdapter = new PowerRankAdapter(2131493088, data);
        RecyclerView rlv = (RecyclerView) this.findCachedView(R.id.rlv);
        // The layout manager is set only once; later adapter swaps keep it.
        rlv.setLayoutManager(new LinearLayoutManager(this._mActivity));
        RecyclerView rlvx = (RecyclerView) this.findCachedView(R.id.rlv);
        // The power list stays on screen until the group reports a different checked id.
        rlvx.setAdapter(powerAdapter);
        RadioGroup rg = (RadioGroup) this.findCachedView(R.id.rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button. Any other id, including -1 when the
                // group is cleared, reaches default and changes nothing.
                switch (i) {
                    case R.id.rbLevel:
                        // The level and power branches differ only in the heading string and the
                        // adapter they install.
                        TextView tvText = (TextView)CoinRankFragment.this.findCachedView(R.id.tvText);
                        tvText.setText(CoinRankFragment.this.getStringById(2131820765));
                        RecyclerView rlv = (RecyclerView)CoinRankFragment.this.findCachedView(R.id.rlv);
                        rlv.setAdapter(levelAdapter);
                        break;
                    case R.id.rbPower:
                        TextView tvText2 = (TextView)CoinRankFragment.this.findCachedView(R.id.tvText);
                        tvText2.setText(CoinRankFragment.this.getStringById(2131822201));
                        RecyclerView rlv2 = (RecyclerView)CoinRankFragment.this.findCachedView(R.id.rlv);
                        rlv2.setAdapter(powerAdapter);
                        break;
                    default:
                }

            }
        });
        this.showSuccess();
    }

    /**
     * Does nothing if no lookup ever created the map.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    // Looks up a view of the fragment's root by id, caching the result
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A lookup that found nothing is stored as null, and get also returns null for it, so that
        // id is searched again on the next call.
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Returns before anything is cached, so calls made after the view exists still
                // search the real hierarchy.
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown, so no later lookup gets a view from the destroyed
        // hierarchy.
        this.clearViewCache();
    }

}
