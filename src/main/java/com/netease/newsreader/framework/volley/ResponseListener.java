/*
 * Receives a request's result or error, along with the request's listener id.
 */
package com.netease.newsreader.framework.volley;

import com.android.volley.VolleyError;

public interface ResponseListener<T> {
    void onResponse(int id, T response);

    void onError(int id, VolleyError error);
}
