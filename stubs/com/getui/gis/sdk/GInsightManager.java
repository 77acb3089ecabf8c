// Stand-in for Getui GInsight (GeXiang) SDK class com.getui.gis.sdk.GInsightManager: analytics not rebuilt, init reports an error.
package com.getui.gis.sdk;

import android.content.Context;

import com.getui.gis.sdk.listener.IGInsightEventListener;

public class GInsightManager {
    private static final GInsightManager INSTANCE = new GInsightManager();

    public static GInsightManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IGInsightEventListener listener) {
        if (listener != null) {
            listener.onError("GInsight SDK is not available");
        }
    }

    public void setInstallChannel(String channel) {
    }

    public String version() {
        return "";
    }
}
