/*
 * Builds a signed POST to /ar/media/3d/qryIdentify.do with only the auth data in the body, parsing
 * the reply into a LandResource.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.resource.model.LandResource;

public class IdentifyRequest extends SignedRequest {

    public IdentifyRequest(AuthRequest request, long serverDiff) {
        // serverDiff plus the cached clock offset becomes the signed "t" parameter.
        super(serverDiff);
        putBodyParam("reqbase", request);
    }

    @Override
    public String getMethod() {
        return HttpMethods.METHOD_POST;
    }

    @Override
    public String getPath() {
        return "/ar/media/3d/qryIdentify.do";
    }

    @Override
    public Class getResponseClass() {
        return LandResource.class;
    }
}
