package com.netease.newsreader.common.base.fragment.web.bridge;

import android.content.Context;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.NERemindProtocolImpl;
import com.netease.sdk.web.scheme.JsCallback;

/**
 * web 订阅 相关
 */
public interface WebRemindCallback {

    /**
     * Same shape as WebActionCallback.openPage, but replies go through a JsCallback instead of a
     * WebViewEx.
     */
    void openPage(Context context, JsCallback jsCallback, String title, String content, String url, String epilogue, boolean allowShare);

    void handleUrl(JsCallback jsCallback, String handleArgs);

    void showShare(JsCallback jsCallback, String title, String content, String url, String thumbnail, String shareSet, String source, String postid, int webType);

    boolean remind(NERemindProtocolImpl.NERemind neRemind);

    void closeUrl(JsCallback jsCallback, String closeArgs);

    boolean isReady();

    /**
     * Variant of remind that also receives a Context; both overloads return a boolean result.
     */
    boolean remind(Context activity, NERemindProtocolImpl.NERemind neRemind);

    /**
     * 取消订阅
     */
    boolean cancelRemind(NERemindProtocolImpl.NERemind neRemind);

}
