/*
 * Builds a signed POST to ar/media/getPubResource.do carrying the auth data and a type parameter,
 * with the reply parsed as a ResourceInfo.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.net.model.request.TypeParam;
import com.netease.insightar.refactor.resource.model.ResourceInfo;

public class PubResourceRequest extends SignedRequest {

    public PubResourceRequest(AuthRequest request, TypeParam typeParam, long serverDiff) {
        super(serverDiff);
        putBodyParam("reqbase", request);
        // The TypeParam selects which public resource is asked for, and it travels beside
        // "reqbase".
        putBodyParam("reqparam", typeParam);
    }

    @Override
    public String getMethod() {
        return HttpMethods.METHOD_POST;
    }

    @Override
    public String getPath() {
        return "ar/media/getPubResource.do";
    }

    @Override
    public Class getResponseClass() {
        return ResourceInfo.class;
    }
}
