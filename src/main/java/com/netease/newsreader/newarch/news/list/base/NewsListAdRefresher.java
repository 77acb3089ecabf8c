/*
 * Extends the news list ad model with two more flow-ad locations, "30" and "31". Both are appended
 * to the requested locations. After the parent update, the provider's items for them are added
 * when its category matches this list's.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.ad.util.AdItemUtils;

public class NewsListAdRefresher extends NewsListAdModel {
    public NewsListAdRefresher(Fragment fragment, String category) {
        super(fragment, category);
    }

    @Override
    public String getFlowLocations() {
        return AdItemUtils.join(super.getFlowLocations(), "30", "31");
    }

    @Override
    protected void updateFlowAds(AdProvider provider) {
        super.updateFlowAds(provider);

        // The parent update has already run before these checks.
        if (provider == null || TextUtils.isEmpty(getCategory()) || !getCategory().equals(provider.getCategory())) {
            return;
        }

        addFlowAd(provider.getAdItem("30"));
        addFlowAd(provider.getAdItem("31"));

    }
}
