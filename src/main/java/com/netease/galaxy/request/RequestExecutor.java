package com.netease.galaxy.request;

/**
 * Builds the request that runs a RequestConfig over the SDK's OkHttp client.
 */
public class RequestExecutor {
    public Request2 newRequest(RequestConfig config) {
        return new VolleyRequest(config);
    }
}
