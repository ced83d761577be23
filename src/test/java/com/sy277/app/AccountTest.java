package com.sy277.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and account (jobs 4-12), from the launcher through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    // ------------------------------------------------------------ helpers (usable by other tests)

    /**
     * Starts the app from the launcher and logs the user in through the real login screen (Me tab,
     * user header, LoginActivity); returns MainActivity once the user is saved (vr.b().g()).
     */
    public static MainActivity loginAs(String username, String password) throws Exception {
        MainActivity main = startMain();
        Activity login = openLogin(main);
        submitLogin(login, username, password);
        idleUntil(() -> vr.b().g());
        assertTrue("login of " + username + " failed: " + ShadowToast.getTextOfLatestToast(), vr.b().g());
        return main;
    }

    /** The launcher, the privacy dialog and the splash: MainActivity. */
    public static MainActivity startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        return (MainActivity) AppStart.run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Me tab, then the user header: a logged-out user is sent to LoginActivity. */
    static Activity openLogin(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_me).performClick();
        idle();
        main.findViewById(R.id.vUserAction).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return AppStart.launch(next);
    }

    static void submitLogin(Activity login, String username, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idle();
    }

    /** Runs the main looper for a while, letting the stand-in server answer. */
    public static void idle() {
        idleUntil(() -> false, 12);
    }

    public static void idleUntil(BooleanSupplier done) {
        idleUntil(done, 60);
    }

    static void idleUntil(BooleanSupplier done, int rounds) {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The fragment of this type in the activity (also nested), or null. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F fragment(Activity activity, Class<F> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (F) f;
        }
        return null;
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------ job 4: log in

    @Test
    public void loginSavesTheUserAndClosesTheLoginScreen() throws Exception {
        MainActivity main = startMain();
        Activity login = openLogin(main);
        submitLogin(login, "player01", "abc123");
        idleUntil(() -> vr.b().g());
        assertTrue(vr.b().g());
        assertEquals("player01", vr.b().e().getUsername());
        assertTrue(login.isFinishing());
        assertEquals("player01", vr.b().c());
    }

    @Test
    public void wrongPasswordShowsTheLoginErrorAndStaysLoggedOut() throws Exception {
        Activity login = openLogin(startMain());
        submitLogin(login, "player01", "wrong1");
        idle();
        assertFalse(vr.b().g());
        assertEquals(login.getString(2131820717), toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPasswordIsAskedForBeforeAnyRequest() throws Exception {
        Activity login = openLogin(startMain());
        submitLogin(login, "player01", "");
        assertEquals(((EditText) login.findViewById(R.id.et_password)).getHint().toString(), toast());
    }
}
