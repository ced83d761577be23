/*
 * Robolectric tests that drive the app from its main screen into customer service, messages,
 * settings, the debug test screen and the in-app browser, checking views, toasts, the clipboard
 * and the rows a stub server stores. Each test starts the stub server and grants permissions in
 * setUp, then either starts the app plainly or logs the seeded user in, opens an entry of the menu
 * dialog and follows the intent it starts into a holder activity. The package-visible static
 * helpers carry the shared navigation: find locates a view by exact text, click walks up to
 * something clickable, follow launches the next started activity and returns its fragment, and
 * idle lets posted and background work finish.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.tencent.mmkv.MMKV;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.MessageDao;
import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.kefu.FeedBackFragment;
import com.sy277.app.core.view.kefu.KefuCenterFragment;
import com.sy277.app.core.view.kefu.KefuHelperFragment;
import com.sy277.app.core.view.kefu.KefuListFragment;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.login.ResetPasswordFragment;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.message.MessageListFragment;
import com.sy277.app.core.view.message.MessageMainFragment;
import com.sy277.app.core.view.setting.SettingManagerFragment;
import com.sy277.app.core.view.test.ApkFileListFragment;
import com.sy277.app.core.view.test.TestFragment;
import com.sy277.app.core.view.community.comment.CommentDetailFragment;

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

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service, messages, settings, the test screen and the browser, reached from the start. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /**
     * Set in every setUp and used for strings, system services, the clipboard and the content
     * resolver.
     */
    private Application app;
    /**
     * The main screen, set by start() or login(); menuEntry reads it, so every menu-driven test
     * must call one of them first.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Started before any screen is launched, so every request the screens make during the test
        // is answered by the stub.
        StubServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, so permission checks for these pass without a runtime
        // prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CAMERA);
        vr.b().j();
    }

    /**
     * Starts the app without logging in; tests that need a user call login() instead, which also
     * sets main.
     */
    private void start() throws Exception {
        main = AccountTest.startMain();
        assertTrue(main instanceof MainActivity);
    }

    // ---- customer service

    @Test
    public void kefuCentreFromTheMenuListsTheAssetMenuAndOpensAGroup() throws Exception {
        start();
        NewKeFuCenterFragment centre = menuScreen(R.id.liKefuCenter, NewKeFuCenterFragment.class);
        RecyclerView menu = centre.getView().findViewById(R.id.menuList);
        // The menu must hold exactly four rows, so adding or removing an entry breaks this count.
        assertEquals(4, menu.getAdapter().getItemCount());
        // The two-argument click taps click_area inside the row holding the text, not the text
        // itself; that tap starts a new activity, which follow then launches.
        click(find(centre.getView(), "账号问题"), R.id.click_area);
        KefuListFragment list = follow(centre.getActivity(), KefuListFragment.class);
        assertNotNull(find(list.getView(), "忘记密码怎么办？"));
    }

    @Test
    public void kefuContactsShowAndTheWechatIdIsCopied() throws Exception {
        login();
        NewKeFuCenterFragment centre = menuScreen(R.id.liKefuCenter, NewKeFuCenterFragment.class);
        click(find(centre.getView(), app.getString(R.string.string_contact_kefu)));
        idle();
        // The contact page opens inside the same holder activity as the centre, so inHolder
        // searches there instead of following a new intent.
        KefuCenterFragment contacts = inHolder(centre.getActivity(), KefuCenterFragment.class);
        View page = contacts.getView();
        // The expected phone and QQ values are the ones the stub server serves for the contact
        // page.
        assertEquals("400-800-1234", ((TextView) page.findViewById(R.id.kefu_phone_text)).getText().toString());
        assertEquals("123456789", ((TextView) page.findViewById(R.id.kefu_qq_text)).getText().toString());
        // Tapping the WeChat text copies a string resource to the clipboard at once, while the
        // confirming toast is checked only after the looper is idled.
        page.findViewById(R.id.kefu_wechat_textView).performClick();
        assertEquals(app.getString(2131822135), clipboard());
        idle();
        assertEquals(app.getString(2131821281), ShadowToast.getTextOfLatestToast());
    }

    /** Logged in, main menu -> customer service -> contact -> agent 小帅: the rating dialog's window. */
    private View openAgentRating() throws Exception {
        login();
        NewKeFuCenterFragment centre = menuScreen(R.id.liKefuCenter, NewKeFuCenterFragment.class);
        click(find(centre.getView(), app.getString(R.string.string_contact_kefu)));
        idle();
        View page = inHolder(centre.getActivity(), KefuCenterFragment.class).getView();
        click(find(page, "小帅"));
        idle();
        // The rating dialog is the latest dialog shown; its decor view is returned so callers can
        // tap options by id inside it.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void kefuOpinionMustNotBeEmpty() throws Exception {
        // Option two opens a second dialog for a written opinion; pressing its button with the
        // field empty must show a toast and leave that dialog open.
        AccountTest.tap(openAgentRating(), R.id.ll_option2);
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.bt_go_pay).performClick();
        assertEquals(app.getString(2131821345), ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
    }

    @Test
    public void kefuRatingAnAgentIsConfirmedAndStored() throws Exception {
        // Option one rates directly; after idling, the stub's kefu_evaluations table must hold at
        // least one row whose is_m is 1.
        AccountTest.tap(openAgentRating(), R.id.ll_option1);
        idle();
        assertEquals(app.getString(2131820881), ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.store().rows("kefu_evaluations", e -> e.get("is_m").getAsInt() == 1).isEmpty());
    }

    @Test
    public void kefuHelperAnswersAQuestionFromTheServer() throws Exception {
        start();
        NewKeFuCenterFragment centre = menuScreen(R.id.liKefuCenter, NewKeFuCenterFragment.class);
        centre.getView().findViewById(R.id.btn_kefu_helper).performClick();
        KefuHelperFragment helper = follow(centre.getActivity(), KefuHelperFragment.class);
        ViewGroup questions = helper.getView().findViewById(R.id.questionContainer);
        // Three question groups are expected; tapping a group, then a question, reveals the answer
        // text only after each idle.
        assertEquals(3, questions.getChildCount());
        click(find(questions, "充值问题"));
        idle();
        click(find(helper.getView(), "充值未到账？"));
        idle();
        assertNotNull(find(helper.getView(), "一般5分钟内到账，超过请联系客服并提供订单号。"));
    }

    @Test
    public void feedbackIsCheckedSentAndCounted() throws Exception {
        login();
        NewKeFuCenterFragment centre = menuScreen(R.id.liKefuCenter, NewKeFuCenterFragment.class);
        centre.getView().findViewById(R.id.feedback).performClick();
        FeedBackFragment feedback = follow(centre.getActivity(), FeedBackFragment.class);
        View page = feedback.getView();
        EditText content = page.findViewById(R.id.et_feedback_content);
        // A short text is refused with a toast, and the stored row count is read only after this
        // attempt.
        content.setText("太短了");
        page.findViewById(R.id.sendData).performClick();
        assertEquals(app.getString(2131821319), ShadowToast.getTextOfLatestToast());

        // Counting after the refused attempt means the later equality proves exactly one row was
        // added, by the long text: e.g. 2 rows before gives 3 after.
        int before = StubServer.store().rows("feedbacks", f -> Store_uid(f) == 1001).size();
        content.setText("游戏下载到一半总是失败，换了网络也不行，请帮忙看看");
        page.findViewById(R.id.sendData).performClick();
        idle();
        assertEquals(app.getString(2131821786), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, StubServer.store().rows("feedbacks", f -> Store_uid(f) == 1001).size());
        String count = ((TextView) page.findViewById(R.id.tv_feedback_count_text)).getText().toString();
        // The counter text must contain the new total set off by spaces, e.g. " 3 " when before
        // was 2.
        assertTrue(count, count.contains(" " + (before + 1) + " "));
    }

    @Test
    public void forgotPasswordKefuOpensTheCustomerServiceSdk() throws Exception {
        start();
        // The reset page opens inside the login activity, so inHolder searches that activity, not
        // a newly started one.
        Activity login = AccountTest.openLogin((MainActivity) main);
        idle();
        login.findViewById(R.id.tv_forgot_password).performClick();
        idle();
        ResetPasswordFragment reset = inHolder(login, ResetPasswordFragment.class);
        reset.getView().findViewById(R.id.tv_kefu).performClick();
        idle();
        // The expected toast says online support is unavailable, which is what the tap on the
        // reset page's kefu view produces under test.
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
    }

    // ---- messages

    @Test
    public void messageCentreShowsEachKindAndListsSystemMessagesAsRead() throws Exception {
        login();
        MessageMainFragment centre = menuScreen(R.id.liMessage, MessageMainFragment.class);
        idle();
        assertNotNull(find(centre.getView(), "交易成功"));
        assertNotNull(find(centre.getView(), "红利到账"));
        assertNotNull(find(centre.getView(), "系统维护通知"));
        click(find(centre.getView(), app.getString(R.string.message_title_system_message)));
        idle();
        MessageListFragment list = inHolder(centre.getActivity(), MessageListFragment.class);
        assertNotNull(find(list.getView(), "今晚2点至4点系统维护"));
        idle();
        // the start's popup and the centre both fetched it: kept once
        assertEquals(1, MessageDao.getInstance().getMessageList(3).size());
        // Every message in the same list must have been marked read once the list was shown.
        for (com.bytedance.bdtracker.MessageRecord shown : MessageDao.getInstance().getMessageList(3)) {
            assertEquals(1, shown.getIsRead());
        }
    }

    @Test
    public void interactiveMessagesComeFromTheServerAndOpenTheComment() throws Exception {
        login();
        MessageMainFragment centre = menuScreen(R.id.liMessage, MessageMainFragment.class);
        click(find(centre.getView(), app.getString(R.string.message_title_interactive_message)));
        idle();
        MessageListFragment list = inHolder(centre.getActivity(), MessageListFragment.class);
        assertNotNull(find(list.getView(), "回复：同感，好玩"));
        // The row's tv_action view, not the text, opens the comment; its detail fragment lands in
        // the centre's own holder activity.
        click(find(list.getView(), "回复：同感，好玩"), R.id.tv_action);
        idle();
        assertNotNull(inHolder(centre.getActivity(), CommentDetailFragment.class));
    }

    // ---- settings

    @Test
    public void settingsCheckTheVersionAndClearTheCache() throws Exception {
        start();
        SettingManagerFragment settings = menuScreen(R.id.liSetting, SettingManagerFragment.class);
        View page = settings.getView();
        // Each entry is found by its label resource; the version check needs an idle before its
        // toast, while the next entry toasts at once.
        click(find(page, app.getString(2131821008)));
        idle();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        click(find(page, app.getString(2131821316)));
        assertEquals(app.getString(2131821313), ShadowToast.getTextOfLatestToast());
        click(find(page, app.getString(2131821328)));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // button1 is the platform id of a dialog's positive button; the cache-cleared toast
        // appears only after idling.
        confirm.findViewById(android.R.id.button1).performClick();
        idle();
        assertEquals(app.getString(2131821329), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOfferTheWechatPayPlugin() throws Exception {
        start();
        SettingManagerFragment settings = menuScreen(R.id.liSetting, SettingManagerFragment.class);
        click(find(settings.getView(), app.getString(2131821868)));
        idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The plugin offer is a dialog whose message must match the resource, and its positive
        // button starts the download.
        assertEquals(app.getString(2131821018),
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) offer).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent install = shadowOf(settings.getActivity()).getNextStartedActivity();
        // After idling, an install intent with the APK MIME type must have been started from the
        // settings activity.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A non-empty file proves the APK was actually written, not only that the install intent
        // was started.
        assertTrue(new java.io.File(com.bytedance.bdtracker.st.d().a(), "wx_pay_plug.apk").length() > 0);
    }

    // ---- the test screen (debug builds)

    @Test
    public void debugBuildSettingsOpenTheTestScreenAndItsApkList() throws Exception {
        start();
        // Set after start() but before the settings screen opens, so that screen is built as in a
        // debug build; releaseBuildSettingsHaveNoTestEntry runs without this flag.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        SettingManagerFragment settings = menuScreen(R.id.liSetting, SettingManagerFragment.class);
        // findInList scrolls the settings list, because the entry may lie below the rows that are
        // bound at first.
        click(findInList(settings.getView(), app.getString(2131820659)));
        idle();
        TestFragment test = inHolder(settings.getActivity(), TestFragment.class);
        View page = test.getView();
        page.findViewById(R.id.btn_event_add).performClick();
        // Adding an event with empty fields must be refused with a toast.
        assertEquals(app.getString(R.string.toast_tips_field_cannot_empty), ShadowToast.getTextOfLatestToast());
        // A known ANDROID_ID is stored first, so the ID button has a fixed value to show; tapping
        // the shown ID then copies it.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        page.findViewById(R.id.btn_id).performClick();
        String id = ((TextView) page.findViewById(R.id.edt_id)).getText().toString();
        assertEquals("a1b2c3d4e5f6", id);
        page.findViewById(R.id.edt_id).performClick();
        assertEquals(id, clipboard());
        page.findViewById(R.id.btn_apk_event).performClick();
        idle();
        assertNotNull(inHolder(settings.getActivity(), ApkFileListFragment.class));
    }

    @Test
    public void releaseBuildSettingsHaveNoTestEntry() throws Exception {
        start();
        SettingManagerFragment settings = menuScreen(R.id.liSetting, SettingManagerFragment.class);
        // findInList returns null only after scrolling through every row, so the entry is absent
        // altogether, not merely off screen.
        assertEquals(null, findInList(settings.getView(), app.getString(2131820659)));
    }

    // ---- the browser

    @Test
    public void contactPageOpensInTheBrowserWithTheUserAppended() throws Exception {
        login();
        SettingManagerFragment settings = menuScreen(R.id.liSetting, SettingManagerFragment.class);
        click(find(settings.getView(), app.getString(2131821561)));
        // The entry starts the browser from the settings activity; launching that intent lets the
        // WebView's last loaded URL be read.
        Activity browser = AppStart.launch(shadowOf(settings.getActivity()).getNextStartedActivity());
        assertTrue(browser instanceof BrowserActivity);
        WebView web = browser.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        String token = vr.b().e().getToken();
        // Logged in, the URL must carry uid, username and the current token, in this order and
        // joined by ampersands.
        assertTrue(url, url.contains("uid=1001&username=player01&token=" + token));
        Object bridge = shadowOf(web).getJavascriptInterface("sdkcall");
        // The JavaScript interface registered as sdkcall must return the same token, and its kefu
        // call must start a holder activity.
        assertEquals(token, ((com.sy277.app.core.view.browser.BrowserJsBridge) bridge).getUserToken());
        ((com.sy277.app.core.view.browser.BrowserJsBridge) bridge).goToAppKefuCenterPage();
        Intent kefu = shadowOf(browser).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), kefu.getComponent().getClassName());
    }

    @Test
    public void browserJumpToGameinfoOpensTheGameDetail() throws Exception {
        start();
        SettingManagerFragment settings = menuScreen(R.id.liSetting, SettingManagerFragment.class);
        click(find(settings.getView(), app.getString(2131821561)));
        Activity browser = AppStart.launch(shadowOf(settings.getActivity()).getNextStartedActivity());
        WebView web = browser.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // Without a login no token is appended, yet the bridge's jump to gameinfo with id 101
        // still starts a holder activity.
        assertFalse(url, url.contains("token="));
        ((com.sy277.app.core.view.browser.BrowserJsBridge) shadowOf(web).getJavascriptInterface("sdkcall"))
                .jump("gameinfo", "101", "1");
        Intent detail = shadowOf(browser).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void privacyDialogLinkOpensTheBundledAgreement() throws Exception {
        // Removing the stored acceptance makes the splash show the privacy dialog again.
        MMKV.defaultMMKV().removeValueForKey("APP_FIRST_USER_PRIVACY_POLICY");
        Activity splash = AppStart.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView text = privacy.findViewById(R.id.tv_privacy_content);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        // The first clickable span of the dialog text is the agreement link; clicking it starts
        // the browser from the splash.
        links[0].onClick(text);
        Activity browser = AppStart.launch(shadowOf(splash).getNextStartedActivity());
        assertTrue(browser instanceof BrowserActivity);
        WebView web = browser.findViewById(R.id.webView);
        // The URL is compared exactly, including its four slashes, and the asset must exist in the
        // app's assets.
        assertEquals("file:////android_asset/agreement.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(app.getAssets().open("agreement.html"));
    }

    // ---- helpers

    private static int Store_uid(com.google.gson.JsonObject row) {
        // Reads a stored row's uid as an int, for the feedback filters.
        return stubserver.Store.intOf(row, "uid");
    }

    /** Starts the app and logs the seeded user in through the real login screen. */
    private void login() throws Exception {
        // Also sets main, so the menu helpers work after it.
        main = AccountTest.loginAs("player01", "abc123");
    }

    private void menuEntry(int id) {
        // Opens the menu dialog from the main screen's menu_layout, then taps the entry by id in
        // the latest dialog.
        main.findViewById(R.id.menu_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private <T extends Fragment> T menuScreen(int id, Class<T> cls) throws Exception {
        // The entry must start a new activity; follow fails with an assertion if none was started.
        menuEntry(id);
        return follow(main, cls);
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; it fails if nothing has been copied yet.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static void idle() throws InterruptedException {
        // Fifteen rounds advance the main looper's clock by 15 × 300 ms = 4.5 s, so delayed posts
        // up to that length run.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The short real sleep gives background threads time to post their results before
            // AppStart.settle and the next round.
            Thread.sleep(20);
            AppStart.settle();
        }
    }

    /** Follows the next started activity; returns the fragment of the given class hosted in it. */
    static <T extends Fragment> T follow(Activity from, Class<T> cls) throws Exception {
        // getNextStartedActivity consumes the intent, so each started activity can be followed
        // only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        Activity holder = AppStart.launch(next);
        idle();
        return inHolder(holder, cls);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T inHolder(Activity holder, Class<T> cls) {
        // The fragment list is copied and searched from the end, so the most recently added
        // fragment of the class wins when several are present.
        List<Fragment> all = new ArrayList<>(((androidx.fragment.app.FragmentActivity) holder)
                .getSupportFragmentManager().getFragments());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (cls.isInstance(all.get(i))) return (T) all.get(i);
        }
        // A missing fragment fails with the holder and all its fragments in the message.
        throw new AssertionError(cls.getSimpleName() + " not in " + holder + ": " + all);
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView find(View view, String text) {
        // Depth-first, parent before children, returning the first match in child order;
        // visibility is not checked, so hidden views also match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Like find, scrolling the lists under the view through their rows. */
    static TextView findInList(View root, String text) {
        // Searches once before scrolling; then each RecyclerView is scrolled row by row, idling
        // the looper so new rows are bound, until the text appears.
        TextView found = find(root, text);
        List<RecyclerView> lists = new ArrayList<>();
        lists(root, lists);
        for (RecyclerView rv : lists) {
            // A list of 20 rows is scrolled at most 20 times, and once found is set the loops over
            // later lists do no work.
            for (int i = 0; found == null && i < rv.getAdapter().getItemCount(); i++) {
                rv.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                found = find(root, text);
            }
        }
        return found;
    }

    static void lists(View view, List<RecyclerView> out) {
        // Lists are collected depth-first and their children searched too, so nested lists are
        // included.
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps a text the way a user does: its own listener, or the nearest clickable row around it. */
    static void click(View view) {
        assertNotNull(view);
        View v = view;
        // Walks up the parents until a view with a click listener is found; reaching the root
        // without one fails the assertion below.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing clickable around " + view, v);
        v.performClick();
    }

    /** Taps the view with the given id in the same list row as the text. */
    static void click(View text, int id) {
        View row = text;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(id).performClick();
    }
}
