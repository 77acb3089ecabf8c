package com.netease.nr.base.request.gateway.base;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestFactory;

import java.util.List;

/**
 * Request helpers shared by the gateways. Gateways that have one default request override
 * buildRequest; the others only offer their own named requests.
 */
public abstract class BaseGateway implements Gateway {

    @Override
    public Request2 buildRequest() {
        throw new UnsupportedOperationException(getClass().getName() + " has no default request");
    }

    /**
     * GET of url.
     */
    protected Request2 createRequest(String url) {
        return RequestFactory.get(url, null);
    }

    /**
     * GET of url with params appended as its query.
     */
    protected Request2 createRequest(String url, List<NameValueHolder> params) {
        return RequestFactory.get(url, params);
    }

    /**
     * POST of params as a form to url.
     */
    protected Request2 createParamsRequest(String url, List<NameValueHolder> params) {
        return RequestFactory.post(url, params);
    }

    protected void reportError(String message) {
        NTLog.e(getClass().getSimpleName(), "build request failed: " + message);
    }
}
