/*
 * Plain data holder for one subscription feed entry, with a getter and setter per field. Each
 * accessor only stores or returns the reference it is given, with no checks or defaults, so every
 * list stays null until its setter is called.
 */
package com.netease.newsreader.newarch.news.list.subsfeed.bean;

import com.netease.newsreader.newarch.bean.NewsItemBean;

import java.util.List;

public class SubsFeedBean {

    private String sourceName;

    private List<NewsItemBean.MotifInfo> motifInfos;

    private List<NewsItemBean.ReadAgent> readAgents;

    /**
     * Entries may be of mixed kinds; each reports its own kind through getRecentlyViewedType.
     */
    private List<RecentlyViewedProvider> recentlyViewed;

    /**
     * False until setSticky(true) is called.
     */
    private boolean sticky;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public List<NewsItemBean.MotifInfo> getMotifInfos() {
        return motifInfos;
    }

    public void setMotifInfos(List<NewsItemBean.MotifInfo> motifInfos) {
        this.motifInfos = motifInfos;
    }

    public List<NewsItemBean.ReadAgent> getReadAgents() {
        return readAgents;
    }

    public void setReadAgents(List<NewsItemBean.ReadAgent> readAgents) {
        this.readAgents = readAgents;
    }

    public List<RecentlyViewedProvider> getRecentlyViewed() {
        return recentlyViewed;
    }

    public void setRecentlyViewed(List<RecentlyViewedProvider> recentlyViewed) {
        this.recentlyViewed = recentlyViewed;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
