/*
 * Base Volley request for the support module that adds extra headers chosen for the request URL by
 * the configured modifier.
 */
package com.netease.newsreader.support.request;

import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.NRSupportConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求基类。
 * @param <T> 返回结果类型
 */

public class BaseRequest<T> extends VolleyRequest<T> {

    public BaseRequest(String url) {
        super(url);
    }

    public BaseRequest(int mediod, String url) {
        super(mediod, url);
    }

    @Override
    protected Map<String, String> getExtraHeaders() {
        // Starts as an empty map, so there are no extra headers when NRSupport has no config or
        // the config has no modifier. Otherwise the modifier's map for this URL replaces it
        // entirely.
        Map<String, String> headers = new HashMap<>();
        NRSupportConfig config = NRSupport.getInstance().getConfig();
        if (config != null && config.getModifier() != null) {
            headers = config.getModifier().getHeaders(getUrl());
        }
        return headers;
    }

}
