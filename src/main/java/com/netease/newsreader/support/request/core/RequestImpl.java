/*
 * Plain holder behind Request2: the constructor stores each argument as given, with no copying,
 * and the getters return those same objects, so list contents stay shared with whoever passed them
 * in. toString renders the URL, method, headers and any form parameters as one tab-separated line.
 */
package com.netease.newsreader.support.request.core;

import com.netease.newsreader.framework.http.HeaderHolder;
import com.netease.newsreader.framework.http.NameValueHolder;

import java.util.List;

public class RequestImpl implements Request2 {

    private MethodType method;

    private String url;


    private List<NameValueHolder> formParams;


    private List<HeaderHolder> headers;

    private List<Object> extras;

    private int retryCount;

    private String body;

    public RequestImpl(MethodType method, String url,
                       List<HeaderHolder> headers, List<NameValueHolder> formParams, List<Object> extras,
                       String body, int retryCount) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.formParams = formParams;
        this.extras = extras;
        this.retryCount = retryCount;
        this.body = body;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public MethodType getMethod() {
        return method;
    }

    @Override
    public List<HeaderHolder> getHeaders() {
        return headers;
    }


    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public List<NameValueHolder> getFormParams() {
        return formParams;
    }

    @Override
    public String toString() {
        // StringBuilder(String) throws NullPointerException on a null URL, and headers.isEmpty()
        // below needs a non-null list; requests from BaseRequestBuilder.build() always carry a
        // non-null header list.
        StringBuilder builder = new StringBuilder(getUrl());
        builder.append("\t").append(method);
        builder.append("\t").append("mHeaders:");
        if (!headers.isEmpty()) {
            for (HeaderHolder header : headers) {
                builder.append("\t").append(header.getName()).append(":").append(header.getValue());
            }
        }
        if (ListUtils.isNotEmpty(formParams)) {
            builder.append("\t").append("formParams:");
            for (NameValueHolder pair : formParams) {
                builder.append("\t").append(pair.getName()).append(":").append(pair.getValue());
            }
        }


        return builder.toString();
    }
}
