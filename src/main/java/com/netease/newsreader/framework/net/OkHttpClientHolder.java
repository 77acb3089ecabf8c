/*
 * Holds one process-wide OkHttp client, created eagerly when the class loads, which other code
 * uses as the base for derived clients through newBuilder().
 */
package com.netease.newsreader.framework.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ConnectionPool;

import com.netease.newsreader.framework.gzip.GzipInterceptor;

public class OkHttpClientHolder {
    private static OkHttpClientHolder instance = new OkHttpClientHolder();

    private OkHttpClient client;

    private OkHttpClientHolder() {
        // Keeps up to 10 idle connections, each evicted after 5 idle minutes.
        ConnectionPool connectionPool = new ConnectionPool(10, 5, TimeUnit.MINUTES);

        // Read, write and connect timeouts are all 15 s. GzipInterceptor is added as a network
        // interceptor, so it runs on requests actually sent over the network.
        client = new OkHttpClient.Builder().connectionPool(connectionPool)
                .readTimeout(15000,TimeUnit.MILLISECONDS)
                .writeTimeout(15000,TimeUnit.MILLISECONDS)
                .connectTimeout(15000,TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new GzipInterceptor())
                .build();
    }

    public static OkHttpClientHolder getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
