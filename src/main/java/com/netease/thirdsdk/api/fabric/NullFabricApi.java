/*
 * Implements the crash-reporting interface with methods that ignore their input.
 */
package com.netease.thirdsdk.api.fabric;

import android.content.Context;

class NullFabricApi implements IFabricApi {
    @Override
    public void init(Context context) {

    }

    @Override
    public void setUserId(String uid) {

    }

    @Override
    public void setCustomValue(String key, String value) {

    }

    @Override
    public boolean isInitialized() {
        // Always false, so any caller that checks initialization treats crash reporting as not
        // started.
        return false;
    }

    @Override
    public void log(String message) {

    }
}
