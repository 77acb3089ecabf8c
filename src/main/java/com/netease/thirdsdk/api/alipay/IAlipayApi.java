/*
 * Toggleable service contract that hands out Alipay PayTask objects for an activity.
 */
package com.netease.thirdsdk.api.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.netease.newsreader.support.service.Toggleable;

public interface IAlipayApi extends Toggleable {
    PayTask createPayTask(Activity activity);
}
