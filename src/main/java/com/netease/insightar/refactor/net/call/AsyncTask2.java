/*
 * A Task2 that runs in the background and reports its outcome to the ApiRequestCallback given to
 * enqueue.
 */
package com.netease.insightar.refactor.net.call;

import com.netease.insightar.refactor.net.ApiRequestCallback;

public interface AsyncTask2 extends Task2 {
    void enqueue(ApiRequestCallback callback);
}
