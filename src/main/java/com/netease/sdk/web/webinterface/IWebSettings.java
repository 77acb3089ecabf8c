/*
 * Gives callers one engine-neutral set of web view settings, reached through
 * WebViewWrapper.getISettings(). Callers can configure whatever engine backs the wrapper without
 * using that engine's own settings class.
 */
package com.netease.sdk.web.webinterface;

/**
 * 定义一套统一的设置接口
 *
 */

public interface IWebSettings {

    void setTextZoom(int textZoom);

    void setRenderPriority(RenderPriority renderPriority);

    void setUserAgentString(String userAgent);

    String getUserAgentString();

    void setJavaScriptEnabled(boolean enable);

    void setJavaScriptCanOpenWindowsAutomatically(boolean enable);

    /**
     * Takes a raw int, so the meaning of each value is defined by the implementing engine.
     */
    void setMixedContentMode(int mode);

    void setDatabaseEnabled(boolean enable);

    void setDomStorageEnabled(boolean enable);

    void setAllowFileAccess(boolean enable);

    void setBuiltInZoomControls(boolean enable);

    void setDisplayZoomControls(boolean enable);

    void setLoadWithOverviewMode(boolean enable);

    void setLoadsImagesAutomatically(boolean enable);

    void setUseWideViewPort(boolean enable);

    void setSupportZoom(boolean enable);

    void setAppCacheEnabled(boolean enable);

    void setAppCachePath(String path);

    void setSaveFormData(boolean enable);

    void setSavePassword(boolean enable);

    void setGeolocationEnabled(boolean enable);

    void setGeolocationDatabasePath(String path);

    /**
     * Declared here so the interface does not depend on an engine's own priority type.
     */
    enum RenderPriority {
        NORMAL, HIGH, LOW
    }
}
