/*
 * Single action a pre-request runs; PreRequestTask.runRequest calls execute.
 */
package com.netease.sdk.offline.pretask;

/**
 * 预先请求时执行的动作
 */
public interface PreRequestAction {

    void execute();
}
