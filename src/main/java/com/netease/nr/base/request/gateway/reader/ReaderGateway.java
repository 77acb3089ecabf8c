package com.netease.nr.base.request.gateway.reader;

import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.gateway.base.BaseGateway;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests of the reader API.
 */
public class ReaderGateway extends BaseGateway {

    /**
     * GET of a long text answer of the question; the response maps docid to its page data.
     */
    public Request2 buildRequest(String questionId, String docid) {
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("questionId", questionId));
        params.add(new NameValueHolder("docid", docid));
        return createRequest(UrlConfig.LONG_TEXT_ANSWER_URL, params);
    }

    /**
     * GET of the related content of a reader recommend; answered by NGReaderRelatedContentResponse.
     */
    public Request2 getRelatedContentRequest(String recommendId, String extraId) {
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("recommendId", recommendId));
        params.add(new NameValueHolder("extraId", extraId));
        return createRequest(UrlConfig.READER_RELATED_CONTENT_URL, params);
    }
}
