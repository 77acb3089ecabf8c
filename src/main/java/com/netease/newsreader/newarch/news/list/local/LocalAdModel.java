/*
 * Adds location "30" to the flow ad locations this list requests, and once a provider answers for
 * this list's category, adds that provider's "30" item to the flow ads after the parent's own
 * update.
 */
package com.netease.newsreader.newarch.news.list.local;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;

public class LocalAdModel extends NewsListAdModel {
    public LocalAdModel(Fragment fragment, String category) {
        super(fragment, category);
    }

    @Override
    public String getFlowLocations() {
        return AdItemUtils.join(super.getFlowLocations(), "30");
    }

    @Override
    protected void updateFlowAds(AdProvider provider) {
        super.updateFlowAds(provider);
        // The extra item is taken only from a provider whose category equals this model's
        // category, and only when that category is non-empty; the parent's update runs first in
        // every case.
        if (provider == null || TextUtils.isEmpty(getCategory()) || !getCategory().equals(provider.getCategory()))
            return;

        addFlowAd(provider.getAdItem("30"));
    }
}
