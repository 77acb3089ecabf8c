/*
 * Fetches the server time as a TimestampContainer, which SignedRequest uses to compute the clock
 * offset.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.resource.model.TimestampContainer;

public class TimestampRequest extends SignedRequest {

    public TimestampRequest(long serverDiff) {
        // SignedRequest.send sends this class straight away without a sync.
        super(serverDiff);
    }

    @Override
    public String getMethod() {
        return HttpMethods.METHOD_POST;
    }

    @Override
    public String getPath() {
        return "ar/media/getTimestamp.do";
    }

    @Override
    public Class getResponseClass() {
        return TimestampContainer.class;
    }
}
