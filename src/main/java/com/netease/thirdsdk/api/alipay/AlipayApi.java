/*
 * Real Alipay binding: builds a new PayTask tied to the given activity.
 */
package com.netease.thirdsdk.api.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

class AlipayApi implements IAlipayApi {
    @Override
    public PayTask createPayTask(Activity activity) {
        return new PayTask(activity);
    }
}
