/*
 * Fetches related content through the reader gateway and posts the outcome on the cache channel
 * key_reader_detail_rec_ plus sourceKey: message 1 with the list, or message 2 on error. The
 * ReaderCommentListPresenter listening on that channel receives it. Any delivery or markExhausted
 * sets hasMore false, and only setParams sets it true again.
 */
package com.netease.nr.biz.reader.detail.presenter;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.util.DataUtils;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.ResponseUtils;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.gateway.reader.NGReaderRelatedContentResponse;
import com.netease.nr.base.request.gateway.reader.ReaderGateway;

import java.util.ArrayList;
import java.util.List;

public class RelatedContentPresenter {
    private String recommendId;
    private String extraId;
    private boolean hasMore = true;
    private String sourceKey;

    public void setParams(String recommendId, String extraId, String sourceKey) {
        this.recommendId = recommendId;
        this.extraId = extraId;
        this.sourceKey = sourceKey;
        this.hasMore = true;
    }

    /**
     * sourceKey is kept, so later deliveries still post on the same channel, while the cleared
     * recommendId makes createRequest return null.
     */
    public void release() {
        this.recommendId = null;
        this.extraId = null;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public VolleyRequest createRequest(boolean firstPage) {
        // No request is built without a recommendId.
        if (!CollectionUtils.isNotNull(recommendId)) {
            return null;
        }
        Request2 request2 = GatewayProvider.getInstance(ReaderGateway.class).getRelatedContentRequest(recommendId, extraId);
        return new ConfigRequest<>(request2, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseRelatedContent(response);
            }

            public List<IListBean> parseRelatedContent(String response) {
                List<IListBean> result = null;
                try {
                    NGReaderRelatedContentResponse feedsBean = DataUtils.fromJsonType(response, new TypeToken<NGReaderRelatedContentResponse>() {
                    });
                    // A failed response, missing data or any exception, including a null rec list
                    // that makes the copy throw, all yield null.
                    if (ResponseUtils.isSuccess(feedsBean) && CollectionUtils.isNotNull(feedsBean) && CollectionUtils.isNotNull(feedsBean.getData())) {
                        result = new ArrayList<IListBean>(feedsBean.getData().getRecList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    public void deliverList(List<IListBean> list, boolean refresh) {
        // Marking exhausted first stops the list presenter's createRelatedRequest from asking
        // again.
        markExhausted();
        Support.getInstance().getCache().post("key_reader_detail_rec_" + sourceKey, 1, 0, list);
    }

    public void deliverError(boolean refresh) {
        markExhausted();
        Support.getInstance().getCache().post("key_reader_detail_rec_" + sourceKey, 2, 0, null);
    }

    public void markExhausted() {
        hasMore = false;
    }

}
