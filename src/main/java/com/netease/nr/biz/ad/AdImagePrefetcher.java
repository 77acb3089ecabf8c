/*
 * Warms the image cache for server-driven ads at one or more ad locations. prefetch registers this
 * object as an ad listener for its category and location, then asks the ad manager to load and
 * cache the server ad. When the provider reports an update for the same category, onUpdate
 * unregisters itself and downloads the image of each ad item found at the split, non-empty
 * locations through the shared image manager. Results are only logged; nothing is handed back to
 * callers.
 */
package com.netease.nr.biz.ad;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.constants.AdLogTags;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AdImagePrefetcher implements AdProvider.Callback {
    private String category;
    private String location;

    public AdImagePrefetcher(String category, String location) {
        this.category = category;
        this.location = location;
    }

    @Override
    public void onUpdate(AdProvider adProvider) {
        // Updates for another category, or an empty location, are ignored and leave the listener
        // registered.
        if (adProvider == null
                || !TextUtils.equals(category, adProvider.getCategory())
                || TextUtils.isEmpty(location)) {
            return;
        }

        // Unregisters this callback before any download starts, so only the first matching update
        // triggers prefetching.
        requestAdCache();

        String[] locations = AdItemUtils.split(location);
        if (CollectionUtils.isEmpty(locations)) {
            return;
        }

        // The loop variable shadows the field; each entry is trimmed before lookup, and locations
        // with no ad item are skipped.
        for (String location : locations) {
            if (TextUtils.isEmpty(location)) continue;
            AdItemBean adItemBean = adProvider.getAdItem(location.trim());
            if (adItemBean != null) {
                prefetchImage(adItemBean.getImgUrl());
            }
        }
    }

    private void requestAdCache() {
        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        if (adManager == null) {
            return;
        }
        adManager.removeAdListener(category, location, this);
    }

    private void prefetchImage(final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // MEMORY_DISK_NET lets an already cached copy answer before the network is used; onSuccess
        // casts the result of download() to File.
        CommonManager.getInstance().getImageManager()
                .load(CommonManager.getInstance().getImageManager().getRequestManager(), imageUrl, false)
                .strategy(LoaderStrategy.MEMORY_DISK_NET)
                .download()
                .enqueue(new CallCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onImagePrefetched((File) data);
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        Logger.error(AdLogTags.prefetchTag, "adImage prefetch error!");
                    }

                    public void onImagePrefetched(File file) {
                        // A success callback whose file is null or absent is still logged as a
                        // failure.
                        if (file != null && file.exists()) {
                            Logger.info(AdLogTags.prefetchTag, "adImage prefetch success:" + imageUrl);
                        } else {
                            Logger.error(AdLogTags.prefetchTag, "adImage prefetch error!");
                        }
                    }
                });
    }

    public void prefetch() {
        Logger.info(AdLogTags.prefetchTag, "prefetch");
        // Both keys are required; an empty one skips registering and loading entirely.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(location)) return;

        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        if (adManager == null) return;
        // The listener is added before loading so an update raised by loadAndCacheServerAd reaches
        // onUpdate.
        adManager.addAdListener(category, location, this);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("param_ignore_valid", true);
        adManager.loadAndCacheServerAd(category, location, paramsMap);
    }

}
