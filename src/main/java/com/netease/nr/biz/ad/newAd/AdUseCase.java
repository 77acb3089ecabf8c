/*
 * Runs the launch ad work a presenter requests: optionally refreshing the launch page ad cache and
 * optionally prefetching ad images for a category and location. Both flags are checked
 * independently, cache first.
 */
package com.netease.nr.biz.ad.newAd;

import com.netease.cm.core.log.Logger;
import com.netease.nr.base.activity.LaunchAdCache;
import com.netease.nr.biz.ad.AdImagePrefetcher;
import com.netease.newsreader.common.base.viper.interactor.UseCase;

public class AdUseCase extends UseCase {

    @Override
    protected void executeUseCase(Object requestValues) {
        handleRequest((RequestValues) requestValues);
    }

    protected void handleRequest(RequestValues requestValues) {
        // Flags default to false, so new RequestValues(c, l).prefetch(true) runs only the
        // prefetch.
        if (requestValues.isRequestCache()) {
            requestAdCache();
        }
        if (requestValues.isPrefetch()) {
            prefetchAd();
        }
    }

    private void requestAdCache() {
        Logger.info(AdContract.log, "AdUseCase -- requestAdCache --");
        LaunchAdCache.requestLaunchPageAd();
    }

    private void prefetchAd() {
        Logger.info(AdContract.log, "AdUseCase -- prefetch --");
        // Category and location are read from getRequestValues() rather than the handleRequest
        // argument, and a new prefetcher is created on each call.
        new AdImagePrefetcher(((RequestValues) getRequestValues()).getCategory(),
                ((RequestValues) getRequestValues()).getLocation()).prefetch();
    }

    public static class RequestValues implements UseCase.RequestValues {
        private String category;
        private String location;
        private boolean requestCache;
        private boolean prefetch;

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

        public boolean isPrefetch() {
            return prefetch;
        }

        /**
         * Setters return this so a request can be built in one chained expression.
         */
        public RequestValues requestCache(boolean requestCache) {
            this.requestCache = requestCache;
            return this;
        }

        public RequestValues prefetch(boolean prefetch) {
            this.prefetch = prefetch;
            return this;
        }

    }

}
