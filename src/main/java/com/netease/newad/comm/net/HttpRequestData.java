package com.netease.newad.comm.net;

import java.io.Serializable;
import java.util.Map;

/**
 * One request for HttpEngine: url, GET or POST, the POST body and extra headers.
 * (The SDK's request-key parts that SecretJson reads here are hidden and not in this tree.)
 */
public class HttpRequestData implements Serializable {
    static final long serialVersionUID = -4914364946226416512L;

    private String url;
    private boolean isGet;
    private byte[] data;
    private Map<String, String> header;

    public HttpRequestData(String url, boolean isGet, byte[] data, Map<String, String> header) {
        this.url = url;
        this.isGet = isGet;
        this.data = data;
        this.header = header;
    }

    public String getUrl() {
        return url;
    }

    public boolean isGet() {
        return isGet;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, String> getHeader() {
        return header;
    }
}
