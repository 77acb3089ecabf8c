package com.netease.newsreader.common.base.fragment.web.bridge;

import android.content.Context;

import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.newsreader.common.base.view.webview.WebViewEx;

/**
 * web 页面 桥接的回调
 */
public interface WebActionCallback {
    /**
     * The page is opened against the given WebViewEx; allowShare is passed through unchanged to
     * the implementation.
     */
    void openPage(Context context, WebViewEx webViewEx, String title, String content, String url, String epilogue, boolean allowShare);

    void pay(Context context, String jsCallback, String payType, String payData, EpayCallBack payCallBack);

    /**
     * Single-argument form; the overload below also carries a JSON argument string.
     */
    void handleUrl(WebViewEx webViewEx, String handleArgs);

    // 带扩展参数的方法
    void handleUrl(WebViewEx webViewEx, String handleArgs, String handleJsonArgs);

    void showShare(WebViewEx webViewEx, String title, String content, String url, String thumbnail, String shareSet, String source, String postid, int webType);

    void closeUrl(WebViewEx webViewEx, String closeArgs);

}
