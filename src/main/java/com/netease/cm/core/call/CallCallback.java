package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;

/**
 * Result of an enqueued {@link Call2}.
 */
public interface CallCallback<T> {

    void onSuccess(T result);

    default void onFailure(Failure failure) {
        failure.printStackTrace();
    }
}
