/*
 * Ad model for the hot news list that requests a fixed set of flow ad locations and, after the
 * base update, adds the ads for some of those locations when the provider belongs to this model's
 * category.
 */
package com.netease.newsreader.newarch.news.list.hot;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;

public class HotNewsAdModel extends NewsListAdModel {

    public HotNewsAdModel(Fragment fragment, String category) {
        super(fragment, category);
    }

    @Override
    public String getFlowLocations() {
        // Fifteen location ids are joined into the request; updateFlowAds below adds eight of them
        // itself, on top of whatever the base update adds.
        return AdItemUtils.join("200", "201", "202", "23", "24",
                "25", "26", "27", "28",
                "29", "30", "31", "80", "81", "82");
    }

    @Override
    protected void updateFlowAds(AdProvider provider) {
        super.updateFlowAds(provider);

        // The base update has already run, so returning here only skips the extra ads; for
        // example, a provider with category "a" and a model with category "b" add nothing more.
        if (provider == null || TextUtils.isEmpty(getCategory()) ||
                !getCategory().equals(provider.getCategory())
                ) {
            return;
        }
        addFlowAd(provider.getAdItem("200"));
        addFlowAd(provider.getAdItem("201"));
        addFlowAd(provider.getAdItem("202"));
        addFlowAd(provider.getAdItem("30"));
        addFlowAd(provider.getAdItem("31"));
        addFlowAd(provider.getAdItem("80"));
        addFlowAd(provider.getAdItem("81"));
        addFlowAd(provider.getAdItem("82"));
    }
}
