/*
 * Forwards each call to the matching method of the HBee instance returned by HBee.getInstance(),
 * fetched anew on every call. The Context and the other arguments pass through unchanged.
 */
package com.netease.thirdsdk.api.qm;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.sijla.HBee;

class QMApi implements IQMApi {
    @Override
    public void startService2(Context context, String key) {
        // QMWrapper.start supplies the key, taking it from SystemUtils.getServiceKey().
        HBee.getInstance().startService(context, key);
    }

    @Override
    public void pageStart2(Context context) {
        HBee.getInstance().pageStart(context);
    }

    @Override
    public void pageStop2(Context context) {
        HBee.getInstance().pageStop(context);
    }

    @Override
    public void onLocationChanged2(Context context, AMapLocation amapLocation) {
        HBee.getInstance().onLocationChanged(context, amapLocation);
    }
}
