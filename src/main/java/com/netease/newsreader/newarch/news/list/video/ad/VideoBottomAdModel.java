/*
 * Ad model for the bottom video slots. It asks for ten location codes, 20 through 29. Only ads
 * whose normal style is 10 or 13 are passed on to the parent's addFlowAd.
 */
package com.netease.newsreader.newarch.news.list.video.ad;

import android.support.v4.app.Fragment;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;

public class VideoBottomAdModel extends NewsListAdModel {

    public VideoBottomAdModel(Fragment fragment, String category) {
        super(fragment, category);
    }

    @Override
    protected String buildAdLocations() {

        return AdItemUtils.join(
                "20", "21", "22",
                "23", "24", "25",
                "26", "27", "28",
                "29");
    }

    @Override
    protected void addFlowAd(AdItemBean adItemBean) {
        // A null ad is dropped before its style is read. Any other style is ignored without being
        // added.
        if (adItemBean == null)
            return;
        int style = adItemBean.getNormalStyle();
        if (10 == style
                || 13 == style)
            super.addFlowAd(adItemBean);
    }
}
