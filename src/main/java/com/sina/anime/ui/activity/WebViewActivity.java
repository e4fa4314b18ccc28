/*
 * Hosts an in-app WebView that loads a URL passed in the launching Intent and, for pages whose
 * host is in a stored list of H5 domains, exposes two JavaScript bridge objects through which the
 * page can ask for login, sharing, in-app routing, version info and a store rating. Static start
 * methods pack webType, URL, title and report fields into the Intent; initViews reads them and
 * loads the domain list, then loadContent either shows an offline error or configures the WebView
 * and loads the URL. Most bridge methods move their work onto the UI thread, and every answer goes
 * back to the page as a javascript: URL whose arguments pass through escapeJs. Login events from
 * the app-wide bus and a page-ready signal push the current login JSON into H5 pages.
 */
package com.sina.anime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.sign.CreditBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.navigation.ActionRouter;
import com.sina.anime.control.navigation.ChallengeStatTracker;
import com.sina.anime.db.UserBean;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.sharesdk.share.ShareLauncher;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.api.CreditApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.cookie.CookieHelper;
import sources.retrofit2.exception.ApiException;

public class WebViewActivity extends BaseAndroidActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.proBar)
    ProgressBar progressBar;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;

    /**
     * defaultTitle comes from the Intent and is the fallback text for the toolbar and for
     * getExtraParams; pageTitle keeps the first non-blank title reported by the page.
     */
    private String defaultTitle = null, pageTitle = null;
    private String webUrl = "";
    /**
     * appUf and appUs are filled from cookie values by loadCookieUserInfo. pendingToast is shown
     * once at the next onResume and then cleared. pendingCallback is set by appWebviewShow and is
     * not cleared after use, so every later resume invokes it again.
     */
    private String appUf, appUs, pendingToast = "", pendingCallback;
    /**
     * JSON array of domain strings; isH5Url compares hosts against each entry.
     */
    private JSONArray h5Domains = null;
    /**
     * 0 and 1 are ordinary pages, with 0 promoted to 1 when the URL is on an H5 domain; 3 and 4
     * load cookie user info at start, and 4 also carries report fields. Only 0 reloads on pause.
     */
    private int webType;
    private String objectType, objectId, objectContent;
    private WebSettings webSettings;
    /**
     * Each bridge field is non-null exactly while its object is registered on the WebView;
     * addJsInterfaces uses null to mean not registered.
     */
    private WbdmAppBridge wbdmAppBridge;
    private DmAppBridge dmAppBridge;

    /**
     * Opens as webType 0 with no title; initViews may promote it to 1 if the host is on an H5
     * domain.
     */
    public static void start(Context context, String url) {
        startInternal(context, 0, url, null);
    }

    public static void startWithTitle(Context context, String url, String title) {
        startInternal(context, 0, url, title);
    }

    /**
     * Opens as webType 1 directly, so the page is not reloaded in onPause even when its host is
     * not an H5 domain.
     */
    public static void startWithType(Context context, String url, String title) {
        startInternal(context, 1, url, title);
    }

    /**
     * The title extra is only added when non-empty, so defaultTitle is null in initViews when no
     * title was given.
     */
    public static void startInternal(Context context, int webType, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webType", webType);
        intent.putExtra("webUrl", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("mDefaultTitle", title);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the fixed report page as webType 4; the object fields are handed to the page later by
     * sendReportInfo when it calls getReportInfo.
     */
    public static void startReport(Context context, String objectType, String objectId, String objectContent) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webType", 4);
        intent.putExtra("webUrl", "http://manhua.example/comic/home/report?header=hidden");
        intent.putExtra("mDefaultTitle", "举报");
        intent.putExtra("objectType", objectType);
        intent.putExtra("objectId", objectId);
        intent.putExtra("objectContent", objectContent);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        // The domain list must load before the isH5Url check below; with h5Domains still null
        // every URL would count as non-H5 and webType 0 would never become 1.
        loadH5Domains();
        showTitleLine();
        Intent intent = getIntent();
        if (intent != null) {
            webUrl = intent.getStringExtra("webUrl");
            defaultTitle = intent.getStringExtra("mDefaultTitle");
            webType = intent.getIntExtra("webType", 0);

            // 4: report page, 3: page that needs the cookie user info, 0 turns into 1 on an H5 domain
            if (webType == 4) {
                objectType = intent.getStringExtra("objectType");
                objectId = intent.getStringExtra("objectId");
                objectContent = intent.getStringExtra("objectContent");
                // Cookie values are read now so sendReportInfo can pass them when the page asks.
                loadCookieUserInfo();
            } else if (webType == 3) {
                loadCookieUserInfo();
            } else if (webType == 0) {
                if (isH5Url(webUrl)) {
                    webType = 1;
                }
            }
        }
        loadContent();
        listenLoginEvent();
    }

    /**
     * For each EventResultCode on the app-wide observable, pushes the login status into the page,
     * except events whose message equals this page's tag, which is the tag loginThenCall passes to
     * startLogin.
     */
    private void listenLoginEvent() {
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable()
                .subscribe(o -> {
                    if (o instanceof EventResultCode) {
                        EventResultCode event = (EventResultCode) o;
                        if (!getPageTag().equals(event.getMessage())) {
                            notifyLoginStatus();
                        }
                    }
                }));
    }

    private void loadH5Domains() {
        try {
            String h5Domain = PrefsUtils.getInstance().getString("app_h5_domain");
            h5Domains = new JSONArray(h5Domain);
        } catch (Throwable throwable) {
            try {
                h5Domains = new JSONArray("[\"http://manhua.example/\"]");
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        if (NetworkUtils.isNetworkAvailable() == false) {
            ToastUtils.showToastRes(R.string.error_net_unavailable);
        }
        loadContent();
    }

    /**
     * Offline, no page title will arrive, so the default title is put in the toolbar with the
     * error. Online, setupWebView reapplies every setting and loads webUrl again on each call.
     */
    private void loadContent() {
        if (NetworkUtils.isNetworkAvailable() == false) {
            mToolbarTitle.setVisibility(View.VISIBLE);
            mToolbarTitle.setText(defaultTitle);
            String tip = getString(R.string.error_net_unavailable);
            showErrorMessage(tip);
        } else {
            hideError();
            setupWebView();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // From KitKat on, a hardware layer is used and images load at once; older versions use a
        // software layer and defer images until onPageFinished turns them back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            try {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                webSettings.setLoadsImagesAutomatically(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // From Lollipop on, http resources inside an https page are allowed to load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setAllowContentAccess(true);

        // A wide viewport with overview mode makes the page fit the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        // 设置支持多窗口。如果设置為true，主程序要实现 onCreateWindow(WebView, boolean, boolean, Message)
        webSettings.setSupportMultipleWindows(false);

        // 设置AppCache属性
        webSettings.setAppCacheEnabled(true);
        // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setHorizontalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(false);
        // 滚动条设置
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.loadUrl(webUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When the base class reports the page invalid, every navigation is blocked.
                if (isPageInvalid()) {
                    return true;
                }
                if (TextUtils.isEmpty(url) || url.startsWith("http")) {
                    addJsInterfaces(url);
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (TextUtils.isEmpty(url) || hitTestResult != null) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns image loading back on after the pre-KitKat path deferred it in
                // setupWebView.
                super.onPageFinished(view, url);
                if (isPageInvalid()) {
                    return;
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (webSettings.getLoadsImagesAutomatically() == false) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (isPageInvalid()) {
                    return;
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages whose certificate does not validate are not loaded
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (progressBar != null) {
                        if (newProgress >= 100) {
                            progressBar.setVisibility(View.GONE);//加载完毕进度条消失
                        } else {
                            if (progressBar.getVisibility() == View.GONE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            progressBar.setProgress(newProgress);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mToolbarTitle != null) {
                    String viewUrl = view.getUrl();
                    if (isH5Url(viewUrl) == false || wbdmAppBridge == null) {
                        mToolbarTitle.setText(title);
                        if (UrlTextUtils.isBlankValue(pageTitle)) {
                            pageTitle = title;
                        }
                    }
                }
            }
        });

        // Registers or removes the bridges for the first URL; shouldOverrideUrlLoading does the
        // same for each later http URL.
        addJsInterfaces(webUrl);
    }

    /**
     * Keeps both bridges in step with the host of the given URL: on an H5 host each missing bridge
     * is added once; on any other host each present one is removed and its field set to null so it
     * can be added again later.
     */
    private void addJsInterfaces(String url) {
        if (isH5Url(url)) {
            // After onDestroy webView is null, so nothing is registered on a finished activity.
            if (isFinishing() || webView == null) {
                return;
            }
            if (wbdmAppBridge == null) {
                wbdmAppBridge = new WbdmAppBridge(this);
                webView.addJavascriptInterface(wbdmAppBridge, "WBDMAppJS");
            }
            if (dmAppBridge == null) {
                dmAppBridge = new DmAppBridge(this);
                webView.addJavascriptInterface(dmAppBridge, "DMApp");
            }
        } else if (webView != null) {
            if (wbdmAppBridge != null) {
                webView.removeJavascriptInterface("WBDMAppJS");
                wbdmAppBridge = null;
            }
            if (dmAppBridge != null) {
                webView.removeJavascriptInterface("DMApp");
                dmAppBridge = null;
            }
        }
    }


    /**
     * Returns true when any non-empty entry's host equals the URL's host; a null URL, a null list
     * or an empty list gives false.
     */
    private boolean isH5Url(String url) {
        if (url != null && h5Domains != null && h5Domains.length() > 0) {
            for (int i = 0; i < h5Domains.length(); i++) {
                String domain = h5Domains.optString(i);
                if (!TextUtils.isEmpty(domain) && hostMatches(url, domain)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hostMatches(String url, String domain) {
        String host = Uri.parse(url).getHost();
        String domainHost = Uri.parse(domain.contains("://") ? domain : "http://" + domain).getHost();
        return host != null && domainHost != null && host.equalsIgnoreCase(domainHost);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (webType == 0) {
            webView.reload();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(pendingToast)) {
            ToastUtils.showCustomToast(pendingToast);
            pendingToast = "";
        }
        if (!TextUtils.isEmpty(pendingCallback)) {
            invokeCallback("", pendingCallback);
        }
        ChallengeStatTracker.getInstance().finishChallenge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                progressBar = null;
            }
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.imageClose)
    public void onViewClicked() {
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        finish();
    }

    /**
     * Registered as WBDMAppJS; the page calls these methods off the UI thread, so each one posts
     * its view work with runOnUiThread.
     */
    private class WbdmAppBridge {
        public WebViewActivity activity;

        public WbdmAppBridge(WebViewActivity webViewActivity) {
            activity = webViewActivity;
        }

        @JavascriptInterface
        public void getReportInfo() {
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    sendReportInfo();
                });

            }
        }

        @JavascriptInterface
        public void getTitleInfo(final String title) {
            WebViewActivity.this.runOnUiThread(() -> {
                if (mToolbarTitle != null) {
                    mToolbarTitle.setVisibility(View.VISIBLE);
                    if (UrlTextUtils.isBlankValue(pageTitle)) {
                        pageTitle = title;
                    }
                    mToolbarTitle.setText(UrlTextUtils.isBlankValue(title) ? defaultTitle : title);
                }
            });
        }
    }

    /**
     * Registered as DMApp; all methods except appWebviewShow post their work to the UI thread.
     */
    private class DmAppBridge {
        public WebViewActivity activity;

        public DmAppBridge(WebViewActivity webViewActivity) {
            activity = webViewActivity;
        }

        @JavascriptInterface
        public void notifyPageFinished(int version) {
            AppLog.logDebug("h5", "notifyPageFinished: " + version);
            if (1 == version) {
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoginStatus();
                    }
                });
            }
        }

        @JavascriptInterface
        public void loginCall(final String callback) {
            AppLog.logDebug("h5", "loginCall: " + callback);
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginThenCall(callback, true);
                }
            });
        }

        @JavascriptInterface
        public void appRoute(final String actionId, final int closeNow, final String actionUrl) {
            AppLog.logDebug("h5", "appRoute: " + actionId + " " + closeNow + " " + actionUrl);
            WebViewActivity.this.runOnUiThread(() -> {
                if (webView != null) {
                    ActionRouter.route(WebViewActivity.this, webView.getUrl(), actionId, actionUrl);
                    if ("http://manhua.example/special/day_welfare/index".equals(webView.getUrl())) {
                        ChallengeStatTracker.getInstance().parseConfig(actionUrl);
                    }
                }
            });
        }

        @JavascriptInterface
        public void appShare(final String sharePar, final String callback) {
            AppLog.logDebug("h5", "appShare: " + sharePar + " " + callback);
            WebViewActivity.this.runOnUiThread(() -> {
                try {
                    JSONObject paramObject = new JSONObject(sharePar);
                    ShareLauncher.shareH5(WebViewActivity.this, paramObject.optString("title"), paramObject.optString("content"), paramObject.optString("pic"), paramObject.optString("url"),
                            webUrl, new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    callbackWithCode("1", "分享成功", callback);
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    callbackWithCode("0", throwable != null ? throwable.getMessage() : "分享失败", callback);
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    callbackWithCode("0", "分享取消", callback);
                                }
                            });
                } catch (Throwable e) {

                }
            });
        }

        @JavascriptInterface
        public void appVersion(final String callback) {
            AppLog.logDebug("h5", "appVersion:  " + callback);
            WebViewActivity.this.runOnUiThread(() -> {
                try {
                    JSONObject object = new JSONObject();
                    object.put("version", AppUtils.getVersionName());
                    object.put("os", "android");
                    invokeCallback(object.toString(), callback);
                } catch (JSONException e) {

                }
            });
        }

        @JavascriptInterface
        public void appRemark(final String callback) {
            AppLog.logDebug("h5", "appRemark:  " + callback);
            WebViewActivity.this.runOnUiThread(() -> {
                PointLog.upload("04", "020", "012");
                openMarket();
                addRemarkCredit(callback);
            });
        }

        @JavascriptInterface
        public void appWebviewShow(final String callback) {
            pendingCallback = callback;
            AppLog.logDebug("h5", "appWebviewShow:  " + callback);
        }
    }

    /**
     * On success the server's message becomes pendingToast, shown at the next onResume, typically
     * after the user returns from the store, and the callback receives code 1 with the version and
     * a localized message. On error only a log line is written and the callback is not invoked.
     */
    private void addRemarkCredit(String returnCallback) {
        new CreditApi(this).loadNewVersionCredit(new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleCreditSuccess((CreditBean) parser, codeMsgBean);
            }

            protected void handleCreditSuccess(CreditBean data, CodeMsgBean codeMsgBean) {
                String message = WebViewActivity.this.getResources().getString(R.string.remake_success);
                if (data != null) {
                    pendingToast = data.message;
                }
                AppLog.logDebug("h5", "addAppRemarkCredit: onSuccess");
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", 1);
                    object.put("version", AppUtils.getVersionName());
                    object.put("message", message);
                    object.put("os", "android");
                    invokeCallback(object.toString(), returnCallback);
                } catch (JSONException e) {

                }
            }

            @Override
            protected void onError(ApiException ex) {
                AppLog.logDebug("h5", "addAppRemarkCredit: onError");
            }

        });
    }

    /**
     * If no app handles the market: URI, startActivity throws and a snackbar is shown instead.
     */
    private void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Snackbar.make(contentView, R.string.score_error, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only while the DMApp bridge is registered, meaning the current page is on an H5 domain;
     * the page gets the login JSON, or an empty string when logged out.
     */
    private void notifyLoginStatus() {
        if (dmAppBridge == null || webView == null) {
            return;
        }
        webView.loadUrl("javascript:window.jsBridge.setLoginStatus('" + escapeJs(buildLoginJson()) + "')");
    }

    /**
     * Rereads the cookie values on each call so appus and appuf are current. Returns an empty
     * string when no user is logged in or the JSON cannot be built.
     */
    private String buildLoginJson() {
        UserBean userBean = AccountHelper.getUserBean();
        if (userBean != null) {
            try {
                loadCookieUserInfo();
                JSONObject loginObject = new JSONObject();
                loginObject.put("userid", userBean.userId);
                loginObject.put("username", userBean.userNickname);
                loginObject.put("useravatar", userBean.userAvatar);
                loginObject.put("appus", appUs);
                loginObject.put("appuf", appUf);
                return loginObject.toString();
            } catch (JSONException e) {
            }
        }
        return "";
    }

    /**
     * With showLoginUi true and no login, the login screen starts; its listener calls back with
     * false so no second prompt opens, and the callback then gets the login JSON, or an empty
     * string if login did not happen.
     */
    private void loginThenCall(String callback, boolean showLoginUi) {
        if (null == webView) {
            return;
        }
        if (showLoginUi && !AccountHelper.isLoggedIn()) {
            AccountHelper.startLogin(this, getPageTag(), new LoginListenerAdapter() {
                @Override
                public void onLogin() {
                    loginThenCall(callback, false);
                }

                @Override
                public void onLoginResult(boolean success) {
                    loginThenCall(callback, false);
                }
            });
        } else {
            invokeCallback(buildLoginJson(), callback);
        }
    }

    /**
     * Posts invokeCallback to the UI thread, so it can be called from any thread, such as the
     * share listeners. code is stored as the string 1 or 0.
     */
    private void callbackWithCode(String code, String message, String callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            object.put("message", message);
            runOnUiThread(() -> invokeCallback(object.toString(), callback));
        } catch (Throwable throwable) {

        }
    }

    /**
     * Calls window.jsBridge.invokeCalback, spelled as here, with the escaped result and the
     * callback name, which tells the page which handler to run.
     */
    private void invokeCallback(String arg, String callback) {
        if (webView != null) {
            try {
                webView.loadUrl("javascript:window.jsBridge.invokeCalback('" + escapeJs(arg) + "','" + escapeJs(callback) + "')");
            } catch (Throwable throwable) {

            }
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // A null value becomes the text null, so inside the quotes the page receives the string
        // "null". Backslashes are doubled first so the backslashes added for quotes and newlines
        // are not doubled again: it's becomes it\'s.
        if (value == null) {
            return "null";
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Expects at least two cookie values: the first becomes appUf and the second appUs.
     */
    private void loadCookieUserInfo() {
        String[] cookies = CookieHelper.getInstance().getCookieValues();
        appUf = cookies[0];
        appUs = cookies[1];
    }

    /**
     * Passes five single-quoted values to window.setAppInfo; any null field arrives as the string
     * "null".
     */
    private void sendReportInfo() {
        if (webView != null) {
            try {
                webView.loadUrl("javascript:window.setAppInfo('" + escapeJs(appUf) + "','" + escapeJs(appUs) + "','" + escapeJs(objectType) + "', '" + escapeJs(objectId) + "', '" + escapeJs(objectContent) + "')");
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    public String getExtraParams() {
        try {
            JSONObject baseObj = new JSONObject(super.getExtraParams());
            String title = UrlTextUtils.isBlankValue(pageTitle) ? defaultTitle : pageTitle;
            if (title == null) {
                title = "";
            }
            baseObj.put("title", title);
            baseObj.put("url", webUrl);
            return baseObj.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getPageName() {
        return "内置浏览器页";
    }
}
