/*
 * Drives the game detail screen, its download button, the download manager page and the per-game
 * coupon list through real activities under Robolectric, against StubServer's HTTP data. Each test
 * starts the server in setUp, launches screens through AppStart or AccountTest, taps views, and
 * then runs idle() so that network replies and main-looper work land before the asserts. The
 * lookup helpers walk only shown views, and scrollToText scrolls every visible RecyclerView, so
 * rows that are not yet laid out can still be reached. Results are checked against toasts,
 * dialogs, top fragments, ShadowDownloadManager requests, DownloadDao records and rows in the
 * server's store.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.game277.btgame.R;
import com.google.gson.JsonObject;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.game.GameCouponListFragment;
import com.sy277.app.core.view.game.GameDetailInfoActivity;
import com.sy277.app.core.view.game.GameDownloadManagerFragment;
import com.sy277.app.download.DownloadDao;
import com.sy277.app.download.DownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game detail, downloads and per-game coupons, through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Runs before every test, so each test gets a running server, granted permissions and empty
     * FileProvider roots.
     */
    @Before
    public void setUp() throws Exception {
        // The server has to be up before any screen starts, because launching a screen can send
        // requests right away.
        StubServer.startForApp();
        // Grants storage and phone-state permissions up front, so permission checks pass without a
        // system prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        if (com.bytedance.bdtracker.vr.b().g()) com.bytedance.bdtracker.vr.b().j();
        // Clears the static root cache last, after the app is set up, so the next FileProvider use
        // builds its roots from this test's files directory.
        forgetFileRoots();
    }

    /** FileProvider keeps the files root of the run's first test; each test has its own. */
    static void forgetFileRoots() throws Exception {
        // Reads the private static field by reflection; if the library renames it,
        // getDeclaredField throws NoSuchFieldException and setUp fails before any test runs.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    // ------------------------------------------------------------ helpers

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String str(int id) {
        return app().getString(id);
    }

    static void idle() throws Exception {
        // Each of the 15 rounds advances the main looper by 300 ms of virtual time (4.5 s in all)
        // and sleeps 20 ms of real time. The real sleep gives background threads time to post
        // their server replies, and each round then calls AppStart.settle.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
            AppStart.settle();
        }
    }

    /** The game's detail screen as GameDetailInfoActivity opens it (extras gameid, game_type), after the app started. */
    static Activity detail(int gameId, int gameType) throws Exception {
        // The screen reads the id and type from these extra keys; type 3 is the H5 case tested
        // below.
        Intent intent = new Intent(app(), GameDetailInfoActivity.class)
                .putExtra("gameid", gameId).putExtra("game_type", gameType);
        Activity detail = AppStart.launch(intent);
        idle();
        return detail;
    }

    static Activity startAndOpenDetail(int gameId, int gameType) throws Exception {
        // Starts the main screen first, so app startup has finished before the detail screen opens
        // logged out.
        AccountTest.startMain();
        return detail(gameId, gameType);
    }

    static String text(Activity a, int id) {
        // Throws if the id is not a TextView in the activity's current layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        AppStart.collectTexts(root, out);
        return out;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Scrolls the shown list (the detail tab, a page's list) down until a view with the text shows; a user's swipes. */
    static TextView scrollToText(Activity a, String text) throws Exception {
        // Lists are collected in view-tree order and searched one by one; the first match in any
        // list wins.
        List<RecyclerView> lists = new ArrayList<>();
        shownLists(a.getWindow().getDecorView(), lists);
        for (RecyclerView list : lists) {
            // Up to 30 scrolls of 150 px reach about 4500 px per list. A list that is shorter
            // simply stops moving, and null comes back once every list is used up.
            for (int i = 0; i < 30; i++) {
                TextView found = find(list, text);
                if (found != null) return found;
                list.scrollBy(0, 150);
                // The 100 ms of looper time lets the RecyclerView bind the newly exposed rows
                // before the next search.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        return null;
    }

    static void shownLists(View v, List<RecyclerView> out) {
        // Hidden subtrees are skipped entirely, and a list with zero height has not been laid out,
        // so it cannot bind rows to scroll through.
        if (!v.isShown()) return;
        if (v instanceof RecyclerView && v.getHeight() > 0) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shownLists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static TextView find(View v, String text) {
        // Only shown views match, so text held in a hidden tab or a recycled, detached row is not
        // found. The match is a substring check, and the first match in depth-first order is
        // returned.
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row (a list's direct child) holding the text. */
    static View rowOf(TextView view) {
        // Precondition: the view must sit inside a RecyclerView row; the loop climbs parents until
        // the next one up is the list itself.
        View v = view;
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static boolean favourite(int uid, int gameid) {
        // Asks the server's favorites table directly, so the test sees what the server stored
        // rather than what the screen shows.
        return !StubServer.store().rows("favorites",
                f -> f.get("uid").getAsInt() == uid && f.get("gameid").getAsInt() == gameid).isEmpty();
    }

    // ------------------------------------------------------------ game detail

    @Test
    public void detailShowsTheGameWithItsTabsAndDetailParts() throws Exception {
        // Game 101 with type 1 is the fixture the later detail, gift and coupon tests also use.
        Activity a = startAndOpenDetail(101, 1);
        assertEquals("龙城霸业", text(a, R.id.tv_name));
        List<String> shown = texts(a.getWindow().getDecorView());
        // The list of shown texts is the failure message, so a missing tab label prints everything
        // that was on screen.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("详情", "评论", "交易")));
        assertNotNull("welfare block", scrollToText(a, "上线送VIP3"));
        assertNotNull("gift cards", scrollToText(a, "新手礼包"));
    }

    @Test
    public void favouriteAndUnfavouriteFollowTheServer() throws Exception {
        AccountTest.loginAs("player01", "abc123");
        Activity a = detail(101, 1);
        // The label is checked before the click, after the first click and after the second, so a
        // toggle that changed only the screen or only the server would fail.
        assertEquals(str(2131821629), text(a, R.id.tv_favor));
        a.findViewById(R.id.tv_favor).performClick();
        idle();
        assertEquals(str(2131821708), toast());
        assertEquals(str(2131822061), text(a, R.id.tv_favor));
        // Uid 1001 is the id the test expects for the account logged in above.
        assertTrue(favourite(1001, 101));
        a.findViewById(R.id.tv_favor).performClick();
        idle();
        assertEquals(str(2131821707), toast());
        assertEquals(str(2131821629), text(a, R.id.tv_favor));
        assertTrue(!favourite(1001, 101));
    }

    @Test
    public void favouriteWhileLoggedOutShowsTheServerMessage() throws Exception {
        Activity a = startAndOpenDetail(101, 1);
        a.findViewById(R.id.tv_favor).performClick();
        idle();
        // This message comes from the server's reply rather than a resource, and the label stays
        // on its unfavoured text.
        assertEquals("请先登录", toast());
        assertEquals(str(2131821629), text(a, R.id.tv_favor));
    }

    @Test
    public void downloadRefusalsShowTheirMessages() throws Exception {
        AccountTest.startMain();
        // denied game, iOS-only game, the server's download_error, no valid URL
        Object[][] cases = {{102, str(2131820798)}, {103, str(2131820799)}, {105, "该游戏暂停下载"}, {106, str(2131820800)}};
        for (Object[] c : cases) {
            Activity a = detail((Integer) c[0], 1);
            a.findViewById(R.id.download_btn_layout).performClick();
            idle();
            assertEquals("game " + c[0], c[1], toast());
        }
        // After all four refusals the system downloader must have received no request.
        assertEquals(0, shadowOf(dm()).getRequestCount());
    }

    @Test
    public void h5GameOpensTheBrowser() throws Exception {
        Activity a = startAndOpenDetail(107, 3);
        a.findViewById(R.id.download_btn_layout).performClick();
        idle();
        // Only checks which activity the intent targets, so the URL it carries is not asserted.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void giftCardIsGotOnceAndExchangeNeedsPoints() throws Exception {
        AccountTest.loginAs("player01", "abc123");
        Activity a = detail(101, 1);
        TextView name = scrollToText(a, "新手礼包");
        rowOf(name).findViewById(R.id.actionText).performClick();
        idle();
        // The dialog from the first tap carries the card's code as its message.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("礼包码：LC-NEW-0001", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        Thread.sleep(600); // the card buttons ignore taps within 500 ms of the last one
        rowOf(scrollToText(a, "新手礼包")).findViewById(R.id.actionText).performClick();
        idle();
        assertEquals("您已领取过该礼包", toast());
        // 淘号 of a card without stock costs 10 of player01's 200 points
        Thread.sleep(600);
        rowOf(scrollToText(a, "豪华礼包")).findViewById(R.id.actionText).performClick();
        idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest toast is the failure message, so a refusal such as too few points shows up if
        // the dialog is wrong.
        assertEquals(toast(), "礼包码：LC-VIP-0001", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void detailLinksOpenRebateQaAndARechargeCard() throws Exception {
        Activity a = startAndOpenDetail(101, 1);
        SupportActivity host = (SupportActivity) a;
        // The rebate button sits in the same row as the rebate text, which rowOf finds.
        View rebate = rowOf(scrollToText(a, "单日充值满100元返10%")).findViewById(R.id.rebate_button);
        rebate.performClick();
        idle();
        assertTrue(host.getTopFragment() instanceof com.sy277.app.core.view.rebate.RebateMainFragment);
        // Each link is followed by a back press, so the next lookup works on the detail screen
        // again.
        host.onBackPressed();
        idle();
        Thread.sleep(600);
        // a card of type 2 (recharge card) opens its own page with its content
        rowOf(scrollToText(a, "充值礼包")).findViewById(R.id.actionText).performClick();
        idle();
        assertTrue(host.getTopFragment() instanceof com.sy277.app.core.view.PayCardInfoFragment);
        // The text is searched across the whole window, because it belongs to the new fragment and
        // not to a list row.
        assertNotNull(find(a.getWindow().getDecorView(), "单笔充值648元可领"));
        host.onBackPressed();
        idle();
        a.findViewById(R.id.tv_btn_question).performClick();
        idle();
        assertTrue(host.getTopFragment() instanceof com.sy277.app.core.view.community.qa.GameQaCollListFragment);
    }

    // ------------------------------------------------------------ downloads

    static DownloadManager dm() {
        return (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void downloadIsQueuedListedInTheManagerAndCompleted() throws Exception {
        Activity a = startAndOpenDetail(101, 1);
        a.findViewById(R.id.download_btn_layout).performClick();
        idle();
        ShadowDownloadManager sdm = shadowOf(dm());
        assertEquals(1, sdm.getRequestCount());
        DownloadInfo info = DownloadDao.getInstance().findByGameId("101");
        // The request is looked up by the taskId that DownloadDao recorded for the game, which
        // ties the stored record to the queued request.
        DownloadManager.Request request = sdm.getRequest(info.taskId);
        Uri uri = shadowOf(request).getUri();
        assertEquals("/download/101.apk", uri.getPath());

        // the system reports 40%; a tap on the running task's button queues nothing more and keeps its progress
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(request).setTotalSize(1000);
        shadowOf(request).setBytesSoFar(400);
        // The real sleep plus idle gives the progress display time to read the shadow's status.
        // For example, 400 of 1000 bytes is formatted as 40.00%.
        Thread.sleep(600);
        idle();
        assertEquals(str(2131822071) + "40.00%", text(a, R.id.tv_state_text));
        // Tapping the running task's progress bar must neither queue a second request nor reset
        // the record: progress stays at 400 bytes, not at a percentage.
        a.findViewById(R.id.progress_bar).performClick();
        idle();
        assertEquals(1, sdm.getRequestCount());
        DownloadInfo running = DownloadDao.getInstance().findByGameId("101");
        assertEquals(info.taskId, running.taskId);
        assertEquals(DownloadManager.STATUS_RUNNING, running.state);
        assertEquals(400, running.progress);
        // another game's download starts while this one runs
        detail(104, 2).findViewById(R.id.download_btn_layout).performClick();
        idle();
        // The second request belongs to game 104, which shows that two tasks can run at once.
        assertEquals(2, sdm.getRequestCount());

        // the system downloader: fetch the file from the stand-in server, report it done
        File file = new File(info.path);
        file.getParentFile().mkdirs();
        // A real HTTP fetch from the server on the request's own URI writes the file to the path
        // the record holds, as the system downloader would.
        try (InputStream in = new java.net.URL(uri.toString()).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_PAUSED);
        // The total size is set to the fetched file's length, so the manager row sees the task as
        // paused with a full byte count.
        shadowOf(request).setTotalSize(file.length());

        // the detail's download icon opens the manager, which lists the task in its state
        a.findViewById(R.id.iv_download).performClick();
        idle();
        assertTrue(((SupportActivity) a).getTopFragment() instanceof GameDownloadManagerFragment);
        TextView title = scrollToText(a, "龙城霸业");
        assertNotNull(texts(a.getWindow().getDecorView()).toString(), title);
        TextView action = rowOf(title).findViewById(R.id.download_btn);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals(str(R.string.xyyx_download_status_paused), action.getText().toString());
        // Success is reported through the same broadcast the system sends, with the task id as the
        // extra, so CompleteReceiver handles it.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, info.taskId));
        idle();
        Thread.sleep(300);
        // CompleteReceiver marks the task done (its install intent needs the manifest's FileProvider)
        assertEquals(8, DownloadDao.getInstance().findByGameId("101").state);

        // back on the detail, 安装 hands the file to the installer and queues nothing; the installed game's 打开 opens it
        ((SupportActivity) a).onBackPressed();
        idle();
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        a.findViewById(R.id.download_btn_layout).performClick();
        idle();
        assertEquals(2, sdm.getRequestCount());
        // The APK MIME type shows that the installer was asked to install the file.
        assertEquals("application/vnd.android.package-archive", shadowOf(app()).getNextStartedActivity().getType());
        // Registering a launcher activity for this package makes the game count as installed,
        // which the test expects for game 101.
        ComponentName game = new ComponentName("com.example.game101", "com.example.game101.Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(game, launcher);
        // Waits before the second tap on the same button, as the card buttons need 500 ms between
        // taps.
        Thread.sleep(600);
        a.findViewById(R.id.download_btn_layout).performClick();
        idle();
        assertEquals(game, shadowOf(app()).getNextStartedActivity().getComponent());
    }

    @Test
    public void settingsOpenTheDownloadManager() throws Exception {
        Activity main = AccountTest.startMain();
        main.findViewById(R.id.menu_layout).performClick();
        idle();
        // The menu opens a dialog, and its settings entry starts another activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.liSetting).performClick();
        idle();
        // Robolectric records the started intent without running it, so the test launches it by
        // hand.
        Activity settings = AppStart.launch(shadowOf(main).getNextStartedActivity());
        idle();
        // The whole row is clicked, because the row rather than its label opens the manager.
        rowOf(scrollToText(settings, str(2131821980))).performClick();
        idle();
        assertTrue(((SupportActivity) settings).getTopFragment() instanceof GameDownloadManagerFragment);
    }

    @Test
    public void managerDeletesATaskAfterConfirmation() throws Exception {
        Activity a = startAndOpenDetail(104, 2);
        a.findViewById(R.id.download_btn_layout).performClick();
        idle();
        a.findViewById(R.id.iv_download).performClick();
        idle();
        // the title bar's edit text switches the rows to delete mode
        find(a.getWindow().getDecorView(), str(2131820923)).performClick();
        idle();
        View row = rowOf(scrollToText(a, "三国志略"));
        TextView action = row.findViewById(R.id.download_btn);
        assertEquals(str(R.string.xyyx_title_cleanup), action.getText().toString());
        action.performClick();
        // The confirm button lives in the dialog the cleanup tap opens; the task is not deleted
        // before confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        // Both the DAO record and the visible row must be gone; scrollToText returns null after
        // searching every list.
        assertEquals(null, DownloadDao.getInstance().findByGameId("104"));
        assertEquals(null, scrollToText(a, "三国志略"));
    }

    // ------------------------------------------------------------ per-game coupons

    @Test
    public void gameCouponsAreListedAndClaimedOnce() throws Exception {
        AccountTest.loginAs("player01", "abc123");
        Activity a = detail(101, 1);
        // Tapping the welfare text on the detail screen opens the game's coupon list.
        scrollToText(a, "上线送VIP3").performClick();
        idle();
        assertTrue(((SupportActivity) a).getTopFragment() instanceof GameCouponListFragment);
        View ten = rowOf(scrollToText(a, "满100元可用"));
        TextView claim = ten.findViewById(R.id.receiveButton);
        // The claim button starts on its unclaimed label.
        assertEquals(str(2131821172), claim.getText().toString());
        // the 50 coupon's only piece is taken already
        TextView gone = rowOf(scrollToText(a, "满500元可用")).findViewById(R.id.receiveButton);
        assertEquals(str(2131822045), gone.getText().toString());
        claim.performClick();
        idle();
        // The toast confirms the claim and the row is looked up again, because the list may rebind
        // after the reply.
        assertEquals(str(2131821173), toast());
        claim = rowOf(scrollToText(a, "满100元可用")).findViewById(R.id.receiveButton);
        assertEquals(str(2131822046), claim.getText().toString());
        // A claimed coupon's button is both relabelled and disabled, so it can be claimed only
        // once.
        assertTrue(!claim.isEnabled());
        // The server's user_coupons row for uid 1001 and coupon 701 must exist with status 1;
        // get(0) throws if no row was stored.
        JsonObject row = StubServer.store().rows("user_coupons",
                c -> c.get("uid").getAsInt() == 1001 && c.get("coupon_id").getAsInt() == 701).get(0);
        assertEquals(1, row.get("status").getAsInt());
    }

    @Test
    public void claimingACouponLoggedOutOpensLogin() throws Exception {
        Activity a = startAndOpenDetail(101, 1);
        scrollToText(a, "上线送VIP3").performClick();
        idle();
        // Logged out, a claim tap opens the login activity instead of sending a claim.
        rowOf(scrollToText(a, "满100元可用")).findViewById(R.id.receiveButton).performClick();
        idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(com.sy277.app.core.view.login.LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
