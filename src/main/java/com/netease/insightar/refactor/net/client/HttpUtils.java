/*
 * Chooses how to open a connection from the request's HTTP method string.
 */
package com.netease.insightar.refactor.net.client;

import com.netease.insightar.refactor.request.Request2;

import java.net.HttpURLConnection;

public class HttpUtils {


    public interface Supplier<T> {
        /**
         * Gets a result.
         *
         * @return a result
         */
        T get();
    }

    /**
     * POST is built by PostRequest, GET throws IllegalStateException, and any other method yields
     * null. A null method would throw NullPointerException from the string switch.
     */
    public static HttpURLConnection openConnection(Request2 request, String url) {
        switch (request.getMethod()) {
            case "GET" :
                throw new IllegalStateException("we do not support get");
            case "POST" :
                return new PostRequest(request, url).createConnection();
        }
        return null;
    }
}
