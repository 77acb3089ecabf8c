// Stand-in for the MMA China tracking SDK class cn.com.mma.mobile.tracking.api.Countly: a tracker that records nothing.
package cn.com.mma.mobile.tracking.api;

import android.content.Context;

public class Countly {
    private static final Countly INSTANCE = new Countly();

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public void init(Context context, String configUrl) {
    }

    public void setLogState(boolean enabled) {
    }

    public void onClick(String url) {
    }

    public void onExpose(String url) {
    }
}
