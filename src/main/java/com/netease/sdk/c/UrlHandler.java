/*
 * Contract for chained URL handlers; returning true means the URL was consumed.
 */
package com.netease.sdk.c;

import com.netease.sdk.web.webinterface.WebViewWrapper;

public interface UrlHandler {
    boolean handleUrl(WebViewWrapper webView, String url);
}
