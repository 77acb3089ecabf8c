/*
 * Builds a signed POST to /ar/media/getPubAlgInfoList.do carrying the auth data and device
 * details, with the reply parsed as a CommonAlgoData array.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.net.model.request.DeviceInfo2;
import com.netease.insightar.refactor.resource.model.CommonAlgoData;

public class PubAlgInfoListRequest extends SignedRequest {

    public PubAlgInfoListRequest(AuthRequest authRequest,DeviceInfo2 deviceInfo, long serverDiff) {
        super(serverDiff);
        putBodyParam("reqbase", authRequest);
        // The same DeviceInfo2 type goes under "reqparam" in DeviceFeatureRequest, so one device
        // object can serve both calls.
        putBodyParam("reqparam",deviceInfo);
    }

    @Override
    public String getMethod() {
        return HttpMethods.METHOD_POST;
    }

    @Override
    public String getPath() {
        return "/ar/media/getPubAlgInfoList.do";
    }

    @Override
    public Class getResponseClass() {
        return CommonAlgoData[].class;
    }
}
