/*
 * Concrete builder that binds the self type so every setter returns RequestBuilder.
 */
package com.netease.newsreader.support.request.core;

public class RequestBuilder extends BaseRequestBuilder<RequestBuilder> {

    public RequestBuilder(MethodType method) {
        super(method);
    }

}
