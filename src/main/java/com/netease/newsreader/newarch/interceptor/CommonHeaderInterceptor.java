/*
 * An OkHttp interceptor that rebuilds each outgoing request with a User-Agent, a trace id and the
 * common headers from RequestUtils, then puts the same trace id on the response. The RequestUtils
 * headers are set with header(), which replaces earlier values of the same name, so they can
 * override the User-Agent added before them.
 */
package com.netease.newsreader.newarch.interceptor;

import android.text.TextUtils;

import com.netease.newsreader.framework.network.UserAgentUtils;
import com.netease.newsreader.newarch.base.RequestUtils;
import com.netease.util.crypto.SystemUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用请求头
 */
@Deprecated
public class CommonHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder requestBuilder = original.newBuilder();
        requestBuilder.addHeader("User-Agent", UserAgentUtils.getUserAgent());

        // A digest of the original request's hash code, so the id follows the request object
        // rather than the URL; the same value goes on both request and response.
        String traceId = SystemUtils.digest(String.valueOf(original.hashCode()));
        requestBuilder.addHeader("X-NR-Trace-Id", traceId);
        Map<String, String> headers = RequestUtils.getHeaders();
        if (headers != null) {
            // Entries with an empty key or value are skipped rather than sent as blank headers.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                String headerKey = header.getKey();
                String headerValue = header.getValue();
                //noinspection ConstantConditions, do no believe in IDE,  it might be null
                if (TextUtils.isEmpty(headerKey) || TextUtils.isEmpty(headerValue)) {
                    continue;
                }
                requestBuilder.header(headerKey, headerValue);
            }
        }

        Request request = requestBuilder.build();
        Response response = chain.proceed(request);
        // header() replaces any trace id the server sent, so the returned response carries the one
        // generated here.
        return response.newBuilder().header("X-NR-Trace-Id", traceId).build();
    }
}
