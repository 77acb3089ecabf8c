/*
 * Reports whether an operation succeeded, along with any result it produced.
 */
package com.netease.nr.phone.main.pc;

public interface ResultCallback2<Result> {

    void onResult(boolean isSucceed, Result result);
}
