/*
 * Implements every operation as an empty method, so page tracking, service start and location
 * updates have no effect when this variant is used.
 */
package com.netease.thirdsdk.api.qm;

import android.content.Context;

import com.amap.api.location.AMapLocation;

class NullQMApi implements IQMApi {
    @Override
    public void pageStart2(Context context) {

    }

    @Override
    public void onLocationChanged2(Context context, AMapLocation amapLocation) {

    }

    @Override
    public void startService2(Context context, String key) {

    }

    @Override
    public void pageStop2(Context context) {

    }
}
