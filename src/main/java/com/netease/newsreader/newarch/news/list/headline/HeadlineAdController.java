/*
 * Supplies ad positions for the headline news list on top of the shared list ad refresher,
 * handling each response by its action type. Wave requests walk a window of ten numeric location
 * keys that starts at 110 and moves forward by ten after each wave that returns any ad, and a
 * refresh resets the window. Swipe-replace requests record the requested position in
 * replacedPositions, and onUpdate applies a response only while its source is still in that set,
 * removing it so each request is answered once. Header focus ads at locations 1 and 2 are routed
 * to the listener as replacements.
 */
package com.netease.newsreader.newarch.news.list.headline;

import android.support.v4.app.Fragment;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel.AdActionType;
import com.netease.newsreader.newarch.news.list.base.NewsListAdRefresher;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HeadlineAdController extends NewsListAdRefresher {
    /**
     * First location key of the current wave window; requestAd resets it to 110 on refresh and
     * advanceIndex moves it on by ten.
     */
    private int adIndex = 110;
    /**
     * Positions with an outstanding swipe-replace request; filled by requestAd, consumed one by
     * one in onUpdate and emptied there on refresh.
     */
    private final Set<Integer> replacedPositions = new ArraySet<>();
    public HeadlineAdController(Fragment fragment, String columnId) {
        super(fragment, columnId);
    }

    @Override
    protected String getHeaderLocations() {
        // Header ads are requested at locations 1 and 2, the same two that getHeaderIndex maps to
        // list slots.
        return AdItemUtils.join("1", "2");
    }

    @Override
    public void requestAd(String columnId, int adRefreshCount, AdActionType adActionType,
                  Map<String, Object> temp) {
        // The base request runs first for every action type; the branches below only adjust local
        // bookkeeping.
        super.requestAd(columnId, adRefreshCount, adActionType, temp);
        if (AdActionType.REFRESH == adActionType) {
            adIndex = 110;
        } else if (AdActionType.SWIPE_REPLACE == adActionType) {
            // adRefreshCount is kept as the position; onAdResponse matches it against
            // adProvider.getSource().
            replacedPositions.add(adRefreshCount);
        }
    }

    @Override
    public void onUpdate(AdProvider adProvider) {
        if (adProvider == null) {
            return;
        }
        int position = adProvider.getSource();
        AdActionType adActionType = getActionType(position);
        if (AdActionType.WAVE == adActionType) {
            // With at least one wave ad, the collected flow ads are pushed out and the window
            // moves on; with none, the same keys are registered again and the window stays, so the
            // next wave asks for them again.
            if (fillWaveAds(adProvider)) {
                notifyFlowAds(listFlowAds, false);
                registerAdAt(listener, buildPositionKeys());
                advanceIndex();
            } else {
                registerAdAt(listener, buildPositionKeys());
            }
        } else if (AdActionType.SWIPE_REPLACE == adActionType) {
            // Responses for positions never requested, or already handled, are dropped.
            if (!replacedPositions.contains(position)) {
                return;
            }
            replacedPositions.remove(position);
            replaceAds(adProvider.getAdItems());
        } else {
            if (AdActionType.REFRESH == adActionType) {
                // A refresh makes pending replacements stale, so they are forgotten before the
                // base handling runs.
                replacedPositions.clear();
            }
            super.onUpdate(adProvider);
        }
    }

    private void replaceAds(List<AdItemBean> adItemBeans) {
        // Only the first item is passed on; a missing listener or an empty list does nothing.
        if (listener == null || !CollectionUtils.isNotEmpty(adItemBeans)) {
            return;
        }
        listener.onHeaderAdReplaced(adItemBeans.get(0));
    }

    private void replaceAds(AdItemBean adItemBean) {
        replaceAds(Collections.singletonList(adItemBean));
    }

    private boolean fillWaveAds(AdProvider adProvider) {
        boolean hasAd = false;
        // The provider must belong to this list's non-empty category, otherwise no keys are read
        // and false is returned.
        if (adProvider == null || TextUtils.isEmpty(getCategory()) || !getCategory().equals(adProvider.getCategory())) {
            return false;
        }
        String buildPositionKeys = buildPositionKeys();
        for (String key : buildPositionKeys.split(",")) {
            AdItemBean adItemBean = adProvider.getAdItem(key);
            // Every key's item goes through addFlowAd whether found or not; hasAd only records
            // whether any key produced a non-null item.
            addFlowAd(adItemBean);
            if (!hasAd && adItemBean != null) {
                hasAd = true;
            }
        }
        return hasAd;
    }

    @Override
    protected void onFlowAdsUpdated(AdProvider adProvider) {
        if (adProvider == null) {
            return;
        }
        // Location 10 matches getExtraLocation; the item, possibly null, is handed to the listener
        // as the header ad.
        AdItemBean adInfo = adProvider.getAdItem("10");
        Logger.d(AdLogTags.AD, "updatePullRefreshAds adInfo: " + (adInfo == null ? "" : adInfo.toString()));
        if (listener != null) {
            listener.onHeaderAdChanged(adInfo);
        }
    }

    @Override
    protected void updateHeaderAds(AdProvider adProvider) {
        // Only providers of category FOCUS2 carry the header focus ads; locations 1 and 2 are each
        // sent on as a separate replacement.
        if (!"FOCUS2".equals(adProvider.getCategory())) {
            return;
        }

        replaceAds(adProvider.getAdItem("1"));
        replaceAds(adProvider.getAdItem("2"));
    }

    @Override
    protected int getHeaderIndex(AdItemBean adInfo) {
        // Location 1 maps to index 0 and location 2 to index 2; null ads, other categories and
        // other locations give -1.
        if (adInfo == null || !"FOCUS2".equals(adInfo.getCategory())) {
            return -1;
        }
        String positionStr = adInfo.getLocation();
        if ("1".equals(positionStr)) {
            return 0;
        } else if ("2".equals(positionStr)) {
            return 2;
        } else {
            return -1;
        }
    }

    public final String buildPositionKeys() {
        // Builds up to ten consecutive keys from adIndex without passing 159, e.g. adIndex 110
        // gives 110 through 119 and adIndex 150 gives 150 through 159; once adIndex exceeds 159 no
        // slot is filled. fillWaveAds splits the joined result on commas.
        String[] positionKeys = new String[10];
        int index = adIndex;
        for (int i = 0; i < positionKeys.length && index <= 159; i++, index++) {
            positionKeys[i] = String.valueOf(index);
        }
        return AdItemUtils.join(positionKeys);
    }

    private void advanceIndex() {
        adIndex += 10;
    }

    @Override
    protected String getExtraLocation() {
        return "10";
    }

    @Override
    protected int getAdCount() {
        return 3;
    }
}
