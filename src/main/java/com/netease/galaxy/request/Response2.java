/*
 * Carries a finished call's status code, body text and header map in final fields, as built by
 * VolleyRequest.execute.
 */
package com.netease.galaxy.request;

import java.util.Map;

public class Response2 {
    public final int statusCode;
    public final String body;
    public final Map<String, String> headers;

    public Response2(int code, String body, Map<String, String> headers) {
        this.statusCode = code;
        this.body = body;
        this.headers = headers;
    }
}
