/*
 * Holds a single OkHttp client, built eagerly with 15-second connect, write and read timeouts,
 * which request code shares or derives per-call clients from.
 */
package com.netease.galaxy.request;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    private OkHttpClient client;

    private static HttpClientHolder instance = new HttpClientHolder();

    private HttpClientHolder() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS).build();
    }

    /**
     * Returns the same client instance on every call.
     */
    public static OkHttpClient getClient() {
        return instance.client;
    }
}
