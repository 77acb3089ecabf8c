/*
 * Extends WebViewEx with page-load timing, scroll and over-scroll callbacks, action-mode routing
 * and a guard against loading after destroy. Each constructor installs a WebViewClient whose
 * onPageFinished stamps loadFinishTime and sets pageFinished. Callers stamp startTime with
 * recordStartTime, and getLoadTime subtracts the two. Scroll changes go to an OnScrollListener and
 * over-scroll deltas to a PageSelectListener. Once destroy has run, loadUrl, and with it
 * runJavascript, does nothing.
 */
package com.netease.nr.biz.news.detailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.view.webview.WebViewEx;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.nr.base.view.PageSelectListener;

public class NeteaseWebView extends WebViewEx implements ViewTreeObserver.OnPreDrawListener {
    /**
     * 统计WebView的显示时间
     */
    private long startTime;
    private long loadFinishTime;
    private OnScrollListener scrollCallback;
    private ActionModeWrapper actionModeListener;

    /**
     * Set by onPageFinished and never reset here, so it stays true through any later loads.
     */
    private boolean pageFinished;
    private boolean destroyed;
    /**
     * True for a view built ahead of use by the preload pool.
     */
    private boolean preloaded;

    /**
     * Lets the host replace the ActionMode.Callback used when the parent starts the selection
     * action mode for this view.
     */
    public interface ActionModeWrapper {
        ActionMode.Callback wrapCallback(ActionMode.Callback callback);
    }

    public interface OnScrollListener {
        void onScroll(int left, int top, int oldLeft, int oldTop);
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public void setOnScrollCallback(OnScrollListener callback) {
        scrollCallback = callback;
    }

    public void setActionModeListener(ActionModeWrapper l) {
        actionModeListener = l;
    }

    public NeteaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebViewClient();
    }

    public NeteaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewClient();
    }

    public NeteaseWebView(Context context) {
        super(context);
        initWebViewClient();
    }

    /**
     * A later setWebViewClient call replaces this client, after which pageFinished and
     * loadFinishTime are no longer updated.
     */
    private void initWebViewClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The finish time is stamped before the flag is set, so once isPageFinished is
                // true the end time is already in place.
                recordLoadFinishTime();
                pageFinished = true;
            }
        });
    }

    /**
     * 记录开始时间
     */
    public void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * 记录加载完成时间
     */
    public void recordLoadFinishTime() {
        loadFinishTime = System.currentTimeMillis();
    }

    /**
     * 是否加载完成
     *
     * @return 是否加载完成
     */
    public boolean isPageFinished() {
        return pageFinished;
    }

    /**
     * 获取WebView的加载时间
     *
     * @return long-加载的时间,单位是millisecond
     */
    public long getLoadTime() {
        // Both values are wall-clock milliseconds and only meaningful once both are recorded; for
        // example, a start of 1000 and a finish of 1450 give 450.
        return loadFinishTime - startTime;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the device check asks for it, the view is invalidated on every measure pass before
        // normal measuring.
        if (DeviceStateUtils.shouldInvalidateOnMeasure()) {
            invalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Without a parent or a wrapper there is nothing to route through, so the default path
        // runs; otherwise, where the device check allows, the parent starts the mode with the
        // wrapped callback.
        if (getParent() == null || actionModeListener == null) {
            return super.startActionMode(callback);
        }
        if (DeviceStateUtils.supportsActionModeForChild()) {
            return getParent().startActionModeForChild(this, actionModeListener.wrapCallback(callback));
        }
        return super.startActionMode(callback);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // Same routing as the one-argument overload, with the action-mode type passed through
        // unchanged.
        if (getParent() == null || actionModeListener == null) {
            return super.startActionMode(callback, type);
        }
        if (DeviceStateUtils.supportsActionModeForChild()) {
            return getParent().startActionModeForChild(this, actionModeListener.wrapCallback(callback), type);
        }
        return super.startActionMode(callback, type);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so the observer holds it only
        // while the view is in a window.
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // Always returns true, so drawing is never cancelled; the listener unregisters itself on
        // the first pre-draw that sees a nonzero content height.
        if (getContentHeight() > 0) {
            getViewTreeObserver().removeOnPreDrawListener(this);
        }
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public void loadUrl(String url) {
        // After destroy(), every url, including the javascript: urls sent by runJavascript, is
        // silently dropped.
        if (destroyed) {
            return;
        }
        super.loadUrl(url);
    }

    /**
     * Runs a "javascript:..." url in the page (dropped after destroy, like loadUrl).
     */
    public void runJavascript(String js) {
        // Null or empty scripts are skipped before they reach loadUrl.
        if (js != null && js.length() > 0) {
            loadUrl(js);
        }
    }

    @Override
    public void destroy() {
        // The flag is set before the superclass teardown, so any loadUrl reached during teardown
        // is already refused.
        destroyed = true;
        super.destroy();
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        Logger.debug("deltaY", "" + deltaY);
        if (overScrollListener != null) {
            // Receives the raw x and y deltas and the touch flag before the default over-scroll
            // handling runs.
            overScrollListener.onPageSelected(deltaX, deltaY, isTouchEvent);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    private PageSelectListener overScrollListener;

    public void setOverScrollListener(PageSelectListener overScrollListener) {
        // A null argument is ignored, so once set, the listener cannot be cleared through this
        // setter.
        if (overScrollListener != null) {
            this.overScrollListener = overScrollListener;
        }
    }

    // 部分系统上setOverScrollMode可能抛出异常
    @Override
    public void setOverScrollMode(int mode) {
        // Any Throwable is printed and logged under the page log tag instead of reaching the
        // caller.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error("NewsPageLog-WebView", e.getMessage());
        }
    }
}
