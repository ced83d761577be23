/*
 * Drives the coin mode: CoinMainActivity is launched directly by class, and its bottom navigation
 * switches between home, games, try-play and me. Sub-screens are followed into
 * FragmentHolderActivity. Tests check both what the screens show and the rows StubServer holds
 * afterwards, for the seeded account coin01 and for a logged-out user. The shared static helpers
 * wait with AccountTest.idle after every launch or tab change. Tests that log in do so before
 * startCoin, so the first page is drawn for that user.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.sy277.app.appstore.coin.CoinGameDetailFragment;
import com.sy277.app.appstore.coin.CoinInfoListFragment;
import com.sy277.app.appstore.coin.CoinMainActivity;
import com.sy277.app.appstore.coin.CoinMeFragment;
import com.sy277.app.core.view.tryplay.TryGamePlayListFragment;
import com.sy277.app.appstore.coin.CoinMessageFragment;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.kefu.FeedBackFragment;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.login.LoginFragment;
import com.sy277.app.core.view.setting.SettingManagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coin mode: CoinMainActivity started by name, its tabs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        // The same guarded call also runs in tearDown, so it happens on both sides of every test.
        if (vr.b().g()) vr.b().j();
    }

    @After
    public void tearDown() {
        if (vr.b().g()) vr.b().j();
    }

    /** The coin mode's main, started by name as `am start` does. */
    static CoinMainActivity startCoin() throws Exception {
        // An explicit intent naming the class is launched directly instead of going through the
        // launcher. idle runs before the activity is returned, so callers read its views only
        // after that wait.
        Activity a = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), CoinMainActivity.class));
        AccountTest.idle();
        return (CoinMainActivity) a;
    }

    static void tab(CoinMainActivity coin, int itemId) {
        ((BottomNavigationView) coin.findViewById(R.id.bnvCoin)).setSelectedItemId(itemId);
        AccountTest.idle();
    }

    /** The screen a click opened in FragmentHolderActivity. */
    static FragmentHolderActivity holder(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Asserting non-null first gives a readable failure instead of a NullPointerException on
        // getComponent.
        assertNotNull("nothing started", next);
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        // The intent is launched for real, so the hosted fragment runs through its lifecycle and
        // the caller can inspect its views.
        FragmentHolderActivity h = (FragmentHolderActivity) AppStart.launch(next);
        AccountTest.idle();
        return h;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------ coin home, daily sign-in

    @Test
    public void homeSignsInOnceADayAndCreditsTheDaysCoins() throws Exception {
        AccountTest.loginAs("coin01", "coin123");
        CoinMainActivity coin = startCoin();
        assertEquals("金币一号,您好", text(coin.findViewById(R.id.container), R.id.tvUsername));
        // The sign-day text only has to contain the count, so any words around the number do not
        // matter.
        assertTrue(text(coin.findViewById(R.id.container), R.id.tvSignDay).contains("0"));
        // the first row is a past day the user never signed: unsigned, not made up
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.signing),
                text(coin.findViewById(R.id.container), R.id.qmuiBtn13));
        // the week's middle row is today: not signed yet
        coin.findViewById(R.id.qmuiBtn33).performClick();
        AccountTest.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The reward dialog shows 10 coins. The server now holds 60 integral for coin01, so the
        // account held 50 before the click.
        assertEquals("10金币", ((TextView) dialog.findViewById(R.id.tvnumber)).getText().toString());
        JsonObject user = AccountTest.serverUser("coin01");
        assertEquals(60, user.get("integral").getAsInt());
        // LocalDate.toString gives the ISO yyyy-MM-dd form, so this relies on the JVM's clock and
        // default zone agreeing with the date the sign-in recorded.
        assertTrue(user.get("sign_dates").toString().contains(LocalDate.now().toString()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sign_successfully),
                text(coin.findViewById(R.id.container), R.id.qmuiBtn33));

        // once a day: back on the home page today's row shows signed, and a second sign-in is refused
        CoinMainActivity again = startCoin();
        // A second startCoin builds a fresh CoinMainActivity, so the signed state here comes from
        // the server, not from the first screen's views.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sign_successfully),
                text(again.findViewById(R.id.container), R.id.qmuiBtn33));
        assertTrue(text(again.findViewById(R.id.container), R.id.tvSignDay).contains("1"));
        again.findViewById(R.id.qmuiBtn33).performClick();
        AccountTest.idle();
        // The balance is still 60 after the second click: the refused sign-in adds nothing.
        assertEquals(60, AccountTest.serverUser("coin01").get("integral").getAsInt());

        // the day's coins are listed among the coin records' income
        tab(again, R.id.fragment_me);
        // tvCoinInfo lives on the me tab, which is why tab() runs first.
        again.findViewById(R.id.tvCoinInfo).performClick();
        assertNotNull(AccountTest.findText(holder(again).getWindow().getDecorView(), "每日签到"));
    }

    @Test
    public void homeLoggedOutShowsAnEmptyWeek() throws Exception {
        CoinMainActivity coin = startCoin();
        View home = coin.findViewById(R.id.container);
        // Logged out, the week's rows still show their day numbers, 1 in the first row and 5 in
        // the fifth, and the count is 0.
        assertEquals("1", text(home, R.id.tv11));
        assertEquals("5", text(home, R.id.tv51));
        assertTrue(text(home, R.id.tvSignDay).contains("0"));
    }

    @Test
    public void comingBackToTheTryPlayTabShowsTheTabBeforeIt() throws Exception {
        // Built with Robolectric's controller rather than AppStart, so the lifecycle can be driven
        // step by step below.
        ActivityController<CoinMainActivity> c = Robolectric.buildActivity(CoinMainActivity.class).setup();
        CoinMainActivity coin = c.get();
        AccountTest.idle();
        tab(coin, R.id.fragment_me);
        tab(coin, R.id.fragment_try_game_play);
        assertNotNull(AccountTest.fragment(coin, TryGamePlayListFragment.class));
        // A full pause-to-resume cycle. Afterwards the bar is back on the me tab, not on try-play,
        // the tab chosen last.
        c.pause().stop().restart().start().resume();
        AccountTest.idle();
        BottomNavigationView bar = coin.findViewById(R.id.bnvCoin);
        assertEquals(R.id.fragment_me, bar.getSelectedItemId());
        assertNotNull(AccountTest.fragment(coin, CoinMeFragment.class));
    }

    // ------------------------------------------------------------ coin games

    @Test
    public void gamesTabOpensTheDetailWithRewardLevelAndRankTabs() throws Exception {
        CoinMainActivity coin = startCoin();
        // Choosing the games tab starts FragmentHolderActivity with the detail screen rather than
        // swapping the bar's content, so holder() picks it up.
        tab(coin, R.id.fragment_game);
        FragmentHolderActivity h = holder(coin);
        View detail = AccountTest.page(h, CoinGameDetailFragment.class);
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("任务奖励", tabs.getTabAt(0).getText().toString());
        assertEquals("排行榜", tabs.getTabAt(2).getText().toString());
        RecyclerView rewards = detail.findViewById(R.id.rlv);
        // The first tab is the one showing, so rlv holds its list of 12 rows.
        assertEquals(12, rewards.getAdapter().getItemCount());
        // Selecting the rank tab only has to load without an exception; nothing is asserted after
        // it.
        tabs.getTabAt(2).select();
        AccountTest.idle();
    }

    // ------------------------------------------------------------ coin me

    @Test
    public void meListsTheCoinRecordsAndOpensMessagesFeedbackAndSettings() throws Exception {
        AccountTest.loginAs("coin01", "coin123");
        CoinMainActivity coin = startCoin();
        tab(coin, R.id.fragment_me);
        View me = coin.findViewById(R.id.container);
        assertEquals("金币一号,您好", text(me, R.id.tvNickname));
        // Compared with getIntegral of the object vr.b().e() returns, not with a fixed number, so
        // it follows whatever value the login left there.
        assertEquals(String.valueOf(vr.b().e().getIntegral()), text(me, R.id.tv1));

        me.findViewById(R.id.tvCoinInfo).performClick();
        FragmentHolderActivity records = holder(coin);
        assertNotNull(AccountTest.fragment(records, CoinInfoListFragment.class));
        View page = records.getWindow().getDecorView();
        // Both sides of the record list are checked: an income row with +30 and an expense row
        // with -20.
        assertNotNull("income record", AccountTest.findText(page, "试玩奖励"));
        assertNotNull("income record", AccountTest.findText(page, "+30"));
        assertNotNull("expense record", AccountTest.findText(page, "兑换代金券"));
        assertNotNull("expense record", AccountTest.findText(page, "-20"));

        // Each click starts one holder, and holder() takes that intent off the started-activity
        // queue. This lets the three entries be checked one after another on the same me view.
        me.findViewById(R.id.tvMessage).performClick();
        assertNotNull(AccountTest.fragment(holder(coin), CoinMessageFragment.class));
        me.findViewById(R.id.tvFeedback).performClick();
        assertNotNull(AccountTest.fragment(holder(coin), FeedBackFragment.class));
        me.findViewById(R.id.tvSetting).performClick();
        assertNotNull(AccountTest.fragment(holder(coin), SettingManagerFragment.class));
    }

    @Test
    public void meLoggedOutSendsRecordsToLoginAndTheHeaderToTheLoginPage() throws Exception {
        CoinMainActivity coin = startCoin();
        tab(coin, R.id.fragment_me);
        View me = coin.findViewById(R.id.container);
        // Logged out, the header greeting is replaced by 未登录.
        assertEquals("未登录", text(me, R.id.tvUsername));
        me.findViewById(R.id.tvCoinInfo).performClick();
        // The records entry starts LoginActivity itself, while the header opens LoginFragment
        // inside the holder.
        Intent next = shadowOf(coin).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        me.findViewById(R.id.vUserAction).performClick();
        assertNotNull(AccountTest.fragment(holder(coin), LoginFragment.class));
    }
}
