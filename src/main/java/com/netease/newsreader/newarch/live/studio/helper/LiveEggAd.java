/*
 * Loads a keyword-triggered ad for a live room and caches its image. loadAd registers an
 * EggAdListener with the ad manager for the "LIVE"/"3" slot and requests a server ad. When the
 * provider updates, showEggAd accepts only style-10 items that carry keywords and an image URL. It
 * stores the item, downloads the image to save its path in config, and keeps the keywords.
 * matchesKeyword then tests text against those keywords, and releaseAd unregisters the listener.
 */
package com.netease.newsreader.newarch.live.studio.helper;

import android.support.annotation.NonNull;

import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.nr.base.config.ConfigDefault;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播间彩蛋广告
 */
public class LiveEggAd {

    /**
     * Set only by showEggAd once an ad passes its checks; until then keywords is null and
     * matchesKeyword returns false.
     */
    private AdItemBean adItem;
    private String[] keywords;
    private EggAdListener adListener;

    public void loadAd(String liveId) {
        requestAd(liveId);
    }

    /**
     * Does nothing if the ad manager is unavailable or no listener is registered.
     */
    public void releaseAd() {
        AdEventReporter reporter = CommonManager.getInstance().getAdManager();
        if (reporter != null && adListener != null) {
            reporter.removeAdListener("LIVE", "3", adListener);
            adListener = null;
        }
    }

    /**
     * Substring test: the text "watch the final" contains the word "final" and returns true. An
     * exposure is reported on every matching call, not just the first.
     */
    public boolean matchesKeyword(@NonNull String keyword) {
        if (!CollectionUtils.isNotEmpty(keywords)) {
            return false;
        }
        for (String word : keywords) {
            if (keyword.contains(word)) {
                AdHelper.exposeShow(adItem);
                return true;
            }
        }
        return false;
    }

    private void requestAd(String liveId) {
        AdEventReporter reporter = CommonManager.getInstance().getAdManager();
        if (reporter == null) {
            return;
        }
        // Drops any earlier listener so repeated loadAd calls do not leave several listeners
        // registered for the same slot.
        releaseAd();
        adListener = new EggAdListener();
        reporter.addAdListener("LIVE", "3", adListener);
        Map<String, Object> params = new HashMap<>();
        params.put("liveid", liveId);
        reporter.loadServerAd("LIVE", "3", params);
    }

    private void showEggAd(AdItemBean adItemBean) {
        if (!CollectionUtils.isNotNull(adItemBean)) {
            return;
        }
        // Items with any normal style other than 10 are ignored, and the previous ad stays in
        // place.
        if (adItemBean.getNormalStyle() != 10) {
            return;
        }
        String[] keywords = adItemBean.getKeywords();
        if (!CollectionUtils.isNotEmpty(keywords)) {
            return;
        }
        String eggImgUrl = adItemBean.getImgUrl();
        if (!CollectionUtils.isNotEmpty(eggImgUrl)) {
            return;
        }
        adItem = adItemBean;
        // The download is asynchronous; the image path is saved only when it succeeds, and a
        // failure is ignored.
        CommonManager.getInstance().getImageManager().loadUrlCached(CommonManager.getInstance().getImageManager().getDefaultManager(), eggImgUrl, false).download().enqueue(new CallCallback() {
            @Override
            public void onSuccess(Object o) {
                saveEggImage((File) o);
            }

            public void saveEggImage(File file) {
                if (!CollectionUtils.isNotNull(file)) {
                    return;
                }
                String path = file.getAbsolutePath();
                if (!CollectionUtils.isNotEmpty(path)) {
                    return;
                }
                ConfigDefault.setLiveEggImageUri(path);
            }

            @Override
            public void onFailure(Failure failure) {

            }
        });
        // Keywords are stored right after the download is queued, whatever its outcome.
        this.keywords = keywords;
    }

    private final class EggAdListener implements AdProvider.Callback {

        @Override
        public void onUpdate(AdProvider provider) {
            if (provider == null) {
                return;
            }
            showEggAd(provider.getAdItem("3"));
        }
    }
}
