/*
 * A JsBridge web view for a reading H5 site: it configures settings and the user agent, resets
 * cookies and sets a device-id cookie before loading, and exchanges messages with page script.
 * Authorization and payment handlers store the page's JS callback in jsHandlers under the handler
 * name and pass the request to the host's ReadWapCallback; the AuthCallback or PayCallback2 answer
 * later looks that callback up and replies to the page. Those two requests are acted on only when
 * the page's origin matches the one remembered by loadUrlWithChannel, so that method must load the
 * page first. The BridgeClient intercepts pay URLs, opening pay schemes externally and loading the
 * tenpay page with a Referer header.
 */
package com.netease.readwap.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.netease.jsbridge.BridgeClient;
import com.netease.jsbridge.JsBridgeWebView;
import com.netease.jsbridge.JsCallback;
import com.netease.jsbridge.JsHandler;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.readwap.AppResources;
import com.netease.readwap.AuthCallback;
import com.netease.readwap.DeviceIdUtil;
import com.netease.readwap.IntentUtil;
import com.netease.readwap.PayCallback2;
import com.netease.readwap.ReadWapCallback;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读H5 WebView
 */
public class ReadWebView extends JsBridgeWebView {
    /**
     * Pending JS callbacks keyed by handler name; a new request of the same kind replaces the
     * previous entry, so only the latest page call receives the answer.
     */
    private volatile ConcurrentHashMap<String, JsCallback> jsHandlers = new ConcurrentHashMap<>();
    /**
     * When true, each handler logs its raw incoming data under the ReadWebView tag.
     */
    private boolean debugEnabled = false;
    /**
     * Origin of the last URL given to loadUrlWithChannel, not the full URL; used by the origin
     * check and for the SDK_AUTH_ cookie lookup.
     */
    private String currentUrl;
    /**
     * Host hooks; every use is null-checked, so page events that arrive before setReadWapCallback
     * are dropped.
     */
    private ReadWapCallback readWapCallback;

    public ReadWebView(Context context) {
        super(context);
        init();
    }

    public ReadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor so all creation paths get the same settings and handlers.
     */
    private void init() {
        // Apply common initialize logic
        configureWebView(this);
        registerJsHandlers();
    }

    /**
     * 配置阅读 WebView
     */
    private void configureWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        // Extends the default user agent before other settings change; see appendUserAgent for the
        // tokens.
        appendUserAgent(webSettings, getContext());
        // 默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zoom works by gesture only, with no on-screen controls; wide viewport plus overview mode
        // fit the page to the screen width.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);

        // 设置DOM storage API可用，否则WebView不能使用`localStorage`
        webSettings.setDomStorageEnabled(true);
        //支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);
        // 支持定位
        webSettings.setGeolocationEnabled(true);
        // 支持打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Removes the listed bridge objects by name before any page loads.
        removeUnsafeJsInterfaces(webView);

        // 兼容模式加载混合内容，不加载不安全的脚本
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new WebChromeClient());
        // The webViewClient field is already set here, because field initializers run right after
        // super returns and before the constructor calls init.
        setBridgeClient(webViewClient);
    }

    public void loadUrlWithChannel(String url, String channel, String sdkAuth) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        //clear cookies and add uuid to access阅读H5
        syncCookies(getContext(), getOrigin(url));
        // Only the origin is kept: scheme and host plus an explicit port, with path, query and
        // fragment dropped; isFromCurrentOrigin compares against it.
        currentUrl = getOrigin(url);

        // The channel and sdkAuth are added to the query before loading; see appendChannelParams.
        loadUrl(appendChannelParams(url, channel, sdkAuth));
    }

    public void setTheme(boolean isNightMode) {
        // Pushes {"isNightMode":bool} to the page through send, which expects no reply.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isNightMode", isNightMode);
            send("setTheme", jsonObject.toString());// send不需要jsCallback
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the five page-callable handlers; only wmAuthorize and startPay also require the
     * page to be on the loaded origin.
     */
    private void registerJsHandlers() {
        registerHandler("wmAuthorize", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallback) {
                if (debugEnabled) {
                    Log.d("ReadWebView", "login:" + data);
                }
                // A request from another origin is dropped without answering its callback.
                if (jsHandlers == null || !isFromCurrentOrigin()) {
                    return;
                }
                String fromData = "";

                // from is optional; empty or malformed data sends an empty loginFrom to the host.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        fromData = jsonObject.optString("from");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Stored before asking the host, so authCallback finds it whenever the host
                // answers, even much later.
                jsHandlers.put("wmAuthorize", jsCallback);

                requestHostAuth(fromData);
            }
        });

        registerHandler("wmAuthorizeSuccess", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallback) {
                if (debugEnabled) {
                    Log.d("ReadWebView", "loginSuccess:" + data);
                }
                if (jsHandlers == null) {
                    return;
                }
                // Acknowledges the page at once with no data, then reads the SDK_AUTH_ cookie set
                // for the loaded origin.
                jsCallback.onCallback(null);

                String sdkAuth = getCookieValue(getContext(), currentUrl, "SDK_AUTH_");
                // A missing cookie gives null and no host call; a cookie present with an empty
                // value gives an empty string, which is still forwarded.
                if (sdkAuth != null && null != readWapCallback) {
                    readWapCallback.onLoginSuccess(sdkAuth);
                }
            }
        });

        registerHandler("startPay", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallback) {
                if (debugEnabled) {
                    Log.d("ReadWebView", "startPay:" + data);
                }
                if (jsHandlers == null || !isFromCurrentOrigin()) {
                    return;
                }
                // Kept for payCallback; a later startPay replaces it even if this payment is still
                // pending.
                jsHandlers.put("startPay", jsCallback);
                try {
                    // Missing fields default to an empty string and 0; malformed JSON is printed
                    // and no payment starts, but the callback stays stored.
                    JSONObject jsonObject = new JSONObject(data);
                    String reChargeUuid = jsonObject.optString("rechargeUuid");
                    int amount = jsonObject.optInt("amount");
                    int payMethod = jsonObject.optInt("payMethod");
                    if (null != readWapCallback) {
                        // rechargeUuid is passed as the bid argument; the host answers through
                        // payCallback.
                        readWapCallback.startPayment(reChargeUuid, amount, payMethod, payCallback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        registerHandler("notifyThemeChanged", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallback) {
                if (debugEnabled) {
                    Log.d("ReadWebView", "notifyThemeChanged:" + data);
                }
                if (jsHandlers == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Absent isNightMode reads as false.
                    boolean isNightMode = jsonObject.optBoolean("isNightMode");
                    if (null != readWapCallback) {
                        readWapCallback.onThemeChanged(isNightMode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        registerHandler("notifyCurrentBookProgress", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallback) {
                if (debugEnabled) {
                    Log.d("ReadWebView", "notifyCurrentBookProgress:" + data);
                }
                if (jsHandlers == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String bookId = jsonObject.optString("bookId");
                    String bookName = jsonObject.optString("bookName");
                    // Absent progress reads as NaN, which is passed on to the host unchanged.
                    double progress = jsonObject.optDouble("progress");
                    if (null != readWapCallback) {
                        readWapCallback.reportProgress(bookId, bookName, progress);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replies to the stored wmAuthorize callback with {"sdkAuth":value}; wmAuthorize must have run
     * first so that the lookup finds a callback.
     */
    private AuthCallback authCallback = new AuthCallback() {
        @Override
        public void onAuthResult(String sdkAuth) {
            JsCallback jsCallback = jsHandlers.get("wmAuthorize");
            JSONObject jsonObject = new JSONObject();
            try {
                if (debugEnabled) {
                    Log.d("ReadWebView", "sdkAuth callback");
                }
                // With the platform's org.json, putting a null value removes the key, so a null
                // sdkAuth sends {}.
                jsonObject.put("sdkAuth", sdkAuth);
                jsCallback.onCallback(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private PayCallback2 payCallback = new PayCallback2() {
        @Override
        public void onPayResult(boolean isPaySuccess, String transactionId) {
            // Same precondition as authCallback: startPay must have stored a callback before the
            // host reports a result.
            JsCallback jsCallback = jsHandlers.get("startPay");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("isPaySuccess", isPaySuccess);
                jsonObject.put("transactionId", transactionId);
                jsCallback.onCallback(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private boolean isFromCurrentOrigin() {
        String pageUrl = getUrl();
        // Both URLs must be non-null, so before any loadUrlWithChannel this is always false and
        // gated requests are ignored.
        return currentUrl != null && pageUrl != null && currentUrl.equals(getOrigin(pageUrl));
    }

    private void requestHostAuth(String data) {
        // 交给宿主进行授权
        if (null != readWapCallback) {
            readWapCallback.requestAuth(authCallback, data);
        }
    }

    public void setReadWapCallback(ReadWapCallback readWapCallback) {
        this.readWapCallback = readWapCallback;
    }

    /**
     * Decides URL handling in order: subclass hook, weixin-installed check, external pay schemes,
     * tenpay page with Referer, then the bridge default; true means this view has handled the URL.
     */
    private BridgeClient webViewClient = new BridgeClient() {
        @Override
        public boolean onShouldOverrideUrl(WebView webView, String url) {
            if (ReadWebView.this.shouldOverrideUrl(webView, url)) {
                return true;
            }

            // 微信支付需要已安装微信
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("https://wx.tenpay.com") ) {
                // Without weixin the load is swallowed after a toast, for both the pay scheme and
                // the tenpay page.
                if (!isWeixinInstalled(getContext())) {
                    ToastHelper.showToast(Toast.makeText(getContext(), AppResources.Strings.please_install_weixin, Toast.LENGTH_SHORT));
                    return true;
                }
            }

            // 支付 scheme 交给外部应用打开
            if (IntentUtil.tryOpenPayScheme(getContext(), url)) {
                return true;
            }

            // 微信H5支付页需要带上 Referer 加载
            if (url.startsWith("https://wx.tenpay.com")) {
                // tenpay pages reach this point only with weixin installed; the Referer value is
                // the origin of their redirect_url query parameter.
                String redirectOrigin = getRedirectOrigin(url);
                if (redirectOrigin == null) {
                    // With no redirect_url the page is still loaded here, just without the extra
                    // header.
                    webView.loadUrl(url);
                    return true;
                }

                Map<String, String> extraHeaders = new HashMap<>();
                // On releases 4.4.3 and 4.4.4 the header key carries a trailing space; other
                // releases use the plain key.
                if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                    extraHeaders.put("Referer ", redirectOrigin);
                } else {
                    extraHeaders.put("Referer", redirectOrigin);
                }
                webView.loadUrl(url, extraHeaders);
                return true;
            }

            // Any other URL falls back to the bridge client's own handling.
            return super.onShouldOverrideUrl(webView, url);
        }

        @Override
        public void onPageLoadFinished(WebView webView, String url) {
            // The bridge's own handling runs first, then the subclass hook.
            super.onPageLoadFinished(webView, url);
            ReadWebView.this.onPageFinished(webView, url);
        }

        @Override
        public void onPageLoadError(WebView webView, int errCode, String description, String failingUrl) {
            super.onPageLoadError(webView, errCode, description, failingUrl);
            ReadWebView.this.onPageError(webView, errCode, description, failingUrl);
        }
    };

    public void onPageError(WebView webView, int errCode, String description, String failingUrl) {
        // 供子类覆写
    }

    public void onPageFinished(WebView webView, String url) {
        // 供子类覆写
    }

    /**
     * Runs before every built-in rule, so returning true also bypasses the pay handling.
     */
    public boolean shouldOverrideUrl(WebView webView, String url) {
        // 供子类覆写，返回 true 表示已处理该 url
        return false;
    }

    /**
     * Adds _tdchannel, plus sdkAuth only when a channel is also given, in front of any fragment:
     * a/b?x=1#p with channel c gives a/b?x=1&_tdchannel=c#p. Values are added as given, without
     * encoding, and an empty channel returns the URL unchanged.
     */
    private String appendChannelParams(String url, String channel, String sdkAuth) {
        boolean hasAnchor = false;
        int anchorIndex = url.indexOf("#");
        String temp = url;

        if (anchorIndex != -1) {
            hasAnchor = true;
            temp = url.substring(0, anchorIndex);
        }
        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(sdkAuth)) {
            if (!temp.contains("?")) {
                temp = temp + "?" + "_tdchannel=" + channel + "&sdkAuth="+sdkAuth;
            } else {
                temp = temp + "&" + "_tdchannel=" + channel + "&sdkAuth="+sdkAuth;
            }
        }else if (!TextUtils.isEmpty(channel)) {
            if (!temp.contains("?")) {
                temp = temp + "?" + "_tdchannel=" + channel;
            } else {
                temp = temp + "&" + "_tdchannel=" + channel;
            }
        }

        if (hasAnchor) {
            // Puts the fragment back, including its leading #.
            temp += url.substring(anchorIndex);
        }

        return temp;
    }

    /**
     * 获取加载出微信支付H5页面要设置的Referer，就是微信支付url中redirecturl的域名部分
     *
     * @param redirectUrlEntry redirect weixin scheme的 url
     * @return 处理后的host和scheme
     */
    private String getRedirectOrigin(String redirectUrlEntry) {
        Uri parse = Uri.parse(redirectUrlEntry);
        // getQueryParameter returns the decoded value, or null when the parameter is absent.
        String redirectUrl = parse.getQueryParameter("redirect_url");
        String redirectOrigin = redirectUrl == null ? null : getOrigin(redirectUrl);
        return redirectOrigin;
    }


    /**
     * Any reflection failure, including a missing method, is ignored and leaves the interfaces in
     * place.
     */
    private static void removeUnsafeJsInterfaces(WebView webView) {
        try {
            Method method = webView.getClass().getMethod("removeJavascriptInterface", String.class);

            method.invoke(webView, "searchBoxJavaBridge_");
            method.invoke(webView, "accessibility");
            method.invoke(webView, "accessibilityTraversal");

        } catch (Exception e) {
        }
    }


    private static void appendUserAgent(WebSettings settings, Context context) {
        try {
            String H5_SDK_VERSION = "1.0.2";
            String NEJSBRIDGE_VERSION = "1";

            StringBuilder sb = new StringBuilder();
            sb.append(settings.getUserAgentString());
            // Each token is appended after a space: WMH5SDK, NetType with the current network
            // type, and NEJSBridge; on any failure the default agent stays.
            sb.append(" ").append("WMH5SDK").append("/").append(H5_SDK_VERSION);
            sb.append(" ").append("NetType").append("/").append(getNetworkType(context));
            sb.append(" ").append("NEJSBridge").append("/").append(NEJSBRIDGE_VERSION);

            settings.setUserAgentString(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型描述字符串
     */
    private static String getNetworkType(Context context) {
        // Returns WIFI, 2G for the five listed older mobile subtypes, 3G+ for any other mobile
        // subtype, and UNKNOW when disconnected or on another network type.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int networkType = networkInfo.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    default:
                        return "3G+";
                }
            }
        }
        return "UNKNOW";
    }

    private static String getOrigin(String fullURL) {
        Uri parsedURL = Uri.parse(fullURL);
        String result = parsedURL.getScheme() + "://" + parsedURL.getHost();
        if (parsedURL.getPort() != -1) {
            result = result + ":" + parsedURL.getPort();
        }
        return result;
    }

    /**
     * Splits the cookie header on semicolons and each pair on its first equals sign, so values may
     * contain equals signs; names are trimmed, values are not. Returns an empty string for a name
     * with no value and null when the name is absent.
     */
    private static String getCookieValue(Context context, String url, String cookieName) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return null;
        }
        String cookies = cookieManager.getCookie(url);
        if (cookies != null) {
            String[] pairs = cookies.split(";");
            for (String pair : pairs) {
                String[] nameAndValue = pair.split("=", 2);
                String tempName = nameAndValue[0].trim();
                if (tempName.equals(cookieName)) {
                    return nameAndValue.length > 1 ? nameAndValue[1] : "";
                }
            }
        }
        return null;
    }

    /**
     * Expires each cookie visible for url on the host, the dotted host and the parent domain, then
     * sets YUEDU_V_DID to the device id and persists the store.
     */
    private static void syncCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return;
        }
        String cookies = cookieManager.getCookie(url);
        if (cookies != null) {
            String[] pairs = cookies.split(";");
            for (String pair : pairs) {
                // Only the name part is used; the past Expires date makes the store drop that
                // cookie.
                String[] nameAndValue = pair.split("=");
                HashSet<String> domains = buildCookieDomains(url);
                for (String domain : domains) {
                    cookieManager.setCookie(domain, nameAndValue[0] + "=; Expires=Sun, 31 Dec 2000 23:59:59 GMT");
                }
            }
        }

        // add uuid for identity
        cookieManager.setCookie(url, "YUEDU_V_DID=" + DeviceIdUtil.getDeviceId(context));
        // Persists cookies with flush from API 21, and with CookieSyncManager.sync below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * For host a.b.c gives {a.b.c, .a.b.c, .b.c}; a host with at most one dot, such as b.c, gives
     * only {b.c, .b.c}.
     */
    private static HashSet<String> buildCookieDomains(String url) {
        HashSet<String> domains = new HashSet<>();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        domains.add(host);
        domains.add("." + host);
        if (host.indexOf(".") != host.lastIndexOf(".")) {
            host = host.substring(host.indexOf('.'));
            domains.add(host);
        }
        return domains;
    }

    /**
     * Scans installed applications for the package name, then tries getPackageInfo;
     * NameNotFoundException means not installed.
     */
    private boolean isWeixinInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<ApplicationInfo> installed = packageManager.getInstalledApplications(0);// 获取所有已安装程序的包信息
        for (ApplicationInfo applicationInfo : installed) {
            if (applicationInfo.packageName.equals("com.tencent.mm")) {
                return true;
            }
        }
        try {
            if (packageManager.getPackageInfo("com.tencent.mm", 0) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
