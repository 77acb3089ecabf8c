/*
 * Wraps one AMapLocationClient behind IGaodeLocationClient. createClient must run first: it builds
 * the client and stores it in the field, and each later method forwards to that stored client.
 * Calling any other method before createClient throws NullPointerException, because the field is
 * still null.
 */
package com.netease.newsreader.support.api.gaode;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

class GaodeLocationClient implements IGaodeLocationClient {
    private AMapLocationClient client;

    @Override
    public IGaodeLocationClient createClient(Context context) {
        // A second createClient call replaces the stored client without calling onDestroy on the
        // previous one.
        client = new AMapLocationClient(context);
        return this;
    }

    @Override
    public void setLocationListener(AMapLocationListener listener) {
        client.setLocationListener(listener);
    }

    @Override
    public void setLocationOption(AMapLocationClientOption option) {
        client.setLocationOption(option);
    }

    @Override
    public void startLocation() {
        client.startLocation();
    }

    @Override
    public void destroy() {
        client.onDestroy();
    }

    @Override
    public void stopLocation() {
        client.stopLocation();
    }

    @Override
    public boolean isClientCreated() {
        // Reports only whether createClient has run; destroy does not clear the field, so this
        // stays true afterwards.
        return client == null ? false : true;
    }
}
