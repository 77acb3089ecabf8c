/*
 * Offers static entry points that fetch the IQMApi service from SdkToggle on each call and forward
 * to it. start and onLocationChanged pass the application instance as the Context, while pageStart
 * and pageStop pass the caller's Context and time the call.
 */
package com.netease.thirdsdk.qm;

import android.content.Context;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.thirdsdk.api.qm.IQMApi;
import com.netease.util.crypto.SystemUtils;

public class QMWrapper {
    public static void  start(){
        // Only start catches exceptions: it logs the message and swallows the failure. The other
        // methods let exceptions propagate.
        try {
            SdkToggle.getService(IQMApi.class).startService2(BaseApplication.getInstance(), SystemUtils.getServiceKey());
        } catch (Exception e){
            Logger.error("QMWrapper", e.getMessage());
        }
    }

    public static void pageStart(Context context){
        // elapsedRealtime is monotonic, so the difference is a true duration in milliseconds. For
        // example, readings of 5000 and 5012 log "QM pageStart time = 12".
        long startTime = SystemClock.elapsedRealtime();
        SdkToggle.getService(IQMApi.class).pageStart2(context);
        long endTime = SystemClock.elapsedRealtime();
        Logger.debug("QMWrapper", "QM pageStart time = " + (endTime - startTime));
    }


    public static void pageStop(Context context){
        long startTime = SystemClock.elapsedRealtime();
        SdkToggle.getService(IQMApi.class).pageStop2(context);
        long endTime = SystemClock.elapsedRealtime();
        Logger.debug("QMWrapper", "QM pageStop time = " + (endTime - startTime));
    }

    public static void onLocationChanged(AMapLocation amapLocation){
        // Uses the application instance, so callers need no Context of their own.
        SdkToggle.getService(IQMApi.class).onLocationChanged2(BaseApplication.getInstance(),amapLocation);
    }
}
