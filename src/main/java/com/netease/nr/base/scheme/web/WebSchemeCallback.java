package com.netease.nr.base.scheme.web;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.sdk.view.WebViewContainer;

/**
 * Navigator callback
 *
 */
public interface WebSchemeCallback {
    /**
     * web view 所在的 activity
     * @return Activity
     */
    FragmentActivity getActivity();


    /**
     * web view 参数{@link Bundle Bundle}
     * @return Bundle
     */
    Bundle getArguments();

    /**
     * web view 所使用的 {@link WebViewContainer WebViewContainer}
     * @return WebViewContainer
     */
    WebViewContainer getWebView();

    /**
     * 关闭广告
     */
    void closeAd();

    /**
     * 处理支付结果
     * @param payResult 数据
     */
    void handlePayResult(String payResult);

    /**
     * 打开 app
     * @param url   参数
     * @param pkgName 包名
     */
    void launchApp(String url, String pkgName);

    /**
     * 打开 leave dialog
     * @param url   参数
     * @param closeAd 是否关闭广告
     * @param pkgName 包名
     */
    void showLeaveDialog(final String url, boolean closeAd, String pkgName);
}
