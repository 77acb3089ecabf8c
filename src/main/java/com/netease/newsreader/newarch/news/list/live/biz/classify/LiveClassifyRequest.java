/*
 * Network request for the live column list at LIVE_CLASSIFY_LIST_URL. The constructor attaches the
 * result listener and post-processor, and parseNetworkResponse turns the body into a list of
 * LiveClassifyBean through parseResponse.
 */
package com.netease.newsreader.newarch.news.list.live.biz.classify;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.list.live.bean.LiveClassifyBean;
import com.netease.newsreader.support.request.BaseRequest;

import java.util.List;

public class LiveClassifyRequest extends BaseRequest {
    @Override
    protected Object parseNetworkResponse(String response) {
        return parseResponse(response);
    }

    public LiveClassifyRequest(ResponseListener<List<LiveClassifyBean>> listener, VolleyRequest.ResponseProcessor<List<LiveClassifyBean>> processor) {
        super(UrlConfig.LIVE_CLASSIFY_LIST_URL);
        setListener(listener).setPostProcessor(processor);
    }

    protected List<LiveClassifyBean> parseResponse(String response) {
        // The anonymous TypeToken subclass keeps the generic List<LiveClassifyBean> type at
        // runtime so Gson can build the element type; a plain List.class would lose it.
        return GsonUtils.fromJsonType(response, new TypeToken<List<LiveClassifyBean>>() {
        });
    }
}
