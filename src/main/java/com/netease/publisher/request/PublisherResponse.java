package com.netease.publisher.request;

/**
 * Reply of the publish request: code 1 is success; otherwise data holds the error text.
 */
public class PublisherResponse {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
