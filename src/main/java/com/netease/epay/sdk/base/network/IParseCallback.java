/*
 * Defines how a decoded NewBaseResponse, its raw JSON body and the okhttp Request are handed on to
 * an INetCallback.
 */
package com.netease.epay.sdk.base.network;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import okhttp3.Request;

import org.json.JSONObject;

public interface IParseCallback {
    <T> void parse(FragmentActivity activity, NewBaseResponse<T> resp, Request response,
                   @NonNull JSONObject rawRespJSON, @NonNull INetCallback<T> netCallback);

    /**
     * Untyped counterpart of parse that also carries an Exception.
     */
    void parseFailure(FragmentActivity activity, NewBaseResponse resp, Request response,
                      @NonNull JSONObject rawRespJSON, @NonNull INetCallback netCallback, Exception e);
}
