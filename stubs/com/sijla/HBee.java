// Stand-in for the QuestMobile analytics SDK class com.sijla.HBee: a tracker that records nothing.
package com.sijla;

import android.content.Context;

import com.amap.api.location.AMapLocation;

public class HBee {
    private static final HBee INSTANCE = new HBee();

    public static HBee getInstance() {
        return INSTANCE;
    }

    public void startService(Context context, String key) {
    }

    public void pageStart(Context context) {
    }

    public void pageStop(Context context) {
    }

    public void onLocationChanged(Context context, AMapLocation location) {
    }
}
