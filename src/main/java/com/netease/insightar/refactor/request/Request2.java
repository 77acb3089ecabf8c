/*
 * Base for API calls: subclasses supply the verb, the path and the reply type, and fill query
 * params, body params and headers. send then hands the request and its callback to a new
 * RequestTaskProxy queue.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.ApiRequestCallback;
import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.net.client.RequestTaskProxy;

import java.util.HashMap;

public abstract class Request2 {
    public abstract String getMethod();

    /**
     * Each map is created on first put, so the getters return null until something is added; a
     * repeated key replaces the earlier value.
     */
    private HashMap<String, Object> params;

    private HashMap<String, Object> bodyParams;

    private HashMap<String,String> headers;

    public abstract String getPath();

    public abstract <T> Class<T> getResponseClass();

    public void send(ResultCallback2 callback) {
        // SignedRequest overrides send and reaches this only through super.send.
        new RequestTaskProxy().enqueue(new ApiRequestCallback(this,callback));
    }

    public void putParam(String key, Object value) {
        if(params == null) {
            params = new HashMap<>();
        }

        params.put(key, value);
    }

    public void putBodyParam(String key, Object value) {
        if(bodyParams == null) {
            bodyParams = new HashMap<>();
        }

        bodyParams.put(key, value);
    }

    public void putHeader(String key, String value) {
        if(headers == null) {
            headers = new HashMap<>();
        }

        headers.put(key,value);
    }

    public HashMap<String, Object> getBodyParams() {
        return bodyParams;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
