// Stand-in for Weibo SDK 4.x class com.sina.weibo.sdk.net.WeiboParameters: an ordered map of request parameters.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
    private final String appKey;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Object get(String key) {
        return params.get(key);
    }
}
