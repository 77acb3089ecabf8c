package com.netease.galaxy.request;

import java.util.Map;

/**
 * One request of the SDK: URL, GET or POST, form params or a raw body, gzip of the body, and a
 * timeout in milliseconds (0 keeps the client's).
 */
public class RequestConfig {
    private String url;
    private boolean get;
    private Map<String, String> params;
    private byte[] body;
    private boolean gzip;
    private int timeout;

    public String getUrl() {
        return url;
    }

    public RequestConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean isGet() {
        return get;
    }

    public RequestConfig setGet(boolean get) {
        this.get = get;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public RequestConfig setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public byte[] getBody() {
        return body;
    }

    public RequestConfig setBody(byte[] body) {
        this.body = body;
        return this;
    }

    public boolean isGzip() {
        return gzip;
    }

    public RequestConfig setGzip(boolean gzip) {
        this.gzip = gzip;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public RequestConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }
}
