/*
 * Hosts a WebView page whose parameters are read once from MMKV in onViewCreated and then deleted
 * from MMKV. readParamsFromMmkv chooses between stored-HTML mode and URL mode. prepareContent then
 * rewrites the URL and wires the back and close buttons, and setupWebView configures the WebView,
 * attaches the JS bridge and starts the load. The nested clients track progress and page titles
 * and add a Referer header to payment-prefix URLs. They also hand non-http schemes and downloads
 * to other apps. Every view lookup goes through getCachedView, whose map is emptied in
 * onDestroyView.
 */
package com.sy277.app.core.view.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.SpHelper;
import com.sy277.app.R;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BrowserFragment extends SupportFragment {

    /**
     * Stays null until setupWebView runs, so setupToolbar must come after prepareContent for
     * handleEvent to be reached.
     */
    private BrowserJsBridge jsBridge;

    /**
     * Maps view ids to views, filled lazily by getCachedView and cleared in onDestroyView so a
     * recreated view never gets old child views.
     */
    private HashMap cachedViews;

    @Nullable
    private View rootView;

    // layout resource of this fragment
    private int layoutRes = 2131492972;

    /**
     * Read from MMKV, then possibly rewritten by prepareContent (credentials, scheme) before
     * setupWebView loads it.
     */
    @NotNull
    public String pageUrl;
    private boolean isH5Game;
    private String gameName;
    private String gameId;
    private boolean isStore;
    /**
     * Sent as the Referer header both on the first load and on later navigations to the payment
     * prefix.
     */
    private String refererUrl = "https://pay.277sy.com";
    @NotNull
    public String gash;
    /**
     * True when gash equals "gash". The page then comes from stored HTML instead of pageUrl, and
     * an empty pageUrl no longer closes the fragment.
     */
    private boolean isGashMode;
    /**
     * Set only when the initial URL has the payment prefix. It decides whether a later
     * external-scheme hand-off finishes the activity or pops after a delay.
     */
    private boolean isWxPay;
    private boolean blockImages;

    /**
     * Steps back through WebView history when possible and reveals the close button so the user
     * can still leave in one tap. With no history, or no WebView, it pops the fragment.
     */
    private void goBackOrPop(){
        if (getCachedView(R.id.webView)!=null&&((WebView) getCachedView(R.id.webView)).canGoBack()) {
            TextView tv_close_page = (TextView) getCachedView(R.id.tv_close_page);
            if(tv_close_page!=null){
                tv_close_page.setVisibility(View.VISIBLE);
            }
            ((WebView) getCachedView(R.id.webView)).goBack();
        } else {
            pop();
        }
    }

    private void prepareContent() {
        if (!isStore) {
            // Credentials are appended only for non-store pages and only when vr.b().g() is true.
            if (vr.b().g()) {
                UserInfoVo.DataBean userInfo = vr.b().e();
                String str;
                // A missing user or field becomes an empty string, so the query never carries the
                // text "null".
                String userName = userInfo == null || userInfo.getUsername() == null ? "" : userInfo.getUsername();
                String token = userInfo == null || userInfo.getToken() == null ? "" : userInfo.getToken();
                if (pageUrl.contains("?")) {
                    str = pageUrl + "&username=" + userName + "&token=" + token;
                } else {
                    str = pageUrl + "?username=" + userName + "&token=" + token;
                }
                this.pageUrl = str;
            }
        }
        if (isH5Game) {
            // String.replace changes every occurrence of "https", not just the first. The title
            // set here is later replaced by onReceivedTitle.
            this.pageUrl = pageUrl.replace("https", "http");
            setActionBarTitle(gameName);
        }
        setupWebView();

        // The close button pops the fragment at once, ignoring WebView history.
        getCachedView(R.id.tv_close_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        getCachedView(R.id.ic_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrPop();
            }
        });
    }


    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        ((WebView) getCachedView(R.id.webView)).setDrawingCacheEnabled(true);
        ((WebView) getCachedView(R.id.webView)).setWebChromeClient(new BrowserChromeClient());
        ((WebView) getCachedView(R.id.webView)).setWebViewClient(new BrowserWebViewClient());
        ((WebView) getCachedView(R.id.webView)).setDownloadListener(new DownloadHandler());

        ((WebView) getCachedView(R.id.webView)).getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ((WebView) getCachedView(R.id.webView)).getSettings().setUseWideViewPort(true);
        ((WebView) getCachedView(R.id.webView)).getSettings().setLoadWithOverviewMode(true);
        // Mixed content mode only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((WebView) getCachedView(R.id.webView)).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebSettings webSettings = ((WebView) getCachedView(R.id.webView)).getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Image loading follows the BROWSER_NO_PIC flag read from MMKV.
        webSettings.setBlockNetworkImage(blockImages);
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        // The safe browsing setting only exists from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled(false);
        }
        // The bridge is registered under whatever name getInterface returns.
        jsBridge = new BrowserJsBridge(this, _mActivity, (WebView) getCachedView(R.id.webView));
        ((WebView) getCachedView(R.id.webView)).addJavascriptInterface(jsBridge, jsBridge == null ? null : jsBridge.getInterface());
        // Stored-HTML mode loads the string saved under "gash" in the SP_COMMON_NAME preferences,
        // with no base URL.
        if (isGashMode) {
            SpHelper sharedPreferencesUtil = new SpHelper(_mActivity, "SP_COMMON_NAME");
            String html = sharedPreferencesUtil.getString("gash");
            ((WebView) getCachedView(R.id.webView)).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            // A URL containing the payment prefix is loaded with the Referer header and marks the
            // session as a payment flow.
            if (pageUrl.contains("https://wx.tenpay.com")) {
                isWxPay = true;
                Map<String, String> header = new HashMap<>();
                header.put("Referer", refererUrl);
                WebView wv = (WebView) getCachedView(R.id.webView);
                if (wv != null) {
                    wv.loadUrl(pageUrl, header);
                }
            } else {
                ((WebView) getCachedView(R.id.webView)).loadUrl(pageUrl);
            }
        }
    }

    //Toolbar visibility
    private void setupToolbar() {
        // Hides the toolbar for H5 games and passes gameId to the bridge. When readParamsFromMmkv
        // pops early, this method is never reached.
        if (isH5Game) {
            getCachedView(R.id.ll_toolbar).setVisibility(View.GONE);
            if (jsBridge != null) {
                jsBridge.handleEvent(gameId);
            }
        }
    }

    private void setActionBarTitle(String title) {
        TextView tv_actionbar_title = (TextView) getCachedView(R.id.ic_actionbar_title);
        if (tv_actionbar_title != null) {
            tv_actionbar_title.setText(title);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // H5 games first have the page's backfatherpage function run, then default back handling.
        // Other pages always consume the event.
        if (isH5Game) {
            if (getCachedView(R.id.webView) != null)
                ((WebView) getCachedView(R.id.webView)).loadUrl("javascript:backfatherpage()");
            return super.onBackPressedSupport();
        } else {
            goBackOrPop();
            return true;
        }
    }

    /**
     * Fields are read with defaults (empty string, false), so absent keys never give null.
     */
    public void readParamsFromMmkv() {
        pageUrl = MMKV.defaultMMKV().decodeString("BROWSER_URL", "");
        isH5Game = MMKV.defaultMMKV().decodeBool("BROWSER_IS_H5_GAME", false);
        blockImages = MMKV.defaultMMKV().decodeBool("BROWSER_NO_PIC", false);
        gameName = MMKV.defaultMMKV().decodeString("BROWSER_GAME_NAME", "");
        gameId = MMKV.defaultMMKV().decodeString("BROWSER_GAME_ID", "");
        gash = MMKV.defaultMMKV().decodeString("BROWSER_GASH", "");
        isStore = MMKV.defaultMMKV().decodeBool("BROWSER_STORE", false);
        //清除数据
        MMKV.defaultMMKV().removeValuesForKeys(
                new String[]{"BROWSER_URL", "BROWSER_IS_H5_GAME",
                        "BROWSER_GAME_NAME", "BROWSER_GAME_ID",
                        "BROWSER_STORE", "BROWSER_GASH", "BROWSER_NO_PIC"});
        // An empty URL pops and returns before any view setup, except in stored-HTML mode.
        if ("gash".equals(gash)) {
            isGashMode = true;
        } else {
            if (TextUtils.isEmpty(pageUrl)) {
                pop();
                return;
            }
        }
        prepareContent();
        setupToolbar();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout params from the container are not
        // applied to the root.
        this.rootView = inflater.inflate(layoutRes, null, false);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onDestroyView the cache is empty and getView is null, so this destroy only runs if
        // the view still exists.
        if (getCachedView(R.id.webView) != null) {
            ((WebView) getCachedView(R.id.webView)).destroy();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if (getCachedView(R.id.webView) != null) {
            ((WebView) getCachedView(R.id.webView)).onPause();
        }
    }

    @Override
    public void onResume(){
        // Reloads on every resume, including the first one. Since readParamsFromMmkv already
        // started the load in onViewCreated, the initial page is loaded twice.
        if(getCachedView(R.id.webView)!=null){
            ((WebView) getCachedView(R.id.webView)).onResume();
            ((WebView) getCachedView(R.id.webView)).reload();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any setup failure is printed and reported through MobclickAgent, leaving the fragment
        // open with whatever had been set up.
        try {
            this.readParamsFromMmkv();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(this._mActivity, e);
        }

    }

    public void clearViewCache() {
        HashMap views = this.cachedViews;
        if (views != null) {
            views.clear();
        }

    }

    /**
     * Returns null when the fragment has no root view. A lookup that found nothing stores null,
     * which counts as a miss, so the next call searches again.
     */
    public View getCachedView(int id){
        if(this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View cached = (View)this.cachedViews.get(id);
        if (cached == null) {
            View view = this.getView();
            if (view == null) {
                return null;
            } else {
                cached = view.findViewById(id);
                this.cachedViews.put(id, cached);
                return cached;
            }
        } else {
            return cached;
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView while the cache still holds it; the cache is cleared only after
        // super returns.
        if (getCachedView(R.id.webView) != null) {
            ((WebView) getCachedView(R.id.webView)).destroy();
        }
        super.onDestroyView();
        clearViewCache();
    }


    private final class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(@NotNull String url, @NotNull String userAgent, @NotNull String contentDisposition, @NotNull String mimetype, long contentLength) {
            // Downloads are handed to another app through ACTION_VIEW; if no app can handle the
            // URL, startActivity throws.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    private final class BrowserWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(@Nullable WebView view, @Nullable SslErrorHandler handler, @Nullable SslError sslError) {
            // Any SSL error cancels the load.
            super.onReceivedSslError(view, handler, sslError);
            if (handler != null)
                handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable String url) {
            try {
                String url2 = url != null ? url : "";
                // Payment-prefix navigations are reloaded with the Referer header, and returning
                // true stops WebView's own load.
                if (url2.contains("https://wx.tenpay.com")) {
                    Map<String, String> header = new HashMap<>();
                    header.put("Referer", refererUrl);
                    if (view != null)
                        view.loadUrl(url2, header);
                    return true;
                }

                if (!url2.startsWith("http") && url2.contains("://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url2));
                    startActivity(intent);
                    if (isWxPay) {
                        Activity activity = getActivity();
                        if (activity != null)
                            activity.finish();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pop();
                            }
                        }, 2000L);
                    }
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // All other URLs get WebView's default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private final class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(@NotNull WebView view, int newProgress) {
            // The bar is shown and updated below 100 and hidden at exactly 100.
            if (getCachedView(R.id.progress) != null) {
                if (newProgress < 100) {
                    if (getCachedView(R.id.progress) != null)
                        getCachedView(R.id.progress).setVisibility(View.VISIBLE);
                    if (getCachedView(R.id.progress) != null)
                        ((ProgressBar) getCachedView(R.id.progress)).setProgress(newProgress);
                }

                if (newProgress == 100) {
                    if (getCachedView(R.id.progress) != null)
                        getCachedView(R.id.progress).setVisibility(View.GONE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(@NotNull WebView view, @NotNull String title) {
            super.onReceivedTitle(view, title);
            // The page title replaces the action bar text, including the game name set in
            // prepareContent.
            setActionBarTitle(title);
        }
    }
}
