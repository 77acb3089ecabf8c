/*
 * Targets the same qryProductByQrcode endpoint and AlgoInfo reply as ProductByQrcodeRequest, but
 * sends a VersionIdParam instead of a PidParam as "reqparam".
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.net.model.request.VersionIdParam;
import com.netease.insightar.refactor.resource.model.AlgoInfo;

public class ProductByQrcodeAltRequest extends SignedRequest {
    public ProductByQrcodeAltRequest(AuthRequest authRequest, VersionIdParam versionIdParam,long serverDiff) {
        super(serverDiff);
        putBodyParam("reqbase", authRequest);
        // Both keys must match the server's body field names; "reqbase" is also the key
        // SignedRequest looks up on resync.
        putBodyParam("reqparam", versionIdParam);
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
