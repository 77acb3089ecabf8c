/*
 * Builds a signed POST to /ar/media/3d/qryProductByQrcode.do carrying the auth data and a
 * PidParam, with the reply parsed as an AlgoInfo.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.net.model.request.PidParam;
import com.netease.insightar.refactor.resource.model.AlgoInfo;

public class ProductByQrcodeRequest extends SignedRequest {

    public ProductByQrcodeRequest(AuthRequest request, PidParam pidParam, long serverDiff) {
        super(serverDiff);
        putBodyParam("reqbase", request);
        // ProductByQrcodeAltRequest reuses this endpoint with a VersionIdParam in this slot.
        putBodyParam("reqparam", pidParam);
    }

    @Override
    public String getMethod() {
        return HttpMethods.METHOD_POST;
    }

    @Override
    public String getPath() {
        return "/ar/media/3d/qryProductByQrcode.do";
    }

    @Override
    public Class getResponseClass() {
        return AlgoInfo.class;
    }
}
