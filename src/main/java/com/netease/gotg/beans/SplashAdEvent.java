/*
 * AdEvent for the splash ad with class id 3; AdReporter sets the ad flag only on REFRESH_END, so
 * other phases keep false.
 */
package com.netease.gotg.beans;

import com.google.gson.annotations.SerializedName;

public class SplashAdEvent extends AdEvent {

    @SerializedName("isHasAd")
    private boolean isHasAd;

    public boolean isHasAd() {
        return isHasAd;
    }

    public void setHasAd(boolean hasAd) {
        isHasAd = hasAd;
    }

    @Override
    public int getEventClassId() {
        return 3;
    }
}
