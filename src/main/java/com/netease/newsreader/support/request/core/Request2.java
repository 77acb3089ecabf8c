/*
 * Read-only request description, built by BaseRequestBuilder as a RequestImpl; RequestUtils reads
 * its method, URL and form parameters, and getTimeout reuses the retry count value.
 */
package com.netease.newsreader.support.request.core;

import com.netease.newsreader.framework.http.HeaderHolder;
import com.netease.newsreader.framework.http.NameValueHolder;

import java.util.List;

/**
 * 只用于保存请求的信息
 */
public interface Request2 {


    String getUrl();

    MethodType getMethod();

    List<HeaderHolder> getHeaders();

    int getRetryCount();

    /**
     * 请求超时（毫秒），与 getRetryCount 同一个值；0 表示用客户端的默认超时。
     */
    default int getTimeout() {
        return getRetryCount();
    }


    String getBody();

    List<NameValueHolder> getFormParams();

}
