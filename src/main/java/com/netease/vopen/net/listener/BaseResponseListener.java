/*
 * A no-op implementation of IResponseHandler for success, failure and progress, so subclasses
 * override only the callbacks they need.
 */
package com.netease.vopen.net.listener;

import com.netease.vopen.okhttp.response.IResponseHandler;

import okhttp3.Response;

public class BaseResponseListener implements IResponseHandler{
    @Override
    public void onSuccess(Response response) {

    }

    @Override
    public void onFailure(int statusCode, String error_msg) {

    }

    @Override
    public void onProgress(long currentBytes, long totalBytes) {

    }
}
