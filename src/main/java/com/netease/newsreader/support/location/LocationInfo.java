/*
 * Plain data holder for one location fix: coordinates, administrative names, altitude, a
 * description and a millisecond timestamp, filled by providers and passed to callbacks.
 */
package com.netease.newsreader.support.location;

import com.netease.newsreader.framework.network.GsonUtils;

public class LocationInfo {

    public double latitude;
    public double longitude;

    public String province;
    public String city;
    public String district; // 区县字段

    public double altitude;

    public String description;

    public String country;   // 国家信息
    public String adCode;    // 行政编码

    public long time;

    public LocationInfo(){}


    /**
     * Copies every field from src, which must not be null; a zero time becomes the current time in
     * milliseconds.
     */
    public LocationInfo(LocationInfo src){
        this.latitude = src.latitude;
        this.longitude = src.longitude;

        this.province = src.province;
        this.city = src.city;
        this.district = src.district;

        this.altitude = src.altitude;

        this.description = src.description;

        this.country = src.country;
        this.adCode = src.adCode;

        this.time = src.time != 0 ? src.time : System.currentTimeMillis();
    }

    /**
     * Prints as whatever GsonUtils.toJson produces for this object rather than a hand-built field
     * list.
     */
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
