/*
 * Media source that carries a URL together with an ad configuration bean and a play-ad flag,
 * storing whatever callers set.
 */
package com.netease.newsreader.common.player.patch;

import com.netease.newsreader.common.ad.bean.AdItemBean;

public class AdItemSource extends BaseSource {

    private AdItemBean adItem;// 广告配置
    private boolean playAd;

    public AdItemSource(String url) {
        super(url);
    }

    public AdItemBean getAdItem() {
        return adItem;
    }

    public void setAdItem(AdItemBean adItem) {
        this.adItem = adItem;
    }

    public boolean isPlayAd() {
        return playAd;
    }

    public void setPlayAd(boolean playAd) {
        this.playAd = playAd;
    }
}
