/*
 * Gets one request's success response, or its failure code and message, and progress counts.
 */
package com.netease.vopen.okhttp.response;

import okhttp3.Response;

/**
 * Callbacks of one OkHttpManager request.
 */
public interface IResponseHandler {

    void onSuccess(Response response);

    void onFailure(int statusCode, String error_msg);

    void onProgress(long currentBytes, long totalBytes);
}
