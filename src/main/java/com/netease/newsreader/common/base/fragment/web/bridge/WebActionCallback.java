package com.netease.newsreader.common.base.fragment.web.bridge;

import android.content.Context;

import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.newsreader.common.base.view.webview.WebViewEx;

/**
 * web 页面 桥接的回调
 */
public interface WebActionCallback {
    /**
     * Named as WebJsBridge implements them; BaseWebFragment2's js interface calls these.
     */
    void scheduleTimedPush(Context context, WebViewEx webViewEx, String title, String content, String url, String epilogue, boolean allowShare);

    void payWithEpay(Context context, String jsCallback, String payType, String payData, EpayCallBack payCallBack);

    /**
     * Single-argument form; sendNetRequest below also carries a JSON argument string.
     */
    void addAlarm(WebViewEx webViewEx, String handleArgs);

    // 带扩展参数的方法
    void sendNetRequest(WebViewEx webViewEx, String handleArgs, String handleJsonArgs);

    void addRepeatAlarm(WebViewEx webViewEx, String title, String content, String url, String thumbnail, String shareSet, String source, String postid, int webType);

    void checkAlarm(WebViewEx webViewEx, String closeArgs);

}
