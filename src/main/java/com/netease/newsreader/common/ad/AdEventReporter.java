package com.netease.newsreader.common.ad;

import com.netease.newsreader.common.ad.callback.AdProvider;

import java.util.Map;

/**
 * 广告事件上报
 */
public interface AdEventReporter {
    void setUrs(String urs);

    void loadServerAd(String category, String position);

    void loadAndCacheServerAd(String category, String position);

    void updateAllAdParams(String province, String city);

    void loadCacheAd(String category, String position);

    void cancelAd(String category, String position);

    /**
     * The variants below take extra arguments: an int source, an AdProvider.Callback, a location
     * or a province and city, a params map, or a saveToCache flag, params and source together.
     */
    void loadCacheAd(String category, String position, int source);

    void loadSyncCacheAsync(String category, String position, int source);

    void addAdListener(String category, String position, AdProvider.Callback callback);

    void removeAdListener(String category, String position, AdProvider.Callback callback);

    void setLocation(String longitude, String latitude, String code);

    void updateAdParams(String category, String position, String province, String city);

    void loadAndCacheServerAd(String category, String position, Map<String, Object> params);

    void loadServerAd(String category, String position, Map<String, Object> params);

    void loadServerAd(String category, String position, boolean saveToCache, Map<String, Object> params, int source);

    void destroy();

    void clearAdCache();

    void preloadAds();
}
