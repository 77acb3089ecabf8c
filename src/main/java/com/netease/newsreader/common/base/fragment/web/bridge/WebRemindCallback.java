/*
 * Contract for the web remind bridge: implementors supply the abstract operations, and the default
 * methods give the remind protocol its own names by forwarding to them. Each default passes its
 * arguments straight through in the same order. An implementor only has to provide the abstract
 * set, unless it needs different behavior under a protocol name.
 */
package com.netease.newsreader.common.base.fragment.web.bridge;

import android.content.Context;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.NERemindProtocolImpl;
import com.netease.sdk.web.scheme.JsCallback;

/**
 * web 订阅 相关
 */
public interface WebRemindCallback {

    void openPage(Context context, JsCallback jsCallback, String title, String content, String url, String epilogue, boolean allowShare);

    void handleUrl(JsCallback jsCallback, String handleArgs);

    void showShare(JsCallback jsCallback, String title, String content, String url, String thumbnail, String shareSet, String source, String postid, int webType);

    boolean remind(NERemindProtocolImpl.NERemind neRemind);

    void closeUrl(JsCallback jsCallback, String closeArgs);

    boolean isReady();

    boolean remind(Context activity, NERemindProtocolImpl.NERemind neRemind);

    /**
     * 取消订阅
     */
    boolean cancelRemind(NERemindProtocolImpl.NERemind neRemind);

    // ---- the names the remind protocol calls ----

    default void callbackStatus(Context context, JsCallback jsCallback, String id, String title, String message, String url, boolean success) {
        // Forwards by position: id fills openPage's title, title fills content, message fills url,
        // url fills epilogue and success fills allowShare.
        openPage(context, jsCallback, id, title, message, url, success);
    }

    default void callbackMessage(JsCallback jsCallback, String message) {
        handleUrl(jsCallback, message);
    }

    default void callbackDetail(JsCallback jsCallback, String id, String title, String startTime, String endTime, String pattern, String message, String url, int weight) {
        // Forwards by position: id fills title, title fills content, startTime fills url, endTime
        // fills thumbnail, pattern fills shareSet, message fills source, url fills postid and
        // weight fills webType.
        showShare(jsCallback, id, title, startTime, endTime, pattern, message, url, weight);
    }

    default void callbackError(JsCallback jsCallback, String message) {
        closeUrl(jsCallback, message);
    }

    default boolean checkRemind(NERemindProtocolImpl.NERemind neRemind) {
        // Routes to the single-argument remind, not the Context overload.
        return remind(neRemind);
    }

    default boolean isRemindEnabled() {
        return isReady();
    }

    default boolean addRemind(Context context, NERemindProtocolImpl.NERemind neRemind) {
        // Uses the Context overload of remind.
        return remind(context, neRemind);
    }

    default boolean removeRemind(NERemindProtocolImpl.NERemind neRemind) {
        return cancelRemind(neRemind);
    }
}
