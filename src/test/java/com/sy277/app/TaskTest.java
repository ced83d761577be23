/*
 * Drives the app end to end under Robolectric against StubServer. Each test logs in through
 * AccountTest, opens a page from the Me tab or the main menu, and taps real views. It then waits
 * with idle or idleUntil for the asynchronous requests to settle, and checks both the screen and
 * the rows held in StubServer's store. Points are read straight from the store through integral,
 * before and after an action, so rewards and costs are asserted as differences. The uids 1701 and
 * 1702 are the ones the tests pair with the logins task01 and task02. Shared helpers come from
 * AccountTest and WelfareTest, and every test needs setUp to have started the server first.
 */
package com.sy277.app;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.google.gson.JsonObject;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.sy277.app.core.view.community.task.NewTaskCenterFragment;
import com.sy277.app.core.view.community.task.NewTaskRookieFragment;
import com.sy277.app.core.view.invite.InviteFriendFragment;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

import static com.sy277.app.AccountTest.fragment;
import static com.sy277.app.AccountTest.idleUntil;
import static com.sy277.app.WelfareTest.app;
import static com.sy277.app.WelfareTest.idle;
import static com.sy277.app.WelfareTest.openMeRow;
import static com.sy277.app.WelfareTest.rowWith;
import static com.sy277.app.WelfareTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks, points, sign-in and invites, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Before
    public void setUp() throws Exception {
        // The server has to be running before the app issues any request, so it is started ahead
        // of everything else. The same guarded call on vr closes both setUp and tearDown, so each
        // test starts and ends with the same check of vr.b().g().
        StubServer.startForApp();
        if (vr.b().g()) vr.b().j();
    }

    @After
    public void tearDown() {
        if (vr.b().g()) vr.b().j();
    }

    static int integral(int uid) {
        // Reads the user row from the store rather than from the screen, so the value is what the
        // server recorded. get(0) throws IndexOutOfBoundsException when no row has this uid; if
        // several rows share it, the first match wins.
        JsonObject user = StubServer.store().rows("users", u -> Store.intOf(u, "uid") == uid).get(0);
        return Store.intOf(user, "integral");
    }

    // ------------------------------------------------------------ new task centre

    /** Me -> task centre -> rookie tasks: a done task's reward is claimed once and the points credited. */
    @Test
    public void newTaskCentreRookieTaskRewardIsClaimed() throws Exception {
        // The points of this login are read from the store under uid 1701, so the two must stay
        // paired in the server's data.
        MainActivity main = AccountTest.loginAs("task01", "abc123");
        FragmentHolderActivity centre = openMeRow(main, R.id.trTask);
        assertNotNull(fragment(centre, NewTaskCenterFragment.class));
        // The centre's qmuiRB1 switches to the rookie tab, and the rookie fragment only exists
        // once idle has let the switch finish.
        centre.findViewById(R.id.qmuiRB1).performClick();
        idle();
        assertNotNull(fragment(centre, NewTaskRookieFragment.class));
        // The balance is taken before the claim so the reward is checked as a delta. For example,
        // 50 points before means 60 are expected after the 10-point reward.
        int before = integral(1701);
        rowWith(centre, "设置昵称").findViewById(R.id.btnGet).performClick();
        // The claim is answered asynchronously. Waiting for the toast whose text matches that
        // string resource means the answer has been handled before the store is read.
        idleUntil(() -> app().getString(2131821173).equals(toast()));
        assertEquals(before + 10, integral(1701));
        // Idling lets the list refresh. After that the row hides its claim button and shows
        // qmuiRB3, which is how the screen rules out a second claim.
        idle();
        View row = rowWith(centre, "设置昵称");
        assertEquals(View.GONE, row.findViewById(R.id.btnGet).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.qmuiRB3).getVisibility());
    }

    /** The task centre's sign-in row: today's slot signs in once, the points and the streak follow; the daily sign-in task is done. */
    @Test
    public void newTaskCentreSignsInToday() throws Exception {
        MainActivity main = AccountTest.loginAs("task02", "abc123");
        FragmentHolderActivity centre = openMeRow(main, R.id.trTask);
        int before = integral(1702);
        // qmuiBtn33 signs in for today. The toast wait on the next line keeps the balance check
        // from running before the server's reply has been handled.
        centre.findViewById(R.id.qmuiBtn33).performClick();
        idleUntil(() -> app().getString(2131821300).equals(toast()));
        assertEquals(app().getString(2131821300), toast());
        assertEquals(before + 10, integral(1702));
        idle();
        // contains is used rather than equals, so any text around the streak count in tvSignDay
        // does not matter; after a first sign-in it must show a 1.
        assertTrue(((TextView) centre.findViewById(R.id.tvSignDay)).getText().toString().contains("1"));
        // qmuiRB2 switches to the tab that lists the daily row. A visible btnGet there means the
        // sign-in has made that task claimable.
        centre.findViewById(R.id.qmuiRB2).performClick();
        idle();
        assertEquals(View.VISIBLE, rowWith(centre, "每日签到").findViewById(R.id.btnGet).getVisibility());
    }

    /** A rookie task done by its own button (tid 4) becomes claimable; an undone one can't be claimed. */
    @Test
    public void rookieTaskDoneByItsButtonThenClaimable() throws Exception {
        MainActivity main = AccountTest.loginAs("task01", "abc123");
        FragmentHolderActivity centre = openMeRow(main, R.id.trTask);
        centre.findViewById(R.id.qmuiRB1).performClick();
        idle();
        View row = rowWith(centre, "关注公众号");
        // This qmuiRB1 is looked up inside the row, so it is the task's own action button and not
        // the centre's tab of the same id.
        assertEquals(View.VISIBLE, row.findViewById(R.id.qmuiRB1).getVisibility());
        row.findViewById(R.id.qmuiRB1).performClick();
        // The task's button reports to the server asynchronously, so the test polls the store
        // until a progress row for uid 1701 and tid 4 exists. The assertion that follows carries
        // the latest toast in its message, so a failure shows what the app reported.
        idleUntil(() -> StubServer.store().rows("task_progress",
                p -> Store.intOf(p, "uid") == 1701 && Store.intOf(p, "tid") == 4).size() == 1);
        assertEquals("toast " + toast(), 1, StubServer.store().rows("task_progress",
                p -> Store.intOf(p, "uid") == 1701 && Store.intOf(p, "tid") == 4 && Store.intOf(p, "status") == 1).size());
        idle();
        rowWith(centre, "关注公众号").findViewById(R.id.btnGet).performClick();
        // Claiming moves the same progress row from status 1 to status 10; the wait and the
        // assertion both require exactly one such row.
        idleUntil(() -> StubServer.store().rows("task_progress",
                p -> Store.intOf(p, "uid") == 1701 && Store.intOf(p, "tid") == 4 && Store.intOf(p, "status") == 10).size() == 1);
        assertEquals(1, StubServer.store().rows("task_progress",
                p -> Store.intOf(p, "uid") == 1701 && Store.intOf(p, "tid") == 4 && Store.intOf(p, "status") == 10).size());
    }

    // ------------------------------------------------------------ points mall

    static Dialog openMallCoupon(FragmentHolderActivity mall, String name) {
        // Tapping the named coupon opens its dialog. getLatestDialog returns the most recent
        // dialog Robolectric recorded, so nothing else may open one between the tap and this read.
        rowWith(mall, name).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Me -> points: a coupon is bought with points; the points and the user's coupons follow. */
    @Test
    public void pointsMallExchangesACouponForPoints() throws Exception {
        MainActivity main = AccountTest.loginAs("task02", "abc123");
        FragmentHolderActivity mall = openMeRow(main, R.id.trJiFen);
        assertNotNull(fragment(mall, CommunityIntegralMallFragment.class));
        int before = integral(1702);
        // The mall's balance label must show the store's integral value exactly as its decimal
        // string.
        assertEquals(String.valueOf(before), ((TextView) mall.findViewById(R.id.tv_integral)).getText().toString());
        Dialog dialog = openMallCoupon(mall, "平台通用3元券");
        dialog.findViewById(R.id.btn_exchange).performClick();
        idleUntil(() -> app().getString(2131820802).equals(toast()));
        assertEquals(app().getString(2131820802), toast());
        // The 3-yuan coupon costs 30 points. With 100 points before, 70 are expected after.
        assertEquals(before - 30, integral(1702));
        // Exactly one user_coupons row for uid 1702 and coupon 806 must exist, so a double
        // exchange would fail this check as well.
        assertEquals(1, StubServer.store().rows("user_coupons",
                c -> Store.intOf(c, "uid") == 1702 && Store.intOf(c, "coupon_id") == 806).size());
    }

    /** A coupon that costs more points than the user has can't be exchanged. */
    @Test
    public void pointsMallRefusesACouponBeyondThePoints() throws Exception {
        MainActivity main = AccountTest.loginAs("task02", "abc123");
        FragmentHolderActivity mall = openMeRow(main, R.id.trJiFen);
        Dialog dialog = openMallCoupon(mall, "兑换专享15元券");
        // When the balance is too low, the dialog shows the insufficient-points layout and
        // disables btn_exchange, so no request can be sent from it.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.integral_insufficient_layout).getVisibility());
        assertFalse(dialog.findViewById(R.id.btn_exchange).isEnabled());
    }

    // ------------------------------------------------------------ invite friends

    /** Main menu -> invite: the user's invite count and the points they brought; the share dialog copies the link. */
    @Test
    public void inviteFriendsShowsTheInvitesAndCopiesTheLink() throws Exception {
        MainActivity main = AccountTest.loginAs("task01", "abc123");
        // menu_layout opens a dialog, and its liInvite entry starts the invite page in a new
        // activity, which WelfareTest.follow picks up.
        main.findViewById(R.id.menu_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.liInvite).performClick();
        FragmentHolderActivity invite = WelfareTest.follow(main);
        assertNotNull(fragment(invite, InviteFriendFragment.class));
        // The invite count arrives from the server after the page opens, so the test waits for it
        // before reading the points total beside it.
        idleUntil(() -> "1".equals(((TextView) invite.findViewById(R.id.tv_invite_count)).getText().toString()));
        assertEquals("1", ((TextView) invite.findViewById(R.id.tv_invite_count)).getText().toString());
        assertEquals("100", ((TextView) invite.findViewById(R.id.tv_integral_sum)).getText().toString());
        invite.findViewById(R.id.btn_share).performClick();
        idle();
        // btn_share opens the share dialog, which becomes the latest one. Its copy entry puts the
        // invite link on the system clipboard, and the link must carry the code T1701 for this
        // user.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_copy).performClick();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("code=T1701"));
    }

    /** Logged out, the menu's invite entry sends the user to the login screen. */
    @Test
    public void inviteFriendsNeedsALogin() throws Exception {
        // startMain opens the launcher without logging in. The invite entry must then start
        // LoginActivity, which is read from the shadow's next started activity rather than by
        // following it.
        MainActivity main = AccountTest.startMain();
        main.findViewById(R.id.menu_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.liInvite).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
