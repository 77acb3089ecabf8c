/*
 * Callback for a data request's outcome: three success variants deliver the parsed bean, onError
 * delivers the Volley error, each with a listener id.
 */
package com.netease.newsreader.support.request.callback;

import com.android.volley.VolleyError;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

public interface RequestCallback<T extends NGBaseDataBean> {

    void onSuccess(int listenerId, T result);

    void onCacheSuccess(int listenerId, T result);

    void onNetworkSuccess(int listenerId, T result);

    void onError(int listenerId, VolleyError error);
}
