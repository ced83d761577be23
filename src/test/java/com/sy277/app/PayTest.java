/*
 * Tests the recharge flows against the StubServer. Each test logs a user in, opens the recharge
 * page or the old top-up screen, and taps a pay type and an amount. It then checks the toasts, the
 * intents started and the pay_orders rows in the store. player03's orders are found by uid 1003,
 * and lastOrder takes the newest one. When a payment must succeed, the test marks the order paid
 * in the store before sending the app the result it waits for, through EventBus or the web page's
 * bridge.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.mp;
import com.sy277.app.core.pay.BaseWxPayReceiver;
import org.greenrobot.eventbus.EventBus;
import java.math.BigDecimal;
import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.google.gson.JsonObject;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserFragment;
import com.sy277.app.core.view.browser.BrowserJsBridge;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.pay.RechargeFragment;
import com.sy277.app.core.view.user.CertificationFragment;
import com.sy277.app.core.view.user.TopUpFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

import stubserver.StubServer;

import static com.sy277.app.AccountTest.fragment;
import static com.sy277.app.AccountTest.idle;
import static com.sy277.app.AccountTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recharge and paying: the recharge tab (pay_gold_page, pay_gold), the old top-up
 * (pay_info) and paying inside web pages (BrowserJsBridge). Alipay's served SDK answers 5000
 * (unpaid) here and the stand-in server's pay page pays nothing; a test that wants an order paid
 * marks it paid itself and, for WeChat, posts the WeChat pay result as the WeChat app would.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        vr.b().j();
    }

    @After
    public void logOut() {
        vr.b().j();
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + StubServer.port() + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static List<JsonObject> orders(int uid) {
        // Returns all orders of one user in store order.
        return StubServer.store().rows("pay_orders", o -> o.get("uid").getAsInt() == uid);
    }

    static JsonObject lastOrder(int uid) {
        // Takes the newest order and fails on an empty list, which is why tests wait for an order
        // to exist before reading it.
        List<JsonObject> list = orders(uid);
        return list.get(list.size() - 1);
    }

    /** Main tab 3 of a logged-in user: the recharge page in its holder. */
    static RechargeFragment openRecharge(MainActivity main) throws Exception {
        // Tab 3 starts FragmentHolderActivity. The wait then ends only once the pay type list has
        // rows, since the page fills that list after the server answers.
        main.findViewById(R.id.tab_recharge).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        Activity holder = AppStart.launch(next);
        idleUntil(() -> fragment(holder, RechargeFragment.class) != null
                && ((RecyclerView) fragment(holder, RechargeFragment.class).getView()
                .findViewById(com.sy277.app.R.id.rlvAll)).getAdapter().getItemCount() > 0);
        return fragment(holder, RechargeFragment.class);
    }

    static void clickItem(RecyclerView list, int position) {
        // A list that was never laid out has height 0 and no view holders, so this assertion fails
        // clearly instead of with a null view holder.
        assertTrue("the list is shown", list.getHeight() > 0);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Taps pay type number `position` of the page; returns the dialog it opens. */
    static Dialog pickPayType(RechargeFragment page, int position) {
        clickItem(page.getView().findViewById(com.sy277.app.R.id.rlvAll), position);
        return ShadowDialog.getLatestDialog();
    }

    // ------------------------------------------------------------ recharge coins

    @Test
    public void alipayOrderOfTheDefaultTierIsPlacedAndStaysUnpaid() throws Exception {
        RechargeFragment page = openRecharge(AccountTest.loginAs("player03", "abc789"));
        assertEquals("player03", ((TextView) page.getView().findViewById(com.sy277.app.R.id.tvNickName)).getText().toString());
        // player03 sees 8 pay types, and position 0 opens the amount dialog with 30 preselected.
        assertEquals(8, ((RecyclerView) page.getView().findViewById(com.sy277.app.R.id.rlvAll)).getAdapter().getItemCount());
        Dialog amount = pickPayType(page, 0);
        assertEquals("30", ((TextView) amount.findViewById(com.sy277.app.R.id.tvAmount)).getText().toString());
        int before = orders(1003).size();
        // Two taps in a row, yet the order count rises by exactly one, so the second tap places no
        // second order.
        amount.findViewById(com.sy277.app.R.id.qmuiBtnRecharge).performClick();
        amount.findViewById(com.sy277.app.R.id.qmuiBtnRecharge).performClick();
        assertTrue(ShadowToast.showedToast(str(2131821798)));
        // Waits, with a limit of 100, for the 2131822243 toast that follows the unpaid answer; the
        // order stays at status 0.
        idleUntil(() -> ShadowToast.showedToast(str(2131822243)), 100);
        assertTrue(ShadowToast.showedToast(str(2131822243)));
        assertTrue(ShadowToast.showedToast(str(2131822243)));
        assertEquals(before + 1, orders(1003).size());
        JsonObject order = lastOrder(1003);
        assertEquals("CNY", order.get("currency_code").getAsString());
        assertEquals(30, order.get("amount").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
    }

    @Test
    public void wechatOrderPaidInWechatCreditsTheCoinsToTheBalance() throws Exception {
        // The package from wechat() is installed before the page opens, so the WeChat pay type
        // passes its installed check, unlike in wechatPayNeedsWechatInstalled.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat());
        RechargeFragment page = openRecharge(AccountTest.loginAs("player03", "abc789"));
        // The balance is read as text before paying, so the expected value can be summed exactly
        // with BigDecimal: a balance of 100 plus 68 gives "168".
        String before = vr.b().e().getPingtaibi();
        Dialog amount = pickPayType(page, 1);
        // Position 2 of the amount list is the 68 tier checked below.
        clickItem(amount.findViewById(com.sy277.app.R.id.storeAmountDlgRlv), 2);
        amount.findViewById(com.sy277.app.R.id.qmuiBtnRecharge).performClick();
        // The wait looks at the newest order and its paytype 3, so player03's earlier orders
        // cannot end it.
        idleUntil(() -> !orders(1003).isEmpty() && lastOrder(1003).get("paytype").getAsInt() == 3);
        JsonObject order = lastOrder(1003);
        assertEquals(68, order.get("amount").getAsInt());
        // the order is handed to WeChat
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The intent handed off targets com.tencent.mm, the package installed above.
        Intent handed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", handed.getComponent().getPackageName());
        // WeChat pays the order and answers the app (the WeChat pay result event)
        StubServer.store().payOrder(order.get("out_trade_no").getAsString());
        // The order is marked paid first, so when this pay result event reaches the app, its
        // balance refresh finds the 68 coins credited.
        EventBus.getDefault().post(new lp(BaseWxPayReceiver.wxPayEventCode, new mp("SUCCESS", "")));
        TextView balance = page.getView().findViewById(com.sy277.app.R.id.tvBalance);
        String expected = new BigDecimal(before).add(new BigDecimal(68)).toPlainString();
        idleUntil(() -> expected.equals(balance.getText().toString()));
        assertTrue(ShadowToast.showedToast(str(2131822241)));
        assertEquals(expected, balance.getText().toString());
    }

    /**
     * WeChat as its SDK sees it installed: signed with WeChat's certificate (the one the SDK
     * checks) and naming its pay entry in its metadata. WeChat itself isn't here: nothing it is
     * handed gets paid.
     */
    static PackageInfo wechat() throws Exception {
        // Builds package info for com.tencent.mm. Its signature is read by reflection from the
        // SDK's own WX_APP_SIGNATURE field, so the SDK's certificate check compares that value
        // with itself and passes.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntryActivity");
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        info.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        return info;
    }

    @Test
    public void customAmountInTwdOpensThePayPageWhereTheAppPaysAndReportsTheCharge() throws Exception {
        RechargeFragment page = openRecharge(AccountTest.loginAs("player03", "abc789"));
        Dialog cards = pickPayType(page, 2);
        clickItem(cards.findViewById(com.sy277.app.R.id.storeDlgRlv), 0);
        Dialog amount = ShadowDialog.getLatestDialog();
        EditText custom = amount.findViewById(com.sy277.app.R.id.etCustomNum);
        // The touch reaches the custom field before setText, as a user's tap would, and then 500
        // is typed.
        custom.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        custom.setText("500");
        amount.findViewById(com.sy277.app.R.id.qmuiBtnRecharge).performClick();
        Activity holder = page.getActivity();
        // The custom TWD amount through card type 0 opens BrowserFragment in the same holder; the
        // wait ends once it is attached.
        idleUntil(() -> fragment(holder, BrowserFragment.class) != null);
        JsonObject order = lastOrder(1003);
        assertEquals("TWD", order.get("currency_code").getAsString());
        assertEquals(500, order.get("amount").getAsInt());
        assertEquals(1, order.get("paytype_code_id").getAsInt());
        BrowserFragment browser = fragment(holder, BrowserFragment.class);
        WebView web = browser.getView().findViewById(R.id.webView);
        // The web view has loaded the StubServer's pay page for this order number.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/pay?out_trade_no=" + order.get("out_trade_no").getAsString()));
        // the page hands its Alipay order to the app; Alipay answers unpaid and the page is told so
        BrowserJsBridge sdkcall = (BrowserJsBridge) shadowOf(web).getJavascriptInterface("sdkcall");
        // aliPay is called directly on the JavaScript interface registered as sdkcall, with JSON
        // carrying this order's number in both out_trade_no and pay_str.
        sdkcall.aliPay("{\"state\":\"ok\",\"data\":{\"out_trade_no\":\"" + order.get("out_trade_no").getAsString()
                + "\",\"pay_str\":\"app_id=1&out_trade_no=" + order.get("out_trade_no").getAsString() + "\",\"version\":\"v2\"}}");
        // The app answers the page by loading a javascript:backtogame URL; state 2 in it reports
        // the unpaid result, alongside the failure toast.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:backtogame"), 100);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"state\":2"));
        assertTrue(ShadowToast.showedToast(str(com.sy277.app.R.string.str_pay_failed)));
        // a browser can't pay at the pay page, whatever it asks; then the order is paid and the page reports the charge
        String no = order.get("out_trade_no").getAsString();
        // Even asked with result=paid, the pay page gives no link and the order stays at status 0;
        // only store.payOrder below moves it to 1.
        assertFalse(get("/pay?out_trade_no=" + no + "&result=paid").contains("href"));
        assertEquals(0, lastOrder(1003).get("status").getAsInt());
        StubServer.store().payOrder(no);
        // payCallBack with state "1" makes the app show the charge-success toast once the stored
        // order is paid.
        sdkcall.payCallBack("{\"state\":\"1\",\"msg\":\"\"}");
        idle();
        assertTrue(ShadowToast.showedToast(str(com.sy277.app.R.string.txt_charge_success)));
        assertEquals(1, StubServer.store().rows("pay_orders", o -> o.get("out_trade_no").equals(order.get("out_trade_no")))
                .get(0).get("status").getAsInt());
    }

    @Test
    public void alipayInH5ModeOpensThePayPageInTheBrowser() throws Exception {
        // Switches the store's ali_pay_type to h5 for this test; the finally block puts back app,
        // so later tests see the usual mode even if this one fails.
        StubServer.store().edit(d -> { d.getAsJsonObject("pay_store").addProperty("ali_pay_type", "h5"); return null; });
        try {
            RechargeFragment page = openRecharge(AccountTest.loginAs("player03", "abc789"));
            pickPayType(page, 0).findViewById(com.sy277.app.R.id.qmuiBtnRecharge).performClick();
            // In h5 mode the app starts an ACTION_VIEW intent for this order's pay page, and the
            // order stays unpaid.
            idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            JsonObject order = lastOrder(1003);
            assertTrue(browser.getDataString().contains("/pay?out_trade_no=" + order.get("out_trade_no").getAsString()));
            assertEquals(0, order.get("status").getAsInt());
        } finally {
            StubServer.store().edit(d -> { d.getAsJsonObject("pay_store").addProperty("ali_pay_type", "app"); return null; });
        }
    }

    @Test
    public void userWithoutRealNameIsSentToCertification() throws Exception {
        // player01 logs in here. The certification screen may come up in a new activity or in the
        // same holder, and the wait and the check accept both.
        RechargeFragment page = openRecharge(AccountTest.loginAs("player01", "abc123"));
        Dialog amount = pickPayType(page, 0);
        amount.findViewById(com.sy277.app.R.id.qmuiBtnRecharge).performClick();
        Activity holder = page.getActivity();
        idleUntil(() -> shadowOf(holder).peekNextStartedActivity() != null || fragment(holder, CertificationFragment.class) != null);
        Intent next = shadowOf(holder).getNextStartedActivity();
        Activity certHost = next == null ? holder : AppStart.launch(next);
        idle();
        assertNotNull(fragment(certHost, CertificationFragment.class));
    }

    @Test
    public void wechatPayNeedsWechatInstalled() throws Exception {
        RechargeFragment page = openRecharge(AccountTest.loginAs("player03", "abc789"));
        int before = orders(1003).size();
        Dialog amount = pickPayType(page, 1);
        // Without the WeChat package installed, the tap shows the 2131821802 toast and adds no
        // order.
        amount.findViewById(com.sy277.app.R.id.qmuiBtnRecharge).performClick();
        assertEquals(str(2131821802), ShadowToast.getTextOfLatestToast());
        assertEquals(before, orders(1003).size());
    }

    // ------------------------------------------------------------ the old top-up

    @Test
    public void oldTopUpRefusesLessThanTenAndOrdersThroughAlipay() throws Exception {
        MainActivity main = AccountTest.loginAs("player03", "abc789");
        // Starts TopUpFragment in FragmentHolderActivity; the recorded intent is launched to get
        // the holder.
        FragmentHolderActivity.startFragmentInActivity(main, new TopUpFragment());
        Activity holder = AppStart.launch(shadowOf(main).getNextStartedActivity());
        idle();
        EditText input = holder.findViewById(R.id.et_input_points);
        // An input of 5 is refused with a toast; 120 then passes and places a paytype 2 order that
        // stays at status 0.
        input.setText("5");
        holder.findViewById(R.id.bt_recharge).performClick();
        assertEquals(str(2131820737), ShadowToast.getTextOfLatestToast());
        input.setText("120");
        holder.findViewById(R.id.bt_recharge).performClick();
        idleUntil(() -> !orders(1003).isEmpty() && lastOrder(1003).get("amount").getAsInt() == 120);
        JsonObject order = lastOrder(1003);
        assertEquals(2, order.get("paytype").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
        idleUntil(() -> ShadowToast.showedToast(str(2131822243)), 100);
        assertTrue(ShadowToast.showedToast(str(2131822243)));
        // After the unpaid answer the recharge button is still shown, so the user can try again.
        assertTrue(holder.findViewById(R.id.bt_recharge).isShown());
    }
}
