/*
 * Builds a signed POST to /ar/media/3d/qryProductById.do carrying the auth data and the product id
 * parameter, with the reply parsed as an AlgoInfo.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.net.model.request.ProductIdParam;
import com.netease.insightar.refactor.resource.model.AlgoInfo;

public class ProductByIdRequest extends SignedRequest {

    public ProductByIdRequest(AuthRequest request, ProductIdParam productIdParam, long serverDiff) {
        super(serverDiff);
        putBodyParam("reqbase", request);
        // "reqparam" holds the query argument, while "reqbase" is what a clock resync re-signs.
        putBodyParam("reqparam", productIdParam);
    }

    @Override
    public String getMethod() {
        return HttpMethods.METHOD_POST;
    }

    @Override
    public String getPath() {
        return "/ar/media/3d/qryProductById.do";
    }

    @Override
    public Class getResponseClass() {
        return AlgoInfo.class;
    }
}
