/*
 * Reports the feature as disabled by always returning false from isEnabled.
 */
package com.netease.thirdsdk.api.zxing;

class NullZxingApi implements IZxingApi {
    @Override
    public boolean isEnabled() {
        return false;
    }
}
