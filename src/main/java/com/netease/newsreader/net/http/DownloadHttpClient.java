/*
 * OkHttp client for downloads: keeps the base configuration, then sets 60-second read and connect
 * timeouts, four times the 15 seconds of the JSON and picture clients; the write timeout is left
 * as the base sets it, and network logging is off.
 */
package com.netease.newsreader.net.http;

import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.net.BaseHttpClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 普通资讯下载请求数据类
 */

public class DownloadHttpClient extends BaseHttpClient {

    @Override
    protected String getAppKey() {
        return NTTagCategory.HTTP_DOWNLOAD.toString();
    }

    @Override
    protected void configureClient(OkHttpClient.Builder builder) {
        super.configureClient(builder);
        builder.readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS);
    }

    @Override
    protected String getSentryDsn() {
        return "";
    }

    @Override
    protected boolean isNetLogEnabled() {
        return false;
    }
}
