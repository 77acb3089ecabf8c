/*
 * Builds a signed POST to ar/media/getSysSdkResource.do with the auth data under "reqbase",
 * parsing the reply as a SoResourceResponse.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.resource.model.SoResourceResponse;

public class SysSdkResourceRequest extends SignedRequest {

    public SysSdkResourceRequest(AuthRequest request,long serverDiff) {
        super(serverDiff);
        // The "reqbase" entry is re-signed by SignedRequest on a clock resync.
        putBodyParam("reqbase", request);
    }

    @Override
    public String getMethod() {
        return HttpMethods.METHOD_POST;
    }

    @Override
    public String getPath() {
        return "ar/media/getSysSdkResource.do";
    }

    @Override
    public Class getResponseClass() {
        return SoResourceResponse.class;
    }
}
