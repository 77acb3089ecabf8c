/*
 * Declares the location-client operations. createClient returns the implementation itself so calls
 * can be chained, and create and isAvailable are default aliases that delegate to createClient and
 * isClientCreated.
 */
package com.netease.newsreader.support.api.gaode;

import android.content.Context;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.netease.newsreader.support.service.Toggleable;

public interface IGaodeLocationClient extends Toggleable {
    IGaodeLocationClient createClient(Context context);

    void startLocation();

    void setLocationOption(AMapLocationClientOption clientOption);

    void setLocationListener(AMapLocationListener mapLocationListener);

    void destroy();

    void stopLocation();

    boolean isClientCreated();

    /** Same as createClient. */
    default IGaodeLocationClient create(Context context) {
        return createClient(context);
    }

    /** Same as isClientCreated. */
    default boolean isAvailable() {
        return isClientCreated();
    }
}
