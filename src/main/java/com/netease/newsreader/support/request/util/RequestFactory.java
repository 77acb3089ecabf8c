/*
 * Shortcuts that build GET, POST and HEAD Request2 objects through the core RequestBuilder. Each
 * method applies only arguments that carry content: null or empty lists and, for POST, a null or
 * empty body are skipped, so the request keeps the builder defaults of an empty header list, null
 * form parameters, null extras and null body. Retry count is never set, so every request made here
 * has a retry count and timeout of 0.
 */
package com.netease.newsreader.support.request.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.newsreader.framework.http.HeaderHolder;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.request.core.ListUtils;
import com.netease.newsreader.support.request.core.MethodType;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.core.RequestBuilder;

import java.util.List;

/**
 *
 * 使用该类快速创建一些简单类型的请求
 */
public class RequestFactory {

    public static Request2 get(String url, List<NameValueHolder> formParams) {
        // Passes null headers, which getWithParams treats like an empty list.
        return getWithParams(url, formParams, null);
    }

    public static Request2 getWithHeaders(String url, List<HeaderHolder> headers) {
        return getWithParams(url, null, headers);
    }


    public static Request2 getWithParams(String url, List<NameValueHolder> params, List<HeaderHolder> headers) {
        RequestBuilder builder = new RequestBuilder(MethodType.GET);
        builder.setUrl(url);
        if (ListUtils.isNotEmpty(params)) {
            builder.setFormParams(params);
        }

        if (ListUtils.isNotEmpty(headers)) {
            builder.setHeaders(headers);
        }
        return builder.build();
    }


    /**
     * The annotation is not enforced here; a null or empty list still just leaves form params
     * unset.
     */
    public static Request2 post(String url, @NonNull List<NameValueHolder> formParams) {
        return postFull(url, formParams, null, null, null);
    }

    public static Request2 postBody(String url, String body) {
        return postFull(url, null, null, null, body);
    }

    public static Request2 postWithHeaders(String url, List<HeaderHolder> headers, String body) {
        return postFull(url, null, headers, null, body);
    }

    public static Request2 postForm(String url, List<NameValueHolder> formParams, List<HeaderHolder> headers) {
        return postFull(url, formParams, headers, null, null);
    }


    public static Request2 postFull(String url, List<NameValueHolder> formParams, List<HeaderHolder> headers,
                                    List<Object> extras, String body) {
        RequestBuilder builder = new RequestBuilder(MethodType.POST);
        builder.setUrl(url);

        // TextUtils.isEmpty covers both null and the empty string, so either leaves the body null.
        if (!TextUtils.isEmpty(body)) {
            builder.setBody(body);
        }


        if (ListUtils.isNotEmpty(formParams)) {
            builder.setFormParams(formParams);
        }
        if (ListUtils.isNotEmpty(headers)) {
            builder.setHeaders(headers);
        }
        if (ListUtils.isNotEmpty(extras)) {
            builder.setExtras(extras);
        }
        return builder.build();
    }

    public static Request2 head(String url, List<NameValueHolder> params) {
        return headWithParams(url, params, null);
    }


    /**
     * RequestUtils.toUrl appends params only for GET, so params given here reach the request only
     * through getFormParams.
     */
    public static Request2 headWithParams(String url, List<NameValueHolder> params, List<HeaderHolder> headers) {
        RequestBuilder builder = new RequestBuilder(MethodType.HEAD);
        builder.setUrl(url);
        if (ListUtils.isNotEmpty(params)) {
            builder.setFormParams(params);
        }

        if (ListUtils.isNotEmpty(headers)) {
            builder.setHeaders(headers);
        }
        return builder.build();
    }

}
