/*
 * Hook letting configuration adjust or replace a download's HTTP connection before use.
 */
package com.netease.newsreader.support.downloader.callback;

import java.net.HttpURLConnection;

public interface ConnectionInterceptor {
    HttpURLConnection intercept(HttpURLConnection connection);
}
