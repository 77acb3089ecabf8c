/*
 * Fetches photo sets for a document: Gson reads the body as a top-level JSON array of
 * PhotoSetBean, and the array is turned into a List for the response processor.
 */
package com.netease.newsreader.newarch.request;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.PhotoSetBean;
import com.netease.newsreader.support.request.BaseRequest;

import java.util.List;

public class PhotoSetRequest extends BaseRequest {


    @Override
    protected Object parseNetworkResponse(String jsonData) {
        return parsePhotoSets(jsonData);
    }

    public PhotoSetRequest(String docId, VolleyRequest.ResponseProcessor<List<PhotoSetBean>> processor) {
        super(docId);
        setPostProcessor(processor);
    }

    protected List<PhotoSetBean> parsePhotoSets(String jsonData) {
        // The body must be a top-level JSON array, since it is read straight into a PhotoSetBean
        // array.
        PhotoSetBean[] photos = GsonUtils.fromJson2(jsonData, PhotoSetBean[].class);
        return CollectionUtils.toList(photos);
    }
}
