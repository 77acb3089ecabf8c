package com.netease.nr.phone.main.pc;

/**
 * Answer of an asynchronous query: whether it succeeded, and its result (may be null).
 */
public interface QueryCallback<Result> {

    void onResult(boolean isSucceed, Result result);
}
