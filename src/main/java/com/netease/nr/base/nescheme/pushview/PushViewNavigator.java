package com.netease.nr.base.nescheme.pushview;

/**
 * The pages a "pushview" scheme of a web page can open (see PushViewSchemeHandler).
 */
public interface PushViewNavigator {

    void openFont();

    void openPersonalCenter();

    void openMyTask();

    void openCouponList();

    void openWallet();

    void openSettings();

    void openQrCode();

    void openAppSettings();

    void openFeedback(String content, String tagCode);
}
