/*
 * Implements event logging with a logEvent that ignores both its Context and its event name.
 */
package com.netease.thirdsdk.api.fbAnalytics;

import android.content.Context;

public class FbAnalyticsApi implements IFbAnalyticsApi{

    @Override
    public void logEvent(Context context, String name) {
        // nothing to do
    }
}
