/*
 * Builds ad loading events and dispatches them under the APP_BOOT unique id: splash ad phases as
 * SplashAdEvent with event id 49, other ad slots as AdEvent with id 50 and a caller tag.
 */
package com.netease.gotg.report;

import android.text.TextUtils;

import com.netease.gotg.GotGManager;
import com.netease.gotg.beans.AdEvent;
import com.netease.gotg.beans.SplashAdEvent;
import com.netease.gotg.cache.UniqueIdCache;

public class AdReporter extends ReportBase {


    public static void reportSplashAd(String signType) {
        long now = now();
        SplashAdEvent event = new SplashAdEvent();
        event.setSignTimeMills(now);
        event.setSignType(signType);
        event.setEventId(49);
        event.setUniqueId(UniqueIdCache.getUniqueId("APP_BOOT"));
        // Only the refresh end of the splash request records whether a splash ad is showing, read
        // from GotGManager at that moment; other phases send the default false.
        if (TextUtils.equals(SplashAdEvent.SIGNTYPE_REFRESH_END, signType)) {
            event.setHasAd(GotGManager.isSplashAdShowing());
        }
        dispatch(event);
    }

    public static void reportCacheStart(String signTag) {
        report(signTag, AdEvent.SIGNTYPE_CACHE_START);
    }

    public static void reportCacheEnd(String signTag) {
        report(signTag, AdEvent.SIGNTYPE_CACHE_END);
    }

    public static void reportRequestStart(String signTag, boolean isRefresh) {
        // isRefresh true gives REFRESH_START and false gives LOADMORE_START; reportRequestEnd maps
        // the same way to the END values.
        report(signTag, isRefresh ? AdEvent.SIGNTYPE_REFRESH_START : AdEvent.SIGNTYPE_LOADMORE_START);
    }

    public static void reportRequestEnd(String signTag, boolean isRefresh) {
        report(signTag, isRefresh ? AdEvent.SIGNTYPE_REFRESH_END : AdEvent.SIGNTYPE_LOADMORE_END);
    }


    private static void report(String signTag, String signType) {
        long now = now();
        AdEvent event = new AdEvent();
        event.setSignTag(signTag);
        event.setSignTimeMills(now);
        event.setSignType(signType);
        event.setEventId(50);
        event.setUniqueId(UniqueIdCache.getUniqueId("APP_BOOT"));
        dispatch(event);
    }
}
