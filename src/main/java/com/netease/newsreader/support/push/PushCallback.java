/*
 * Receives push events for a given category. Implementers supply three handlers: register,
 * unregister and message. The default methods map each provider's own event names onto those
 * handlers: a token or client id becomes a registration, and data or a click becomes a message.
 * Arrival does nothing by default.
 */
package com.netease.newsreader.support.push;

import android.content.Context;

public interface PushCallback {

    void onRegister(NRPushCategory category, Context context, String registrationId);
    void onUnregister(NRPushCategory category, Context context, String registrationId);
    void onMessage(NRPushCategory category, Context context, String content);

    // 各推送通道的回调名称，转到上面三个方法

    default void onReceiveToken(NRPushCategory category, Context context, String registrationId) {
        onRegister(category, context, registrationId);
    }

    /**
     * A client id is treated exactly like a registration id.
     */
    default void onReceiveClientId(NRPushCategory category, Context context, String clientId) {
        onRegister(category, context, clientId);
    }

    default void onReceiveMessageData(NRPushCategory category, Context context, String content) {
        onMessage(category, context, content);
    }

    /**
     * A click reaches onMessage just like a data message, so an implementer that needs to tell
     * them apart must override this method.
     */
    default void onMessageClicked(NRPushCategory category, Context context, String content) {
        onMessage(category, context, content);
    }

    /**
     * 通知已由系统展示；实现方不处理到达事件时无需覆盖。
     */
    default void onMessageArrived(NRPushCategory category, Context context, String content) {
    }

}
