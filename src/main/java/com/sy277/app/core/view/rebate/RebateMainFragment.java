/*
 * Opens a rebate menu that offers three rebate types. Tapping an entry starts RebateListFragment
 * with type 1, 2 or 3, and tapping the content area goes back to the previous screen.
 */
package com.sy277.app.core.view.rebate;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;

/**
 * 功能：返利功能
 */
public class RebateMainFragment extends BaseFragment implements View.OnClickListener {

    private FrameLayout typeOneLayout;
    private FrameLayout typeTwoLayout;
    private FrameLayout typeThreeLayout;
    private LinearLayout contentLayout;

    @Override
    public int getLayoutId() {
        // Supplies the screen layout, and the container id below marks where the base class places
        // its content.
        return R.layout.layout_rebate_main;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Sets the title text before initTitleBar runs, then binds the entry views.
        setTitleText(getResString(R.string.txt_main_rebate));
        initTitleBar();
        bindViews();
    }

    @Override
    public Object getStateEventKey() {
        // Returns null because this screen has no state event key.
        return null;
    }

    /**
     * 初始化
     */
    private void bindViews() {
        typeOneLayout = (FrameLayout) findView(R.id.layout_rebate_1);
        typeTwoLayout = (FrameLayout) findView(R.id.layout_rebate_2);
        typeThreeLayout = (FrameLayout) findView(R.id.layout_rebate_3);
        contentLayout = (LinearLayout) findView(R.id.layout_content);

        typeOneLayout.setOnClickListener(this);
        typeTwoLayout.setOnClickListener(this);
        typeThreeLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_rebate_1:
                start(RebateListFragment.newInstance(1));
                break;
            case R.id.layout_rebate_2:
                start(RebateListFragment.newInstance(2));
                break;
            case R.id.layout_rebate_3:
                start(RebateListFragment.newInstance(3));
                break;
            // Content-area taps close this screen through goBack.
            case R.id.layout_content:
                goBack();
                break;
        }
    }
}
