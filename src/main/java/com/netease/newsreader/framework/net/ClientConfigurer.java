/*
 * Callback that adjusts an OkHttp client builder before it is built.
 */
package com.netease.newsreader.framework.net;

import okhttp3.OkHttpClient;

public interface ClientConfigurer {

    void configure(OkHttpClient.Builder builder);
}
