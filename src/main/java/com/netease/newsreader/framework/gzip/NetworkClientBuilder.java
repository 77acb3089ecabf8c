/*
 * Acts as an OkHttp interceptor that logs traffic to NetLog under the tag given. With logging
 * enabled and a formatter present, it logs the method and URL plus the formatter's request text,
 * then passes the request down the chain. It then logs the status, URL, elapsed time and
 * formatter's response text. If the chain throws, it logs the formatter's failure text and
 * rethrows.
 */
package com.netease.newsreader.framework.gzip;

import com.netease.newsreader.framework.log.NetLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络日志拦截器：开启时把每个请求、响应与失败按 Formatter 的格式写入 NetLog，标签为客户端的 appKey。
 */
public class NetworkClientBuilder implements Interceptor {

    /**
     * 日志中请求、响应与失败的附加内容。
     */
    public interface Formatter {
        String formatRequest(Request request);

        String formatResponse(Response response);

        String formatFailure(Request request, Exception e);
    }

    private final String tag;
    private final boolean logEnabled;
    private final Formatter formatter;

    public NetworkClientBuilder(String tag, boolean logEnabled, Formatter formatter) {
        this.tag = tag;
        this.logEnabled = logEnabled;
        this.formatter = formatter;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Without a formatter nothing is logged, even if logging is enabled, so the request passes
        // straight through.
        if (!logEnabled || formatter == null) {
            return chain.proceed(request);
        }
        NetLog.logInfo(tag, "--> " + request.method() + " " + request.url() + "\n" + formatter.formatRequest(request));
        // nanoTime measures elapsed time and is not affected by changes to the wall clock.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            NetLog.logError(tag, formatter.formatFailure(request, e));
            // Rethrown unchanged so the caller still sees the network failure after it is logged.
            throw e;
        }
        // For example, 1,500,000,000 ns gives 1500 ms; fractions of a millisecond are truncated.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        NetLog.logInfo(tag, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)\n" + formatter.formatResponse(response));
        return response;
    }
}
