/*
 * Response parser that turns a JSON string into an instance of the class given at construction,
 * using Gson.
 */
package com.netease.newsreader.framework.net.parser;

import com.netease.newsreader.framework.network.GsonUtils;

/**
 * 可以根据传入class做json转化的parser
 */
public class ClassResponseParser<T> implements ResponseParser<T> {

    private Class<T> type;

    public ClassResponseParser(Class<T> type) {
        this.type = type;
    }

    @Override
    public T parseNetworkResponse(String json) {
        // Goes through GsonUtils.fromJson2, so empty input or a parse error gives null, not an
        // exception.
        return GsonUtils.fromJson2(json,type);
    }
}
