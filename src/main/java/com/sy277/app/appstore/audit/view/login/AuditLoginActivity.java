/*
 * Hosts the login flow: the activity uses its own layout, sets up the status bar, and loads a new
 * AuditLoginFragment as the root fragment inside the reg_container view.
 */
package com.sy277.app.appstore.audit.view.login;

import android.os.Bundle;

import com.game277.btgame.R;
import com.sy277.app.base.BaseActivity;

/**
 * 描述：登录
 */
public class AuditLoginActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.lhh_activity_audit_login;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initStatusBar();
        loadRootFragment(R.id.reg_container, AuditLoginFragment.newInstance());
    }
}
