package com.netease.newsreader.framework.net.request;

import com.netease.newsreader.framework.volley.ResponseListener;

/**
 * 请求结果回调（成功与失败）。
 */
public interface IResponseListener<T> extends ResponseListener<T> {
}
