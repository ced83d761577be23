/*
 * Exercises the audit-mode account and trade screens end to end against StubServer. Each test
 * starts AuditMainActivity through AppStart.run, passing tab codes in the index_module extra. It
 * then drives the fragments with AccountTest's type, click and tap helpers and checks the toasts,
 * the wl and vr calls the app answers, and the rows StubServer.store() holds. Login flows go
 * through openAuditLogin, which clicks the header's user button and launches the started
 * AuditLoginActivity by hand. Trade actions that ask for the other login go through
 * loginWhenAsked. row forces a 1080×4000 layout so that pager pages not yet measured still yield
 * view holders.
 */
package com.sy277.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.vr;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodInfoVo;
import com.sy277.app.appstore.audit.view.transaction.AuditTransactionDynamicFragment;
import com.sy277.app.appstore.audit.view.transaction.AuditTransactionGoodDetailFragment;
import com.sy277.app.appstore.audit.view.transaction.AuditTransactionMainFragment;
import com.sy277.app.appstore.audit.view.transaction.AuditTransactionNoticeFragment;
import com.sy277.app.appstore.audit.view.transaction.AuditTransactionSearchFragment;
import com.sy277.app.appstore.audit.view.transaction.buy.AuditTransactionBuyFragment;
import com.sy277.app.appstore.audit.view.transaction.record.AuditTransactionRecordFragment;
import com.sy277.app.appstore.audit.view.transaction.sell.AuditTransactionChooseGameFragment;
import com.sy277.app.appstore.audit.view.transaction.sell.AuditTransactionChooseXhFragment;
import com.sy277.app.appstore.audit.view.transaction.sell.AuditTransactionSellFragment;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.login.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bytedance.bdtracker.wl;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.view.login.AuditLoginActivity;
import com.sy277.app.appstore.audit.view.login.AuditLoginFragment;
import com.sy277.app.appstore.audit.view.login.AuditRegisterFragment;
import com.sy277.app.appstore.audit.view.login.AuditResetPasswordFragment;
import com.sy277.app.appstore.audit.view.main.AuditMainActivity;
import com.sy277.app.appstore.audit.view.main.AuditMainFragment;
import com.sy277.app.appstore.audit.view.user.AuditBindPhoneFragment;
import com.sy277.app.appstore.audit.view.user.AuditCertificationFragment;
import com.sy277.app.appstore.audit.view.user.AuditModifyPasswordFragment;
import com.sy277.app.appstore.audit.view.user.AuditUserMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.sy277.app.AccountTest.click;
import static com.sy277.app.AccountTest.codeFor;
import static com.sy277.app.AccountTest.idle;
import static com.sy277.app.AccountTest.idleUntil;
import static com.sy277.app.AccountTest.page;
import static com.sy277.app.AccountTest.serverUser;
import static com.sy277.app.AccountTest.tap;
import static com.sy277.app.AccountTest.toast;
import static com.sy277.app.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Audit mode: login, register, reset password and the user centre, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AuditAccountTest {

    /**
     * StubServer starts before the wl and vr calls. logOut repeats the same calls, so every test
     * both begins and ends with them, whatever the previous test left behind.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        wl.a().h();
        vr.b().j();
    }

    /**
     * This runs after every test, including failed ones, so a test that stops midway still gets
     * the same two calls.
     */
    @After
    public void logOut() {
        wl.a().h();
        vr.b().j();
    }

    /** The audit main started by name with its tab codes (README's start command). */
    public static AuditMainActivity startAudit(String... modules) throws Exception {
        // The modules become a String[] extra; for example, startAudit("3") passes {"3"}.
        // AppStart.run follows any activity the main starts, so the cast holds only while the main
        // stays the last screen after its settle rounds.
        return (AuditMainActivity) AppStart.run(new Intent(RuntimeEnvironment.getApplication(), AuditMainActivity.class)
                .putExtra("index_module", modules));
    }

    /** The user button at the left of the audit main's header. */
    static void clickUserButton(AuditMainActivity main) {
        // The button is found by position as the first child of header_container, so reordering
        // the header changes which view gets clicked.
        AuditMainFragment home = AccountTest.fragment(main, AuditMainFragment.class);
        ((ViewGroup) home.getView().findViewById(R.id.header_container)).getChildAt(0).performClick();
        idle();
    }

    /** Logged out, the user button opens AuditLoginActivity. */
    static Activity openAuditLogin(AuditMainActivity main) throws Exception {
        clickUserButton(main);
        // getNextStartedActivity removes the intent it returns, so this sees only what the user
        // button started. The assertion fails before launch if the button opened anything other
        // than the audit login.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AuditLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login activity is launched directly rather than through AppStart.run, so nothing it
        // starts is followed and its form stays available to the test.
        Activity login = AppStart.launch(next);
        idle();
        return login;
    }

    static void submitAuditLogin(Activity login, String username, String password) {
        // Both fields are typed before the button is clicked. The fields keep their text between
        // calls, so a second call overwrites them.
        View form = page(login, AuditLoginFragment.class);
        type(form, R.id.account_input, username);
        type(form, R.id.password_input, password);
        click(form, R.id.login_button);
    }

    /** Audit main, user button, login as this user: the audit user (wl) is set. */
    public static AuditMainActivity auditLoginAs(String username, String password, String... modules) throws Exception {
        AuditMainActivity main = startAudit(modules);
        submitAuditLogin(openAuditLogin(main), username, password);
        // idleUntil waits on wl.a().f(). The assertion after it puts toast() into its message, so
        // a failed login reports what the app said.
        idleUntil(() -> wl.a().f());
        assertTrue("audit login of " + username + " failed: " + toast(), wl.a().f());
        return main;
    }

    // ------------------------------------------------------------ login, register, reset password

    @Test
    public void auditLoginSetsTheAuditUser() throws Exception {
        // Tab code 9 alone gives a main with a single page, which is enough to reach the header.
        AuditMainActivity main = startAudit("9");
        Activity login = openAuditLogin(main);
        // The wrong password comes first: the server's message must appear as the toast and f()
        // must stay false. The same form then logs in with the right password, and d() and b()
        // both yield the username.
        submitAuditLogin(login, "audit01", "wrong1");
        assertEquals("用户名或密码错误", toast());
        assertFalse(wl.a().f());
        submitAuditLogin(login, "audit01", "abc123");
        idleUntil(() -> wl.a().f());
        assertEquals("audit01", wl.a().d().getUsername());
        assertEquals("audit01", wl.a().b());
    }

    @Test
    public void auditLoginAsksForAnEmptyAccountFirst() throws Exception {
        Activity login = openAuditLogin(startAudit("9"));
        submitAuditLogin(login, "", "abc123");
        // The expected toast is the account field's hint, read from the layout, so the assertion
        // follows whatever text that hint has.
        assertEquals(((EditText) login.findViewById(R.id.account_input)).getHint().toString(), toast());
    }

    @Test
    public void auditRegisterLogsTheNewAccountIn() throws Exception {
        Activity login = openAuditLogin(startAudit("9"));
        click(page(login, AuditLoginFragment.class), R.id.register_button);
        // One form is submitted three times: first with a mismatched confirmation, then with an
        // account StubServer already holds, then with a fresh name. Only the last one logs in,
        // finishes the login activity and adds a users row.
        View form = page(login, AuditRegisterFragment.class);
        type(form, R.id.et_register_account, "audit_new01");
        type(form, R.id.et_register_password, "secret88");
        type(form, R.id.confirm_password_input, "secret89");
        click(form, R.id.register_button);
        assertEquals(login.getString(R.string.om_lhh_str_verify_password_not_match), toast());
        // Only the fields that change are retyped; the password typed earlier stays in its field.
        type(form, R.id.et_register_account, "audit01");
        type(form, R.id.confirm_password_input, "secret88");
        click(form, R.id.register_button);
        assertEquals("该账号已被注册", toast());
        type(form, R.id.et_register_account, "audit_new01");
        click(form, R.id.register_button);
        idleUntil(() -> wl.a().f());
        assertEquals("audit_new01", wl.a().d().getUsername());
        assertTrue(login.isFinishing());
        assertNotNull(serverUser("audit_new01"));
    }

    @Test
    public void auditResetPasswordByTheTextedCode() throws Exception {
        Activity login = openAuditLogin(startAudit("9"));
        click(page(login, AuditLoginFragment.class), R.id.forgot_password_text);
        View form = page(login, AuditResetPasswordFragment.class);
        type(form, R.id.et_account, "13800002203");
        click(form, R.id.tv_send_code);
        String code = codeFor("13800002203");
        // The first code is chosen so that it never equals the real one: "111111" if the real code
        // is "000000", otherwise "000000". This makes the "验证码错误" toast certain.
        type(form, R.id.password_input, code.equals("000000") ? "111111" : "000000");
        type(form, R.id.et_password, "newpass3");
        click(form, R.id.submit_button);
        assertEquals("验证码错误", toast());
        type(form, R.id.password_input, code);
        click(form, R.id.submit_button);
        assertEquals(login.getString(R.string.reset_password_success), toast());
        // The server row holds the new password as soon as the success toast appears. After idle,
        // submitAuditLogin finds the login form again and logs in with that password.
        assertEquals("newpass3", serverUser("audit03").get("password").getAsString());
        idle();
        submitAuditLogin(login, "audit03", "newpass3");
        idleUntil(() -> wl.a().f());
        assertEquals("audit03", wl.a().d().getUsername());
    }

    @Test
    public void auditModeLogsInAgainBySavedAuth() throws Exception {
        auditLoginAs("audit01", "abc123", "9");
        // After wl.a().g(null), starting the main again must by itself make f() true for audit01,
        // without any form being filled.
        wl.a().g(null);
        startAudit("9");
        idleUntil(() -> wl.a().f());
        assertEquals("audit01", wl.a().d().getUsername());

        // Removing the token from the users row whose uid is 2201 makes the next start leave f()
        // false. No idleUntil is needed here, because AppStart.run has already settled the looper
        // for 30 rounds.
        StubServer.store().updateRows("users", u -> u.get("uid").getAsInt() == 2201, u -> u.remove("token"));
        wl.a().g(null);
        startAudit("9");
        assertFalse("an ended session does not log in again", wl.a().f());
    }

    // ------------------------------------------------------------ user centre

    /** Logged in, the user button opens the user centre in the audit main. */
    static View openUserCentre(AuditMainActivity main) {
        // This is the same button openAuditLogin uses. Once logged in, it is expected to show
        // AuditUserMainFragment inside the main instead of starting an activity.
        clickUserButton(main);
        return page(main, AuditUserMainFragment.class);
    }

    @Test
    public void auditUserCentreBindsPhoneCertifiesAndLogsOut() throws Exception {
        // One session runs four flows in order. The change-password tap comes first and must
        // answer with the bind-phone tip; binding, certification and logout follow. Reordering
        // them would change which toast the first tap gives.
        AuditMainActivity main = auditLoginAs("audit02", "abc123", "9");
        View centre = openUserCentre(main);
        assertTrue(((TextView) centre.findViewById(R.id.tv_nickname)).getText().toString().contains("审核二号"));
        tap(centre, R.id.ll_change_password_layout);
        assertEquals(main.getString(R.string.text_bind_phone_tip), toast());

        tap(centre, R.id.ll_bind_phone_layout);
        View bind = page(main, AuditBindPhoneFragment.class);
        type(bind, R.id.et_phone_2, "13800002299");
        click(bind, R.id.tv_send_code_3);
        type(bind, R.id.et_code_3, codeFor("13800002299"));
        click(bind, R.id.btn_submit_2);
        // The wait is on the app's user object. After that, the server row is checked, and an
        // extra idle lets the centre show the new number.
        idleUntil(() -> "13800002299".equals(wl.a().d().getMobile()));
        assertEquals("13800002299", serverUser("audit02").get("mobile").getAsString());
        idle();
        assertEquals("13800002299", ((TextView) centre.findViewById(R.id.tv_phone_hide_text)).getText().toString());

        tap(centre, R.id.ll_auth);
        View cert = page(main, AuditCertificationFragment.class);
        type(cert, R.id.et_name_2, "李四");
        // A 10-digit id is refused with the format toast before the 18-digit id goes through. The
        // wait then polls the app's user object for the name.
        type(cert, R.id.et_id_card_2, "1101011990");
        click(cert, R.id.btn_submit_3);
        assertEquals("身份证号码格式不正确", toast());
        type(cert, R.id.et_id_card_2, "110101199001011234");
        click(cert, R.id.btn_submit_3);
        idleUntil(() -> "李四".equals(wl.a().d().getReal_name()));
        assertEquals("110101199001011234", serverUser("audit02").get("idcard").getAsString());

        idle();
        click(centre, R.id.btn_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(wl.a().f());
    }

    @Test
    public void auditPasswordChangeByCodeSendsTheUserToLogin() throws Exception {
        AuditMainActivity main = auditLoginAs("audit04", "abc123", "9");
        click(openUserCentre(main), R.id.ll_change_password_layout);
        View form = page(main, AuditModifyPasswordFragment.class);
        // No phone is typed here, so codeFor is asked for the number this form sends its code to.
        click(form, R.id.tv_send_code_2);
        type(form, R.id.et_code_2, codeFor("13800002204"));
        type(form, R.id.et_new_password_2, "newpass1");
        click(form, R.id.btn_submit_4);
        // The checks follow click directly, so they rely on click having already let the request
        // and its answer run. The password changes, f() turns false, AuditLoginActivity is started
        // and the main finishes.
        assertEquals("newpass1", serverUser("audit04").get("password").getAsString());
        assertFalse(wl.a().f());
        assertEquals(AuditLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    // ------------------------------------------------------------ audit trade (tab code 3)

    static RecyclerView tradeList(AuditMainActivity main) {
        // HomeTest.find locates the trade fragment, whose recyclerView holds the goods list.
        return HomeTest.find(main, AuditTransactionMainFragment.class).getView().findViewById(R.id.recyclerView);
    }

    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Items are read through HomeTest.of with AuditTradeGoodInfoVo, and their goods_title
        // values are collected in list order.
        for (AuditTradeGoodInfoVo g : HomeTest.of(HomeTest.items(list), AuditTradeGoodInfoVo.class)) out.add(g.getGoods_title());
        return out;
    }

    /** The row of item i, the list laid out at a phone's size (the pager page may not be laid out yet). */
    static View row(RecyclerView list, int i) {
        int offset = 0;
        if (list.getAdapter() instanceof ConcatAdapter) {
            // Under a ConcatAdapter the first adapter's rows come before the screen's own. Item i
            // is therefore at adapter position offset + i; with one header row, item 0 is position
            // 1.
            offset = ((ConcatAdapter) list.getAdapter()).getAdapters().get(0).getItemCount();
        }
        // Measuring and laying out at 1080×4000 px gives rows their view holders. Only rows within
        // those 4000 px have one, so only those can be returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(offset + i).itemView;
    }

    /** The trade pages ask for the main-mode login (checkLogin): LoginActivity, logged in there. */
    static void loginWhenAsked(AuditMainActivity main, String username) throws Exception {
        // Trade actions start LoginActivity rather than the audit login. After this helper logs in
        // there and vr.b().g() turns true, the caller has to repeat the action it clicked.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        AccountTest.submitLogin(AppStart.launch(next), username, "abc123");
        idleUntil(() -> vr.b().g());
        assertTrue(vr.b().g());
    }

    @Test
    public void auditTradeSearchFilterDetailAndBuy() throws Exception {
        AuditMainActivity main = startAudit("3");
        // Tab code 3 alone gives the trade page. The wait lasts until goods are listed, and a
        // positive height shows the list was laid out and not just filled.
        idleUntil(() -> !titles(tradeList(main)).isEmpty());
        assertTrue("the goods are shown", tradeList(main).getHeight() > 0);
        click(HomeTest.find(main, AuditTransactionMainFragment.class).getView(), R.id.tv_input_game);
        View search = page(main, AuditTransactionSearchFragment.class);
        type(search, R.id.mKeywordsInput, "海岛");
        click(search, R.id.tvSearch);
        RecyclerView found = search.findViewById(R.id.mRecyclerView);
        idleUntil(() -> HomeTest.items(found).getItemCount() > 0);
        // Picking the first search hit returns to the trade list filtered to that game, so exactly
        // one title is left.
        row(found, 0).performClick();
        idleUntil(() -> titles(tradeList(main)).equals(Arrays.asList("海岛物语满级号")));
        assertEquals(Arrays.asList("海岛物语满级号"), titles(tradeList(main)));

        row(tradeList(main), 0).performClick();
        idle();
        View detail = page(main, AuditTransactionGoodDetailFragment.class);
        // The detail loads its title after opening, so the wait lasts until the title view has
        // text.
        idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_title_good_detail)).length() > 0);
        assertEquals("[海岛物语满级号]", ((TextView) detail.findViewById(R.id.tv_title_good_detail)).getText().toString());
        // The first buy press asks for login. After loginWhenAsked, the same press must open
        // AuditTransactionBuyFragment.
        click(detail, R.id.btn_buy_good_detail);
        loginWhenAsked(main, "audittrade02");
        click(detail, R.id.btn_buy_good_detail);
        assertNotNull(AccountTest.fragment(main, AuditTransactionBuyFragment.class));
    }

    @Test
    public void auditTradeTrendsAndNotice() throws Exception {
        AuditMainActivity main = startAudit("3");
        View trade = HomeTest.find(main, AuditTransactionMainFragment.class).getView();
        // failNext makes the next trade_goods_list call answer with status 500, so the trends page
        // opens on its error view. The retry button is found by the api_response_error text.
        StubServer.failNext("trade_goods_list", 500);
        tap(trade, R.id.ll_dynamic_layout);
        AuditTransactionDynamicFragment trends = AccountTest.fragment(main, AuditTransactionDynamicFragment.class);
        TextView retry = DetailTest.find(trends.getView().getRootView(), main.getString(R.string.api_response_error));
        assertNotNull("a failed load offers a retry", retry);
        retry.performClick();
        RecyclerView list = trends.getView().findViewById(R.id.recycler_view);
        // The retried load must list the 入门号 good and leave out the 满级号 good.
        idleUntil(() -> titles(list).contains("海岛物语入门号"));
        assertTrue(titles(list).contains("海岛物语入门号"));
        assertFalse(titles(list).contains("海岛物语满级号"));
        // Back returns to the trade page, whose notice entry must then open
        // AuditTransactionNoticeFragment.
        main.onBackPressed();
        idle();
        tap(trade, R.id.ll_notice_layout);
        assertNotNull(AccountTest.fragment(main, AuditTransactionNoticeFragment.class));
    }

    @Test
    public void auditTradeRecordsInFourScenes() throws Exception {
        AuditMainActivity main = startAudit("3");
        View trade = HomeTest.find(main, AuditTransactionMainFragment.class).getView();
        // The first tap on records asks for login. After loginWhenAsked, the click is repeated to
        // open AuditTransactionRecordFragment.
        tap(trade, R.id.ll_records_layout);
        loginWhenAsked(main, "audittrade01");
        click(trade, R.id.ll_records_layout);
        AuditTransactionRecordFragment records = AccountTest.fragment(main, AuditTransactionRecordFragment.class);
        ViewPager pager = records.getView().findViewById(R.id.vp_view_pager);
        // The expected titles per scene sit at the same index as the scenes. The empty list for
        // user_buy means that page must show only an EmptyDataVo row.
        String[] scenes = {"user_all", "user_buy", "user_selling", "user_sold"};
        List<List<String>> want = Arrays.asList(Arrays.asList("海岛物语满级号", "海岛物语入门号"), Arrays.asList(),
                Arrays.asList("海岛物语满级号"), Arrays.asList("海岛物语入门号"));
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            idle();
            RecyclerView list = recordList(records, scenes[i]).getView().findViewById(R.id.recycler_view);
            List<String> expected = want.get(i);
            // containsAll of an empty list is always true, so the wait also requires at least one
            // item. For user_buy, that item is the EmptyDataVo.
            idleUntil(() -> HomeTest.items(list).getItemCount() > 0 && titles(list).containsAll(expected));
            assertTrue(scenes[i] + ": " + titles(list), titles(list).containsAll(expected));
            if (expected.isEmpty()) assertTrue(HomeTest.items(list).getItems().get(0) instanceof EmptyDataVo);
        }
        pager.setCurrentItem(2);
        idle();
        RecyclerView selling = recordList(records, "user_selling").getView().findViewById(R.id.recycler_view);
        // indexOf finds the good among the typed titles, and row adds the header offset to reach
        // its view.
        View onSale = row(selling, titles(selling).indexOf("海岛物语满级号"));
        assertEquals(main.getString(R.string.onshelf_status), ((TextView) onSale.findViewById(R.id.trade_record_status_tv)).getText().toString());
        onSale.performClick();
        idle();
        TextView action = page(main, AuditTransactionGoodDetailFragment.class).findViewById(R.id.tv_action_end_good_detail);
        idleUntil(() -> action.length() > 0);
        // The action text is compared with a string resource given by its raw id.
        assertEquals(main.getString(2131821580), action.getText().toString());
        main.onBackPressed();
        idle();

        // a good under review is withdrawn from its detail
        row(selling, titles(selling).indexOf("萌宠大作战珍宠号")).performClick();
        idle();
        View detail = page(main, AuditTransactionGoodDetailFragment.class);
        // The revoke view only becomes visible once the detail has loaded. After it is clicked,
        // BUTTON_NEGATIVE of the latest AlertDialog is pressed.
        idleUntil(() -> detail.findViewById(R.id.tv_action_end_good_revoke).getVisibility() == View.VISIBLE);
        click(detail, R.id.tv_action_end_good_revoke);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The wait polls StubServer's row for gid 2213 until goods_status is 10, then asserts it
        // once more.
        idleUntil(() -> goodStatus(2213) == 10);
        assertEquals(10, goodStatus(2213));
    }

    static int goodStatus(int gid) {
        // get(0) throws if no trade_goods row has this gid.
        return StubServer.store().rows("trade_goods", g -> g.get("gid").getAsInt() == gid).get(0).get("goods_status").getAsInt();
    }

    static Fragment recordList(AuditTransactionRecordFragment records, String scene) {
        // The record lists are matched by their "scene" argument rather than by pager position, so
        // the order in the fragment manager does not matter.
        for (Fragment f : records.getChildFragmentManager().getFragments()) {
            if (f.getArguments() != null && scene.equals(f.getArguments().getString("scene"))) return f;
        }
        throw new AssertionError("no list for " + scene);
    }

    @Test
    public void auditSellNeedsARealNameThenListsTheSubAccounts() throws Exception {
        AuditMainActivity main = startAudit("3");
        View trade = HomeTest.find(main, AuditTransactionMainFragment.class).getView();
        tap(trade, R.id.ll_sell_layout);
        loginWhenAsked(main, "audittrade02");
        click(trade, R.id.ll_sell_layout);
        assertEquals("请先实名认证", toast());
        vr.b().j();
        click(trade, R.id.ll_sell_layout);
        loginWhenAsked(main, "audittrade01");
        click(trade, R.id.ll_sell_layout);
        View sell = page(main, AuditTransactionSellFragment.class);
        click(sell, R.id.tv_sell_game);
        RecyclerView games = page(main, AuditTransactionChooseGameFragment.class).findViewById(R.id.recycler_view);
        idleUntil(() -> HomeTest.items(games).getItemCount() > 0);
        assertEquals("萌宠大作战", ((AuditGameInfoVo) HomeTest.items(games).getItems().get(0)).getGamename());
        row(games, 0).performClick();
        idle();
        View xh = page(main, AuditTransactionChooseXhFragment.class);
        RecyclerView xhList = xh.findViewById(R.id.recycler_view);
        idleUntil(() -> HomeTest.items(xhList).getItemCount() > 0);
        row(xhList, 0).performClick();
        // The choice is confirmed by finding, under the dialog's root, the view whose text is
        // string_sure.
        DetailTest.find(xh.getRootView(), main.getString(R.string.string_sure)).performClick();
        idle();
        // The chosen game and sub-account are joined with two spaces.
        assertEquals("萌宠大作战  萌宠小号C", ((TextView) sell.findViewById(R.id.tv_sell_game)).getText().toString());
    }
}
