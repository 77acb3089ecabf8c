/*
 * Contract for a location engine that LocationManager starts, stops and polls.
 */
package com.netease.newsreader.support.location;

public interface LocationProvider {
    //启动定位
    void start(LocationCallback callback);
    //停止定位
    void stop();
    // 定位中
    boolean isLocating();
}
