/*
 * Reports the feature as enabled by always returning true from isEnabled.
 */
package com.netease.thirdsdk.api.zxing;

class ZxingApi implements IZxingApi {
    @Override
    public boolean isEnabled() {
        return true;
    }
}
