/*
 * Player HTTP client that records trace headers from the most recent exchange. An interceptor
 * added in configureClient reads the request's X-NR-Trace-Id header. It also reads the response's
 * cdn-ip, X-Cache-Remote and Content-Length headers. All four values go into fields of the
 * singleton, which callers read through the getters. One instance serves all requests, so the
 * fields show whichever exchange finished last. reset clears them between uses.
 */
package com.netease.newsreader.common.player.http;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.net.BaseHttpClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TraceHttpClient extends BaseHttpClient {

    private static class Holder {
        private static final TraceHttpClient instance = new TraceHttpClient();
    }

    public static TraceHttpClient getInstance() {
        return Holder.instance;
    }

    private String cdnIp;

    private String cacheRemote;

    private String traceId;

    private int contentLength;

    /**
     * Private, so the holder's instance is the only one.
     */
    private TraceHttpClient() {
    }

    private class TraceInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            String traceId = request.header("X-NR-Trace-Id");
            // Empty or missing headers are stored as "None" rather than null. After a completed
            // request, the three strings are therefore non-null until reset.
            TraceHttpClient.this.traceId = TextUtils.isEmpty(traceId) ? "None" : traceId;
            Response response = chain.proceed(request);
            String cdnIp = response.header("cdn-ip");
            TraceHttpClient.this.cdnIp = TextUtils.isEmpty(cdnIp) ? "None" : cdnIp;
            String cacheRemote = response.header("X-Cache-Remote");
            TraceHttpClient.this.cacheRemote = TextUtils.isEmpty(cacheRemote) ? "None" : cacheRemote;
            String contentLengthStr = response.header("Content-Length");
            // -1 is the fallback value passed to parseInt, while reset stores 0.
            TraceHttpClient.this.contentLength = CollectionUtils.parseInt(contentLengthStr, -1);
            return response;
        }
    }

    @Override
    protected boolean isNetLogEnabled() {
        return false;
    }

    @Override
    protected String getSentryDsn() {
        return "";
    }

    @Override
    protected String getAppKey() {
        return NTTagCategory.HTTP_PLAYER.toString();
    }

    @Override
    protected void configureClient(OkHttpClient.Builder builder) {
        // Calls super first so the base setup is kept, then adds the trace interceptor as an
        // application interceptor.
        super.configureClient(builder);
        builder.addInterceptor(new TraceInterceptor());
    }

    public String getCdnIp() {
        return cdnIp;
    }

    public String getCacheRemote() {
        return cacheRemote;
    }

    public String getTraceId() {
        return traceId;
    }

    public int getContentLength() {
        return contentLength;
    }

    /**
     * Sets the content length to 0 rather than -1, unlike the interceptor's fallback.
     */
    public void reset() {
        this.traceId = null;
        this.cdnIp = null;
        this.cacheRemote = null;
        this.contentLength = 0;
    }
}
