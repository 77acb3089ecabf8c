/*
 * Contract for making calls from OkHttp requests, either as raw responses or converted to a chosen
 * type, and for cancelling calls by tag.
 */
package com.netease.cm.core.module.http;

import com.netease.cm.core.call.Call2;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpClient2 {
    interface TypedCallFactory<T> {
        Call2<T> newCall(Request request);
    }

    <T> TypedCallFactory<T> forResponseType(Class<T> type);

    Call2<Response> newCall(Request request);

    void cancel(Object tag);
}
