/*
 * Reports a network fetch's outcome: a possibly null result, or an error code and message.
 */
package com.netease.insightar.callback;

import android.support.annotation.Nullable;

public interface OnArInsightNetworkDataObtainCallback<T> {

    void onNetworkDataSucc(@Nullable T t);

    void onNetworkDataError(int errorCode, String errorMessage);
}
