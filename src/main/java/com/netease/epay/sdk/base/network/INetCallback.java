package com.netease.epay.sdk.base.network;

import android.support.v4.app.FragmentActivity;

/**
 * Receives the parsed result of an epay request (see NetCallback).
 */
public interface INetCallback<T> {
    void success(FragmentActivity activity, T result);
}
