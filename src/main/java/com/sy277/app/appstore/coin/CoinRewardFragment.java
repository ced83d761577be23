/*
 * Builds a reward screen with three styled radio tabs that switch one RecyclerView between power,
 * level and task adapters, all built over one list of twelve empty strings. onLazyInitView styles
 * each tab, sets a vertical layout, shows the power adapter first and registers a listener that
 * swaps adapters by checked id. Views are reached through findCachedView, which keeps findViewById
 * results in a map keyed by id. onDestroyView empties that map so a recreated view is searched
 * again.
 */
package com.sy277.app.appstore.coin;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CoinRewardFragment extends BaseFragment<CoinViewModel> {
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
        return 2131492980;
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    @Nullable
    public Void getStateEventKey() {
        // Void admits only null, so this screen never supplies a state event key.
        return null;
    }

    // Rounded tab background and text colour that switch with the checked state
    private final void setupRadioButtonStyle(RadioButton radioButton) {

        // The first matching entry wins, so the empty, match-anything state must stay last; a
        // checked but disabled tab gets the second colour.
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
        // Scaled by the screen density to get pixels; a density of 2.0 gives 26 px.
        normalDrawable.setCornerRadius(13 * density);
        normalDrawable.setColor(ContextCompat.getColor(_mActivity, 2131099812));

        GradientDrawable checkedDrawable = new GradientDrawable();
        checkedDrawable.setCornerRadius(13 * density);
        checkedDrawable.setColor(ContextCompat.getColor(_mActivity, 2131099757));

        stateListDrawable.addState(
                new int[]{android.R.attr.state_checked},
                checkedDrawable
        );
        // "Not checked" never overlaps "checked", so the order of these two entries does not
        // affect which one is drawn.
        stateListDrawable.addState(
                new int[]{-android.R.attr.state_checked},
                normalDrawable
        );
        radioButton.setBackground(stateListDrawable);
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // These lookups need the root view to exist; without it findCachedView returns null for
        // each tab.
        RadioButton rbPower = (RadioButton)this.findCachedView(R.id.rbPower);
        this.setupRadioButtonStyle(rbPower);
        RadioButton rbLevel = (RadioButton)this.findCachedView(R.id.rbLevel);
        this.setupRadioButtonStyle(rbLevel);
        RadioButton rbTask = (RadioButton)this.findCachedView(R.id.rbTask);
        this.setupRadioButtonStyle(rbTask);
        Iterable iterable = new ArrayList();
        // The loop adds one empty string per step, so each adapter starts with 12 rows.
        byte count = 12;

        // Placeholder rows
        for(int i = 0; i < count; ++i) {
            ((List)iterable).add("");
        }

        List data = (List)iterable;
        // The three adapters receive the same list reference, each paired with its own row layout.
        final PowerAdapter powerAdapter = new PowerAdapter(2131493086, data);
        final LevelAdapter levelAdapter = new LevelAdapter(2131493084, data);
        final TaskAdapter taskAdapter = new TaskAdapter(2131493089, data);
        RecyclerView rlv = (RecyclerView)this.findCachedView(R.id.rlv);
        // Set only once; the adapter swaps below keep this layout manager.
        rlv.setLayoutManager(new LinearLayoutManager(this._mActivity));
        RecyclerView rlvx = (RecyclerView)this.findCachedView(R.id.rlv);
        // The power list stays on screen until the group reports another checked id.
        rlvx.setAdapter(powerAdapter);
        RadioGroup rg = (RadioGroup)this.findCachedView(R.id.rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked tab; any id other than these three leaves the
                // current adapter in place.
                switch(i) {
                    case R.id.rbLevel:
                        RecyclerView rlv = (RecyclerView)CoinRewardFragment.this.findCachedView(R.id.rlv);
                        rlv.setAdapter(levelAdapter);
                        break;
                    case R.id.rbPower:
                        RecyclerView rlv2 = (RecyclerView)CoinRewardFragment.this.findCachedView(R.id.rlv);
                        rlv2.setAdapter(powerAdapter);
                        break;
                    case R.id.rbTask:
                        RecyclerView rlv3 = (RecyclerView)CoinRewardFragment.this.findCachedView(R.id.rlv);
                        rlv3.setAdapter(taskAdapter);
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

        // A cached null counts as a miss, so ids that matched no view are searched again on every
        // call.
        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Returns without caching, so calls made once the view exists still reach
                // findViewById.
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
        // Clearing after the superclass teardown keeps views from the destroyed hierarchy out of
        // later lookups.
        this.clearViewCache();
    }

}
