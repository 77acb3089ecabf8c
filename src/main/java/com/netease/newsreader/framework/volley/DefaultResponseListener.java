/*
 * A ResponseListener whose callbacks do nothing, so a caller can override only the one it needs.
 */
package com.netease.newsreader.framework.volley;

import com.android.volley.VolleyError;

public class DefaultResponseListener<T> implements ResponseListener<T> {
    @Override
    public void onResponse(int id, T response) {

    }

    @Override
    public void onError(int id, VolleyError error) {

    }
}
