/*
 * Turns URLs intercepted from a WebView into native actions. handleUrl tests each URL against an
 * ordered chain of custom schemes. Most schemes are answered by building a javascript: snippet
 * that calls a page-side __newsapp_*_done function and loading it through
 * WebViewUtils.loadUrlSafely on the host's WebView. Any URL no scheme claims goes through
 * blank-target, mail, router, third-party-scheme, Alipay and n_tm checks, and a false result
 * leaves loading to the WebView. The activity, WebView, extras and navigation are all reached
 * through the one BrowserCallback passed to create, and the weixin login and Alipay replies arrive
 * later through SDK callbacks.
 */
package com.netease.nr.base.web.bridge.browser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.base.fragment.web.BaseWebFragment2;
import com.netease.newsreader.common.base.fragment.web.WebViewUtils;
import com.netease.newsreader.common.base.fragment.web.bridge.WebUrlUtils;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.serverconfig.item.custom.InvokeAppCfgItem;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.base.RequestUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;
import com.netease.newsreader.support.sns.login.platform.ILoginSns;
import com.netease.nr.biz.push.timed.JsAlertScriptHelper;
import com.netease.thirdsdk.api.alipay.IAlipayApi;
import com.netease.thirdsdk.api.mobsecurity.IMobsecurityApi;
import com.netease.util.scheme.SchemeUtils;
import com.netease.util.scheme.UrlRouter;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Url Scheme的处理。
 */
public class UrlSchemeHandler {
    /**
     * The only state the handler keeps. Methods read the activity, WebView and extras from it at
     * call time, so each reply reflects the host's current page and not the page at construction.
     */
    private BrowserCallback host;

    private UrlSchemeHandler(BrowserCallback host) {
        this.host = host;
    }

    public static UrlSchemeHandler create(BrowserCallback host) {
        return new UrlSchemeHandler(host);
    }

    /**
     * 处理对应的URL请求。
     * @return True为自己处理完毕，不需要Webview本身继续处理。
     */
    public boolean handleUrl(String url) {
        if (WebUrlUtils.matchScheme(url, "device://")) {
            sendDeviceInfo();
            return true;
        } else if (WebUrlUtils.matchScheme(url, "settings://")) {
            sendSettings();
            return true;
        } else if (WebUrlUtils.matchScheme(url, "trashid://")) {
            sendTrashId();
            return true;
        } else if (WebUrlUtils.matchScheme(url, "copy://")) {
            //复制到剪切板
            String target = url.replaceFirst("copy://", "");
            copyToClipboard(target);
            return true;
        } else if (WebUrlUtils.matchScheme(url, "huatian://profile/")) {
            // The full URL is passed on, because the path after profile/ becomes the user id.
            openHuatianProfile(host.getWebView(), url);
            return true;
        } else if (WebUrlUtils.matchScheme(url, "otherappinfo://")) {
            //返回app是否安装
            sendOtherAppInfo(url);
            return true;
        } else if (WebUrlUtils.matchScheme(url, "newspay://nepay/")) {
            //返回支付参数
            String target = url.replaceFirst("newspay://nepay/", "");
            sendNepayParam(host.getWebView(), target);
            return true;
        } else if (WebUrlUtils.matchScheme(url, "authreq://")) {
            //发起第三方授权请求
            String target = url.replaceFirst("authreq://", "");
            // Only a target starting with "weixin" starts a login. An empty or unknown target is
            // still consumed with a true result, and no reply goes to the page.
            if (!TextUtils.isEmpty(target)) {
                if (target.startsWith("weixin")) { //微信授权
                    loginWithWeixin();
                }
            }
            return true;
        } else if (WebUrlUtils.matchScheme(url, "alert://")) {
            // The alert URL is rewritten by JsAlertScriptHelper and handed back to the host, whose
            // own result decides whether the WebView goes on loading.
            return host.handleUrl(JsAlertScriptHelper.convertAlertUrl(url));
        } else if (WebUrlUtils.matchScheme(url, "ntesnetrequest://")) {
            // replace removes every occurrence of the scheme text, not just the leading one as
            // replaceFirst does in the other branches.
            callNetRequest(host.getWebView(), url.replace("ntesnetrequest://", ""));
            return true;
        } else if (WebUrlUtils.matchScheme(url, "openapp://")) {
            openApp(url);
            return true;
        } else if (WebUrlUtils.matchScheme(url, "accountinfo://")) {
            //返回帐号信息
            sendAccountInfo();
            return true;
        } else if (handleBlankTarget(url)) {  // 用__newsapp_target指定打开位置
            return true;
        } else if ("about:blank".equals(url)) { //空白页面
            return true;
        } else if (url.equals("close://")) { //关闭指定页面
            host.finish();
            return true;
        } else if (url.startsWith("mailto:")) {
            NewsJumper.sendMailTo(host.getActivity(), url);
            // The true result keeps the WebView from trying to load the mailto URL itself.
            host.getWebView().reload();
            return true;
        } else if (UrlRouter.open(host.getActivity(), url)) {
            return true;
        } else if (!url.startsWith("http") && !url.startsWith("https")) { //非 HTTP 或 HTTPS 协议
            if (WebUrlUtils.matchScheme(url, "newsapp://") || !openAppByScheme(url)) { // 新闻自己的Scheme跳转
                BaseWebFragment2.openExternalUrl(host.getActivity(), url);//外链跳转
            }
            return true;
        } else if (interceptAlipayPay(url)) {
            return true;
        } else if (hasTmFlagChanged(url)) {
            NewsJumper.openUrl(host.getActivity(), url);
            return true;
        } else {
            // The WebView loads the URL normally.
            return false;
        }
    }

    /**
     * 支持设定打开的指定目标.
     */
    private boolean handleBlankTarget(String url){
        Uri uri = Uri.parse(url);
        try{
            String target = uri.getQueryParameter("__newsapp_target");
            if ("_blank".equals(target)) {
                url = url.replaceFirst("__newsapp_target=_blank", "");
                NewsJumper.openUrl(host.getActivity(), url);
                return true;
            } else {
                return false;
            }
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean hasTmFlagChanged(String url){
        try {
            WebView w = host.getWebView();
            if(w == null){
                return false;
            }
            URL newUrl = new URL(url);
            URL orignUrl = new URL(w.getUrl());
            String tmFlagQueryString = newUrl.getQuery();
            String tmFlagQueryOrignString = orignUrl.getQuery();

            if (TextUtils.isEmpty(tmFlagQueryString) || TextUtils.isEmpty(tmFlagQueryOrignString)) {
                return false;
            }
            //新旧URL是否包含n_tm=ff参数
            boolean hasTmNew = tmFlagQueryString.contains("n_tm=ff");
            boolean hasTmOld = tmFlagQueryOrignString.contains("n_tm=ff");

            if (hasTmNew != hasTmOld) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(BaseWebFragment2.TAG4, e);
        }
        return false;
    }

    /**
     * 拦截支付宝支付
     */
    private boolean interceptAlipayPay(String url) {
        // The pay task comes from the Alipay service and is null when that service has none, which
        // gives false. payInterceptorWithUrl reports whether the SDK took the URL. Its callback
        // later loads the return URL into the host, but only when that URL is non-empty and an
        // activity is still attached. Any exception leaves b false, so the URL goes on to the next
        // check.
        boolean b = false;
        try {
            PayTask t = SdkToggle.getService(IAlipayApi.class).getPayTask(host.getActivity());
            if (t == null) {
                return false;
            }
            b = t.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(com.alipay.sdk.util.H5PayResultModel result) {
                    final String url = result.getReturnUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    if (host.getActivity() != null) {
                        host.loadUrl(url);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 其他应用的scheme处理
     */
    private boolean openAppByScheme(String url) {
        // A true result means handled, so the caller opens nothing externally. A blacklisted URL
        // returns true at once and opens nothing, so it is swallowed. For a whitelisted app that
        // is installed with versionCode at or above the configured one (say 200 installed, 200
        // required), the URL is launched directly through handleCommand. If it is installed but
        // older (150 against 200), it goes to host.setResult instead. A whitelisted app that is
        // not installed falls through to the final "0" event and false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (CollectionUtils.isValid(SchemeUtils.getBlackListItem(url))) {
            Logger.info(BaseWebFragment2.TAG4, "openAppByOtherScheme url is in BlackList:" + url);
            return true;
        }
        InvokeAppCfgItem.AppInfoBean appInfoBean = SchemeUtils.getWhiteListAppInfo(url);
        boolean isWhiteBean = CollectionUtils.isValid(appInfoBean);
        // When the param_ad_close extra is set, the page finishes after a direct launch, and the
        // flag is also handed to setResult.
        boolean isAdClose = host.getExtras() != null && host.getExtras().getBoolean("param_ad_close", false);
        if (isWhiteBean) {
            Logger.info(BaseWebFragment2.TAG4, "openAppByOtherScheme url is in WhiteList:" + url);
            String packageName = appInfoBean.getPackageName();
            PackageInfo packageInfo = SystemUtils.getPackageInfo2(packageName);
            boolean hasApp = CollectionUtils.isValid(packageInfo);
            boolean versionBigger = hasApp && packageInfo.versionCode >= appInfoBean.getVersionCode();
            if (hasApp && versionBigger) {
                Logger.info(BaseWebFragment2.TAG4, "openAppByOtherScheme leave and openApp:" + url);
                host.handleCommand(url, packageName);
                GalaxyEventSender.sendAppDap(Uri.parse(url).getScheme() + "://", "1", false);
                if (isAdClose) {
                    host.finish();
                }
                return true;
            } else if (hasApp) {
                Logger.info(BaseWebFragment2.TAG4, "openAppByOtherScheme show leave dialog:" + url);
                host.setResult(url, isAdClose, packageName);
                return true;
            }
        } else {
            // For URLs not on the whitelist, an activity only has to resolve ACTION_VIEW for the
            // URL to be passed to setResult with no package name.
            if (SystemUtils.hasActivityToHandle(new Intent(Intent.ACTION_VIEW, Uri.parse(url)))) {
                Logger.info(BaseWebFragment2.TAG4, "openAppByOtherScheme show leave dialog:" + url);
                host.setResult(url, isAdClose, null);
                return true;
            }
        }
        GalaxyEventSender.sendAppDap(Uri.parse(url).getScheme() + "://", "0", false);
        return false;
    }

    private void sendAccountInfo() {
        // The account JSON is sent only when the WebView's current URL passes
        // WebUrlUtils.isTrustedUrl. Otherwise the empty string makes the page call
        // __newsapp_accountinfo_done() with no argument.
        String accountinfo = host.getWebView() != null && WebUrlUtils.isTrustedUrl(host.getWebView().getUrl()) ? getAccountInfo() : "";
        String callback = "javascript:(function(){"
                + "window.__newsapp_accountinfo_done(" + accountinfo + ");"
                + "})()";
        WebViewUtils.loadUrlSafely(host.getWebView(), callback);
    }

    /**
     * Serialises the current request headers with Gson. Any exception yields "", and
     * sendAccountInfo turns that into a call with no argument.
     */
    public static String getAccountInfo() {
        String accountinfo = "";
        try {
            accountinfo = GsonUtils.toJson(RequestUtils.getHeaders());
        } catch (Exception e) {
        }
        return accountinfo;
    }

    private void openApp(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean success = false;
        try {
            Uri uri = Uri.parse(url);
            // This local String shadows the field inside the try block, which is why the next line
            // must use this.host. After the block, host refers to the field again.
            String host = uri.getHost();
            success = this.host.handleCommand(null, host);
        } catch (Exception e) {
        }
        if (success) {
            String callback = "javascript:(function(){"
                    + "__newsapp_openapp_done();"
                    + "})()";
            WebViewUtils.loadUrlSafely(host.getWebView(), callback);
        } else {
            String callback = "javascript:(function(){"
                    + "__newsapp_openapp_failed();"
                    + "})()";
            WebViewUtils.loadUrlSafely(host.getWebView(), callback);
        }

    }

    /**
     * 供webview向app发起请求而调用，app调用webview的__newsapp_netrequest_getparam获取参数，交给window.extra._newsapp_request_param。
     */
    private void callNetRequest(WebView webview, String url) {
        // The URL, with its scheme removed, is put twice into single-quoted JavaScript literals,
        // so it must pass through escapeJsString. The page's getparam supplies the parameter, and
        // the result is forwarded only if window.extra exists.
        String callback = "javascript:(function(){"
                + "var param=__newsapp_netrequest_getparam('" + escapeJsString(url) + "');"
                + "if(window.extra){window.extra._newsapp_request_param('" + escapeJsString(url) + "', param);}"
                + "})()";
        WebViewUtils.loadUrlSafely(webview, callback);
    }

    /**
     * 调用webview的__newsapp_nepay_getparam拿到需要支付的信息，交给window.extra.__newsapp_nepay_param。
     */
    private void sendNepayParam(WebView webview, String url) {
        // Uses the same pattern as callNetRequest. The escaped URL is both the argument to
        // __newsapp_nepay_getparam and the key passed on to window.extra.
        String callback = "javascript:(function(){"
                + "var param=__newsapp_nepay_getparam('" + escapeJsString(url) + "');"
                + "if(window.extra){window.extra.__newsapp_nepay_param('" + escapeJsString(url) + "', param);}"
                + "})()";
        WebViewUtils.loadUrlSafely(webview, callback);
    }

    /**
     * Makes text fit inside a single- or double-quoted JavaScript literal. It escapes backslashes,
     * both quote marks, CR and LF, and U+2028 and U+2029, which older JavaScript treats as line
     * terminators. For example, it's becomes it\'s, and null becomes "".
     */
    private static String escapeJsString(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The URL's host is treated as a package name. If it is installed the page gets
     * {name:'com.example.app',isinstall:true}. Otherwise, or on any exception, it gets an empty
     * name and isinstall false, because name is set only on the installed branch. The local host
     * shadows the field, hence this.host inside the try.
     */
    private void sendOtherAppInfo(String url) {
        FragmentActivity activity = host.getActivity();
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        String name = "";
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (com.netease.cm.core.utils.PackageUtils.getPackageInfo(host) != null) {
                name = host;
                StringBuilder sb = new StringBuilder();
                sb.append("{");
                sb.append("name:");
                sb.append("'" + name + "'");
                sb.append(",");
                sb.append("isinstall:");
                sb.append("true");
                sb.append("}");
                String object = sb.toString();
                String callback = "javascript:(function(){"
                        + "__newsapp_otherappinfo_done(" + object + ");"
                        + "})()";
                WebViewUtils.loadUrlSafely(this.host.getWebView(), callback);
                return;
            }
        } catch (Exception e) {
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("name:");
        sb.append("'" + name + "'");
        sb.append(",");
        sb.append("isinstall:");
        sb.append("false");
        sb.append("}");
        String object = sb.toString();
        String callback = "javascript:(function(){"
                + "__newsapp_otherappinfo_done(" + object + ");"
                + "})()";
        WebViewUtils.loadUrlSafely(host.getWebView(), callback);
    }

    private void openHuatianProfile(WebView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                return;
            }

            Intent launchIntent = host.getActivity().getPackageManager().getLaunchIntentForPackage("com.netease.huatian");
            if (launchIntent != null) {
                Intent profileIntent = new Intent("com.netease.huatian.action.VIEW_PROFILE");
                if (SystemUtils.hasActivityToHandle(profileIntent)) {
                    profileIntent.putExtra("user_id", path.substring(1, path.length()));
                    host.startIntent(profileIntent);
                } else {
                    host.startIntent(launchIntent);
                }
            } else {
                //未安装时打开下载页
                view.loadUrl(UrlConfig.HOST_3G + "links/4377");
            }
        } catch (Exception e) {
        }
    }

    private void copyToClipboard(String target) {
        if (TextUtils.isEmpty(target)) {
            return;
        }

        try {
            try {
                // URLDecoder also turns '+' into a space. If decoding fails, the raw text is
                // copied instead.
                target = URLDecoder.decode(target, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // HONEYCOMB and later use the ClipData API, and older releases use the text
            // ClipboardManager. A NoClassDefFoundError from either path is swallowed, so the copy
            // fails without a message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) CoreContext.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, target);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                        CoreContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(target);
            }
        } catch (NoClassDefFoundError e) {
            // ignore掉
        }
    }

    /**
     * Builds a JSON object by string concatenation, with every value written as a quoted string,
     * including the SDK level (for example "o":"28"). The "n" field is always the empty string.
     */
    public static String getDeviceInfo() {
        String version = SystemUtils.getAppVersion();
        String app_channel =  SystemUtils.getChannel();
        return "{"
                + "\"id\":\"" + SdkToggle.getService(IGalaxyApi.class).getDeviceId() + "\","
                + "\"m\":\"" + Build.MODEL + "\","
                + "\"mid\":\"" + SystemUtils.getMid() + "\","
                + "\"n\":\"\","
                + "\"o\":\"" + Build.VERSION.SDK_INT + "\","
                + "\"u\":\"" + app_channel + "\","
                + "\"v\":\"" + version + "\","
                + "\"mac\":\"" + SystemUtils.getMacAddress() + "\","
                + "\"udevice\":\"" + SystemUtils.getUDevice() + "\","
                + "\"userial\":\"" + SystemUtils.getUSerial() + "\","
                + "\"uaid\":\"" + SystemUtils.getUAid() + "\""
                + "}";
    }

    /**
     * Nothing is sent without an activity. The JSON is put in unquoted, so the page receives it as
     * an object and not as a string.
     */
    private void sendDeviceInfo() {
        if (host.getActivity() == null) {
            return;
        }
        String callback = "javascript:(function(){"
                + "window.__newsapp_device_done(" + getDeviceInfo() + ");"
                + "})()";
        WebViewUtils.loadUrlSafely(host.getWebView(), callback);
    }

    private void sendSettings() {
        if (host.getActivity() == null) {
            return;
        }
        String callback = "javascript:(function(){"
                + "__newsapp_settings_done(" + buildSettingsJson() + ");"
                + "})()";
        WebViewUtils.loadUrlSafely(host.getWebView(), callback);
    }

    /**
     * Produces a JavaScript object literal rather than strict JSON, with unquoted keys and
     * single-quoted strings, which the callback evaluates as code. The font size enum name is
     * lowercased, so a constant named LARGE becomes 'large'. night is false when there is no
     * device manager.
     */
    private String buildSettingsJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        String font = CommonManager.getInstance().getFontManager().getFont();
        sb.append("font:").append("'" + font + "'").append(",");

        String fontsize = CommonManager.getInstance().getFontManager().getFontSize().name().toLowerCase();
        sb.append("fontSize:").append("'" + fontsize + "'").append(",");

        boolean night = CommonManager.getInstance().getDeviceManager() != null && CommonManager.getInstance().getDeviceManager().isNightMode();
        sb.append("night:").append(night).append(",");

        boolean downloadimageonlyWifi = CommonConfigDefault.getSettingNoPicture(false);
        sb.append("downloadImageOnlyWifi:").append(downloadimageonlyWifi);
        sb.append("}");
        String settings = sb.toString();
        return settings;
    }

    /**
     * The trash id goes in without quotes, so the page receives whatever that text means as
     * JavaScript. Unlike the device and settings replies, this one does not check for an activity.
     */
    private void sendTrashId() {
        String trashid = SdkToggle.getService(IMobsecurityApi.class).getTrashId(CoreContext.getContext());
        String callback = "javascript:(function(){"
                + "__newsapp_trashid_done(" + trashid + ");"
                + "})()";
        WebViewUtils.loadUrlSafely(host.getWebView(), callback);
    }

    /**
     * Each outcome ends in __newsapp_authreq_done. Cancel sends -1 with the localised cancel text.
     * Success with a non-empty unionid sends the profile. Success without a unionid sends -1 with
     * an empty message. Failure shows a toast, then sends -1 with the escaped error text.
     */
    private void loginWithWeixin() {
        NRSupport.getInstance().getLogin().login(host.getActivity(), "weixin", Bundle.EMPTY, new ILoginSns.LoginCallback() {
            @Override
            public void onLoginCancel(String platform) {
                sendWeixinAuthError("weixin", -1, CoreContext.getContext().getString(R.string.login_cancel));
            }

            @Override
            public void onLoginSuccess(String platform, BindSns sns) {
                if (sns != null && !TextUtils.isEmpty(sns.getUnionid())) { //需要返回UnionId
                    sendWeixinAuthSuccess("weixin", sns);
                } else {
                    sendWeixinAuthError("weixin", -1, "");
                }
            }

            @Override
            public void onLoginFailed(String platform, String errMsg) {
                ToastHelper.showText(host.getActivity(), errMsg);
                sendWeixinAuthError("weixin", -1, escapeJsString(errMsg));
            }
        });
    }

    private void sendWeixinAuthSuccess(String platform, BindSns bindSns) {
        if (host.getActivity() == null || bindSns == null) {
            return;
        }
        String name = "";
        try {
            // The nickname is URL-encoded as UTF-8, so "a b" is sent as "a+b". A null name makes
            // encode throw, and the catch leaves the nickname as "". The other fields are put in
            // as they are.
            name = URLEncoder.encode(bindSns.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String openid = bindSns.getUserId();
        String avatar = bindSns.getProfileImg();
        String unionid = bindSns.getUnionid();
        String callback = "javascript:(function(){"
                + "window.__newsapp_authreq_done(\"" + platform + "\", "
                + "{\"openid\":\"" + openid + "\",\"nickname\":\"" + name + "\",\"avatar\":\"" + avatar + "\",\"unionid\":\"" + unionid + "\"}"
                + ");"
                + "})()";
        WebViewUtils.loadUrlSafely(host.getWebView(), callback);
    }

    /**
     * errorCode is written as a bare number and errorMessage inside double quotes. Callers must
     * escape the message first, as the failure path does.
     */
    private void sendWeixinAuthError(String platform, int errorCode, String errorMessage) {
        if (host.getActivity() == null) {
            return;
        }
        String callback = "javascript:(function(){"
                + "window.__newsapp_authreq_done(\"" + platform + "\", "
                + "{\"errorCode\":" + errorCode + ",\"errorMessage\":\"" + errorMessage + "\"}"
                + ");"
                + "})()";
        WebViewUtils.loadUrlSafely(host.getWebView(), callback);
    }
}
