/*
 * Checks two rules of the app's base classes from a launched MainActivity. A logged-out tap on the
 * recharge tab starts LoginActivity. A menu entry opens its screen in FragmentHolderActivity,
 * which finishes when that screen pops. setUp starts the StubServer, grants the storage and
 * phone-state permissions, and launches the app from its launcher intent with AppStart.run.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.game277.btgame.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.strategy.DiscountStrategyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The base classes' rules the jobs rest on: the login gate, sub-screens hosted in FragmentHolderActivity. */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before AppStart.run, so they are already held when
        // MainActivity starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        main = AppStart.run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(main instanceof MainActivity);
    }

    @Test
    public void loggedOutUserIsSentToLoginByTheRechargeTab() {
        // No user is logged in here, so the tab starts LoginActivity instead of the recharge
        // screen.
        main.findViewById(R.id.tab_recharge).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void menuEntryOpensItsScreenInTheHolderWhichClosesOnPop() throws Exception {
        main.findViewById(R.id.menu_layout).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.liZhuanShang).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        FragmentHolderActivity holder = (FragmentHolderActivity) AppStart.launch(next);
        // The screen is picked out of the holder's fragments by type; get fails the test if it is
        // absent.
        DiscountStrategyFragment screen = (DiscountStrategyFragment) holder.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof DiscountStrategyFragment).findFirst().get();
        // Under the hdpi qualifier, density 1.5, a 72-pixel title bar corresponds to 48dp.
        assertEquals(72, screen.getView().findViewById(R.id.rl_title_bar).getLayoutParams().height);
        // Popping the screen finishes its holder activity, so isFinishing turns true.
        screen.pop();
        assertTrue(holder.isFinishing());
    }
}
