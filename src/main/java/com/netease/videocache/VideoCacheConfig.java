/*
 * Holds the single OkHttpClient that the video proxy fetches with; a client set here replaces the
 * default one for every later request.
 */
package com.netease.videocache;

import okhttp3.OkHttpClient;

/**
 * Settings of the local video proxy: the HTTP client it fetches with.
 */
public class VideoCacheConfig {
    private static final VideoCacheConfig INSTANCE = new VideoCacheConfig();

    private OkHttpClient httpClient;

    public static VideoCacheConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public synchronized OkHttpClient getHttpClient() {
        // Creates a default client on first use if none was set; the lock makes every thread get
        // the same one.
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }
}
