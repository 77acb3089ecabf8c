package com.netease.sdk.web.webinterface;

/**
 * 定义一套统一的设置接口
 *
 */

public interface IWebSettings {

    void setTextZoom(int textZoom);

    void setRenderPriority(RenderPriority renderPriority);

    void setUserAgent(String string);

    String getUserAgent();

    void setJavaScriptEnabled(boolean enable);

    void setMixedContentMode(int mode);

    void setDatabasePath(String path);

    void setDomStorageEnabled(boolean enable);

    void setAllowFileAccess(boolean enable);

    void setBuiltInZoomControls(boolean enable);

    void setDisplayZoomControls(boolean enable);

    void setLoadWithOverviewMode(boolean enable);

    void setUseWideViewPort(boolean enable);

    void setSupportZoom(boolean enable);

    void setAllowContentAccess(boolean enable);

    void setCacheEnabled(boolean enable);

    void setSaveFormData(boolean enable);

    void setGeolocationEnabled(boolean enable);

    enum RenderPriority {
        NORMAL, HIGH, LOW
    }
}
