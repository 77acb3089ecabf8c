/*
 * Keeps one pre-built web view, already loading the document template, ready for detail pages, and
 * routes messages that page script posts back to whichever callback is registered for that view.
 * obtainWebView hands out the pooled view and at once builds a replacement with createWebView,
 * which inflates, sizes, configures and loads the template. Each built view gets a JS bridge named
 * "extra" whose postInvocation looks its view up in the shared callbacks map, reading it under the
 * map's lock. The singleton registers itself for theme changes when first created.
 */
package com.netease.newsreader.newarch.news.detailpage;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.news.lite.R;
import com.netease.news.lite.config.DebugConfig;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.web.WebViewHelper;
import com.netease.nr.biz.news.detailpage.NeteaseWebView;
import com.netease.util.device.DeviceInfo;
import com.netease.util.theme.ThemeManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 对预加载的WebView进行持有的类
 */
public class WebViewPreloadHolder implements ThemeManager.ThemeAware {
    // webview预加载池,大小为1
    private LinkedBlockingQueue<NeteaseWebView> preloadPool = new LinkedBlockingQueue<>(1);
    /**
     * Keyed by web view identity and read by each view's JS bridge, so a page gets messages only
     * between addCallback and removeCallback for its view.
     */
    private Map<WebView, MessageCallback> callbacks = new HashMap<>();
    private static WebViewPreloadHolder instance;

    private WebViewPreloadHolder(){
        ThemeManager.getInstance().register(this);
    }

    /**
     * Synchronized so the constructor, which registers with ThemeManager, runs just once.
     */
    public static synchronized WebViewPreloadHolder getInstance() {
        if (instance == null) {
            instance = new WebViewPreloadHolder();
        }
        return instance;
    }

    public void addCallback(WebView webView, MessageCallback callback){
        synchronized (callbacks){
            if(webView!=null && callback!=null){
                callbacks.put(webView, callback);
            }
        }

    }

    public void removeCallback(WebView webView){
        synchronized (callbacks){
            if(webView!=null && callbacks.size()>0){
                callbacks.remove(webView);
            }
        }
    }

    /**
     * 从预加载池中检查看是否有webview
     * 如果有，则取出并生成新webview添加到池中
     * 如果没有，则创建新webview返回,并向池中添加webview
     * @return 从池中取出的webview，可能为null
     */
    public NeteaseWebView obtainWebView(){
        // With an empty pool a view is built first so the poll below finds it; on the first call
        // two views are built: A is added and polled, then B is built and left in the pool. If
        // creation fails, poll returns null.
        if(preloadPool.size()==0){
            NeteaseWebView freshWebView = createWebView(BaseApplication.getInstance());
            if(freshWebView != null){
                preloadPool.add(freshWebView);
            }
        }
        NeteaseWebView neteaseWebView = preloadPool.poll();
        // The pool was just emptied by poll, so adding the replacement stays within its capacity
        // of one.
        NeteaseWebView nextWebView = createWebView(BaseApplication.getInstance());
        if (nextWebView != null) {
            preloadPool.add(nextWebView);
        }
        return neteaseWebView;
    }

    /**
     * 创建Webview
     */
    public NeteaseWebView createWebView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        NeteaseWebView preloadWebView = null;
        try {
            preloadWebView = (NeteaseWebView) inflater.inflate(R.layout.news_page_preload_webview, null);
        } catch (Exception e) {
            // A failed inflation yields null; obtainWebView then skips adding it.
            return null;
        }
        if (DebugConfig.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        int preWidth = ConfigDefault.getPreLoadWebViewWidth();
        int preHeight = ConfigDefault.getPreLoadWebViewHeight();
        // Laid out before being attached; a non-positive configured width or height falls back to
        // the screen width, or the screen height minus twice the R.dimen.d dimension.
        preloadWebView.layout(0, 0, preWidth > 0 ? preWidth : DeviceInfo.getScreenWidth(),
                preHeight > 0 ? preHeight : (int) (DeviceInfo.getScreenHeight() - 2f * BaseApplication.getInstance().getResources().getDimension(R.dimen.d)));
        preloadWebView.clearCache(true);
        preloadWebView.setFocusable(false);
        preloadWebView.getSettings().setJavaScriptEnabled(true);
        preloadWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        preloadWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        preloadWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        preloadWebView.setBackgroundColor(0);
        preloadWebView.addJavascriptInterface(new JS(preloadWebView), "extra");
        preloadWebView.setPreloaded(true);
        // The theme query is fixed when the view is built: theme=1 in night theme, otherwise
        // theme=0.
        WebViewHelper.loadUrl(preloadWebView, DetailPageUtils.getDocTemplateUrl() + (ThemeManager.getInstance().isNightTheme() ? "?theme=1" : "?theme=0"));
        return preloadWebView;
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        // On a switch to night mode above API 18, the view taken here is torn down, and taking it
        // also queues a newly built view in the pool. Its callback is removed first so no message
        // reaches a page after destroy.
        if (!isDayMode && Build.VERSION.SDK_INT > 18) {
            WebView webView = obtainWebView();
            if (webView != null) {
                removeCallback(webView);
                webView.stopLoading();
                webView.clearView();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                try {
                    // Failures in destroy are printed and swallowed so the theme change goes on.
                    webView.destroy();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    }

    public class JS{

        private NeteaseWebView webView;

        public JS(NeteaseWebView webView){
            this.webView = webView;
        }
        @JavascriptInterface
        public void postInvocation(String message){
            if(!TextUtils.isEmpty(message)){
                try {
                    // If decoding fails, the raw message is still passed to the callback.
                    message = URLDecoder.decode(message, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                MessageCallback callback;
                // The callback is fetched under the map lock but invoked after releasing it.
                synchronized (callbacks){
                    callback = webView!=null ? callbacks.get(webView) : null;
                }
                if(callback!=null){
                    callback.onMessage(message);
                }
            }
        }
    }

    /**
     * Receives decoded messages posted by the page script of the view it was registered for.
     */
    public interface MessageCallback{
        void onMessage(String message);
    }
}
