/*
 * Drives the home, search, classification, reservation, server-list, activity-centre and
 * game-collection screens under Robolectric against the stub server, checking what each list holds
 * and which screen a tap opens. The static helpers share one path: find locates a fragment through
 * nested fragment managers, items unwraps XRecyclerView's ConcatAdapter to the BaseRecyclerAdapter
 * that holds the data, row scrolls an item into view and returns its bound view, and follow
 * launches whatever Activity the last click started. Tests enter through AccountTest.startMain or
 * loginAs and rely on idle and idleUntil to let the main looper and the stub's answers settle
 * before asserting. NetworkTest reuses items to read the same lists.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.game277.btgame.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.main.MainGamePageFragment;
import com.sy277.app.core.view.main.GameCollectionListFragment;
import com.sy277.app.core.data.model.banner.BannerListVo;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.sy277.app.core.data.model.activity.ActivityInfoListVo;
import com.sy277.app.core.data.model.game.GameAppointmentListVo;
import com.sy277.app.core.data.model.game.GameSearchVo;
import com.sy277.app.core.data.model.game.ServerListVo;
import com.sy277.app.core.data.model.gonggao.LunBoGongGaoListVo;
import com.sy277.app.core.data.model.mainpage.tabgame.TabGameInfoVo;
import com.sy277.app.core.view.activity.ActivityListFragment;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.classification.GameClassificationFragment;
import com.sy277.app.core.view.game.GameAppointmentListFragment;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.game.MyGameAppointmentListFragment;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.server.ServerListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.sy277.app.AccountTest.idle;
import static com.sy277.app.AccountTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, search and game lists, from the launcher through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before every test: the stub server has to be up before any screen is launched, and the
     * storage and phone-state permissions are granted on the shadow Application so no test starts
     * without them.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    // ------------------------------------------------------------ helpers

    /** The fragment of this type in the activity, nested ones included, or null. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F find(List<Fragment> fragments, Class<F> type) {
        // Depth-first: a match at the current level is returned before any child manager is
        // searched, so an outer fragment wins over a nested one of the same type.
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return (F) f;
            // Only added fragments are descended into, because getChildFragmentManager throws for
            // a fragment that is not attached to a host.
            if (f.isAdded()) {
                F inner = find(f.getChildFragmentManager().getFragments(), type);
                if (inner != null) return inner;
            }
        }
        // Null when nothing at any depth matches; most callers dereference the result at once,
        // while the reservation test checks for null to learn whether a new Activity was started
        // instead.
        return null;
    }

    /**
     * The cast throws ClassCastException for an Activity that is not a FragmentActivity.
     */
    static <F extends Fragment> F find(Activity activity, Class<F> type) {
        return find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
    }

    /** The screen's list adapter, in XRecyclerView's wrapping adapter (header rows, its rows, footer) or alone. */
    static BaseRecyclerAdapter<?> items(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Without a ConcatAdapter the list's own adapter is assumed to be the BaseRecyclerAdapter,
        // and the cast fails for any other kind.
        if (!(adapter instanceof ConcatAdapter)) return (BaseRecyclerAdapter<?>) adapter;
        try {
            // Child 1 of the ConcatAdapter is the middle one between header and footer; its "rows"
            // field is read reflectively, and any failure becomes an AssertionError so the test
            // reports a failure rather than an error.
            return CommunityTest.field(((ConcatAdapter) adapter).getAdapters().get(1), "rows");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The row showing item i of the screen's adapter, scrolled into view. */
    static View row(RecyclerView list, int i) {
        // Header rows shift every item: the first child adapter's count is added, so with 2
        // headers, item 3 sits at adapter position 5.
        int offset = 0;
        if (list.getAdapter() instanceof ConcatAdapter) {
            offset = ((ConcatAdapter) list.getAdapter()).getAdapters().get(0).getItemCount();
        }
        // Scrolling first makes the layout bind a holder for that position;
        // findViewHolderForAdapterPosition returns null for a position not laid out, and itemView
        // would then throw.
        list.scrollToPosition(offset + i);
        idle();
        return list.findViewHolderForAdapterPosition(offset + i).itemView;
    }

    /** Scrolls the list to its end and lets it come to rest, as a user's fling does. */
    static void scrollToEnd(RecyclerView list) {
        // The position counts the whole adapter, header and footer included, so the footer row is
        // the one brought into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        // scrollToPosition does not pass through a fling, so the idle scroll state that the paging
        // reacts to is raised by hand after the layout has settled.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idle();
    }

    /**
     * Keeps matching items in adapter order and drops section holders, headers and footers of
     * other types.
     */
    static <T> List<T> of(BaseRecyclerAdapter<?> adapter, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Object o : adapter.getItems()) if (type.isInstance(o)) out.add(type.cast(o));
        return out;
    }

    /**
     * Only GameInfoVo items count, so the sizes asserted by callers are game counts, not row
     * counts.
     */
    static List<String> names(BaseRecyclerAdapter<?> adapter) {
        List<String> out = new ArrayList<>();
        for (GameInfoVo g : of(adapter, GameInfoVo.class)) out.add(g.getGamename());
        return out;
    }

    /** The Activity the given one started last, launched and run until it rests. */
    static Activity follow(Activity from) throws Exception {
        // The shadow hands out each started intent once, so a second call returns the next started
        // Activity, or null when none is left.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        Activity started = AppStart.launch(next);
        idle();
        return started;
    }

    /**
     * Waits for more than three items before returning, so callers read a list filled with the
     * answer rather than one still loading.
     */
    static XRecyclerView homeList(MainActivity main) {
        MainGamePageFragment page = find(main, MainGamePageFragment.class);
        idleUntil(() -> items(page.getView().findViewById(R.id.recycler_view)).getItemCount() > 3);
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** The main menu (the centre tab), then one of its entries. */
    static void menu(MainActivity main, int entry) {
        // The centre tab opens its menu as a dialog; the latest dialog is taken and the entry
        // clicked by id, which throws if that dialog has no such view.
        main.findViewById(R.id.menu_layout).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(entry).performClick();
        idle();
    }

    static String toast() {
        // String.valueOf turns a missing toast into the text "null", so an expected message fails
        // as a mismatch instead of a NullPointerException.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** A finger on the middle of a row, handed down to the view under it as the screen does. */
    static void tap(View row) {
        // The touch lands in the middle of the row; for a row 200 wide and 80 high that is (100,
        // 40).
        float x = row.getWidth() / 2f, y = row.getHeight() / 2f;
        // Dispatching down then up through the row lets the child under the point receive the
        // touch, unlike performClick, which runs only the row's own listener; the 50 ms gap keeps
        // it a short tap.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The game detail the Activity started last opens (in FragmentHolderActivity). */
    static void assertOpensDetail(Activity from, int gameId) {
        // Reads the intent the Activity started last and consumes it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        String extras = String.valueOf(next.getExtras());
        // The Bundle's text must name the detail fragment and hold "gameid=" followed by the id,
        // e.g. "gameid=102" for game 102.
        assertTrue(extras, extras.contains("GameDetailInfoFragment") && extras.contains("gameid=" + gameId));
    }

    // ------------------------------------------------------------ home tabs with paging

    @Test
    public void homeListsTheServersGamesAndPagesOnAtTheEnd() throws Exception {
        // First page is 12 games; scrolling to the end loads 3 more for 15, and a second end
        // scroll adds the single no-more-data marker without any further games.
        XRecyclerView list = homeList(AccountTest.startMain());
        BaseRecyclerAdapter<?> adapter = items(list);
        assertEquals(12, names(adapter).size());
        assertEquals("龙城霸业", names(adapter).get(0));
        scrollToEnd(list);
        idleUntil(() -> names(adapter).size() == 15);
        assertEquals("封神演义", names(adapter).get(14));
        scrollToEnd(list);
        idleUntil(() -> !of(adapter, NoMoreDataVo.class).isEmpty());
        assertEquals(1, of(adapter, NoMoreDataVo.class).size());
        assertEquals(15, names(adapter).size());
    }

    /**
     * Finds the first game's position among all items, since section holders come before it, and
     * clicks its click area rather than the row itself.
     */
    @Test
    public void aGameRowShowsItsNameAndOpensTheGameDetail() throws Exception {
        MainActivity main = AccountTest.startMain();
        XRecyclerView list = homeList(main);
        BaseRecyclerAdapter<?> adapter = items(list);
        int first = adapter.getItems().indexOf(of(adapter, GameInfoVo.class).get(0));
        View row = row(list, first);
        assertEquals("龙城霸业", ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString());
        row.findViewById(R.id.linearLayout_click_area).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        // Either form of launch is accepted: the detail fragment named in the extras, or an
        // Activity whose class name contains GameDetail.
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("GameDetailInfoFragment")
                || next.getComponent().getClassName().contains("GameDetail"));
    }

    /** The row of the home list that holds items of this type (a section holder). */
    static View homeRow(XRecyclerView list, Class<?> type) {
        // Throws IndexOutOfBoundsException when the home list holds no item of the type.
        BaseRecyclerAdapter<?> adapter = items(list);
        return row(list, adapter.getItems().indexOf(of(adapter, type).get(0)));
    }

    @Test
    public void aHomeNoticeOpensWhereItLeads() throws Exception {
        // The flipper's current notice is clicked and must open the detail of game 102.
        MainActivity main = AccountTest.startMain();
        ViewFlipper notices = homeRow(homeList(main), LunBoGongGaoListVo.class).findViewById(R.id.bulletin_view);
        notices.getCurrentView().performClick();
        assertOpensDetail(main, 102);
    }

    @Test
    public void theHotAndNewTabsSwitchTheGamesListed() throws Exception {
        // The hot tab shows its own first game, the new tab a different one, and switching back
        // restores the hot list.
        View tabs = homeRow(homeList(AccountTest.startMain()), TabGameInfoVo.class);
        BaseRecyclerAdapter<?> inner = items(tabs.findViewById(R.id.rv_list));
        assertEquals("星辰战纪", names(inner).get(0));
        tabs.findViewById(R.id.tab_new).performClick();
        idle();
        assertEquals("封神演义", names(items(tabs.findViewById(R.id.rv_list))).get(0));
        // No idle follows this click, so the hot games must already be listed when the click
        // returns.
        tabs.findViewById(R.id.tab_hot).performClick();
        assertEquals("星辰战纪", names(items(tabs.findViewById(R.id.rv_list))).get(0));
    }

    // ------------------------------------------------------------ search games

    static Activity openSearch(MainActivity main) throws Exception {
        // The search bar lives in the home list's search holder; clicking its container starts the
        // search screen, which follow launches.
        View search = homeRow(homeList(main), GameSearchVo.class);
        search.findViewById(R.id.fl_search_container).performClick();
        return follow(main);
    }

    static void search(Activity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_search_input)).setText(keyword);
        // Types the keyword, then clicks the search button and lets the request finish.
        screen.findViewById(R.id.tv_search).performClick();
        idle();
    }

    @Test
    public void searchFromTheHomeBarListsTheGamesNamedByTheKeyword() throws Exception {
        // Suggestions are present before any keyword is typed; after the search, exactly two
        // matches must be listed and laid out with a non-zero height.
        Activity screen = openSearch(AccountTest.startMain());
        BaseRecyclerAdapter<?> best = items(screen.findViewById(R.id.best_search_recycler));
        assertTrue(best.getItemCount() > 0);
        search(screen, "龙");
        RecyclerView list = screen.findViewById(R.id.search_result_recycler);
        BaseRecyclerAdapter<?> results = items(list);
        idleUntil(() -> results.getItemCount() == 2);
        List<String> found = names(results);
        assertTrue(found.toString(), found.contains("龙城霸业") && found.contains("战龙觉醒"));
        assertTrue("the results are shown", list.getHeight() > 0);
    }

    @Test
    public void aSuggestedGameShowsItsNameAndOpensItsDetail() throws Exception {
        Activity screen = openSearch(AccountTest.startMain());
        RecyclerView best = screen.findViewById(R.id.best_search_recycler);
        // The suggestion list must be filled and visible; its first row shows its title and
        // clicking its tag area opens that game's detail.
        idleUntil(() -> items(best).getItemCount() > 0);
        assertTrue("the suggestions are shown", best.getHeight() > 0);
        View first = row(best, 0);
        assertEquals("萌宠大作战", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.findViewById(R.id.ll_tag_layout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("GameDetailInfoFragment")
                || next.getComponent().getClassName().contains("GameDetail"));
    }

    @Test
    public void aKeywordNoGameHasShowsTheNoResultMessage() throws Exception {
        Activity screen = openSearch(AccountTest.startMain());
        search(screen, "不存在的游戏");
        // The toast must equal the app string with that resource id, and the result list must be
        // hidden.
        assertEquals(screen.getString(2131821206), toast());
        assertEquals(View.GONE, screen.findViewById(R.id.search_result_recycler).getVisibility());
    }

    // ------------------------------------------------------------ classification

    @Test
    public void theClassifyButtonListsTheGamesOfTheTabsType() throws Exception {
        MainActivity main = AccountTest.startMain();
        // Every listed game must be of type 1, so a game of another type stays out of the list.
        homeRow(homeList(main), GameSearchVo.class).findViewById(R.id.iv_classify).performClick();
        Activity screen = follow(main);
        GameClassificationFragment page = find(screen, GameClassificationFragment.class);
        BaseRecyclerAdapter<?> adapter = items(page.getView().findViewById(R.id.recycler_view));
        idleUntil(() -> names(adapter).size() > 0);
        for (GameInfoVo game : of(adapter, GameInfoVo.class)) assertEquals(1, game.getGame_type());
        assertTrue(names(adapter).contains("龙城霸业"));
        assertTrue(!names(adapter).contains("三国志略"));
    }

    @Test
    public void theMenusTopicEntryListsAllGames() throws Exception {
        MainActivity main = AccountTest.startMain();
        // Unlike the classify button, the menu's topic entry lists games of every type.
        menu(main, R.id.liTopic);
        Activity screen = follow(main);
        GameClassificationFragment page = find(screen, GameClassificationFragment.class);
        BaseRecyclerAdapter<?> adapter = items(page.getView().findViewById(R.id.recycler_view));
        idleUntil(() -> names(adapter).size() > 0);
        assertTrue(names(adapter).toString(), names(adapter).contains("萌宠大作战") && names(adapter).contains("三国志略"));
    }

    // ------------------------------------------------------------ reservations

    static Activity openAppointments(MainActivity main) throws Exception {
        // Selects the home tab first so homeList finds the home page, even when another tab was
        // current.
        main.findViewById(R.id.tab_main).performClick();
        idle();
        homeRow(homeList(main), TabGameInfoVo.class).findViewById(R.id.tv_appointment_btn).performClick();
        return follow(main);
    }

    /**
     * Waits for reservation items, then returns the row for the named game, or fails with an
     * AssertionError naming it.
     */
    static View appointmentRow(Activity screen, Class<? extends Fragment> type, String gamename) {
        RecyclerView list = find(screen, type).getView().findViewById(R.id.recycler_view);
        BaseRecyclerAdapter<?> adapter = items(list);
        idleUntil(() -> !of(adapter, GameAppointmentListVo.DataBean.class).isEmpty());
        for (GameAppointmentListVo.DataBean game : of(adapter, GameAppointmentListVo.DataBean.class)) {
            if (game.getGamename().equals(gamename)) return row(list, adapter.getItems().indexOf(game));
        }
        throw new AssertionError(gamename + " not listed");
    }

    @Test
    public void reservingAGameListsItUnderMyReservationsAndCancellingRemovesIt() throws Exception {
        MainActivity main = AccountTest.loginAs("player01", "abc123");
        Activity screen = openAppointments(main);
        View row = appointmentRow(screen, GameAppointmentListFragment.class, "星海远征");
        // Only the digits of the count are kept, so any label around the number is ignored.
        assertEquals("120", ((TextView) row.findViewById(R.id.reserveCount)).getText().toString().replaceAll("\\D", ""));
        row.findViewById(R.id.actionButton).performClick();
        idle();
        // The row is looked up again instead of reusing the old view, since the list may have
        // rebound its rows after the reservation.
        row = appointmentRow(screen, GameAppointmentListFragment.class, "星海远征");
        assertEquals("121", ((TextView) row.findViewById(R.id.reserveCount)).getText().toString().replaceAll("\\D", ""));

        screen.findViewById(R.id.btn_my_appointment_fix).performClick();
        idle();
        // The my-reservations button may show its fragment in the same Activity or start a new
        // one; when the fragment is not found here, the started Activity is followed.
        Activity mine = screen;
        if (find(mine, MyGameAppointmentListFragment.class) == null) mine = follow(screen);
        View myRow = appointmentRow(mine, MyGameAppointmentListFragment.class, "星海远征");
        myRow.findViewById(R.id.actionButton).performClick();
        idle();
        // Cancelling asks for confirmation in a dialog, and the sure button sends it.
        Dialog cancel = ShadowDialog.getLatestDialog();
        cancel.findViewById(R.id.btn_dialog_sure).performClick();
        idle();
        // A fresh start and list show the count back at 120, so the cancel reached the server.
        MainActivity again = AccountTest.startMain();
        Activity list = openAppointments(again);
        row = appointmentRow(list, GameAppointmentListFragment.class, "星海远征");
        assertEquals("120", ((TextView) row.findViewById(R.id.reserveCount)).getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void reservingWhileLoggedOutAsksForTheLogin() throws Exception {
        // Logged out, the reserve button must start LoginActivity instead of reserving.
        MainActivity main = AccountTest.startMain();
        Activity screen = openAppointments(main);
        appointmentRow(screen, GameAppointmentListFragment.class, "星海远征").findViewById(R.id.actionButton).performClick();
        idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    // ------------------------------------------------------------ server lists

    static List<String> servers(BaseRecyclerAdapter<?> adapter) {
        // Each entry is game name and server name joined by a space, so entries compare as plain
        // strings.
        List<String> out = new ArrayList<>();
        for (ServerListVo.DataBean s : of(adapter, ServerListVo.DataBean.class)) out.add(s.getGamename() + " " + s.getServername());
        return out;
    }

    @Test
    public void theServerTabListsTodaysOpeningsPerGameType() throws Exception {
        MainActivity main = AccountTest.startMain();
        main.findViewById(R.id.tab_server).performClick();
        idle();
        ServerListFragment list = find(main, ServerListFragment.class);
        BaseRecyclerAdapter<?> adapter = items(list.getView().findViewById(R.id.recycler_view));
        idleUntil(() -> !servers(adapter).isEmpty());
        // Exactly two of today's openings, in this order; tapping the first must open the detail
        // of game 101.
        assertEquals("[龙城霸业 双线101服, 仙剑奇缘 双线88服]", servers(adapter).toString());
        tap(row(list.getView().findViewById(R.id.recycler_view), adapter.getItems().indexOf(of(adapter, ServerListVo.DataBean.class).get(0))));
        assertOpensDetail(main, 101);
        // The second tab's list sits in another fragment, so every ServerListFragment at any depth
        // is gathered before checking.
        main.findViewById(R.id.rb_tab2).performClick();
        idle();
        List<String> all = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) collectServers(f, all);
        assertTrue(all.toString(), all.contains("三国志略 新区12服"));
    }

    static void collectServers(Fragment f, List<String> out) {
        // A fragment without a view is skipped, since its list has not been created yet.
        if (f instanceof ServerListFragment && f.getView() != null) {
            out.addAll(servers(items(f.getView().findViewById(R.id.recycler_view))));
        }
        // As in find, only added fragments are descended into, because getChildFragmentManager
        // throws otherwise.
        if (f.isAdded()) for (Fragment c : f.getChildFragmentManager().getFragments()) collectServers(c, out);
    }

    // ------------------------------------------------------------ activities and announcements

    @Test
    public void theActivityCentreListsActivitiesAndOpensOneInTheBrowser() throws Exception {
        // The menu entry starts the activity centre; it must list two activities with the titled
        // one first, and clicking a row starts BrowserActivity with that activity's page address.
        MainActivity main = AccountTest.startMain();
        menu(main, R.id.liNewActivityCenter);
        Activity screen = follow(main);
        ActivityListFragment page = find(screen, ActivityListFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        BaseRecyclerAdapter<?> adapter = items(list);
        idleUntil(() -> !of(adapter, ActivityInfoListVo.DataBean.class).isEmpty());
        List<ActivityInfoListVo.DataBean> shown = of(adapter, ActivityInfoListVo.DataBean.class);
        assertEquals("周末双倍积分", shown.get(0).getTitle());
        assertEquals(2, shown.size());
        row(list, adapter.getItems().indexOf(shown.get(0))).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("http://127.0.0.1/activity/2"));
    }

    // ------------------------------------------------------------ game collection

    @Test
    public void aCollectionBannerOpensTheCollectionWithItsGames() throws Exception {
        MainActivity main = AccountTest.startMain();
        View banner = homeRow(homeList(main), BannerListVo.class);
        // The banner's pager is taken as the first child of the view with that resource id.
        ViewPager pager = (ViewPager) ((ViewGroup) banner.findViewById(2131296377)).getChildAt(0);
        // The second page of the pager is clicked, and the collection it opens must list three
        // games in this order along with its descriptive text.
        pager.getChildAt(1).performClick();
        Activity screen = follow(main);
        GameCollectionListFragment page = find(screen, GameCollectionListFragment.class);
        BaseRecyclerAdapter<?> adapter = items(page.getView().findViewById(R.id.recycler_view));
        idleUntil(() -> names(adapter).size() == 3);
        assertEquals("[龙城霸业, 仙剑奇缘, 星辰战纪]", names(adapter).toString());
        List<String> texts = new ArrayList<>();
        AppStart.collectTexts(screen.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("经典角色扮演"));
        // The detail opens inside the same Activity, added under the fragment's class name as its
        // tag, not as a new Activity.
        tap(row(page.getView().findViewById(R.id.recycler_view), adapter.getItems().indexOf(of(adapter, GameInfoVo.class).get(0))));
        assertTrue(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(GameDetailInfoFragment.class.getName()) != null);
    }
}
