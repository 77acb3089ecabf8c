/*
 * Implements event logging as an empty method that drops every event key.
 */
package com.netease.thirdsdk.api.fbAnalytics;

import android.content.Context;

public class NullFbAnalyticsApi implements IFbAnalyticsApi {
    @Override
    public void logEvent(Context context, String key) {

    }
}
