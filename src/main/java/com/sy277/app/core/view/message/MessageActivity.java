/*
 * Hosts the message screen: a single-container activity that sets up the status bar and then loads
 * a MessageMainFragment as its root fragment.
 */
package com.sy277.app.core.view.message;

import android.os.Bundle;

import com.sy277.app.R;
import com.sy277.app.base.BaseActivity;

public class MessageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initStatusBar();

        loadRootFragment(R.id.fragmentContainer, new MessageMainFragment());
    }
}
