/*
 * Hosts the audit home screen. On start it sets up the chat launcher and the base views, then
 * loads an AuditMainFragment built from the "index_module" string array in the launching intent.
 * It also wires a button that opens MainActivity. While AuditMainFragment is the top fragment, the
 * back key needs two presses within two seconds to exit the app.
 */
package com.sy277.app.appstore.audit.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.core.view.kefu.KefuLauncher;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.utils.ActivityStackManager;

/**
 * 描述：首页
 */
public class AuditMainActivity extends BaseActivity {
    /**
     * Holds the time of the last back press that showed the hint. It starts at zero, so the first
     * press always shows the hint.
     */
    private long lastBackPressTime;

    @Override
    public int getLayoutId() {
        return 2131492893;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        KefuLauncher.instance.initKefu(this);
        setupBaseViews();
        String[] indexModules = getIntent().getStringArrayExtra("index_module");
        // Without the extra no root fragment is loaded, and the container stays empty.
        if (indexModules != null) {
            AuditMainFragment fragment = AuditMainFragment.newInstance(indexModules);
            loadRootFragment(R.id.content_container_v2, fragment);
        }

        View goIndexV2View = findViewById(R.id.to_index_btn);
        goIndexV2View.setOnClickListener(v -> {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        });

    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getTopFragment() != null && getTopFragment() instanceof AuditMainFragment) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // For example, presses at t=10000 and t=11500 ms are 1500 ms apart, so the second
                // press exits. A press at t=12500 would show the hint again and restart the
                // window.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    vo.e(this, getStringById(2131822167) + getResources().getString(R.string.app_277_name));
                    lastBackPressTime = System.currentTimeMillis();
                } else {//两秒以内按返回，就退出应用程序
                    ActivityStackManager.getInstance().exitApp();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
