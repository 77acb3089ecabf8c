/*
 * Declares the crash-reporting operations that FabricApi passes to Crashlytics and NullFabricApi
 * ignores, plus an initialization check.
 */
package com.netease.thirdsdk.api.fabric;

import android.content.Context;

import com.netease.newsreader.support.service.Toggleable;

public interface IFabricApi extends Toggleable {
    void init(Context context);

    void setUserId(String uid);

    void setCustomValue(String key, String value);

    boolean isInitialized();

    void log(String message);
}
