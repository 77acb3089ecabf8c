// Stand-in for AMap (Gaode) location SDK class com.amap.api.location.AMapLocationClient: no location service here, each start answers the listener with no fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Posts one failed fix to the main looper per start, even in continuous mode, where the real
     * client reports at each interval.
     */
    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) {
                    return;
                }
                if (option == null || option.isOnceLocation()) {
                    started = false;
                }
                AMapLocation noFix = new AMapLocation("lbs");
                noFix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
                noFix.setErrorInfo("no location fix");
                listener.onLocationChanged(noFix);
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
