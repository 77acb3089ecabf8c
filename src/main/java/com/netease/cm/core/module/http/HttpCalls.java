package com.netease.cm.core.module.http;

import com.netease.cm.core.call.Call2;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls of the HTTP module: as(type) / parseAs(type) pick the entity the response is converted to
 * (the raw Response by default); load / request / newCall build the call for a request.
 */
public class HttpCalls<T> {
    private final HttpClient2 client;
    private final Class<T> type;

    public HttpCalls(HttpClient2 client, Class<T> type) {
        this.client = client;
        this.type = type;
    }

    public static HttpCalls<Response> of(HttpClient2 client) {
        return new HttpCalls<>(client, Response.class);
    }

    public <R> HttpCalls<R> as(Class<R> type) {
        return new HttpCalls<>(client, type);
    }

    public <R> HttpCalls<R> parseAs(Class<R> type) {
        return as(type);
    }

    public Call2<T> newCall(Request request) {
        return client.forResponseType(type).newCall(request);
    }

    public Call2<T> load(Request request) {
        return newCall(request);
    }

    public Call2<T> request(Request request) {
        return newCall(request);
    }

    public void cancel(Object tag) {
        client.cancel(tag);
    }
}
