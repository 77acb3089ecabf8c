/*
 * OkHttp client for image requests: keeps the base configuration, then sets 15-second read, write
 * and connect timeouts; network logging is off.
 */
package com.netease.newsreader.net.http;

import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.net.BaseHttpClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 图片请求
 */

public class PicHttpClient extends BaseHttpClient {

    @Override
    protected String getAppKey() {
        return NTTagCategory.HTTP_PIC.toString();
    }

    @Override
    protected void configureClient(OkHttpClient.Builder builder) {
        super.configureClient(builder);
        // Unlike the JSON client, it keeps the base dispatcher and adds no interceptors of its
        // own.
        builder.readTimeout(15000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS)
                .connectTimeout(15000, TimeUnit.MILLISECONDS);

    }

    @Override
    protected String getSentryDsn() {
        return "img";
    }

    @Override
    protected boolean isNetLogEnabled() {
        return false;
    }
}
