/*
 * Ad model for the hot live list. It asks for a fixed set of ad location codes, and only flow ads
 * whose normal style is 10 are passed on to the parent model.
 */
package com.netease.newsreader.newarch.news.list.live.biz.hot;

import android.support.v4.app.Fragment;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;

public class LiveHotAdModel extends NewsListAdModel {
    public LiveHotAdModel(Fragment fragment, String mColumnName) {
        super(fragment, mColumnName);
    }

    @Override
    protected String buildAdLocations() {
        return AdItemUtils.join("20", "21", "22", "23", "24",
                "25", "26", "27", "28", "29", "10");
    }

    @Override
    protected void addFlowAd(AdItemBean adItemBean) {
        // Null beans and beans of any other style are dropped, so they never reach the parent's
        // flow-ad handling.
        if (adItemBean != null && 10 == adItemBean.getNormalStyle()) {
            super.addFlowAd(adItemBean);
        }
    }
}
