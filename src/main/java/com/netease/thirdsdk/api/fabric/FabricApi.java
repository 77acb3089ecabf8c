/*
 * Sends crash-reporting calls to Crashlytics. init registers a Crashlytics kit with Fabric, and
 * isInitialized reports Fabric's own state. The user id, key-value strings and log messages go to
 * Crashlytics's static methods.
 */
package com.netease.thirdsdk.api.fabric;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

class FabricApi implements IFabricApi {

    @Override
    public void init(Context context) {
        Fabric.with(context, new Crashlytics());
    }

    @Override
    public boolean isInitialized() {
        return Fabric.isInitialized();
    }

    @Override
    public void setUserId(String uid) {
        Crashlytics.setUserIdentifier(uid);
    }

    @Override
    public void setCustomValue(String key, String value) {
        Crashlytics.setString(key, value);
    }

    @Override
    public void log(String message) {
        Crashlytics.log(message);
    }
}
