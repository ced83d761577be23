/*
 * Robolectric tests of the first run: the launcher intent must name the splash activity, accepting
 * the privacy dialog must lead to the main screen with its four tabs and the first one selected,
 * and refusing must finish the splash and ask for a process exit with status 0. That exit is
 * caught by a temporary SecurityManager that records the status and throws instead of ending the
 * JVM, and a finally block restores the previous manager.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;


import com.game277.btgame.R;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.splash.SplashActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: the launcher intent, the privacy dialog, the splash, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void launcherAcceptingPrivacyOpensMainWithItsTabs() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // AppStart.run follows the starts from the launcher to the last screen; afterwards the
        // acceptance must be stored in MMKV.
        Activity screen = AppStart.run(launcher);
        assertTrue(MMKV.defaultMMKV().decodeBool("APP_FIRST_USER_PRIVACY_POLICY", false));
        assertTrue(screen instanceof MainActivity);
        for (int id : new int[]{R.id.tab_main, R.id.tab_server, R.id.tab_recharge, R.id.tab_me}) {
            assertNotNull(screen.findViewById(id));
        }
        assertTrue(((RadioButton) screen.findViewById(R.id.tab_main)).isChecked());
    }

    @Test
    public void refusingPrivacyEndsTheApp() {
        SecurityManager before = System.getSecurityManager();
        // Starts at -1, so a run that never reaches System.exit fails the status check.
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Permits every other check, so only exit is intercepted.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing keeps System.exit from ending the test JVM; the click below catches and
                // ignores it.
                throw new SecurityException("exit");
            }
        });
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            try {
                // The click reaches System.exit, whose SecurityException is expected here.
                dialog.findViewById(2131297617).performClick();
            } catch (SecurityException expected) {
            }
            assertTrue(splash.isFinishing());
            assertEquals(0, exitStatus[0]);
        } finally {
            // Restored even when an assertion fails, so later tests run without the intercepting
            // manager.
            System.setSecurityManager(before);
        }
    }
}
