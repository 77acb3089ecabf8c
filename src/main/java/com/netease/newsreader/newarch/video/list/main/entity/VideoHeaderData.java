/*
 * A serializable header item for the video list that holds either a video banner or rank header
 * data. Each constructor fills one of the two fields and leaves the other null, and the setters
 * can change either field later.
 */
package com.netease.newsreader.newarch.video.list.main.entity;

import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.video.list.rank.RankHeaderData;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class VideoHeaderData implements IGsonBean, IPatchBean {
    static final long serialVersionUID = -7306217888639599287L;
    private BaseVideoBean.VideoBanner banner;
    private RankHeaderData rankData;

    /**
     * Only banner is set here, so getRankData returns null until setRankData is called.
     */
    public VideoHeaderData(BaseVideoBean.VideoBanner banner) {
        this.banner = banner;
    }

    public VideoHeaderData(RankHeaderData data){
        this.rankData = data;
    }

    public BaseVideoBean.VideoBanner getBanner() {
        return banner;
    }

    public void setBanner(BaseVideoBean.VideoBanner banner) {
        this.banner = banner;
    }

    public RankHeaderData getRankData() {
        return rankData;
    }

    public void setRankData(RankHeaderData rankData) {
        this.rankData = rankData;
    }
}
