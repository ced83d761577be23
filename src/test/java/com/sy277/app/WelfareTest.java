/*
 * Drives the app under Robolectric from a logged-in MainActivity into the coupon centre, the
 * my-welfare pages and the platform-coin records, and checks both the shown views and the rows in
 * StubServer's store. Each test logs in through AccountTest, then openMeRow clicks a Me-tab row,
 * and follow launches the FragmentHolderActivity that the click recorded. The finders walk the
 * view tree breadth-first and scroll RecyclerViews position by position, so rows that are not laid
 * out can still be found. idle and idleUntil drain the main looper between a click and any
 * assertion that depends on a server reply.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.coupon.CouponListFragment;
import com.sy277.app.core.view.currency.CurrencyListFragment;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.strategy.DiscountStrategyFragment;
import com.sy277.app.core.view.user.welfare.MyCouponsListFragment;
import com.sy277.app.core.view.user.welfare.MyFavouriteGameListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons, my welfare and platform coins, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {

    /**
     * Starts the stub server before every test. logOut repeats the same vr.b().j() call, so every
     * test starts and ends with that call.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        vr.b().j();
    }

    @After
    public void logOut() {
        vr.b().j();
    }

    /** A Me-tab row: the screen it opens in FragmentHolderActivity. */
    static FragmentHolderActivity openMeRow(MainActivity main, int rowId) throws Exception {
        // Idling after the tab click lets the Me page build its rows before rowId is looked up.
        // The row click only records the started Intent, and follow launches it.
        main.findViewById(R.id.tab_me).performClick();
        idle();
        main.findViewById(rowId).performClick();
        return follow(main);
    }

    static void idle() {
        AccountTest.idle();
    }

    static void idleUntil(BooleanSupplier done) {
        AccountTest.idleUntil(done);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The Activity that the screen started (a sub-screen in FragmentHolderActivity), launched. */
    static FragmentHolderActivity follow(Activity from) throws Exception {
        // Robolectric only records started activities. getNextStartedActivity pops the recorded
        // Intent, so a second follow for the same start gets null and fails on getComponent. The
        // assertion also fails if the screen started any activity other than
        // FragmentHolderActivity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        FragmentHolderActivity holder = (FragmentHolderActivity) AppStart.launch(next);
        // Runs the new screen's queued main-thread work before it is returned, so its first views
        // and requests are settled.
        idle();
        return holder;
    }

    /** The list row (a RecyclerView's child) that shows this text. */
    static View rowWith(Activity activity, String text) {
        // Precondition: the text must sit inside a RecyclerView. The loop climbs parents only
        // until the direct child of the list, which is the whole row, so callers can use
        // findViewById for that row's buttons.
        View row = find(activity.getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no row shows " + text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** The shown TextView with this text under root, scrolling the lists there through their rows as a user does. */
    static TextView find(View root, String text) {
        // Checks the views already shown first. Only on a miss does it step every shown list that
        // has an adapter through its positions, giving the looper 50 ms after each scroll so the
        // row binds, and it stops at the first match. Example: text at position 7 of a 10-row list
        // is found after scrolling to positions 0 to 7, and later lists are then skipped. Lists
        // stay scrolled where the search stopped.
        TextView found = shownText(root, text);
        for (RecyclerView list : viewsOfType(root, RecyclerView.class)) {
            int n = list.isShown() && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
            for (int p = 0; p < n && found == null; p++) {
                list.scrollToPosition(p);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                found = shownText(root, text);
            }
        }
        return found;
    }

    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    static TextView shownText(View root, String text) {
        for (TextView view : viewsOfType(root, TextView.class)) {
            // Only views shown right now match, and only when the whole trimmed text is equal. A
            // hidden view or a partial string does not count.
            if (view.isShown() && text.equals(view.getText().toString().trim())) return view;
        }
        return null;
    }

    /** How many rows the list under root has (its headers and footer included). */
    static int rowCount(View root) {
        // Takes the first RecyclerView in breadth-first order, so the outermost list wins. The
        // count comes from the adapter, not from the views laid out.
        return viewsOfType(root, RecyclerView.class).get(0).getAdapter().getItemCount();
    }

    /** A tab title of the page's tab strip. */
    static View tab(Activity activity, String title) {
        // Searches only under R.id.dpi and compares the untrimmed text, unlike shownText. A
        // missing title fails the test.
        for (TextView view : viewsOfType(activity.findViewById(R.id.dpi), TextView.class)) {
            if (title.equals(view.getText().toString())) return view;
        }
        throw new AssertionError("no tab " + title);
    }

    /** The user scrolls the list to its end and lets it rest. */
    static void scrollToEnd(View root) {
        RecyclerView list = viewsOfType(root, RecyclerView.class).get(0);
        // Jumps to the last adapter position and idles so that row lays out. scrollToPosition
        // involves no drag, so the scroll state never changes on its own, and the idle state is
        // delivered by hand.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @SuppressWarnings("unchecked")
    static <V extends View> List<V> viewsOfType(View root, Class<V> type) {
        // Breadth-first: the queue grows while it is read by index, so a parent always comes
        // before its children and the shallowest match is first. root itself is included when it
        // matches the type.
        List<V> out = new ArrayList<>();
        List<View> queue = new ArrayList<>();
        queue.add(root);
        for (int i = 0; i < queue.size(); i++) {
            View v = queue.get(i);
            if (type.isInstance(v)) out.add((V) v);
            if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) queue.add(((ViewGroup) v).getChildAt(c));
            }
        }
        return out;
    }

    /** The fragments of this type in the activity or nested in its fragments. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> List<F> fragments(FragmentActivity activity, Class<F> type) {
        List<F> out = new ArrayList<>();
        // Copies the manager's list, then walks it by index while appending the children of every
        // added fragment. Nested fragments are reached at any depth, but the children of fragments
        // that are not added are skipped.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f)) out.add((F) f);
            if (f.isAdded()) all.addAll(f.getChildFragmentManager().getFragments());
        }
        return out;
    }

    /** The fragment of this type in the activity or nested in its fragments. */
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        List<F> found = fragments(activity, type);
        // Fails the test when none exists. When there are several, the first one found, which is
        // the outermost, is returned.
        assertFalse("no " + type.getSimpleName(), found.isEmpty());
        return found.get(0);
    }

    /** The shown texts under a view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        AppStart.collectTexts(view, out);
        return out;
    }

    static String toast() {
        // String.valueOf turns a missing toast into the text "null", so comparisons with the
        // expected text fail instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------ coupon centre

    @Test
    public void couponCentreClaimsACouponOnceThenOpensMyCoupons() throws Exception {
        // The store checks below take player01 to be uid 1001 and this coupon to be coupon_id 801.
        MainActivity main = AccountTest.loginAs("player01", "abc123");
        FragmentHolderActivity centre = openMeRow(main, R.id.trCoupon);
        rowWith(centre, "平台通用5元券").findViewById(R.id.btnCouponGet).performClick();
        // The expected toast is a string resource looked up by its raw id. The store must then
        // hold exactly one user_coupons row for uid 1001 and coupon 801, so a second claim would
        // show as a count of 2.
        idleUntil(() -> app().getString(2131821173).equals(toast()));
        assertEquals(app().getString(2131821173), toast());
        assertEquals(1, StubServer.store().rows("user_coupons",
                u -> Store.intOf(u, "uid") == 1001 && Store.intOf(u, "coupon_id") == 801).size());
        idle();
        // The row is looked up again after idling, because the list may have rebound. The claimed
        // button must now show another raw-id string, and clicking it opens a new
        // FragmentHolderActivity with my coupons instead of claiming again.
        Button get = rowWith(centre, "平台通用5元券").findViewById(R.id.btnCouponGet);
        assertEquals(app().getString(2131821897), get.getText().toString());
        get.performClick();
        FragmentHolderActivity welfare = follow(centre);
        assertTrue(shows(fragment(welfare, MyCouponsListFragment.class).getView(), "平台通用5元券"));
    }

    @Test
    public void couponCentrePagesByTwelveAndKeepsGoneAndNotStartedCouponsShut() throws Exception {
        MainActivity main = AccountTest.loginAs("player01", "abc123");
        FragmentHolderActivity centre = openMeRow(main, R.id.trCoupon);
        View list = fragment(centre, CouponListFragment.class).getView();
        // firstPage is the adapter count before any further page loads.
        int firstPage = rowCount(list);
        View notStarted = rowWith(centre, "新年20元券");
        // A coupon that has not started shows its countdown and has no claim button. Tapping its
        // card must not claim it, and a coupon that is gone shows the over mark.
        assertEquals(View.VISIBLE, notStarted.findViewById(R.id.tvCountDownTime).getVisibility());
        assertEquals(View.GONE, notStarted.findViewById(R.id.btnCouponGet).getVisibility());
        notStarted.findViewById(R.id.vCoupon).performClick();
        assertEquals(View.VISIBLE, rowWith(centre, "平台通用10元券").findViewById(R.id.ivCouponOver).getVisibility());
        scrollToEnd(list);
        idleUntil(() -> rowCount(list) > firstPage);
        // The rows added by the second page must equal all stored coupons minus twelve, so the
        // first page holds twelve coupons. Example: 15 stored coupons give 3 more rows. Header and
        // footer rows are in both counts and cancel out as long as they don't change.
        assertEquals(StubServer.store().rows("coupons", c -> true).size() - 12, rowCount(list) - firstPage);
        // After the taps above, no user holds coupon 803.
        assertTrue(StubServer.store().rows("user_coupons", u -> Store.intOf(u, "coupon_id") == 803).isEmpty());
    }

    @Test
    public void couponCentreSecondTabShowsTheStrategyWithoutASecondTitleBar() throws Exception {
        MainActivity main = AccountTest.loginAs("player01", "abc123");
        FragmentHolderActivity centre = openMeRow(main, R.id.trCoupon);
        centre.findViewById(R.id.tvTab2).performClick();
        idle();
        DiscountStrategyFragment strategy = fragment(centre, DiscountStrategyFragment.class);
        // The strategy page's own top bar must stay hidden inside the centre, while the centre's
        // tab-2 indicator is visible.
        assertEquals(View.GONE, strategy.getView().findViewById(R.id.ll_top).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.vTab2).getVisibility());
    }

    // ------------------------------------------------------------ my welfare

    @Test
    public void welfareFavouriteIsRemovedByALongPress() throws Exception {
        MainActivity main = AccountTest.loginAs("player01", "abc123");
        FragmentHolderActivity welfare = openMeRow(main, R.id.trMyGame);
        // A long press on the card opens an AlertDialog, and its positive button confirms. The
        // favourite of game 108 for uid 1001 must then leave both the store and, after an idle,
        // the list.
        rowWith(welfare, "萌宠大作战").findViewById(R.id.layoutCard).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> app().getString(R.string.success).equals(toast()));
        assertEquals(app().getString(R.string.success), toast());
        assertTrue(StubServer.store().rows("favorites",
                f -> Store.intOf(f, "uid") == 1001 && Store.intOf(f, "gameid") == 108).isEmpty());
        idle();
        assertFalse(shows(fragment(welfare, MyFavouriteGameListFragment.class).getView(), "萌宠大作战"));
    }

    @Test
    public void welfareGiftCardsListTheUsersCodesToCopy() throws Exception {
        MainActivity main = AccountTest.loginAs("player01", "abc123");
        FragmentHolderActivity welfare = openMeRow(main, R.id.trMyGame);
        // The tab title is matched by a string resource with a raw id.
        tab(welfare, app().getString(2131821894)).performClick();
        idle();
        View row = rowWith(welfare, "WF-GIFT-0001");
        for (String text : new String[]{"消消乐园", "福利礼包", "金币x500，体力x50"}) assertTrue(text, shows(row, text));
        // Asserted without idling, so the click must put the code on the clipboard as the first
        // item and toast copy_success within the click itself.
        row.findViewById(R.id.tv_card_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WF-GIFT-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app().getString(R.string.copy_success), toast());
    }

    @Test
    public void welfareCouponsByStatusAndARedeemCode() throws Exception {
        MainActivity main = AccountTest.loginAs("player01", "abc123");
        FragmentHolderActivity welfare = openMeRow(main, R.id.trMyGame);
        tab(welfare, app().getString(2131821897)).performClick();
        idle();
        View coupons = fragment(welfare, MyCouponsListFragment.class).getView();
        // The list opens on unused coupons. Each status radio reloads the list from the server,
        // which is why idleUntil waits for the expected row before the negative check.
        assertTrue(shows(coupons, "平台通用8元券"));
        assertFalse(shows(coupons, "平台通用3元券"));
        coupons.findViewById(R.id.rb_used).performClick();
        idleUntil(() -> shows(coupons, "平台通用3元券"));
        assertFalse(shows(coupons, "平台通用8元券"));
        coupons.findViewById(R.id.rb_expired).performClick();
        idleUntil(() -> shows(coupons, "限时30元券"));
        assertTrue(shows(coupons, "限时30元券"));

        EditText code = coupons.findViewById(R.id.codeInput);
        // An empty code must toast an error at once, with no wait for any request.
        coupons.findViewById(R.id.submitBtn).performClick();
        assertEquals(app().getString(R.string.error), toast());
        code.setText("NOPE2026");
        coupons.findViewById(R.id.submitBtn).performClick();
        // An unknown code shows the server's message as it is and keeps the input. A valid code
        // toasts success and clears the input, and the redeemed coupon then appears under unused.
        idleUntil(() -> "兑换码不存在".equals(toast()));
        assertEquals("兑换码不存在", toast());
        assertEquals("NOPE2026", code.getText().toString());
        code.setText("WELFARE2026");
        coupons.findViewById(R.id.submitBtn).performClick();
        idleUntil(() -> app().getString(R.string.toast_code_ok).equals(toast()));
        assertEquals("", code.getText().toString());
        coupons.findViewById(R.id.rb_unused).performClick();
        idleUntil(() -> shows(coupons, "兑换专享15元券"));
        assertTrue(shows(coupons, "兑换专享15元券"));
    }

    // ------------------------------------------------------------ platform-coin records

    @Test
    public void coinRecordsShowIncomeAndExpenseTabs() throws Exception {
        MainActivity main = AccountTest.loginAs("player01", "abc123");
        FragmentHolderActivity records = openMeRow(main, R.id.trRecords);
        // The list order of the fragments gives income first and expense second. Amounts are shown
        // as signed decimals such as +50.0 and -30.0, and each tab must hold only its own sign.
        List<CurrencyListFragment> tabs = fragments(records, CurrencyListFragment.class);
        View income = tabs.get(0).getView();
        View expense = tabs.get(1).getView();
        for (String text : new String[]{"+50.0", "活动奖励", "+20.0", "邀请好友奖励"}) assertTrue(text, shows(income, text));
        assertFalse(shows(income, "-30.0"));
        for (String text : new String[]{"-30.0", "游戏消费"}) assertTrue(text, shows(expense, text));
        assertFalse(shows(expense, "+50.0"));
    }

    @Test
    public void coinRecordsOfAnEndedSessionShowTheServersMessage() throws Exception {
        MainActivity main = AccountTest.loginAs("player01", "abc123");
        FragmentHolderActivity records = openMeRow(main, R.id.trRecords);
        // The test relies on this second store-side login of the same user making the session the
        // app holds stale.
        StubServer.store().login("player01", "abc123");
        // refresh() on the income tab's XRecyclerView reloads it as a pull-down would. The reply
        // to that reload must surface the server's message as a toast.
        viewsOfType(fragments(records, CurrencyListFragment.class).get(0).getView(), XRecyclerView.class).get(0).refresh();
        idleUntil(() -> "登录已失效，请重新登录".equals(toast()));
        assertEquals("登录已失效，请重新登录", toast());
    }
}
