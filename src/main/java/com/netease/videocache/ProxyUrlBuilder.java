package com.netease.videocache;

import android.content.Context;

/**
 * Turns a media url into the url of the local caching proxy, which fetches, caches and serves it.
 * Returns the origin url when the proxy can't start.
 */
public class ProxyUrlBuilder {
    public static String buildHlsUrl(Context context, String url) {
        ProxyServer server = ProxyServer.getInstance(context);
        return server == null ? url : server.buildUrl(ProxyServer.PATH_HLS, url);
    }

    public static String buildMp4Url(Context context, String url) {
        ProxyServer server = ProxyServer.getInstance(context);
        return server == null ? url : server.buildUrl(ProxyServer.PATH_FILE, url);
    }
}
