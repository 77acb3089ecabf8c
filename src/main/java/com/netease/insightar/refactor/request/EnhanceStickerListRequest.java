/*
 * Reuses StickerListRequest's constructor and POST verb, changing only the endpoint and parsing
 * the reply as a single DataGroup instead of an array.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.resource.model.DataGroup;

public class EnhanceStickerListRequest extends StickerListRequest {
    public EnhanceStickerListRequest(AuthRequest request, long serverDiff) {
        super(request, serverDiff);
    }

    @Override
    public String getPath() {
        return "/ar/media/getEnhanceStickerList.do";
    }

    @Override
    public Class getResponseClass() {
        return DataGroup.class;
    }
}
