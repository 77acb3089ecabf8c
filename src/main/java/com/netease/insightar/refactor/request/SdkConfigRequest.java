/*
 * Builds a signed POST to /ar/media/getSdkConfig.do whose body holds just the app key, with the
 * reply parsed as a LinkDisplayConfig.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.resource.model.LinkDisplayConfig;

public class SdkConfigRequest extends SignedRequest {

    public SdkConfigRequest(long serverDiff, String appKey) {
        super(serverDiff);
        // With no "reqbase" entry, a clock resync only re-signs the query params for this request.
        putBodyParam("appKey", appKey);
    }

    @Override
    public String getMethod() {
        return HttpMethods.METHOD_POST;
    }

    @Override
    public String getPath() {
        return "/ar/media/getSdkConfig.do";
    }

    @Override
    public Class getResponseClass() {
        return LinkDisplayConfig.class;
    }
}
