/*
 * Robolectric tests of sub-account recycling, buying a sub-account back, and try-play. They check
 * the StubServer's users, xh and xh_recycles tables alongside the screens. The helpers read rows
 * with Store.intOf and compare status numbers and the pingtaibi gold string, which is stored as
 * text and parsed as an int. tap climbs from a text to its nearest clickable ancestor, and confirm
 * presses the sure button of the latest dialog. Store rows are edited before the screens open, so
 * the pages load the prepared state.
 */
package com.sy277.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.google.gson.JsonObject;
import com.sy277.app.appstore.coin.CoinMainActivity;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.recycle.XhRecycleMainFragment;
import com.sy277.app.core.view.recycle.XhRecycleRecordListFragment;
import com.sy277.app.core.view.tryplay.MyTryGameListFragment;
import com.sy277.app.core.view.tryplay.TryGameDetailFragment;
import com.sy277.app.core.view.tryplay.TryGamePlayListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

import static com.sy277.app.AccountTest.idleUntil;
import static com.sy277.app.WelfareTest.app;
import static com.sy277.app.WelfareTest.find;
import static com.sy277.app.WelfareTest.follow;
import static com.sy277.app.WelfareTest.fragment;
import static com.sy277.app.WelfareTest.idle;
import static com.sy277.app.WelfareTest.rowWith;
import static com.sy277.app.WelfareTest.shows;
import static com.sy277.app.WelfareTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sub-account recycling and try-play, from the launcher against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleTest {

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        // j() runs only when vr.b().g() returns true, both here and in tearDown.
        if (vr.b().g()) vr.b().j();
    }

    @After
    public void tearDown() {
        if (vr.b().g()) vr.b().j();
    }

    static JsonObject user(int uid) {
        return StubServer.store().rows("users", u -> Store.intOf(u, "uid") == uid).get(0);
    }

    static int gold(int uid) {
        // pingtaibi is stored as a string. A value that is not a whole number makes parseInt
        // throw.
        return Integer.parseInt(user(uid).get("pingtaibi").getAsString());
    }

    static int xhStatus(int id) {
        // get(0) throws if no xh row has this id.
        return Store.intOf(StubServer.store().rows("xh", x -> Store.intOf(x, "id") == id).get(0), "status");
    }

    /** Taps the text's nearest clickable view. */
    static void tap(View root, String text) {
        View v = find(root, text);
        // The assertion names the missing text, instead of failing later with an unexplained null.
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The right button of the confirm dialog now showing. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The sure button is searched for by its text in the dialog window's decor view, because
        // the dialog is not part of the activity's views.
        tap(dialog.getWindow().getDecorView(), app().getString(R.string.string_sure));
    }

    static FragmentHolderActivity recycleScreen(MainActivity main) throws Exception {
        HomeTest.menu(main, R.id.liRecycle);
        FragmentHolderActivity page = follow(main);
        // The holder is returned only after WelfareTest.fragment has produced
        // XhRecycleMainFragment from it.
        fragment(page, XhRecycleMainFragment.class);
        return page;
    }

    // ------------------------------------------------------------ recycle

    /** Menu -> recycle: the paid, usable sub-accounts are listed; one is recycled and its gold credited. */
    @Test
    public void recycleListsTheAccountsAndRecyclingCreditsGold() throws Exception {
        FragmentHolderActivity page = recycleScreen(AccountTest.loginAs("recycle01", "abc123"));
        View root = page.getWindow().getDecorView();
        // Only paid, usable sub-accounts are listed, so 弓手小号 and 老区小号 must not appear.
        assertTrue(shows(root, "龙城霸业"));
        assertFalse(shows(root, "弓手小号"));
        assertFalse(shows(root, "老区小号"));
        tap(root, "战士小号");
        confirm();
        // Status 4 marks xh row 6 as recycled. After that the record list page is shown.
        idleUntil(() -> xhStatus(6) == 4);
        fragment(page, XhRecycleRecordListFragment.class);
        int before = gold(1801);
        rowWith(page, "小号：战士小号").findViewById(R.id.btn_recycle).performClick();
        idle();
        confirm();
        idleUntil(() -> app().getString(R.string.string_add_gold_success).equals(toast()));
        // Recycling credits the record's 30 gold to uid 1801.
        assertEquals(before + 30, gold(1801));
        idle();
        // Once credited, the row offers buy-back: btn_ransom becomes visible.
        assertEquals(View.VISIBLE, rowWith(page, "小号：战士小号").findViewById(R.id.btn_ransom).getVisibility());
    }

    /** A recycled account is bought back for its gold within the window, not with too little gold nor after it. */
    @Test
    public void buyBackNeedsTheGoldAndTheWindow() throws Exception {
        // A recycle record for sub-account 7 with a buy-back price of 18 (hs_gold_total) and times
        // set to now, so the buy-back window is open.
        JsonObject record = new JsonObject();
        record.addProperty("uid", 1801);
        record.addProperty("xh_id", 7);
        record.addProperty("gameid", 101);
        record.addProperty("xh_username", "recycle01_xh2");
        record.addProperty("xh_showname", "法师小号");
        record.addProperty("rmb_total", 60);
        record.addProperty("hs_gold_total", 18);
        record.addProperty("add_time", System.currentTimeMillis() / 1000);
        record.addProperty("recycle_time", System.currentTimeMillis() / 1000);
        record.addProperty("status", 2);
        // insertRow stores the record in xh_recycles under the key rid.
        StubServer.store().insertRow("xh_recycles", "rid", record);
        // Sub-account 7 is marked status 4, recycled, to match the record. The user's gold is set
        // to 10, which is below the price of 18.
        StubServer.store().updateRows("xh", x -> Store.intOf(x, "id") == 7, x -> x.addProperty("status", 4));
        StubServer.store().updateRows("users", u -> Store.intOf(u, "uid") == 1801, u -> u.addProperty("pingtaibi", "10"));

        FragmentHolderActivity page = recycleScreen(AccountTest.loginAs("recycle01", "abc123"));
        tap(page.getWindow().getDecorView(), app().getString(R.string.string_recycle_detail));
        fragment(page, XhRecycleRecordListFragment.class);
        // 老区小号's record is outside the window, so its buy-back button is INVISIBLE.
        assertEquals(View.INVISIBLE, rowWith(page, "小号：老区小号").findViewById(R.id.btn_ransom).getVisibility());
        rowWith(page, "小号：法师小号").findViewById(R.id.btn_ransom).performClick();
        idle();
        confirm();
        // With 10 gold against 18 the buy-back is refused, and the sub-account stays at status 4.
        idleUntil(() -> "金币不足".equals(toast()));
        assertEquals(4, xhStatus(7));

        StubServer.store().updateRows("users", u -> Store.intOf(u, "uid") == 1801, u -> u.addProperty("pingtaibi", "20"));
        // The confirm dialog is still showing after the refusal, so raising the gold to 20 and
        // confirming again retries the buy-back.
        confirm();
        idleUntil(() -> xhStatus(7) == 1);
        // 20 - 18 leaves 2 gold, and sub-account 7 goes back to status 1.
        assertEquals(2, gold(1801));
        assertEquals(app().getString(R.string.string_ransom_success), toast());
    }

    // ------------------------------------------------------------ try-play

    /** Menu -> try-play: the trials under the winners ticker; a trial opens its detail (claiming asks to log in); the coin tab. */
    @Test
    public void tryPlayListsTheTrialsAndOpensOne() throws Exception {
        // No user is logged in, which is why claiming a reward below leads to LoginActivity.
        MainActivity main = AccountTest.startMain();
        HomeTest.menu(main, R.id.liTrialPlay);
        FragmentHolderActivity page = follow(main);
        TryGamePlayListFragment list = fragment(page, TryGamePlayListFragment.class);
        // The winners ticker must show at least one line of the form 恭喜 <name> 获得 <number> 积分.
        assertTrue(WelfareTest.texts(list.getView()).stream().anyMatch(t -> t.matches("恭喜 \\w+ 获得 \\d+ 积分")));
        assertTrue(shows(list.getView(), "迷宫探险"));
        tap(list.getView(), "星辰战纪");
        TryGameDetailFragment detail = fragment(page, TryGameDetailFragment.class);
        assertTrue(WelfareTest.texts(detail.getView()).toString(), shows(detail.getView(), "星辰战纪试玩"));
        assertTrue(shows(detail.getView(), "试玩状态：未参与"));
        rowWith(page, "角色达到10级").findViewById(R.id.tv_action).performClick();
        // A claim made while logged out starts LoginActivity on the holder instead of claiming.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The coin screen is launched directly, and its try-play tab must show the same trials.
        CoinMainActivity coin = (CoinMainActivity) AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), CoinMainActivity.class));
        CoinTest.tab(coin, R.id.fragment_try_game_play);
        idle();
        assertTrue(shows(fragment(coin, TryGamePlayListFragment.class).getView(), "迷宫探险"));
    }

    /** My trials -> a trial: a reached reward is claimed once for its points; one not reached is refused. */
    @Test
    public void myTrialRewardIsClaimedOnce() throws Exception {
        MainActivity main = AccountTest.loginAs("tryplay01", "abc123");
        HomeTest.menu(main, R.id.liTrialPlay);
        FragmentHolderActivity page = follow(main);
        // Tapping the text of string 2131821898 switches to MyTryGameListFragment, which lists
        // only the trials this user joined, so 迷宫探险 is absent.
        tap(page.getWindow().getDecorView(), app().getString(2131821898));
        MyTryGameListFragment mine = fragment(page, MyTryGameListFragment.class);
        assertFalse(shows(mine.getView(), "迷宫探险"));
        tap(mine.getView(), "星辰战纪");
        TryGameDetailFragment detail = fragment(page, TryGameDetailFragment.class);
        int before = Store.intOf(user(1802), "integral");
        assertTrue(WelfareTest.texts(detail.getView()).toString(), shows(detail.getView(), "角色达到10级"));
        rowWith(page, "角色达到10级").findViewById(R.id.tv_action).performClick();
        idleUntil(() -> app().getString(R.string.task_receiver_success).equals(toast()));
        // A reached reward adds its 20 points to uid 1802's integral.
        assertEquals(before + 20, Store.intOf(user(1802), "integral"));
        idle();
        // After the claim the row's action is disabled. A reward already used up shows (已领完) in
        // its text.
        assertFalse(rowWith(page, "角色达到10级").findViewById(R.id.tv_action).isEnabled());
        assertTrue(shows(detail.getView(), "角色达到60级（已领完）"));

        find(detail.getView(), "充值奖励").performClick();
        idle();
        // The recharge reward for 30 has not been reached, so it is refused and integral stays at
        // before + 20.
        rowWith(page, "累计充值(元)30").findViewById(R.id.tv_action).performClick();
        idleUntil(() -> "未达成领取条件".equals(toast()));
        assertEquals(before + 20, Store.intOf(user(1802), "integral"));
    }
}
