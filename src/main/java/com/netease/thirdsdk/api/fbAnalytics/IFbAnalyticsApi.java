/*
 * Declares a single event-logging call that takes a Context and an event key.
 */
package com.netease.thirdsdk.api.fbAnalytics;

import android.content.Context;

import com.netease.newsreader.support.service.Toggleable;

public interface IFbAnalyticsApi extends Toggleable{
    void logEvent(Context context,String key);
}
