/*
 * Adapts special-topic content rows to the news item provider interface, so shared list code can
 * read titles, URLs, counts and ids from them. Each override unwraps the row to its network doc
 * with toNewsItem and passes the doc to the shared NewsItemInfoProvider instance. Every value is
 * therefore whatever the plain news item provider gives for that doc. The local UI data is never
 * read, so two rows with the same doc but different view types give the same answers. A null row
 * becomes a null item before forwarding, which leaves null handling to the shared provider.
 */
package com.netease.newsreader.newarch.news.newspecial.util;

import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.DefaultNewsItemProvider;
import com.netease.newsreader.newarch.news.list.base.NewsItemInfoProvider;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean.AbSpecialUILocalData;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;

/**
 * The wildcard bound accepts rows with any local data subtype, so rows of every kind built by
 * NewSpecialContentCreator can be passed in.
 */
public class NewSpecialContentDelegate extends DefaultNewsItemProvider<NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData>> {

    @Override
    public Object getRawItem(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        // Forwards to the converter's getRawItem, which yields the underlying news item.
        return getConverter().getRawItem(toNewsItem(dataBean));
    }

    @Override
    public boolean isHot(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().isHot(toNewsItem(dataBean));
    }

    @Override
    public String getTitle2(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getTitle2(toNewsItem(dataBean));
    }

    @Override
    public String getShareUrl(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getShareUrl(toNewsItem(dataBean));
    }

    @Override
    public String getWapUrl(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getWapUrl(toNewsItem(dataBean));
    }

    @Override
    public String getAlbumId(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getAlbumId(toNewsItem(dataBean));
    }

    @Override
    public String getAuthorId(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getAuthorId(toNewsItem(dataBean));
    }

    @Override
    public String getBadgeText(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getBadgeText(toNewsItem(dataBean));
    }

    @Override
    public int getLikeCount(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getLikeCount(toNewsItem(dataBean));
    }

    @Override
    public String getRecommendReason(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getRecommendReason(toNewsItem(dataBean));
    }

    @Override
    public String getBannerUrl(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getBannerUrl(toNewsItem(dataBean));
    }

    @Override
    public long getTimestamp(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getTimestamp(toNewsItem(dataBean));
    }

    @Override
    public String getSkipType2(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getSkipType2(toNewsItem(dataBean));
    }

    @Override
    public String getNewsId(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        // Identity comes from the doc alone, so rows built from the same doc report the same news
        // id.
        return getConverter().getNewsId(toNewsItem(dataBean));
    }

    @Override
    public String getSkipUrl(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getSkipUrl(toNewsItem(dataBean));
    }

    @Override
    public String getSubscribeId(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getSubscribeId(toNewsItem(dataBean));
    }

    @Override
    public String getProgramId(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getProgramId(toNewsItem(dataBean));
    }

    @Override
    public int getPlayCount(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        return getConverter().getPlayCount(toNewsItem(dataBean));
    }

    /**
     * Every call goes through the same shared instance, and this class keeps no state of its own.
     */
    private DefaultNewsItemProvider<NewsItemBean> getConverter() {
        return NewsItemInfoProvider.INSTANCE;
    }

    /**
     * Compiles because NewSpecialDocBean is assignable to NewsItemBean; returns null both for a
     * null row and for a row whose net data was never set.
     */
    private NewsItemBean toNewsItem(NewSpecialContentBean<NewSpecialDocBean, ? extends AbSpecialUILocalData> dataBean) {
        if (dataBean == null) {
            return null;
        }
        return dataBean.getNetData();
    }
}
