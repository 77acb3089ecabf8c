/*
 * Builds a signed POST to ar/media/getDeviceFeature.do carrying device details under "reqparam"
 * and the plain base request under "reqbase", with the reply parsed as an ArSupportHolder.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.model.request.DeviceInfo2;
import com.netease.insightar.refactor.net.model.request.PlainRequest;
import com.netease.insightar.refactor.resource.model.ArSupportHolder;

public class DeviceFeatureRequest extends SignedRequest {

    public DeviceFeatureRequest(DeviceInfo2 deviceInfo, PlainRequest deviceInfoRequest, long serverDiff) {
        super(serverDiff);
        putBodyParam("reqparam", deviceInfo);
        // A clock resync in SignedRequest casts this "reqbase" value to BaseRequest.
        putBodyParam("reqbase", deviceInfoRequest);
    }

    @Override
    public String getMethod() {
        return HttpMethods.METHOD_POST;
    }

    @Override
    public String getPath() {
        return "ar/media/getDeviceFeature.do";
    }

    @Override
    public Class getResponseClass() {
        return ArSupportHolder.class;
    }
}
