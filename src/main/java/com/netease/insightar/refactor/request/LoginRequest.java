/*
 * Builds the signed POST to /ar/user/sdkLogin.do, sending the business base request and the app
 * details, with the reply parsed as Credentials.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.model.request.AppInfo;
import com.netease.insightar.refactor.net.model.request.BizRequest;
import com.netease.insightar.refactor.resource.model.Credentials;

public class LoginRequest extends SignedRequest {

    public LoginRequest(BizRequest request, AppInfo appInfo) {
        // The current time is passed as serverDiff, so the signed "t" is now plus the offset
        // cached in ArSdkConfig.
        super(System.currentTimeMillis());
        putBodyParam("reqbase", request);
        putBodyParam("reqparam", appInfo);
    }

    @Override
    public String getMethod() {
        return HttpMethods.METHOD_POST;
    }

    @Override
    public String getPath() {
        return "/ar/user/sdkLogin.do";
    }

    @Override
    public Class getResponseClass() {
        return Credentials.class;
    }
}
