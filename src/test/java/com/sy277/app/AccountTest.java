package com.sy277.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.bdtracker.vr;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.game277.btgame.R;
import com.google.gson.JsonObject;
import com.sy277.app.appstore.deal.DealActivity;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.login.LoginFragment;
import com.sy277.app.core.view.login.RegisterFragment;
import com.sy277.app.core.view.login.ResetPasswordFragment;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.user.BindPhoneFragment;
import com.sy277.app.core.view.user.CertificationFragment;
import com.sy277.app.core.view.user.ModifyPasswordFragment;
import com.sy277.app.core.view.user.UserInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and account, from the launcher through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        vr.b().j();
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
        for (int i = 0; i < 12; i++) {
            round();
        }
    }

    public static void idleUntil(BooleanSupplier done) {
        idleUntil(done, 60);
    }

    /** Runs the main looper until done: at least the given rounds, then up to 20 s of real time. */
    static void idleUntil(BooleanSupplier done, int rounds) {
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; !done.getAsBoolean() && (i < rounds || System.currentTimeMillis() < end); i++) {
            round();
        }
    }

    private static void round() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        try {
            Thread.sleep(25);
            AppStart.settle();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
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

    /** The last code the stand-in server issued for a phone (an SMS the user reads). */
    static String codeFor(String mobile) {
        List<JsonObject> codes = StubServer.store().rows("codes", c -> mobile.equals(c.get("mobile").getAsString()));
        assertTrue("no code for " + mobile, !codes.isEmpty());
        return codes.get(codes.size() - 1).get("code").getAsString();
    }

    static JsonObject serverUser(String username) {
        List<JsonObject> users = StubServer.store().rows("users", u -> username.equals(u.get("username").getAsString()));
        return users.isEmpty() ? null : users.get(0);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** A click where a user can make it: the view is laid out on the screen with a size to tap. */
    static void tap(View root, int id) {
        View view = root.findViewById(id);
        assertTrue(view + " has no size on the screen", view.getWidth() > 0 && view.getHeight() > 0);
        click(root, id);
    }

    /** The page now on top of a fragment stack activity (LoginActivity, FragmentHolderActivity). */
    static View page(Activity activity, Class<? extends Fragment> type) {
        Fragment f = fragment(activity, type);
        assertNotNull(type.getSimpleName() + " not shown", f);
        return f.getView();
    }

    /** Logged in: Me tab, the user header (CommunityUserFragment), its edit icon: the profile page. */
    static FragmentHolderActivity openProfile(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_me).performClick();
        idle();
        main.findViewById(R.id.vUserAction).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        FragmentHolderActivity holder = (FragmentHolderActivity) AppStart.launch(next);
        idle();
        click(page(holder, CommunityUserFragment.class), R.id.userheader_edit_iv);
        assertNotNull(page(holder, UserInfoFragment.class));
        return holder;
    }

    /** The trade mode's main started by name (as `am start` does), on its Me tab. */
    static Activity openDealMe() throws Exception {
        Activity deal = AppStart.run(new Intent(RuntimeEnvironment.getApplication(), DealActivity.class));
        deal.findViewById(R.id.menu_deal_me).performClick();
        idle();
        return deal;
    }

    // ------------------------------------------------------------ log in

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
    // ------------------------------------------------------------ register

    @Test
    public void registerByEmailLogsTheNewUserIn() throws Exception {
        Activity login = openLogin(startMain());
        click(page(login, LoginFragment.class), R.id.btn_register);
        View form = page(login, RegisterFragment.class);
        int passwordTop = form.findViewById(R.id.et_email_password).getTop();
        assertTrue(passwordTop > 0 && passwordTop >= form.findViewById(R.id.et_email).getBottom());
        type(form, R.id.et_email, "new.player@example.com");
        type(form, R.id.et_email_password, "secret88");
        type(form, R.id.et_confirm_password, "secret88");
        click(form, R.id.btn_register);
        idleUntil(() -> vr.b().g());
        assertEquals("new.player@example.com", vr.b().e().getUsername());
        assertTrue(login.isFinishing());
        assertNotNull(serverUser("new.player@example.com"));
    }

    @Test
    public void registerByPhoneNeedsTheTextedCode() throws Exception {
        Activity login = openLogin(startMain());
        click(page(login, LoginFragment.class), R.id.btn_register);
        View form = page(login, RegisterFragment.class);
        click(form, R.id.tv_switch_mode);
        type(form, R.id.et_phone, "13911112222");
        click(form, R.id.tv_send_code);
        assertEquals(login.getString(2131821745), toast());
        type(form, R.id.et_verification_code, codeFor("13911112222"));
        type(form, R.id.et_phone_password, "secret99");
        click(form, R.id.btn_register);
        idleUntil(() -> vr.b().g());
        assertEquals("13911112222", vr.b().e().getMobile());
        assertEquals("13911112222", vr.b().c());
    }

    @Test
    public void registerRefusesAConfirmationThatDiffers() throws Exception {
        Activity login = openLogin(startMain());
        click(page(login, LoginFragment.class), R.id.btn_register);
        View form = page(login, RegisterFragment.class);
        type(form, R.id.et_email, "other@example.com");
        type(form, R.id.et_email_password, "secret88");
        type(form, R.id.et_confirm_password, "secret89");
        click(form, R.id.btn_register);
        assertEquals(login.getString(2131821148), toast());
        assertNull(serverUser("other@example.com"));
    }

    @Test
    public void registerOfATakenNameShowsTheServerMessage() throws Exception {
        Activity login = openLogin(startMain());
        click(page(login, LoginFragment.class), R.id.btn_register);
        View form = page(login, RegisterFragment.class);
        type(form, R.id.et_email, "taken@example.com");
        type(form, R.id.et_email_password, "secret88");
        type(form, R.id.et_confirm_password, "secret88");
        click(form, R.id.btn_register);
        assertEquals("该账号已被注册", toast());
        assertFalse(vr.b().g());
    }

    @Test
    public void registerAgreementLinkOpensTheBrowser() throws Exception {
        Activity login = openLogin(startMain());
        click(page(login, LoginFragment.class), R.id.btn_register);
        click(page(login, RegisterFragment.class), R.id.tv_user_agreement);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("url"));
    }

    // ------------------------------------------------------------ reset password

    @Test
    public void resetPasswordWithTheCodeLetsTheNewPasswordLogIn() throws Exception {
        Activity login = openLogin(startMain());
        click(page(login, LoginFragment.class), R.id.tv_forgot_password);
        View form = page(login, ResetPasswordFragment.class);
        type(form, R.id.et_username, "13900000005");
        click(form, R.id.tv_send);
        type(form, R.id.et_yzm, codeFor("13900000005"));
        type(form, R.id.et_pwd, "fresh555");
        click(form, R.id.btn_reg);
        assertEquals(login.getString(2131822004), toast());
        submitLogin(login, "account05", "fresh555");
        idleUntil(() -> vr.b().g());
        assertEquals("account05", vr.b().e().getUsername());
    }

    @Test
    public void resetPasswordAsksForTheCodeFirst() throws Exception {
        Activity login = openLogin(startMain());
        click(page(login, LoginFragment.class), R.id.tv_forgot_password);
        View form = page(login, ResetPasswordFragment.class);
        type(form, R.id.et_username, "13900000005");
        type(form, R.id.et_pwd, "fresh555");
        click(form, R.id.btn_reg);
        assertEquals(login.getString(2131821352), toast());
    }

    @Test
    public void resetCodeForAnUnknownPhoneIsRefused() throws Exception {
        Activity login = openLogin(startMain());
        click(page(login, LoginFragment.class), R.id.tv_forgot_password);
        View form = page(login, ResetPasswordFragment.class);
        type(form, R.id.et_username, "13700000000");
        click(form, R.id.tv_send);
        assertEquals("该手机号未绑定账号", toast());
    }

    // ------------------------------------------------------------ profile

    @Test
    public void profileChangesTheNickname() throws Exception {
        FragmentHolderActivity holder = openProfile(loginAs("account01", "acc111"));
        tap(page(holder, UserInfoFragment.class), R.id.nickname_layout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edit)).setText("新昵称");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("新昵称", serverUser("account01").get("user_nickname").getAsString());
        assertEquals("新昵称", ((TextView) page(holder, UserInfoFragment.class).findViewById(R.id.text_5)).getText().toString());
        assertTrue(page(holder, UserInfoFragment.class).findViewById(R.id.text_5).isShown());
        idleUntil(() -> "新昵称".equals(vr.b().e().getUser_nickname()));
        assertEquals("新昵称", vr.b().e().getUser_nickname());
    }

    @Test
    public void profileEmptyNicknameIsNotSent() throws Exception {
        FragmentHolderActivity holder = openProfile(loginAs("account01", "acc111"));
        tap(page(holder, UserInfoFragment.class), R.id.nickname_layout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.input_edit);
        input.setText("  ");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(String.valueOf(input.getHint()), toast());
    }

    @Test
    public void profileAvatarFromThePickerIsUploaded() throws Exception {
        FragmentHolderActivity holder = openProfile(loginAs("account01", "acc111"));
        tap(page(holder, UserInfoFragment.class), R.id.avatar_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.album_text).performClick();
        Intent pick = shadowOf(holder).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File picture = new File(holder.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>(java.util.Collections.singletonList(picture.getPath()));
        shadowOf(holder).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT, paths));
        idleUntil(() -> String.valueOf(vr.b().e().getUser_icon()).contains("/uploads/user_icon/"));
        assertTrue(vr.b().e().getUser_icon().contains("/uploads/user_icon/"));
        assertEquals(serverUser("account01").get("user_icon").getAsString(), vr.b().e().getUser_icon());

        // The camera writes to the given file and, like many, answers OK with no intent.
        String picked = vr.b().e().getUser_icon();
        shadowOf(holder.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tap(page(holder, UserInfoFragment.class), R.id.avatar_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_text).performClick();
        Intent shot = shadowOf(holder).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        File photo = CommunityTest.field(fragment(holder, UserInfoFragment.class), "headPortraitFile");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(holder).receiveResult(shot, Activity.RESULT_OK, null);
        idleUntil(() -> !picked.equals(vr.b().e().getUser_icon()));
        assertEquals(serverUser("account01").get("user_icon").getAsString(), vr.b().e().getUser_icon());
        assertFalse(picked.equals(vr.b().e().getUser_icon()));
    }

    @Test
    public void profileLogoutEndsTheSession() throws Exception {
        FragmentHolderActivity holder = openProfile(loginAs("account01", "acc111"));
        click(page(holder, UserInfoFragment.class), R.id.logout_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(vr.b().g());
        assertTrue(holder.isFinishing());
    }

    // ------------------------------------------------------------ bind / unbind phone

    @Test
    public void bindPhoneWithItsCode() throws Exception {
        FragmentHolderActivity holder = openProfile(loginAs("account04", "acc444"));
        tap(page(holder, UserInfoFragment.class), R.id.phone_layout);
        View form = page(holder, BindPhoneFragment.class);
        type(form, R.id.et_phone, "13955556666");
        click(form, R.id.tv_get_code);
        type(form, R.id.et_code, codeFor("13955556666"));
        click(form, R.id.btn_submit);
        assertEquals(holder.getString(2131820591), toast());
        assertEquals("13955556666", serverUser("account04").get("mobile").getAsString());
        assertEquals("13955556666", vr.b().e().getMobile());
        assertEquals("13955556666",
                ((TextView) page(holder, UserInfoFragment.class).findViewById(R.id.text_4)).getText().toString());
    }

    @Test
    public void unbindPhoneWithTheCodeOfTheBoundPhone() throws Exception {
        FragmentHolderActivity holder = openProfile(loginAs("account02", "acc222"));
        tap(page(holder, UserInfoFragment.class), R.id.phone_layout);
        View form = page(holder, BindPhoneFragment.class);
        click(form, R.id.tv_get_code);
        type(form, R.id.et_code, codeFor("13900000002"));
        click(form, R.id.btn_submit);
        assertEquals(holder.getString(2131821033), toast());
        assertEquals("", serverUser("account02").get("mobile").getAsString());
        assertEquals("", vr.b().e().getMobile());
    }

    @Test
    public void bindPhoneWithAWrongCodeKeepsTheUserUnbound() throws Exception {
        FragmentHolderActivity holder = openProfile(loginAs("account01", "acc111"));
        tap(page(holder, UserInfoFragment.class), R.id.phone_layout);
        View form = page(holder, BindPhoneFragment.class);
        type(form, R.id.et_phone, "13955557777");
        type(form, R.id.et_code, "000000");
        click(form, R.id.btn_submit);
        assertEquals("验证码错误", toast());
        assertEquals("", vr.b().e().getMobile());
        assertEquals("", serverUser("account01").get("mobile").getAsString());
    }

    // ------------------------------------------------------------ real-name certification

    @Test
    public void certificationSavesNameAndIdNumber() throws Exception {
        FragmentHolderActivity holder = openProfile(loginAs("account04", "acc444"));
        tap(page(holder, UserInfoFragment.class), R.id.certification_layout);
        View form = page(holder, CertificationFragment.class);
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_id_card, "11010119900307001X");
        click(form, R.id.btn_submit);
        assertEquals(holder.getString(2131821606), toast());
        assertEquals("11010119900307001X", serverUser("account04").get("idcard").getAsString());
        assertEquals("张三", vr.b().e().getReal_name());
    }

    @Test
    public void certificationRefusesAMalformedIdNumber() throws Exception {
        FragmentHolderActivity holder = openProfile(loginAs("account01", "acc111"));
        tap(page(holder, UserInfoFragment.class), R.id.certification_layout);
        View form = page(holder, CertificationFragment.class);
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_id_card, "1101011990");
        click(form, R.id.btn_submit);
        assertEquals("身份证号码格式不正确", toast());
        assertEquals("", serverUser("account01").get("idcard").getAsString());
    }

    // ------------------------------------------------------------ change password by SMS

    @Test
    public void changePasswordLogsOutAndOpensLogin() throws Exception {
        FragmentHolderActivity holder = openProfile(loginAs("account03", "acc333"));
        tap(page(holder, UserInfoFragment.class), R.id.password_layout);
        View form = page(holder, ModifyPasswordFragment.class);
        click(form, R.id.tv_send_code);
        type(form, R.id.et_code, codeFor("13900000003"));
        type(form, R.id.et_new_password, "ab");
        click(form, R.id.bt_next);
        assertEquals("密码长度为6-18位", toast());
        type(form, R.id.et_new_password, "newpw333");
        click(form, R.id.bt_next);
        assertFalse(vr.b().g());
        assertEquals(LoginActivity.class.getName(), shadowOf(holder).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newpw333", serverUser("account03").get("password").getAsString());
    }

    @Test
    public void changePasswordNeedsABoundPhone() throws Exception {
        FragmentHolderActivity holder = openProfile(loginAs("account01", "acc111"));
        tap(page(holder, UserInfoFragment.class), R.id.password_layout);
        assertEquals("请先绑定手机号", toast());
        assertNull(fragment(holder, ModifyPasswordFragment.class));
    }

    // ------------------------------------------------------------ Me hub

    @Test
    public void meShowsTheLoggedInUser() throws Exception {
        MainActivity main = loginAs("player01", "abc123");
        main.findViewById(R.id.tab_main).performClick();
        main.findViewById(R.id.tab_me).performClick();
        idle();
        assertEquals("玩家一号", ((TextView) main.findViewById(R.id.tvNickname)).getText().toString());
        assertEquals("100", ((TextView) main.findViewById(R.id.tvDaibi)).getText().toString());
    }

    @Test
    public void meEntryNeedingLoginSendsALoggedOutUserToLogin() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_me).performClick();
        idle();
        main.findViewById(R.id.trCoupon).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meSettingsEntryOpensSettings() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_me).performClick();
        idle();
        main.findViewById(R.id.trSettings).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void meLanguageSwitchesToTraditionalChinese() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_me).performClick();
        idle();
        main.findViewById(R.id.trLanguage).performClick();
        View yes = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.lab_yes));
        yes.performClick();
        idle();
        assertEquals("hant", com.tencent.mmkv.MMKV.defaultMMKV().decodeString("LANGUAGE", "hans"));
        assertEquals(java.util.Locale.TRADITIONAL_CHINESE,
                RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0));
        assertEquals("首頁", RuntimeEnvironment.getApplication().getString(R.string.main_tab_home));
        // the recreated screen shows the saved language too
        assertEquals("首頁", ((TextView) com.sy277.app.App.currentActivity.findViewById(R.id.tab_main)).getText().toString());
        // and the page of its selected tab, the home page, alone
        assertTrue(((android.widget.RadioButton) com.sy277.app.App.currentActivity.findViewById(R.id.tab_main)).isChecked());
        assertEquals(1, ((MainActivity) com.sy277.app.App.currentActivity).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof me.yokeyword.fragmentation.ISupportFragment && f.getId() == R.id.fragment_container).count());
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ------------------------------------------------------------ delete account

    @Test
    public void deleteAccountLogsOutAndTheAccountCannotLogInAgain() throws Exception {
        loginAs("account06", "acc666");
        Activity deal = openDealMe();
        deal.findViewById(R.id.trDestroy).performClick();
        idle();
        assertEquals(deal.getString(2131822196), toast());
        assertFalse(vr.b().g());
        assertNull(serverUser("account06"));
    }
}
