/*
 * Holds the HTTP verb strings that request classes return from getMethod.
 */
package com.netease.insightar.refactor.request;

public interface HttpMethods {
    static final String METHOD_GET = "GET";
    static final String METHOD_POST = "POST";
}
