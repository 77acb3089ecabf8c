/*
 * Describes a request by its url and tag. attachTag sets the tag through setRequestTag and ignores
 * the returned request. ResultProcessor reuses VolleyRequest's post-parse hook.
 */
package com.netease.newsreader.framework.net.request;

import com.netease.newsreader.framework.volley.VolleyRequest;

/**
 * 网络请求：地址与标签（用于按页面取消）。由 VolleyRequest 实现。
 */
public interface NetRequest<T> {

    String getUrl();

    Object getTag();

    NetRequest<?> setRequestTag(Object tag);

    default void attachTag(Object tag) {
        setRequestTag(tag);
    }

    /**
     * 解析成功后对结果做的后处理。
     */
    interface ResultProcessor<T> extends VolleyRequest.ResponseProcessor<T> {
    }
}
