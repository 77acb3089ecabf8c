package com.netease.nr.base.web.bridge.pushview;

/**
 * The pages a "pushview" url of a web page can open (see PushViewUrlHandler).
 */
public interface PushViewCallback {

    void openFontSetting();

    void openPersonalCenter();

    void openMyTask();

    void openCouponList();

    void openWallet();

    void openSettings();

    void openPlugin();

    void openAppSettings();

    void openFeedback(String content, String tagCode);
}
