/*
 * Exposes native actions to web pages shown in a WebView and reports their outcomes back into the
 * page. Page script calls the @JavascriptInterface methods on a thread other than the UI thread.
 * The payment methods parse JSON with Gson and start Alipay or WeChat flows on the UI thread
 * through the activity. Payment results flow back through notifyPayResult, which posts an
 * H5PayMessage on the default EventBus and also calls the page's backtogame function, while share
 * results go to shareResult. Navigation calls open fragments in FragmentHolderActivity, and
 * payCallBack and h5Goback close the hosting BrowserFragment through pop.
 */
package com.sy277.app.core.view.browser;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.bdtracker.bm;
import com.bytedance.bdtracker.ko;
import com.bytedance.bdtracker.mp;
import com.bytedance.bdtracker.rt;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.yn;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.App;
import com.sy277.app.R;
import com.sy277.app.core.JumpHelper;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.core.data.model.h5pay.H5PayMessage;
import com.sy277.app.core.data.model.h5pay.PayResultInfo;
import com.sy277.app.core.data.model.user.PayInfoVo;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserJsBridge {

    private Activity activity;
    /**
     * May be null; every pop call below checks it first.
     */
    private BrowserFragment fragment;
    /**
     * Checked for null before each javascript: URL is loaded, so results are dropped when no view
     * is set.
     */
    private WebView webView;

    private String logTag = "JS_INTERFACE";
    private String gameid;


    /**
     * The activity is used without a null check for UI-thread posting and fragment launches, so it
     * must be non-null.
     */
    public BrowserJsBridge(BrowserFragment fragment, Activity activity, WebView webView) {
        this.fragment = fragment;
        this.activity = activity;
        this.webView = webView;
    }


    /*---------------------------------------  框架方法 -------------------------------------------*/

    public void openGameInfo(String ggid, String gmainId) {
        // Both ids arrive as strings from the page; a non-numeric or null value, for example
        // "abc", throws NumberFormatException, which is printed, and no detail screen opens.
        try {
            FragmentHolderActivity.startFragmentInActivity(activity,
                    GameDetailInfoFragment.newInstance(Integer.parseInt(ggid), Integer.parseInt(gmainId)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /*---------------------------------------  私有方法 -------------------------------------------*/
    private void jumpApp(String url) {
        // A new JumpHelper is built around the activity on each call, and the page's string is
        // passed through unchanged.
        JumpHelper helper = new JumpHelper(activity);
        helper.jump(url);
    }

    //调用支付宝支付
    private void startAliPay(PayInfoVo.DataBean dataBean) {
        // Each callback shows a toast and then reports to the page with type 1, the type the
        // Alipay path uses. d reports state 1, onCancel reports state 3, and b reports state 2
        // with the error text appended. The version check below ignores case; a version other than
        // v1 or v2 starts nothing, so no callback ever fires.
        yn oPaySuccListener = new yn() {
            @Override
            public void d() {
                vo.m(activity, App.getResString(R.string.str_pay_success));
                notifyPayResult(1, App.getResString(R.string.txt_pay_success_tips), 1);
            }

            @Override
            public void onCancel() {
                vo.e(activity, App.getResString(R.string.str_pay_canceled));
                notifyPayResult(3, App.getResString(R.string.txt_pay_canceled_tips), 1);
            }

            @Override
            public void b(String error_msg) {
                vo.e(activity, App.getResString(R.string.str_pay_failed));
                notifyPayResult(2, "支付宝支付失败---" + error_msg, 1);
            }
        };

        //v1
        if ("v1".equalsIgnoreCase(dataBean.getVersion()))
            ko.d().f(activity, dataBean.getPay_str(), oPaySuccListener);
        //v2
        else if ("v2".equalsIgnoreCase(dataBean.getVersion()))
            ko.d().g(activity, dataBean.getPay_str(), oPaySuccListener);
    }

    // 调用微信支付
    private void startWxPay(PayInfoVo.DataBean d) {
        // No outcome is reported here; onWechatPayBack is the entry point that carries a WeChat
        // result to the page.
        rt.b().i(activity, d);
    }

    //通知网页-充值结果
    private void notifyPayResult(int state, String msg, int type) {
        // The same state, msg and type reach two receivers. Native subscribers get an H5PayMessage
        // whose flag is true only for state 1, and the page gets PayResultInfo as Gson JSON.
        PayResultInfo info = new PayResultInfo(state, msg, type);
        String payResultStr = new Gson().toJson(info);
        EventBus.getDefault()
                .post(new H5PayMessage(state == 1 ? true : false, msg, type));
        if (webView != null) {
            // The JSON is passed as a single-quoted string argument, so the page must define a
            // global backtogame function that accepts a string.
            webView.loadUrl("javascript:backtogame('" + payResultStr + "')");
        }
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    //通知网页-分享结果
    public void onShareResultToJs(String result) {
        // The result text is handed verbatim, as a quoted string, to the page's shareResult
        // function.
        if (webView != null) {
            webView.loadUrl("javascript:shareResult('" + result + "')");
        }
    }

    //通知网页-微信支付结果 (status: SUCCESS, FAIL or CANCEL, as the other WeChat pay screens read it)
    public void onWechatPayBack(mp payResult) {
        // Status matching ignores case: SUCCESS gives 1, CANCEL gives 3, and any other value gives
        // 2. For example, "cancel" yields state 3. payResult.c() is passed as the message with
        // type 2.
        int state = "SUCCESS".equalsIgnoreCase(payResult.d()) ? 1 : "CANCEL".equalsIgnoreCase(payResult.d()) ? 3 : 2;
        notifyPayResult(state, payResult.c(), 2);
    }

    /*---------------------------------------  JavaScript  -------------------------------------------*/


    @JavascriptInterface
    public String getInterface() {
        // Returns a fixed name to page script; no other method here reads it.
        return "sdkcall";
    }

    @JavascriptInterface
    public String getUserToken() {
        return vr.b().e().getToken();
    }


    @JavascriptInterface
    public void getClientType() {
    }

    @JavascriptInterface
    public void goToGiftPage(String id) {
    }

    @JavascriptInterface
    public void goToH5Reward() {
    }


    @JavascriptInterface
    public void goToAppKefuCenterPage() {
        // Launches NewKeFuCenterFragment directly from the calling thread; unlike the payment
        // methods, it does not post to the UI thread first.
        FragmentHolderActivity.startFragmentInActivity(activity, new NewKeFuCenterFragment());
    }

    //支付宝支付
    @JavascriptInterface
    public void aliPay(String json) {
        // Parsing and the payment launch are posted to the UI thread, so this method returns to
        // the page before any payment begins.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    Type jsonType = new TypeToken<PayInfoVo>() {
                    }.getType();
                    PayInfoVo payInfoVo = gson.fromJson(json, jsonType);
                    // Only a response whose isStateOK() is true goes on. The order number goes to
                    // bm.a with 0 and "alipay" before the payment starts. Any exception, such as
                    // the null result Gson gives for empty JSON, is printed and swallowed, and the
                    // page gets no callback.
                    if (payInfoVo.isStateOK()) {
                        bm.a(payInfoVo.getData().getOut_trade_no(), 0, "alipay");
                        startAliPay(payInfoVo.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //微信支付
    @JavascriptInterface
    public void wxPay(String json) {
        // Follows the same flow as aliPay, but passes "wechat" to bm.a and routes to startWxPay.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    Type jsonType = new TypeToken<PayInfoVo>() {
                    }.getType();
                    PayInfoVo payInfoVo = gson.fromJson(json, jsonType);
                    if (payInfoVo.isStateOK()) {
                        bm.a(payInfoVo.getData().getOut_trade_no(), 0, "wechat");
                        startWxPay(payInfoVo.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*-------------------方法调用-------------------*/
    @JavascriptInterface
    public void JumpAppAction(String json) {
        // The argument is forwarded to JumpHelper as it is, without JSON parsing.
        jumpApp(json);
    }

    @JavascriptInterface
    public void jump(String type, String id, String meet) {
        int code = -1;
        // Maps the page's type string to a code, and an unknown type leaves -1. A null type throws
        // NullPointerException, because a String switch hashes its value. Example: "gameinfo"
        // gives 0, which opens the game detail with id as ggid and meet as gmainId.
        switch (type) {
            case "page":
                code = 1;
                break;
            case "heji":
                code = 3;
                break;
            case "gameinfo":
                code = 0;
                break;
            case "inivite":
                code = 4;
                break;
            case "gonglv":
                code = 2;
                break;
            case "payorder":
                code = 5;
                break;
            case "couponlist":
                code = 6;
                break;
            case "no_jump":
                code = 7;
                break;
        }
        // only the game detail jump is handled here
        switch (code) {
            case 0:
                openGameInfo(id, meet);
                break;
        }
    }

    public void handleEvent(String event) {

    }


    /**
     * 充值代币
     *
     * @param json 充值结果信息
     */
    @JavascriptInterface
    public void payCallBack(String json) {
        Log.e("ABCD", json);
        Log.e(logTag, "payCallback");
        Log.e(logTag, "json：" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString turns a numeric state into text, so 1 and "1" both match, and a missing
            // state gives "", which counts as failure. Every parsed outcome pops the fragment; "1"
            // is the only success, and "2" and any other value log the same failure event.
            // Unparseable JSON throws JSONException, which is printed, and the page stays open.
            String state = jsonObject.optString("state");
            jsonObject.optString("msg");
            if ("1".equals(state)) {
                MobclickAgent.onEvent(activity, "pay_in_app_success", "App 內充值代幣成功！");
                vo.k(App.getResString(R.string.txt_charge_success));
                //充值成功
                if (fragment != null) {
                    fragment.pop();
                }
            } else if ("2".equals(state)) {
                MobclickAgent.onEvent(activity, "pay_in_app_failure", "App 內充值代幣失敗！");
                vo.h(App.getResString(R.string.txt_charge_failed));
                if (fragment != null) {
                    fragment.pop();
                }
            } else {
                MobclickAgent.onEvent(activity, "pay_in_app_failure", "App 內充值代幣失敗！");
                vo.h(App.getResString(R.string.txt_charge_failed));
                if (fragment != null) {
                    fragment.pop();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回H5页面
     */
    @JavascriptInterface
    public void h5Goback() {
        // Does nothing when no fragment was given to the constructor.
        if (fragment != null) {
            fragment.pop();
        }
    }
}
