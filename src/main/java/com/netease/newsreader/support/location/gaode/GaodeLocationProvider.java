/*
 * Location provider backed by the AMap location SDK, reached through an IGaodeLocationClient that
 * SdkToggle creates. start sets up a single-shot, battery-saving request and begins locating. The
 * SDK answers through onLocationChanged, which turns a successful fix into a LocationInfo and
 * hands it, or null on error, to the callback given to start. The locating flag blocks repeated
 * starts, and stop destroys the client so the next start builds a new one.
 */
package com.netease.newsreader.support.location.gaode;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.api.gaode.IGaodeLocationClient;
import com.netease.newsreader.support.location.LocationCallback;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.location.LocationProvider;
import com.netease.newsreader.support.service.SdkToggle;

public class GaodeLocationProvider implements AMapLocationListener, LocationProvider {

    private IGaodeLocationClient client;

    private AMapLocationClientOption option;

    private LocationCallback callback;

    private boolean locating;

    private Context context;

    /**
     * Any failure fetching the context or creating the client is caught and leaves client null;
     * start then tries to create it again.
     */
    public GaodeLocationProvider() {
        option = new AMapLocationClientOption();
        try {
            context = NRSupport.getInstance().getConfig().getContext();
            client = SdkToggle.createService(IGaodeLocationClient.class).createClient(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (client != null && client.isClientCreated()) {
            client.setLocationListener(this);
            client.setLocationOption(createClientOption());
            locating = false;
        }
    }

    @Override
    public void start(LocationCallback callback) {
        // The callback is replaced before the locating check, so a repeated start while a fix is
        // pending only changes where that fix is delivered.
        this.callback = callback;
        if(locating){
            return;
        }
        if (client == null || !client.isClientCreated()) {
            try {
                client = SdkToggle.createService(IGaodeLocationClient.class).createClient(NRSupport.getInstance().getConfig().getContext());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (client != null && client.isClientCreated()) {
            // From API 23 on, without coarse location permission nothing starts, locating stays
            // false and the callback is never called; LocationManager's timeout then reports null.
            if (isMarshmallowOrLater() && !hasLocationPermission()) {
                return;
            }
            // Listener and options are set again because the client may have just been recreated
            // above.
            client.setLocationListener(this);
            client.setLocationOption(createClientOption());
            client.startLocation();
            locating = true;
        }
    }

    @Override
    public void stop() {
        if (client != null && client.isClientCreated()) {
            // The destroyed client is dropped here, so the next start creates a fresh one.
            client.destroy();
            client = null;
        }
        locating = false;
    }

    @Override
    public boolean isLocating() {
        return locating;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Logs -1 as the error code when the SDK passes null.
        Logger.d("DefaultGaodeLocationImpl", "errorCode: " + (location != null ? location.getErrorCode() : -1));
        LocationInfo info = null;
        // Only a success code yields a fix, and the client is destroyed at once; on an error code
        // the client is kept and only locating is reset.
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            // 定位成功
            stop();
            info = toLocationInfo(location);
            Logger.d("DefaultGaodeLocationImpl", location.toString());
        }
        // Reset on both paths so a failed attempt does not block the next start.
        locating = false;
        if(this.callback != null){
            this.callback.onLocated(info);
        }
    }

    private AMapLocationClientOption createClientOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式
        //AMapLocationMode.Battery_Saving 低功耗模式，AMapLocationMode.Device_Sensors 设备传感器模式
        //AMapLocationMode.Hight_Accuracy高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //当AMapLocationClientOption.setLocationMode定位模式设置的是AMapLocationClientOption.AMapLocationMode.Hight_Accuracy模式时，才支持该方法调用。
        option.setGpsFirst(false);
        //设置网络请求超时时间
        option.setHttpTimeOut(30000);
        //设置定位间隔
        option.setInterval(2000);
        //设置定位是否包含地址
        option.setNeedAddress(true);
        //设置是否单次定位
        option.setOnceLocation(true);
        //设置是否使用发起最新定位
        option.setOnceLocationLatest(false);
        //设置 onstop 是否销毁定位
        option.setKillProcess(true);
        //设置请求协议 https或http
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        // The protocol setter is called on the class, so HTTPS is set for the SDK as a whole, not
        // just this option object.
        return option;
    }

    /**
     * Returns null for null input; time is the moment of conversion, not the fix's own time, and
     * description comes from the "desc" extra via toString when present.
     */
    private LocationInfo toLocationInfo(AMapLocation aMapLocation) {
        LocationInfo info = null;
        if (aMapLocation != null) {
            info = new LocationInfo();
            info.altitude = aMapLocation.getAltitude();
            info.latitude = aMapLocation.getLatitude();
            info.longitude = aMapLocation.getLongitude();
            info.province = aMapLocation.getProvince();
            info.city = aMapLocation.getCity();
            info.district = aMapLocation.getDistrict();
            info.country = aMapLocation.getCountry();
            info.adCode = aMapLocation.getAdCode();
            info.time = System.currentTimeMillis();
            Bundle bundle = aMapLocation.getExtras();
            if (bundle != null && bundle.containsKey("desc")) {
                Object obj = bundle.get("desc");
                if (obj != null) {
                    info.description = obj.toString();
                }
            }
        }
        return info;
    }

    /**
     * Checks only coarse location, against the context fetched in the constructor.
     */
    public boolean hasLocationPermission() {
        return PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runtime permissions begin at API 23, so on earlier versions start skips the permission
     * check.
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


}
