/*
 * Creates and pools web views for the SDK. A static map holds one queue per key, each holding at
 * most one ready view; obtain hands out the waiting view and at once builds a replacement, while
 * preload fills a queue ahead of time or swaps its view for a new one. Every new view gets a fresh
 * WebClientImpl, then either the caller's PreInitCallback or the default settings, and finally the
 * app's user-agent suffix.
 */
package com.netease.sdk.web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.sdk.AppConfig;
import com.netease.sdk.utils.Logger;
import com.netease.sdk.view.NTESWebView;
import com.netease.sdk.web.webinterface.WebViewWrapper;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class WebViewFactory {
    private static LinkedBlockingQueue<WebViewWrapper> defaultWebViewQueue = new LinkedBlockingQueue<>(1);
    /**
     * Key to queue, created on demand by obtain, preload and ensureH5Queue; an empty key is
     * treated as "H5". Each queue has capacity 1.
     */
    private static HashMap<String, LinkedBlockingQueue<WebViewWrapper>> webViewQueues = new HashMap<>();
    private static String cacheKey = "";

    public static void ensureH5Queue() {
        // Only creates the empty "H5" queue if it is missing; it puts no view in it, so the next
        // obtain with an empty key still builds one on demand.
        LinkedBlockingQueue<WebViewWrapper> webViewLinkedBlockingQueue = webViewQueues.get("H5");
        if (webViewLinkedBlockingQueue == null) {
            webViewLinkedBlockingQueue = new LinkedBlockingQueue<>(1);
            webViewQueues.put("H5", webViewLinkedBlockingQueue);
        }
    }

    /**
     * Always returns a view and always leaves one queued: with key "" and an empty "H5" queue,
     * view A is built with the caller's context, polled and returned, and view B is built with the
     * application context and queued; the next call returns B and queues C. So each call builds
     * one or two views.
     */
    public static WebViewWrapper obtain(PreInitCallback preInitCallback, String key, Context context) {
        //统计获取耗时
        long t = System.currentTimeMillis();

        if (TextUtils.isEmpty(key)) {
            key = "H5";
        }
        LinkedBlockingQueue<WebViewWrapper> webViewLinkedBlockingQueue = webViewQueues.get(key);
        if (webViewLinkedBlockingQueue == null) {
            webViewLinkedBlockingQueue = new LinkedBlockingQueue<>(1);
            webViewQueues.put(key, webViewLinkedBlockingQueue);
        }
        // A view built here wraps the caller's own context, unlike the refill below, which wraps
        // the application context.
        if (webViewLinkedBlockingQueue.size() == 0) {
            webViewLinkedBlockingQueue.add(createWebView(preInitCallback, new MutableContextWrapper(context)));
        }
        WebViewWrapper ret = webViewLinkedBlockingQueue.poll();
        // The poll above leaves the capacity-1 queue empty, so this add cannot hit the full-queue
        // IllegalStateException; moving it before the poll would throw.
        webViewLinkedBlockingQueue.add(createWebView(preInitCallback, new MutableContextWrapper(context.getApplicationContext())));
        if (ret != null) {
            // A pooled view was built on the application context; swapping the wrapper's base to
            // the caller's context makes lookups through the view's context reach the caller. This
            // only happens when the view's context is the MutableContextWrapper it was built with.
            Context con = ret.getContext();
            if (con instanceof MutableContextWrapper) {
                ((MutableContextWrapper) con).setBaseContext(context);
            }
        }
        Logger.error("WebViewFactory","初始化耗时: "+String.valueOf(System.currentTimeMillis()-t));
        return ret;
    }

    /**
     * Builds an unpooled view on the context exactly as given, without a MutableContextWrapper, so
     * obtain's base-context swap does not apply to it.
     */
    public static WebViewWrapper create(PreInitCallback preInitCallback, Context context) {
        WebViewWrapper webViewWrapper = createWebView(preInitCallback, context);
        return webViewWrapper;
    }

    private static WebViewWrapper createWebView(PreInitCallback preInitCallback, Context context) {
        WebViewWrapper webView = new NTESWebView(context);
        webView.setIWebViewClient(new WebClientImpl());
        // A callback returning true means it has set the view up itself and the default
        // configuration is skipped; a null callback or false applies configureWebView with the
        // app's HTTP auth host.
        if ((preInitCallback == null) || (!preInitCallback.onPreInit(webView))) {
            String host = AppConfig.getInstance().getHttpAuthHost();
            configureWebView(webView, host);
        }
        //设置UA
        String defaultUA = webView.getISettings().getUserAgentString() + " " + com.netease.sdk.AppConfig.getInstance().getUserAgentSuffix();
        // The suffix is added whichever branch ran above, joined by one space: default "X" and
        // suffix "S" give "X S".
        webView.getISettings().setUserAgentString(defaultUA);
        return webView;
    }

    private static void configureWebView(WebViewWrapper webView, String host) {
        // 设置dubug模式(只针对debug包)
        if (com.netease.sdk.config.DebugConfig.enabled && Build.VERSION.SDK_INT >= 19) {
            // Content debugging is switched on only if DebugConfig is enabled, the API level is 19
            // or higher and the app is built debuggable; WebView.setWebContentsDebuggingEnabled is
            // process-wide, so it affects every WebView in the app, not just this one.
            if ((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        //设置JS可用
        webView.getISettings().setJavaScriptEnabled(true);
        //设置JS不能自动弹出窗口
        webView.getISettings().setJavaScriptCanOpenWindowsAutomatically(false);
        //设置保存密码提示
        webView.getISettings().setSavePassword(true);
        //启用数据库
        webView.getISettings().setDatabaseEnabled(true);
        webView.getISettings().setLoadsImagesAutomatically(true);
        //支持对屏幕进行缩放
        webView.getISettings().setSupportZoom(true);
        //是否显示缩放按钮
        webView.getISettings().setDisplayZoomControls(true);
        webView.getISettings().setTextZoom(100);
        webView.clearCache(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an HTTPS page load some HTTP content rather than blocking
            // all of it; below API 21 the setting is not applied.
            webView.getISettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= 7) {
            webView.getISettings().setDomStorageEnabled(true);
            webView.getISettings().setUseWideViewPort(true);
            webView.getISettings().setLoadWithOverviewMode(true);
        }
        webView.getISettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Third-party cookies are enabled only when the wrapper's inner view is an
            // android.webkit.WebView, the type CookieManager takes.
            if (cookieManager != null && webView.getWebView() instanceof WebView) {
                cookieManager.setAcceptThirdPartyCookies((WebView) webView.getWebView(), true);
            }
        }

        // 启用离线缓存，缓存目录为应用的cache目录
        webView.getISettings().setAppCacheEnabled(true);
        // The cache path is the app's cache directory, taken from the view's context.
        webView.getISettings().setAppCachePath(webView.getContext().getCacheDir().toString());

        //设置http验证的用户名和密码
        if (!TextUtils.isEmpty(host))
            webView.setHttpAuthUsernamePassword(host, "80", "", "");
    }


    /**
     * Hook run on each new view before the default settings; returning true keeps configureWebView
     * from running, but the user-agent suffix is still appended afterwards.
     */
    public interface PreInitCallback {
        boolean onPreInit(WebViewWrapper webView);
    }

    /**
     * 预先创建webview放入key对应的队列
     *
     * @param preInitCallback 初始化回调
     * @param key             队列key，供obtain取webview时使用
     * @param recreate        为true时会清除队列中以前的webview并重新创建
     */
    public static void preload(PreInitCallback preInitCallback, String key, Context context, boolean recreate) {
        // A null or empty key means "H5". An empty queue gets a new view. A full queue is left
        // alone unless recreate is true; then the old view is stopped, cleared and destroyed, and a
        // new one takes its place. New views get the application context, so a waiting view does
        // not hold the caller's context.
        WebViewWrapper webView;
        if (TextUtils.isEmpty(key)) {
            key = "H5";
        }
        LinkedBlockingQueue<WebViewWrapper> webViewLinkedBlockingQueue = webViewQueues.get(key);
        if (webViewLinkedBlockingQueue == null) {
            webViewLinkedBlockingQueue = new LinkedBlockingQueue<>(1);
            webViewQueues.put(key, webViewLinkedBlockingQueue);
        }
        if (webViewLinkedBlockingQueue.size() == 0) {
            webViewLinkedBlockingQueue.add(createWebView(preInitCallback, new MutableContextWrapper(context.getApplicationContext())));
        } else if (recreate) {
            // Polling first frees the queue's one slot so the add below fits. If another caller
            // emptied the queue between the size check and this poll, the view is null, nothing is
            // destroyed and only the new view is added.
            webView = webViewLinkedBlockingQueue.poll();
            if (null != webView) {
                webView.stopLoading();
                webView.clearView();
                webView.getISettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                webView.destroy();
            }
            webViewLinkedBlockingQueue.add(createWebView(preInitCallback, new MutableContextWrapper(context.getApplicationContext())));
        }
    }

}
