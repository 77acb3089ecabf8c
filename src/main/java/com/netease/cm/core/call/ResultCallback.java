package com.netease.cm.core.call;

/**
 * A {@link CallCallback} whose users override onSuccess and, where they care, onFailure.
 */
public abstract class ResultCallback<T> implements CallCallback<T> {
}
