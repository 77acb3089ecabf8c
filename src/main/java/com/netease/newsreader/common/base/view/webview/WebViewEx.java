package com.netease.newsreader.common.base.view.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.netease.newsreader.common.CommonManager;

/**
 * WebView that tells a listener when it moves back or forward in its history, and can load urls
 * without letting a failure reach the caller.
 */
public class WebViewEx extends WebView {

    public interface OnBackForwardListener {
        void onBackForward();
    }

    private OnBackForwardListener onBackForwardListener;
    private boolean controlTheme;

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBackForwardListener(OnBackForwardListener listener) {
        onBackForwardListener = listener;
    }

    /**
     * With controlTheme on, the page is drawn dimmed while the night theme is on.
     */
    public void setControlTheme(boolean controlTheme) {
        this.controlTheme = controlTheme;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (controlTheme && CommonManager.getInstance().getDeviceManager().isNightTheme()) {
            canvas.drawARGB(125, 0, 0, 0);
        }
    }

    @Override
    public void goBack() {
        super.goBack();
        notifyBackForward();
    }

    @Override
    public void goForward() {
        super.goForward();
        notifyBackForward();
    }

    @Override
    public void goBackOrForward(int steps) {
        super.goBackOrForward(steps);
        notifyBackForward();
    }

    private void notifyBackForward() {
        if (onBackForwardListener != null) {
            onBackForwardListener.onBackForward();
        }
    }

    /**
     * Loads the url (or javascript: call); an empty url is ignored, and a WebView that has already
     * been torn down only logs the failure.
     */
    public void loadUrlSafely(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
