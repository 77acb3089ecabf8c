/*
 * Builds a LoadingView2 for a WebViewWrapper and a string key; OffLineResManager supplies an
 * OffLineResProvider.
 */
package com.netease.sdk.offline;

import com.netease.sdk.view.LoadingView2;
import com.netease.sdk.web.webinterface.WebViewWrapper;

public interface OfflineViewFactory {
    LoadingView2 createView(WebViewWrapper wrapper, String key);
}
