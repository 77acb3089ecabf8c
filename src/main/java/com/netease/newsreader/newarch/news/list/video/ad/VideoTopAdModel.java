/*
 * Ad model for the top video slots. It asks for the ten locations 300 through 309, reads each from
 * the provider in that order, and passes on only ads of normal style 10, 13 or 18. The static
 * adjustPosition turns a list index that counts ads into one that does not.
 */
package com.netease.newsreader.newarch.news.list.video.ad;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;

import java.util.Iterator;
import java.util.List;

public class VideoTopAdModel extends NewsListAdModel {

    public VideoTopAdModel(Fragment fragment, String category) {
        super(fragment, category);
    }

    @Override
    protected String buildAdLocations() {

        return AdItemUtils.join(
                "300", "301", "302",
                "303", "304", "305",
                "306", "307", "308",
                "309");
    }

    @Override
    protected void updateFlowAds(AdProvider adProvider) {
        // Ads are read only when the provider's category matches this model's category. A null or
        // empty category skips every slot.
        if (adProvider == null || TextUtils.isEmpty(getCategory()) || !getCategory().equals(adProvider.getCategory()))
            return;

        // Each slot goes through the style filter below, so a slot with no ad adds nothing.
        addFlowAd(adProvider.getAdItem("300"));
        addFlowAd(adProvider.getAdItem("301"));
        addFlowAd(adProvider.getAdItem("302"));
        addFlowAd(adProvider.getAdItem("303"));
        addFlowAd(adProvider.getAdItem("304"));
        addFlowAd(adProvider.getAdItem("305"));
        addFlowAd(adProvider.getAdItem("306"));
        addFlowAd(adProvider.getAdItem("307"));
        addFlowAd(adProvider.getAdItem("308"));
        addFlowAd(adProvider.getAdItem("309"));
    }

    @Override
    protected void addFlowAd(AdItemBean adItemBean) {
        if (adItemBean == null)
            return;
        int style = adItemBean.getNormalStyle();
        if (10 == style
                || 13 == style
                || 18 == style)
            super.addFlowAd(adItemBean);
    }

    /**
     * 将包含广告的列表位置换算为去掉广告后的位置
     *
     * @param newsArrayIndexIncludeAd 包含广告的列表位置
     * @param paddingOffset           广告位置的额外偏移
     * @param flowAds                 广告列表
     * @return 减去其前广告数后的位置
     */
    public static int adjustPosition(int newsArrayIndexIncludeAd, int paddingOffset, List<AdItemBean> flowAds) {
        // Zero and negative indexes are returned unchanged.
        if (newsArrayIndexIncludeAd <= 0) {
            return newsArrayIndexIncludeAd;
        }

        int result = newsArrayIndexIncludeAd;

        //减去，所有需要插入广告的位置，已经达到了位置的广告
        int tmpInsertAdCount = 0;
        // Only the leading run of ads placed before the index is counted, because the loop stops
        // at the first ad that is not. So flowAds is expected in ascending loc order, and a null
        // list throws NullPointerException.
        for (AdItemBean itemBean : flowAds) {
            // Example: locs 2, 4 and 9, offset 1, index 6. Here 2 and 4 are below 6 and counted,
            // then 9 stops the loop, so the result is 6 minus 2, which is 4.
            if (itemBean.getLoc() + paddingOffset - 1 < result) {
                tmpInsertAdCount++;
            } else {
                break;
            }
        }

        result -= tmpInsertAdCount;

        return result;
    }
}
