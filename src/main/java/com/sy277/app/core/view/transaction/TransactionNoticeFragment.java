/*
 * Shows a screen whose only behaviour is its toolbar: it supplies no state event key, sits in the
 * shared content container, and in initView sets up the toolbar, its title, colour and icon, and
 * hides the right-side control.
 */
package com.sy277.app.core.view.transaction;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;

/**
 * 可交易游戏公告
 */
public class TransactionNoticeFragment extends BaseFragment {
    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493042;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        setTitle(getAppString(2131821028));
        setToolbarColor(ContextCompat.getColor(_mActivity, 2131100137));
        setToolbarIcon(2131623947);
        // Hiding the right-side control leaves only the title, colour and icon on the toolbar.
        setRightVisibility(View.GONE);
    }
}
