/*
 * Shows three styled radio-button tabs, each of which swaps a ServerListFragment into a child
 * container. initTabs styles the buttons, selects tab one and then listens for checks. selectTab
 * records the tab and calls loadTab, which builds each tab's fragment once, on first use, and
 * passes it to switchFragment. switchFragment hides the previous fragment and adds or re-shows the
 * next, so each visited tab's fragment stays in the child fragment manager with its state.
 */
package com.sy277.app.core.view.server;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.bdtracker.ks;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;

public class ServerFragment extends BaseFragment  {
    private RadioGroup tabGroup;
    /**
     * Number of the last selected tab, 1 to 3, written by selectTab.
     */
    private int currentTab;

    private RadioButton tabOneButton;
    private RadioButton tabTwoButton;
    private RadioButton tabThreeButton;

    private BaseFragment tabOneFragment;
    private BaseFragment tabTwoFragment;
    private BaseFragment tabThreeFragment;
    /**
     * Fragment currently shown in the child container; null until the first switchFragment call.
     */
    private BaseFragment currentFragment;

    private void initTabs() {
        tabOneButton = (RadioButton) findView(R.id.rb_tab1);
        tabTwoButton = (RadioButton) findView(R.id.rb_tab2);
        tabThreeButton = (RadioButton) findView(R.id.rb_tab3);
        tabGroup = (RadioGroup) findView(R.id.tab_layout);
        styleTabButton(tabOneButton);
        styleTabButton(tabTwoButton);
        styleTabButton(tabThreeButton);
        // The first tab is checked and loaded before the listener is attached, so this initial
        // check does not reach the listener, and selectTab(1) is called directly to show the first
        // list.
        tabGroup.check(R.id.rb_tab1);
        selectTab(1);
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_tab1:
                    selectTab(1);
                    // Each tab change also calls ks.c().a with 5 and a per-tab value from 70 to
                    // 72.
                    ks.c().a(5, 70);
                    break;
                case R.id.rb_tab2:
                    selectTab(2);
                    ks.c().a(5, 71);
                    break;
                case R.id.rb_tab3:
                    selectTab(3);
                    ks.c().a(5, 72);
                    break;
            }
        });
    }

    private void switchFragment(BaseFragment next) {
        // Selecting the fragment that is already shown does nothing and builds no transaction.
        if (currentFragment == next) {
            return;
        }

        FragmentTransaction fc = getChildFragmentManager().beginTransaction();
        // A fragment not yet added goes into the sub-content container, while one already added
        // was only hidden, so it is shown again with its views and list intact; in both branches
        // the current one is hidden first so only one is visible, and commitAllowingStateLoss lets
        // the commit run even after the host state was saved.
        if (!next.isAdded()) {
            if (currentFragment != null) {
                fc.hide(currentFragment);
            }
            fc.add(R.id.ll_sub_content_layout, next).commitAllowingStateLoss();
        } else {
            if (currentFragment != null) {
                fc.hide(currentFragment);
            }
            fc.show(next).commitAllowingStateLoss();
        }
        currentFragment = next;
    }

    private void styleTabButton(RadioButton button) {
        // Text is white when the button is both checked and enabled; the empty state set matches
        // every other case and gives b33, and this order matters because the first matching state
        // wins.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        ContextCompat.getColor(_mActivity, R.color.white),
                        ContextCompat.getColor(_mActivity, R.color.b33)
                }
        );
        button.setTextColor(colorStateList);

        StateListDrawable selector = new StateListDrawable();
        GradientDrawable normal = new GradientDrawable();
        // Corners are 24 dp converted to pixels, and the stroke is 1 dp truncated to whole pixels,
        // so a density of 2.75 gives a 2 px border.
        normal.setCornerRadius(24 * density);
        normal.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        normal.setStroke((int) (density), ContextCompat.getColor(_mActivity, R.color.b4));

        GradientDrawable checked = new GradientDrawable();
        checked.setCornerRadius(24 * density);
        checked.setColor(ContextCompat.getColor(_mActivity, R.color.e1));

        // Checked buttons get a filled e1 pill with no border; unchecked ones get a white pill
        // with a b4 outline.
        selector.addState(new int[]{android.R.attr.state_checked}, checked);
        selector.addState(new int[]{-android.R.attr.state_checked}, normal);
        button.setBackground(selector);
    }
    private void loadTab(int tab){
        switch (tab){
            case 1:
                // Each tab's fragment is built lazily and cached in its field, and the tab number
                // is passed as the game type.
                if(tabOneFragment==null){
                    tabOneFragment= ServerListFragment.newInstance(tab,"today");
                }
                switchFragment(tabOneFragment);
                break;
            case 2:
                if(tabTwoFragment==null){
                    tabTwoFragment= ServerListFragment.newInstance(tab,"today");
                }
                switchFragment(tabTwoFragment);
                break;
            case 3:
                if(tabThreeFragment==null){
                    tabThreeFragment= ServerListFragment.newInstance(tab,"today");
                }
                switchFragment(tabThreeFragment);
                break;
        }
    }
    private void selectTab(int tab) {
        currentTab=tab;
        loadTab(tab);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sy277_fragment_server;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The page is marked loaded at once, since the tabs need no data of their own before their
        // lists load.
        showSuccess();
        initTabs();
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
