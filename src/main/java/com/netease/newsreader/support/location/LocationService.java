package com.netease.newsreader.support.location;

/**
 * Public surface for location lookup: callback registration, immediate or delayed requests,
 * stopping, and the cached last result.
 */
public interface LocationService {

    void addCallback(LocationCallback callback);

    void removeCallback(LocationCallback callback);

    //定位，delay为延迟时间
    void requestLocation(long delay);

    //重新定位
    void refresh();

    //停止定位
    void stop();

    //获取定位经纬度
    LocationInfo getLocation();

    /**
     * Both default accessors return getLocation unchanged, so current and last location are the
     * same cached value.
     */
    default LocationInfo getCurrentLocation() {
        return getLocation();
    }

    default LocationInfo getLastLocation() {
        return getLocation();
    }

    /**
     * Builds a new Locator around this service on each call.
     */
    default Locator getLocator() {
        return new Locator(this);
    }

    /** The app's location service, as NRSupport gives it. */
    static LocationService getInstance() {
        return com.netease.newsreader.support.NRSupport.getInstance().getLocation();
    }

}
