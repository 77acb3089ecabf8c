/*
 * Wraps a UseCase callback so each of its three events is handed to MainThreadUtils.post as a
 * Runnable, instead of being called on the wrapped callback in place. UseCase.setCallback applies
 * this wrapper to every callback it receives.
 */
package com.netease.newsreader.common.base.viper.interactor;

import com.netease.newsreader.support.utils.thread.MainThreadUtils;

public class MainThreadCallback<P> implements UseCase.Callback<P> {

    private final UseCase.Callback<P> callback;

    MainThreadCallback(UseCase.Callback<P> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final P response) {
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void onComplete() {
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }

    @Override
    public void onError() {
        // Overrides the default method, so for a wrapped callback that keeps the default, the
        // posted onError ends up calling that callback's onComplete.
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }
}
