package com.netease.newsreader.framework.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.n;

import com.netease.newsreader.framework.gzip.GzipInterceptor;

/**
 * Process-wide client built eagerly. Every Volley client is derived from it through newBuilder,
 * sharing its connection pool and gzip interceptor.
 */
public class OkHttpClientHolder {
    private static OkHttpClientHolder instance = new OkHttpClientHolder();

    private OkHttpClient client;

    private OkHttpClientHolder() {
        n connectionPool = new n();
        connectionPool.a(10);

        // All three timeouts start at 15000 ms. OkHttpStack only raises them per request and never
        // lowers them.
        client = new OkHttpClient.Builder().a(connectionPool)
                .b(15000,TimeUnit.MILLISECONDS)
                .c(15000,TimeUnit.MILLISECONDS)
                .a(15000,TimeUnit.MILLISECONDS)
                .b(new GzipInterceptor())
                .build();
    }

    public static OkHttpClientHolder getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
