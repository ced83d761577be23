/*
 * Hosts the login screen: after the base setup and status bar setup, it loads a fresh
 * LoginFragment into the main container.
 */
package com.sy277.app.core.view.login;

import android.os.Bundle;

import com.game277.btgame.R;
import com.sy277.app.base.BaseActivity;

public class LoginActivity extends BaseActivity {
    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initStatusBar();

        // Only the first fragment is loaded here, so register and reset screens are started from
        // LoginFragment on top of it.
        loadRootFragment(R.id.fl_main_container, LoginFragment.newInstance());
    }

    @Override
    public int getLayoutId() {
        return 2131492901;
    }
}
