/*
 * Collects per-request network records for Sentry when the server config enables request tracing.
 * Before sending, it builds a record from the request, skips URLs that exactly match the collect
 * endpoints, and adds X-B3-Sampled: 1 when SentryManager samples the record's id. After the call,
 * it fills in timing, remote IP and the response or exception, then queues the record with
 * SentryManager. Nothing is collected while the device reports no network connection.
 */
package com.netease.newsreader.common.net.interceptor;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.net.dns.DnsManager;
import com.netease.newsreader.common.net.sentry.SentryManager;
import com.netease.newsreader.common.net.sentry.SentryNetworkParser;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.validation.DataUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Sentry 信息采集
 *  1.请求采样: 命中采样的请求添加请求头字段 X-B3-Sampled.
 *  2.网络请求前后信息采集.
 */
public class SentryInterceptor implements Interceptor {

    private String sentryDsn;

    /**
     * Compared against the full URL string, so a query string or a trailing slash stops the
     * exclusion from applying.
     */
    private String[] urls = {
            UrlConfig.COLLECT_API_URL,
            "http://collect-test.example/api/collect"
    };

    public SentryInterceptor(String sentryDsn) {
        this.sentryDsn = sentryDsn;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // request 信息采集
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        boolean useSentry = ServerConfigManager2.getInstance().isRequestTraceEnabled();
        boolean shouldProcess = true;
        // The parser is created per call and shared by the success and failure paths below; the
        // record stays null when tracing is off.
        SentryNetworkParser parser = new SentryNetworkParser();
        SentryNetRecord record = null;
        if (useSentry) {
            shouldProcess = !isExcludedUrl(request.url().toString());

            // 请求解析
            record = parser.createRecord(request);
            if (shouldProcess && record != null) {
                // 命中采样时添加采样标识头
                if (SentryManager.getInstance().isSampled(record.getSampleId())) {
                    builder.addHeader("X-B3-Sampled", "1");
                }
            }
        }

        Response response = null;

        // 网络请求发起
        boolean isErrorLog = true;  // 记录标识
        long startNs = System.nanoTime();
        request = builder.build();
        try {
            try {

                response = chain.proceed(request);

            } catch (IOException e) {

                if (useSentry && NetworkUtils2.isNetworkConnected(CoreContext.getContext())) {

                    // 记录出现问题的请求
                    isErrorLog = e instanceof SocketException
                            || e instanceof SocketTimeoutException
                            || e instanceof UnknownHostException
                            || e instanceof UnknownServiceException
                            || e instanceof SSLException;

                    if (isErrorLog) {
                        parser.fillException(record, e);
                    }

                }
                throw e;

            }
        } catch (Throwable t) {

            if (useSentry && isErrorLog && NetworkUtils2.isNetworkConnected(CoreContext.getContext())) {
                long tookNs = System.nanoTime() - startNs;
                // Nanoseconds are truncated to whole milliseconds; example: 1,999,999 ns becomes 1
                // ms.
                long tookMs = TimeUnit.NANOSECONDS.toMillis(tookNs);

                boolean shouldCollect = shouldProcess && useSentry && NetworkUtils2.isNetworkConnected(CoreContext.getContext());
                if (shouldCollect) {
                    // 请求响应
                    Connection connection = chain.connection();
                    // Prefers the address of the connection actually used. Without a connection,
                    // it resolves the host again through the app's resolver, which can return a
                    // different address from the one that was tried.
                    String remoteIp = connection != null ? getRemoteIp(connection) : resolveIp(request.url().host());
                    parser.fillResponse(record, null, remoteIp, tookMs, isDebugMode());
                    SentryManager.getInstance().enqueueRecord(record);
                }
            }
            throw t;

        }

        // 请求记录
        if (useSentry && NetworkUtils2.isNetworkConnected(CoreContext.getContext())) {

            long tookNs = System.nanoTime() - startNs;
            long tookMs = TimeUnit.NANOSECONDS.toMillis(tookNs);

            boolean shouldCollect = shouldProcess && useSentry && NetworkUtils2.isNetworkConnected(CoreContext.getContext());
            if (shouldCollect) {
                // 请求响应
                Connection connection = chain.connection();
                String remoteIp = connection != null ? getRemoteIp(connection) : resolveIp(request.url().host());
                Response body = response != null ? response.newBuilder().build() : null;
                parser.fillResponse(record, body, remoteIp, tookMs, isDebugMode());
                // Redirect responses are filled in but not queued, so of a followed redirect chain
                // only the non-redirect response is recorded.
                if (body == null || (body != null && !response.isRedirect())) {
                    SentryManager.getInstance().enqueueRecord(record);
                }
            }
        }

        return response;
    }

    /**
     * Returns an empty string when the route or its socket address is missing or when reading the
     * address fails.
     */
    private String getRemoteIp(Connection connection) {
        String remoteIp = "";
        Route route = connection.route();
        if (route != null && route.socketAddress() != null) {
            try {
                remoteIp = route.socketAddress().getAddress().getHostAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return remoteIp;
    }

    /**
     * Uses the first resolved address; an empty or failed lookup yields an empty string.
     */
    private String resolveIp(String host) {
        List<InetAddress> inetAddressList = null;
        try {
            inetAddressList = DnsManager.getInstance().getDnsResolver().lookup(host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        String remoteIp = "";
        if (DataUtils.isNotEmpty(inetAddressList)) {
            InetAddress address = inetAddressList.get(0);
            if (address != null) {
                remoteIp = address.getHostAddress();
            }
        }
        return remoteIp;
    }

    private boolean isDebugMode() {
        // True when either the app config or the build flag marks a debug build; the value is
        // passed to the parser with each response.
        return CommonManager.getInstance().getConfig().isAppBuildConfigDebug() || DebugFlags.isDebugBuild;
    }

    private boolean isExcludedUrl(String url) {
        return Arrays.asList(urls).contains(url);
    }
}
