/*
 * Sends success or a fixed failure to an NECallback, and does nothing when the callback is null.
 */
package com.netease.neliveplayer.util;

import com.netease.neliveplayer.sdk.NECallback;

public final class CallbackHelper {

    public static final int CODE_FAILED = -1;

    private CallbackHelper() {
    }

    public static <T> void notifySuccess(NECallback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static void notifyFailed(NECallback<?> callback) {
        if (callback != null) {
            // Every failure carries CODE_FAILED (-1) and the text "failed".
            callback.onFailed(CODE_FAILED, "failed");
        }
    }
}
