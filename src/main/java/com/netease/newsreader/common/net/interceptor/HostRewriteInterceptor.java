/*
 * Rewrites each request URL before it is sent. When the device is connected but not on Wi-Fi, the
 * telecom free-flow card setting is on and free flow is available, FreeFlowUtil replaces the URL.
 * Otherwise the host may be swapped using server-configured host optimization data. That data is a
 * pair: an exact host map, and a map holding regex and value entries.
 */
package com.netease.newsreader.common.net.interceptor;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.net.freeflow.FreeFlowUtil;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.support.utils.pair.Pair2;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局host，可以根据服务端Host优化配置，结合节流设置优化请求地址。
 */
public class HostRewriteInterceptor implements Interceptor {

    public static String REGEX_KEY = "regex";
    public static String VALUE_KEY = "value";

    @Override
    public Response intercept(Chain chain) throws IOException {
        boolean hasTelecomFreeflow = FreeFlowUtil.isFreeFlowAvailable();
        Request request = chain.request();
        // The free-flow branch returns early, so host optimization is never applied to the same
        // request.
        if (NetworkUtils2.isNetworkConnected(CoreContext.getContext()) && !NetworkUtils2.isWifi(CoreContext.getContext()) && PlayerSettings.isTelecomFreeFlowCard() && hasTelecomFreeflow) {
            //电信免流地址替换
            Request.Builder builder =
                    request.newBuilder().url(FreeFlowUtil.rewriteUrl(request.url()));
            return chain.proceed(builder.build());
        }
        HttpUrl url = rewriteUrl(request.url());
        Request.Builder builder =
                request.newBuilder().url(url.toString());
        return chain.proceed(builder.build());
    }

    private HttpUrl rewriteUrl(HttpUrl u) {
        if (u == null) {
            return null;
        }

        HttpUrl.Builder builder = u.newBuilder();
        String host = u.host();
        Pair2<Map<String, String>, Map<String, String>> hostOptimize = ServerConfigManager2.getInstance().getHostOptimize();
        if (hostOptimize == null) {
            return builder.build();
        }

        Map<String, String> hostMap = hostOptimize.first;
        Map<String, String> regexMap = hostOptimize.second;

        if (hostMap != null && hostMap.size() > 0 && hostMap.containsKey(host)) {
            String value = hostMap.get(host);
            if (!TextUtils.isEmpty(value)) {
                builder.host(value);
            }
        } else if (regexMap != null && regexMap.size() > 0 && regexMap.containsKey(REGEX_KEY)) {
            String regex = regexMap.get(REGEX_KEY);
            String value = regexMap.get(VALUE_KEY);
            if (matchesRegex(host, regex) && !TextUtils.isEmpty(value)) {
                builder.host(value);
            }
        }
        return builder.build();
    }

    private boolean matchesRegex(String url, String regex) {
        if (CollectionUtils.isValid(url) && CollectionUtils.isValid(regex)) {
            // matches() needs the whole host to fit the pattern, so the regex a.com matches a.com
            // but not img.a.com. The pattern is compiled again on every call.
            return Pattern.compile(regex).matcher(url).matches();
        }
        return false;
    }
}
