/*
 * Builds one OkHttp client per subclass instance with a fixed interceptor chain, a resolver taken
 * from DnsManager, and a hook for extra setup. The constructor calls the subclass hooks getAppKey,
 * isNetLogEnabled, getSentryDsn and configureClient before the subclass constructor body runs, so
 * implementations must not depend on the subclass's own instance fields. Requests get user-agent
 * and trace tagging first, then host rewriting, then the NetworkClientBuilder interceptor, so that
 * last one sees the added headers and the rewritten URL.
 */
package com.netease.newsreader.common.net;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.net.dns.DnsManager;
import com.netease.newsreader.common.net.interceptor.HostRewriteInterceptor;
import com.netease.newsreader.common.net.interceptor.SentryInterceptor;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.framework.gzip.NetworkClientBuilder;
import com.netease.newsreader.framework.network.UserAgentUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseHttpClient {
    private OkHttpClient client;

    protected BaseHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new UserAgentInterceptor())
                .addInterceptor(new HostRewriteInterceptor())
                .addInterceptor(new NetworkClientBuilder(getAppKey(), isNetLogEnabled(), new TraceLogFormatter()))
                .dns(DnsManager.getInstance().getDnsResolver());
        // Runs after the default interceptors and resolver are set, so an override can add to them
        // or swap the resolver before build.
        configureClient(builder);
        client = builder.build();
    }

    protected void configureClient(OkHttpClient.Builder builder) {
        if (SystemUtils.isMainProcess()) {
            // Added as a network interceptor, so it runs once for each network attempt, including
            // redirect follow-ups, and it is added only in the main process.
            builder.addNetworkInterceptor(new SentryInterceptor(getSentryDsn()));
        }
    }

    public OkHttpClient getClient() {
        return client;
    }


    public String resolveHost(String host) throws UnknownHostException {
        // Uses the client's own resolver, so the answer follows the same cache, HTTP DNS and
        // system fallback order as real requests. Returns the first address as text, an empty
        // string if that element is not valid, or null when the lookup gives no usable list.
        List<InetAddress> addressList = getClient().dns().lookup(host);
        if (CollectionUtils.isValid(addressList)) {
            InetAddress address = CollectionUtils.getItem(addressList, 0);
            return CollectionUtils.isValid(address) ? address.getHostAddress() : "";
        } else {
            return null;
        }
    }

    protected abstract String getAppKey();

    protected abstract boolean isNetLogEnabled();

    protected abstract String getSentryDsn();

    private class UserAgentInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Request.Builder builder = request.newBuilder();

            // 设置 User-Agent 头
            builder.addHeader("User-Agent", UserAgentUtils.getUserAgent());

            // 设置 X-NR-Trace-Id 头
            builder.addHeader("X-NR-Trace-Id", SystemUtils.buildUniqueId(String.valueOf(request.hashCode())));

            // 执行请求并返回响应
            return chain.proceed(builder.build());
        }
    }

}
