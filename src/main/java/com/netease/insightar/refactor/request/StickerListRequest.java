/*
 * Builds a signed POST to /ar/media/3d/getStickerList.do with the auth data under "reqbase",
 * parsing the reply as a NewAlgoInfo array.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.resource.model.NewAlgoInfo;

public class StickerListRequest extends SignedRequest {

    public StickerListRequest(AuthRequest request, long serverDiff) {
        super(serverDiff);
        // EnhanceStickerListRequest inherits this constructor, so it sends the same body.
        putBodyParam("reqbase", request);
    }

    @Override
    public String getMethod() {
        return HttpMethods.METHOD_POST;
    }

    @Override
    public String getPath() {
        return "/ar/media/3d/getStickerList.do";
    }

    @Override
    public Class getResponseClass() {
        return NewAlgoInfo[].class;
    }
}
