/*
 * Gets a single device location through the Gaode (AMap) location SDK and hands it to a
 * LocationCallback. start stores the callback, creates the SDK client if needed and starts
 * locating. The SDK then calls onLocationChanged. On a zero error code it destroys the client and
 * pushes the coordinates to QMWrapper, SyncRequestHelper and the ad manager. In every case it
 * converts the result to a LocationInfo and resolves the city through CityHelper, which leads to
 * the stored callback. The locating flag keeps a second start from issuing another request while
 * one is running.
 */
package com.netease.nr.base.location;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.api.gaode.IGaodeLocationClient;
import com.netease.newsreader.support.location.LocationCallback;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.location.LocationProvider;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.sync.SyncRequestHelper;
import com.netease.thirdsdk.qm.QMWrapper;

public class GaodeLocator implements AMapLocationListener, LocationProvider {

    private static int locateCount = 0;
    /**
     * Null when the SDK service could not create a client, and again after stop; start then builds
     * a fresh one.
     */
    private IGaodeLocationClient locationClient;
    /**
     * Set by start once a request is issued, and cleared by stop and by every onLocationChanged,
     * whether it succeeds or fails; while it is true, start only swaps the callback.
     */
    private boolean locating;
    /**
     * Replaced on every start, even one that returns early because a request is running, so the
     * most recent caller receives the result.
     */
    private LocationCallback callback;

    public GaodeLocator() {
        // Creation runs inside a catch-all, so a missing or failing SDK service leaves
        // locationClient null instead of failing construction; start retries it.
        try {
            locationClient = SdkToggle.getService(IGaodeLocationClient.class).create(BaseApplication.getInstance());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (null != locationClient && locationClient.isAvailable()) {
            locationClient.setLocationOption(createOption());
            locationClient.setLocationListener(this);
            locating = false;
        }
    }

    @Override
    public void start(LocationCallback callback) {
        this.callback = callback;

        if (locating) {
            return;
        }

        // Recreates the client after stop has nulled it, or when the one built in the constructor
        // reported itself unavailable.
        if (null == locationClient || !locationClient.isAvailable()) {
            try {
                locationClient = SdkToggle.getService(IGaodeLocationClient.class).create(BaseApplication.getInstance());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        if (null != locationClient && locationClient.isAvailable()) {

            // 受限状态下未允许定位时，不发起定位
            if (DeviceStateUtils.isLocationRestricted() && !NRSupport.getInstance().getSettings().isLocationEnabled()) {
                // Returning here leaves locating false, so a later start can try again once
                // location is allowed.
                return;
            }
            // Listener and option are set again because a newly created client has neither.
            locationClient.setLocationListener(this);
            locationClient.setLocationOption(createOption());
            locationClient.startLocation();
            locating = true;
        }
    }

    @Override
    public void stop() {
        if (null != locationClient && locationClient.isAvailable()) {
            // Destroying and nulling the client forces the next start to build a new one; an
            // unavailable client is left in place, but locating is cleared either way.
            locationClient.destroy();
            locationClient = null;
        }

        locating = false;
    }

    @Override
    public boolean isLocating() {
        return locating;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Logs -1 as the error code when the SDK delivers no location object.
        Logger.info("GaodeLocation", "errorCode: " + (null != location ? location.getErrorCode() : -1));
        if (null != location && 0 == location.getErrorCode()) {
            // On success the client is destroyed at once, since the option asks for a single fix.
            stop();
            QMWrapper.onLocationChanged(location);

            SyncRequestHelper.syncLocation(location.getAdCode(), location.getProvince(), location.getCity()
                    , location.getLongitude(), location.getLatitude());
            AdEventReporter adEventReporter = CommonManager.getInstance().getAdManager();
            if (null != adEventReporter) {
                adEventReporter.setLocation(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()),
                        location.getAdCode());
            }
            Logger.info("GaodeLocation", location.toString());
        }

        // Cleared on failure too, so a failed attempt does not block the next start; the client is
        // kept in that case.
        locating = false;

        // Also runs after a failure: a null location converts to null info, and a non-zero error
        // code still goes through convertLocation.
        CityHelper.resolveCity(convertLocation(location), new CityHelper.City() {
            @Override
            public void onCityResolved(LocationInfo info) {
                if (null != callback) {
                    callback.onLocated(info);
                }
            }
        });

    }

    private AMapLocationClientOption createOption() {
        // The address fields that onLocationChanged and convertLocation read come from the
        // reverse-geocoding request set below. The protocol setter is static on
        // AMapLocationClientOption, so it is set on the class rather than on this option object.
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否gps优先
        option.setGpsFirst(false);
        //设置网络请求超时时间
        option.setHttpTimeOut(30000);
        //设置定位间隔
        option.setInterval(2000);
        //设置是否返回逆地理地址信息
        option.setNeedAddress(true);
        //设置是否单次定位
        option.setOnceLocation(true);
        //设置是否等待设备wifi刷新
        option.setOnceLocationLatest(false);
        //设置是否杀死定位服务
        option.setKillProcess(true);
        //设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);

        return option;
    }

    private LocationInfo convertLocation(AMapLocation location) {
        // Stays null for a null location, and that null is passed on to CityHelper.
        LocationInfo info = null;
        if (null != location) {
            info = new LocationInfo();
            info.altitude = location.getAltitude();
            info.latitude = location.getLatitude();
            info.longitude = location.getLongitude();
            info.province = location.getProvince();
            info.city = location.getCity();
            info.district = location.getDistrict();
            info.country = location.getCountry();
            info.adCode = location.getAdCode();
            // time is the moment of conversion on this device, not a timestamp taken from the SDK
            // result.
            info.time = System.currentTimeMillis();
            Bundle bundle = location.getExtras();
            // The optional desc extra becomes description; if it is absent or null, description is
            // left unset.
            if (null != bundle && bundle.containsKey("desc")) {
                Object description = bundle.get("desc");
                if (null != description)
                    info.description = description.toString();
            }
        }

        return info;
    }

}
