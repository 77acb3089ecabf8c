package com.netease.sdk.web.scheme;

/**
 * The ResultCallback2 of handlers written against this name.
 */
public interface ResultCallback extends ResultCallback2 {

    /**
     * A ResultCallback that passes everything on to the given ResultCallback2.
     */
    static ResultCallback of(final ResultCallback2 callback) {
        if (callback == null || callback instanceof ResultCallback) {
            return (ResultCallback) callback;
        }
        return new ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String data) {
                callback.onError(data);
            }

            @Override
            public void onCancel(String data) {
                callback.onCancel(data);
            }
        };
    }
}
