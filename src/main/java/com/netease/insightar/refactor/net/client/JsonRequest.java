/*
 * Request builder that exposes buildUrl as the url and buildBody as the body, with the content
 * type set to UTF-8 JSON.
 */
package com.netease.insightar.refactor.net.client;

import com.netease.insightar.refactor.request.Request2;

public abstract class JsonRequest extends RequestBuilder {
    private static final String TAG = "HttpRequest";

    public JsonRequest(Request2 request, String baseUrl) {
        super(request, baseUrl);
    }

    @Override
    protected String getUrl() {
        return buildUrl();
    }

    @Override
    protected String getBody() {
        return buildBody();
    }

    @Override
    protected String getContentType() {
        return "application/json; charset=utf-8";
    }
}
