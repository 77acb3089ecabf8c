/*
 * Adapts the ad SDK's AdFetch to AdProvider. The constructor calls fetchAds, which does nothing
 * unless both category and location are non-empty. Otherwise it passes them with province and city
 * to the INTESAdApi service, registers this as the update listener and adds the appType ext
 * parameter. onAdUpdate stores the delivered AdInfo list and notifies every registered Callback.
 * getAdItem and getAdItems then convert stored entries by location. The loading and parameter
 * methods delegate to adFetch and do nothing while it is null.
 */
package com.netease.newsreader.common.ad.callback;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newad.AdFetch;
import com.netease.newad.adinfo.AdInfo;
import com.netease.newad.em.AdFrom;
import com.netease.newad.listener.AdUpdateListener;
import com.netease.newsreader.common.ad.api.ad.INTESAdApi;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.util.AdItemConverter;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.support.service.SdkToggle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AdFeedLoader extends AdProvider implements AdUpdateListener {
    private String province;
    private String city;
    /**
     * Null when fetchAds returned early, which is why every delegating method checks it.
     */
    private AdFetch adFetch;
    /**
     * Latest list from onAdUpdate; each accepted update replaces it whole.
     */
    private List<AdInfo> adInfos;

    public AdFeedLoader(String category, String location, String province, String city) {
        super(category, location);
        this.province = province;
        this.city = city;
        fetchAds();
    }

    private void fetchAds() {
        if (TextUtils.isEmpty(getCategory()) || TextUtils.isEmpty(getLocation())) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("category", getCategory());
        map.put("location", getLocation());
        map.put("province", province);
        map.put("city", city);
        adFetch = SdkToggle.getService(INTESAdApi.class).getAdFetch2(map, this, true);
        // Must come after adFetch is assigned, because putExtParam ignores calls while it is null.
        putExtParam("appType", "newslite");
    }

    @Override
    public void onAdUpdate(int i, List<AdInfo> list, int from, boolean b) {
        // An empty or null list is dropped unless b is true. With b true it is kept, so lookups
        // then find nothing.
        if (CollectionUtils.isEmpty(list) && !b) {
            return;
        }
        logUpdate(list, from);
        this.adInfos = list;

        // When the update comes from loadSyncCacheAsync, listeners run on the pool thread rather
        // than the caller's.
        for (Callback line : getListeners()) {
            if (line == null) {
                continue;
            }
            line.onUpdate(this);
        }
    }

    private void logUpdate(List<AdInfo> list, int from) {
        if (CollectionUtils.isEmpty(list)) {
            Logger.info(AdLogTags.baseAdTag, "onAdUpdate from=" + describeFrom(from) + "|" + "category=" + getCategory() + "|location=" + getLocation() + "|adInfo list is null");
            return;
        }
        for (AdInfo adInfo : list) {
            if (adInfo == null) {
                continue;
            }
            Logger.info(
                    AdLogTags.baseAdTag,
                    "onAdUpdate from=" + describeFrom(from) +
                            "|" + "category=" + getCategory() +
                            "|location=" + getLocation() +
                            "|adInfo: {adId=" + adInfo.getAdid() + ",title=" + adInfo.getTitle() + ",position=" + adInfo.getPosition() + "}"
            );
        }
    }

    private String describeFrom(int from) {
        // For example, 5 becomes "5 ssp", 100 becomes "100 cache", and any other value is just the
        // number.
        if (from == 5) {
            return from + " ssp";
        } else if (from == 100) {
            return from + " cache";
        }
        return String.valueOf(from);
    }

    @Override
    public AdItemBean getAdItem(String location) {
        // Exact location match, with the first match winning. A new AdItemBean is converted on
        // every call.
        if (adInfos == null || TextUtils.isEmpty(location)) {
            return null;
        }
        for (AdInfo adInfo : adInfos) {
            if (adInfo == null) {
                continue;
            }
            if (location.equals(adInfo.getLocation())) {
                return AdItemConverter.fromAdInfo(adInfo);
            }
        }
        return null;
    }

    @Override
    public List<AdItemBean> getAdItems() {
        // Splits this provider's location into positions and looks each one up. It returns null
        // when there are no positions and an empty list when none match.
        String[] positions = AdItemUtils.split(getLocation());
        if (positions == null || positions.length == 0) {
            return null;
        }
        List<AdItemBean> adItems = new ArrayList<>(positions.length);
        for (String location : positions) {
            AdItemBean adItem = getAdItem(location);
            if (adItem != null) {
                adItems.add(adItem);
            }
        }
        return adItems;
    }

    @Override
    public void cancel() {
        if (adFetch == null) {
            return;
        }
        adFetch.cancel();
    }

    @Override
    public void loadServerAd(boolean forceUpdate) {
        if (adFetch == null) {
            return;
        }
        adFetch.loadServerAd(forceUpdate);
    }

    @Override
    public void loadCacheAd() {
        if (adFetch == null) {
            return;
        }
        adFetch.loadCacheAd();
    }

    @Override
    public void loadSyncCacheAsync() {
        if (adFetch == null) {
            return;
        }
        // Reads the cache synchronously on a pool thread with immediate priority. A non-empty
        // result goes through onAdUpdate as a cache update with b set to true.
        CoreContext.getThreadPool().withPriority(Priority.IMMEDIATE).withTask(
                new Runnable() {
                    @Override
                    public void run() {
                        List<AdInfo> list = adFetch.loadSyncCacheAd();
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        onAdUpdate(1, list, AdFrom.CACHE.getFrom(), true);
                    }
                }
        ).enqueue();
    }

    @Override
    public void putExtParam(String key, Object value) {
        if (TextUtils.isEmpty(key) || adFetch == null || adFetch.getExt_param() == null) {
            return;
        }
        // A JSONException from the put is logged and swallowed.
        try {
            adFetch.getExt_param().put(key, value);
        } catch (JSONException e) {
            Logger.error(AdLogTags.baseAdTag, e.getMessage());
        }
    }

    @Override
    public void removeExtParam(String key) {
        if (TextUtils.isEmpty(key) || adFetch == null || adFetch.getExt_param() == null) {
            return;
        }
        adFetch.getExt_param().remove(key);
    }

    @Override
    public void setStart(boolean isStart) {
        if (adFetch == null) {
            return;
        }
        // The SDK takes 1 for started and 0 otherwise.
        adFetch.setIsStart(isStart ? 1 : 0);
    }

    @Override
    public void updateParams(String province, String city) {
        // Both values are required; if either is empty the old params and fetch stay in place.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return;
        }
        this.province = province;
        this.city = city;
        // Cancels the old fetch before fetchAds replaces adFetch. Ext params set on the old fetch
        // are lost, except appType, which fetchAds adds again.
        cancel();
        fetchAds();
    }

    @Override
    public void setIgnoreValid(boolean ignoreValid) {
        if (adFetch == null) {
            return;
        }
        adFetch.setIgnoreValid(ignoreValid);
    }

}
