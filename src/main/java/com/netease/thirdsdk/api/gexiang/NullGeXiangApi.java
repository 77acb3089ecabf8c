/*
 * No-op IGeXiangApi: init never calls the listener, so GeXiangImpl keeps its stored ID, and the
 * version is an empty string.
 */
package com.netease.thirdsdk.api.gexiang;

import android.content.Context;

import com.getui.gis.sdk.listener.IGInsightEventListener;

class NullGeXiangApi implements IGeXiangApi {

    @Override
    public void init(Context context, IGInsightEventListener listener) {

    }

    @Override
    public void setInstallChannel(String channel) {

    }

    @Override
    public String getVersion() {
        return "";
    }
}
