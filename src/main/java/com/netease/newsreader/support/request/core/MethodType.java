/*
 * HTTP verbs a request can use; RequestUtils.methodToInt maps them to Volley constants.
 */
package com.netease.newsreader.support.request.core;

public enum MethodType {
    @Deprecated CONNECT,// 不再支持Connect

    DELETE,

    GET,

    HEAD,

    OPTIONS,

    PATCH,

    POST,

    PUT,

    TRACE
}
