/*
 * Implements IGeXiangApi by forwarding each call to the GInsightManager singleton; GeXiangImpl
 * calls it through the interface and catches anything these calls throw.
 */
package com.netease.thirdsdk.api.gexiang;

import android.content.Context;

import com.getui.gis.sdk.GInsightManager;
import com.getui.gis.sdk.listener.IGInsightEventListener;

class GeXiangApi implements IGeXiangApi {

    @Override
    public void init(Context context, IGInsightEventListener listener) {
        GInsightManager.getInstance().init(context, listener);
    }

    @Override
    public void setInstallChannel(String channel) {
        GInsightManager.getInstance().setInstallChannel(channel);
    }

    @Override
    public String getVersion() {
        return GInsightManager.getInstance().version();
    }
}
