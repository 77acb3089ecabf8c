/*
 * An AsyncTask2 that forwards every call to a DefaultRequestTask built with the cloud url from
 * ArSdkConfig. The url is read once in the constructor, so later config changes do not affect an
 * existing proxy. getCreatedTime therefore reports when the delegate was built, which is inside
 * this constructor.
 */
package com.netease.insightar.refactor.net.client;

import com.netease.insightar.refactor.net.ApiRequestCallback;
import com.netease.insightar.refactor.net.call.AsyncTask2;
import com.netease.insightar.refactor.render.ArSdkConfig;

public class RequestTaskProxy implements AsyncTask2 {

    private AsyncTask2 delegate;

    public RequestTaskProxy() {
        String cloudUrl = ArSdkConfig.getInstance().getCloudUrl();
        delegate = new DefaultRequestTask(cloudUrl);
    }

    @Override
    public void execute() {
        delegate.execute();
    }

    @Override
    public void enqueue(ApiRequestCallback callback) {
        delegate.enqueue(callback);
    }

    @Override
    public long getCreatedTime() {
        return delegate.getCreatedTime();
    }


}
