/*
 * No-op binding: createPayTask always returns null, so callers must check for null.
 */
package com.netease.thirdsdk.api.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

class NullAlipayApi implements IAlipayApi {
    @Override
    public PayTask createPayTask(Activity activity) {
        return null;
    }
}
