/*
 * Hosts a WebView that shows either a bundled asset page (policy or agreement) or a remote URL,
 * optionally as a full-screen H5 game. onCreate reads the intent extras before super.onCreate. For
 * remote pages it also appends the uid, username and token from vr.b().e() to the URL. initView
 * then finds the views, configures and loads the WebView, and applies game mode. A JS bridge is
 * sent share results from an observer and payment results from EventBus events. Back navigation
 * walks WebView history before closing, and onDestroy wipes history, cache, cookies and the
 * webview directory.
 */
package com.sy277.app.core.view.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.mp;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.zl;
import com.game277.btgame.R;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.pay.BaseWxPayReceiver;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.utils.TimeUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowserActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private WebView webView;
    /**
     * The remote address from the intent, rewritten by appendUserParams. It is not loaded in asset
     * mode.
     */
    private String url;
    private ProgressBar progressBar;
    private BrowserJsBridge jsInterface;
    /**
     * When true, the window goes full screen, the container is hidden, gameId is handed to the
     * bridge and the back key may ask for confirmation.
     */
    private boolean isH5Game;
    private LinearLayout container;
    private String gameName;
    private String gameId;
    private boolean isLocal = false;
    private String assetsFile = "";


    /**
     * Steps back in WebView history while there is any. Otherwise closeWebPage runs, which
     * notifies the page and finishes the activity.
     */
    private void goBackPage() {
        if (webView != null && webView.canGoBack()) {
            titleView.setVisibility(View.VISIBLE);
            webView.goBack();
        } else {
            closeWebPage();
        }
    }

    /**
     * 在url后拼接当前登录用户的参数
     */
    private void appendUserParams() {
        // With no URL there is nothing to load, so the activity finishes before any rewriting.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        url = TimeUtils.formatUrl(url);

        // A URL that already has uid= or &token= is left alone, so the parameters are never
        // appended twice.
        if (url.contains("uid=") ||
                url.contains("&token=")) {
            return;
        }
        UserInfoVo.DataBean userInfo = vr.b().e();
        // Without user info, the URL is loaded unchanged.
        if (userInfo == null) return;

        int uid = userInfo.getUid();
        String username = userInfo.getUsername();
        String token = userInfo.getToken();

        StringBuilder sb = new StringBuilder(url);
        if (url != null) {
            if (!url.contains("?")) {
                sb.append("?");
            }
            sb.append("uid=")
                    .append(uid)
                    .append("&username=")
                    .append(username)
                    .append("&token=")
                    .append(token)
                    .append("&end=").append("end");
        }
        url = sb.toString();
    }

    private void initViews() {
        // All views must be found before setupWebView, because the clients it installs use
        // progressBar and the title.
        container = findViewById(R.id.container);
        titleView = findViewById(2131297755);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.pb_progress);
        backButton = findViewById(R.id.iv_back);
        // Tapping the title closes the activity at once, while the back icon goes through history
        // first.
        titleView.setOnClickListener(v -> finish());
        backButton.setOnClickListener(v -> goBackPage());

        if (isH5Game) {
            setTitleText(gameName);
        }
        setupWebView();
    }

    /**
     * Runs from onDestroy. It clears history, form data and the memory and disk cache, removes
     * session and persistent cookies, syncs the removal, and then deletes the webview directory.
     */
    private void clearWebViewData() {
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
        clearWebCache();
    }

    /**
     * Reached only from onKeyDown for H5 games on the game host page. Confirming closes through
     * closeWebPage, and cancelling just dismisses the dialog.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResString(2131821792))
                .setMessage(getResString(2131821599) + gameName + "?")
                .setPositiveButton(getResString(2131821591), (dialog, which) -> {
                    dialog.dismiss();
                    closeWebPage();
                })
                .setNegativeButton(getResString(2131820847), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    private void closeWebPage() {
        if (webView != null) {
            // Calls the page's backfatherpage() JavaScript function before finishing.
            webView.loadUrl("javascript:backfatherpage()");
        }
        finish();
    }

    private void setupWebView() {
        webView.setDrawingCacheEnabled(true);
        webView.setWebChromeClient(new BrowserWebChromeClient());
        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setDownloadListener(new BrowserDownloadListener());
        // A wide viewport together with overview mode fits the page width to the screen, and
        // single-column layout reflows the text.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setAllowContentAccess(true);
        websettings.setDatabaseEnabled(true);
        websettings.setDomStorageEnabled(true);
        websettings.setAppCacheEnabled(true);
        websettings.setSavePassword(false);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            websettings.setSafeBrowsingEnabled(false);
        }
        // The bridge is registered before loadUrl, because an injected object only becomes visible
        // to pages loaded after it is added.
        jsInterface = new BrowserJsBridge(null, this, webView);
        webView.addJavascriptInterface(jsInterface, jsInterface.getInterface());
        if (isLocal) {
            webView.loadUrl("file:////android_asset/" + assetsFile);
        } else {
            webView.loadUrl(url);
        }
    }

    public static void startUrl(Activity from, String url) {
        // Opens a plain page, not in game mode, with an empty game name and id.
        startWithParams(from, url, false, "", "");
    }

    /**
     * 加载url
     */
    public static void startWithParams(Activity from, String url, boolean isH5Game, String gameName,
                                       String gameId) {
        // These keys must match the ones read in onCreate: "url", "isH5Game", "gameid" and
        // "gamename".
        Intent intent = new Intent(from, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isH5Game", isH5Game);
        intent.putExtra("gameid", gameId);
        intent.putExtra("gamename", gameName);
        from.startActivity(intent);
    }

    private void applyH5GameSettings() {
        // Must run after initViews, because jsInterface is created in setupWebView and container
        // is found there.
        if (isH5Game) {
            //设置全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            container.setVisibility(View.GONE);
            jsInterface.setGameid(gameId);
        }
    }

    public static void startPolicy(Activity from) {
        // Setting isLocal makes onCreate skip the URL extras and the user parameters.
        Intent intent = new Intent(from, BrowserActivity.class);
        intent.putExtra("isLocal", true);
        intent.putExtra("assetsFile", "policy.html");
        from.startActivity(intent);
    }

    public static void startAgreement(Activity from) {
        Intent intent = new Intent(from, BrowserActivity.class);
        intent.putExtra("isLocal", true);
        intent.putExtra("assetsFile", "agreement.html");
        from.startActivity(intent);
    }


    /**
     * 清除webview缓存
     */
    public void clearWebCache() {

        // getDir returns the private app_webview directory under the app data directory and
        // creates it if it is missing.
        File webviewDir = getDir("webview", 0);

        if (webviewDir.exists()) {

            deleteRecursive(webviewDir);

        }

    }


    /**
     * 递归删除 文件/文件夹
     */

    public void deleteRecursive(File fileOrDirectory) {

        // Depth first: a file is deleted directly, while a directory has its children removed
        // first and is then removed by the final delete. Delete results are not checked.
        if (fileOrDirectory.exists()) {

            if (fileOrDirectory.isFile()) {

                fileOrDirectory.delete();

            } else if (fileOrDirectory.isDirectory()) {

                File[] childFile = fileOrDirectory.listFiles();

                for (int i = 0; i < childFile.length; i++) {

                    deleteRecursive(childFile[i]);

                }

            }

            fileOrDirectory.delete();

        }

    }

    @Override
    public int getLayoutId() {
        return 2131492894;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The order matters: initViews creates jsInterface and container, which
        // applyH5GameSettings then uses.
        super.initView(savedInstanceState);
        initStatusBar();
        initViews();
        applyH5GameSettings();
    }


    @Override
    protected void dataObserver() {
        super.dataObserver();
        // Strings posted under zl.L are forwarded to the bridge's onShareResultToJs, but only once
        // the bridge exists.
        registerObserver(zl.L, String.class).observe(this, s -> {
            if (jsInterface != null) {
                jsInterface.onShareResultToJs(s.toString());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields, including the rewritten url, are
        // set before anything the base onCreate starts.
        isLocal = getIntent().getBooleanExtra("isLocal", false);
        if (isLocal) {
            assetsFile = getIntent().getStringExtra("assetsFile");
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            url = getIntent().getStringExtra("url");
            // The default is the field's current value, which is false.
            isH5Game = getIntent().getBooleanExtra("isH5Game", isH5Game);
            gameName = getIntent().getStringExtra("gamename");
            gameId = getIntent().getStringExtra("gameid");
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            appendUserParams();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs only if the views were set up. The WebView is cleared before destroy
        // because clearing needs a live instance.
        if (webView != null) {
            clearWebViewData();
            webView.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(lp event) {
        super.onEvent(event);
        // Only events whose b() matches BaseWxPayReceiver.wxPayEventCode are handled. Their a() is
        // cast to mp and passed to onWechatPayBack.
        if (event.b() == BaseWxPayReceiver.wxPayEventCode) {
            mp payResult = (mp) event.a();
            if (jsInterface != null) {
                jsInterface.onWechatPayBack(payResult);
            }
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. For an H5 game whose current URL contains the host
        // string it asks for confirmation, and otherwise it goes back in history or closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isH5Game) {
                String url = webView.getUrl();
                if (url != null && url.contains("sdk.h5games.example")) {
                    showExitDialog();
                } else {
                    goBackPage();
                }
            } else {
                goBackPage();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    private class BrowserDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download is handed to whatever app handles ACTION_VIEW for the URL instead of
            // being fetched inside the WebView.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            BrowserActivity.this.startActivity(intent);
        }
    }

    private class BrowserWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the request, so the page does not load.
            super.onReceivedSslError(view, handler, error);
            if (handler != null) {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // originalUrl is kept because url may be replaced with "" for the checks, while the
            // default handling must get the unchanged value.
            String originalUrl = url;
            try {
                if (TextUtils.isEmpty(url)) {
                    url = "";
                }

                // A URL containing the tenpay address is saved in MMKV under "BROWSER_URL" and
                // opened in a BrowserFragment hosted by FragmentHolderActivity. Returning true
                // keeps this WebView from loading it.
                if (url.contains("https://wx.tenpay.com")) {
                    MMKV.defaultMMKV().encode("BROWSER_URL", url);
                    FragmentHolderActivity.startFragmentInActivity(BrowserActivity.this, new BrowserFragment());
                    return true;
                } else if (!url.startsWith("http")) {
                    if (url.contains("://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        BrowserActivity.this.startActivity(intent);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return super.shouldOverrideUrlLoading(view, originalUrl);
        }


    }

    private class BrowserWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar shows the progress, and exactly 100 hides it.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's title replaces the title text, including the gameName set earlier for H5
            // games.
            setTitleText(title);
        }
    }

}
