/*
 * Builds a signed POST to /ar/media/3d/qryIdentifyUpdateTime.do with the auth data under
 * "reqbase", parsing the reply into a TimestampBox.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.resource.model.TimestampBox;

public class IdentifyUpdateTimeRequest extends SignedRequest {

    public IdentifyUpdateTimeRequest(AuthRequest request,long serverDiff) {
        // serverDiff plus the cached offset becomes the signed "t".
        super(serverDiff);
        putBodyParam("reqbase", request);
    }

    @Override
    public String getMethod() {
        return HttpMethods.METHOD_POST;
    }

    @Override
    public String getPath() {
        return "/ar/media/3d/qryIdentifyUpdateTime.do";
    }

    @Override
    public Class getResponseClass() {
        return TimestampBox.class;
    }
}
