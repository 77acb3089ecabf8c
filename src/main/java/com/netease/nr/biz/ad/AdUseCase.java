/*
 * Loads ad items for one category and one or more locations in the background and reports them as
 * a map keyed by each item's location. executeRequest cancels any call in flight and enqueues
 * fetchAds, which registers this object with the ad manager and asks for cached or server ads.
 * onUpdate then collects the matching items and calls onSuccess or onError. cancelRequest
 * unregisters and cancels the pending call.
 */
package com.netease.nr.biz.ad;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.base.viper.interactor.UseCase;

import java.util.HashMap;
import java.util.Map;

public class AdUseCase extends UseCase<AdUseCase.RequestValues, HashMap<String, AdItemBean>> implements AdProvider.Callback {

    private Call2<Void> requestTask;

    /**
     * Set by onUpdate and read by loadAdsByLocation, which runs right after.
     */
    private AdProvider adProvider;

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        executeRequest(requestValues);
    }

    /**
     * Only one background call is active: a new request cancels the previous one before enqueuing.
     */
    protected void executeRequest(final RequestValues values) {

        if (requestTask != null && !requestTask.isCanceled()) {
            requestTask.cancel();
        }
        requestTask = CoreContext.executor().newCall(new Runnable() {
            @Override
            public void run() {
                fetchAds();
            }
        });
        requestTask.enqueue();
    }

    private void fetchAds() {
        // Without an ad manager no update can arrive, so it reports an error right away.
        if (getAdManager() == null) {
            getCallback().onError();
            return;
        }
        // Registered before loading, so a result delivered during the load reaches onUpdate.
        registerAdListener();
        if (getRequestValues().isRequestCache()) {
            requestCachedAds();
        } else {
            requestAds();
        }

    }

    private AdEventReporter getAdManager() {
        return CommonManager.getInstance().getAdManager();
    }

    private void requestCachedAds() {
        getAdManager().loadCacheAd(getRequestValues().getCategory(), getRequestValues().getLocation());
    }


    private void requestAds() {
        getAdManager().loadServerAd(getRequestValues().getCategory(), getRequestValues().getLocation(), getRequestValues().getExtParam());
    }

    private void registerAdListener() {
        getAdManager().addAdListener(getRequestValues().getCategory(), getRequestValues().getLocation(), this);
    }

    @Override
    public void onUpdate(AdProvider provider) {
        if(provider == null
                || TextUtils.isEmpty(getRequestValues().getCategory())
                || !getRequestValues().getCategory().equals(provider.getCategory())){
            getCallback().onError();
            return;
        }
        adProvider = provider;
        dispatchLocalAds();
    }

    /**
     * The location string may name several locations, split by AdItemUtils.split. It reports an
     * error when none are found or when none yields an item.
     */
    private void dispatchLocalAds(){
        String[] locations = AdItemUtils.split(getRequestValues().getLocation());
        if(CollectionUtils.isEmpty(locations)){
            getCallback().onError();
        }else {
            HashMap<String,AdItemBean> result = loadAdsByLocation(locations);
            if(CollectionUtils.isEmpty(result)){
                getCallback().onError();
            }else {
                getCallback().onSuccess(result);
            }
        }
    }

    /**
     * Skips empty entries and trims the others. Results are keyed by each item's own location, so
     * items with the same location replace each other. Returns null when nothing matched; the
     * caller treats that as empty.
     */
    private HashMap<String,AdItemBean> loadAdsByLocation(String[] locations){
        HashMap<String,AdItemBean> result = null;
        for (String location : locations) {
            if(TextUtils.isEmpty(location))continue;
            AdItemBean item = adProvider.getAdItem(location.trim());
            if(item != null){
                if(result == null){
                    result = new HashMap<>();
                }
                result.put(item.getLocation(),item);
            }
        }
        return result;
    }

    /**
     * Without an ad manager it returns at once, before touching requestTask.
     */
    public void cancelRequest() {
        if (getAdManager() == null) {
            return;
        }
        getAdManager().removeAdListener(getRequestValues().getCategory()
                , getRequestValues().getLocation(), this);
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
    }

    /**
     * requestCache defaults to false, so server ads are loaded unless requestCache() is chained.
     * extParam is used only for the server load.
     */
    public static class RequestValues implements UseCase.RequestValues {

        private String category;
        private String location;
        private boolean requestCache;
        private Map<String,Object> extParam;

        public RequestValues(String category, String location) {
            this.category = category;
            this.location = location;
        }

        public String getCategory() {
            return category;
        }

        public String getLocation() {
            return location;
        }

        public boolean isRequestCache() {
            return requestCache;
        }

        public RequestValues requestCache() {
            this.requestCache = true;
            return this;
        }

        public Map<String,Object> getExtParam() {
            return extParam;
        }

        public RequestValues setExtParam(Map<String,Object> extParam) {
            this.extParam = extParam;
            return this;
        }
    }
}
