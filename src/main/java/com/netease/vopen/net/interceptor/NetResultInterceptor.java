package com.netease.vopen.net.interceptor;

import com.netease.vopen.net.Result;

/**
 * Sees every parsed Result before the request's own callback does.
 */
public interface NetResultInterceptor {

    void onCallback(Result result);
}
