/*
 * Declares page start and stop, service start with a key, and location updates. QMApi forwards
 * each of these to HBee, and NullQMApi ignores them.
 */
package com.netease.thirdsdk.api.qm;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.netease.newsreader.support.service.Toggleable;

public interface IQMApi extends Toggleable{
    void pageStart2(Context context);

    void onLocationChanged2(Context context, AMapLocation amapLocation);

    void startService2(Context context, String key);

    void pageStop2(Context context);
}
