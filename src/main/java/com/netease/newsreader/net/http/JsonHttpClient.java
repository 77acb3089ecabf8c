/*
 * Process-wide client for JSON requests, created once through the holder idiom. configureClient
 * keeps the base setup, then sets 15-second timeouts, a dispatcher allowing 10 concurrent requests
 * per host, and two network interceptors. Network logging is on here, unlike in the picture and
 * download clients.
 */
package com.netease.newsreader.net.http;

import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.net.BaseHttpClient;
import com.netease.newsreader.framework.gzip.GzipInterceptor;
import com.netease.newsreader.newarch.base.RequestUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 普通json请求数据类
 *
 */

public class JsonHttpClient extends BaseHttpClient {

    private static class JsonHttpClientHolder {
        /**
         * The holder class loads on the first getInstance call, which makes creation lazy and
         * thread-safe without locking.
         */
        private static final JsonHttpClient INSTANCE = new JsonHttpClient();
    }

    public static JsonHttpClient getInstance() {
        return JsonHttpClientHolder.INSTANCE;
    }

    private JsonHttpClient() {

    }

    @Override
    protected void configureClient(OkHttpClient.Builder builder) {
        super.configureClient(builder);
        // Network interceptors run in the order added: GzipInterceptor sees the request before
        // HeaderInterceptor adds headers, and sees the response after it.
        builder.dispatcher(buildDispatcher())
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS)
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new GzipInterceptor())
                .addNetworkInterceptor(new HeaderInterceptor());
    }

    @Override
    protected String getAppKey() {
        return NTTagCategory.HTTP_NORMAL.toString();
    }

    private Dispatcher buildDispatcher() {
        Dispatcher dispatcher = new Dispatcher();
        // Raised from OkHttp's default of 5; the overall limit keeps its default of 64.
        dispatcher.setMaxRequestsPerHost(10);
        return dispatcher;
    }

    @Override
    protected String getSentryDsn() {
        return "json";
    }

    @Override
    protected boolean isNetLogEnabled() {
        return true;
    }

    /**
     * 添加header的拦截器
     *
     */
    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder();
            for (Map.Entry<String, String> entry : RequestUtils.getHeaders().entrySet()) {
                // header() replaces any value already set under that name, so the shared headers
                // override the caller's.
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
            return chain.proceed(requestBuilder.build());
        }
    }
}
