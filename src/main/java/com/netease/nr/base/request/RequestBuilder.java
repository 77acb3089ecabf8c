package com.netease.nr.base.request;

import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestFactory;

/**
 * Builds the request descriptions (Request2) that the app's BaseRequest/ConfigRequest send.
 */
public class RequestBuilder {

    /**
     * GET of a full url whose query is already in it.
     */
    public static Request2 buildUrlRequest(String url) {
        return RequestFactory.get(url, null);
    }

    /**
     * POST of a prepared body (e.g. the JSON of a pay order) to url.
     */
    public static Request2 buildPostRequest(String body, String url) {
        return RequestFactory.postBody(url, body);
    }
}
