/*
 * Adapts a NewsItemBean that carries book info to the generic item-provider interface. Each slot
 * returns a book field unrelated to the slot's name: badge text gives the content, trail URL the
 * author, sign text the category, timestamp the click count, news id the skip type, recommend
 * reason the cover, program id the title and subscribe id the skip id. Every override casts info
 * to NewsItemBean, so other types throw ClassCastException. Book-field getters return "" when the
 * bean has no book info, while skip type and skip id come straight from the bean.
 */
package com.netease.newsreader.newarch.news.list.book;

import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.DefaultNewsItemProvider;

public class BookItemInfoProvider extends DefaultNewsItemProvider {

    @Override
    public String getBadgeText(Object info) {
        return getContent2((NewsItemBean) info);
    }

    @Override
    public String getTrailUrl(Object info) {
        return getAuthor2((NewsItemBean) info);
    }

    @Override
    public String getSignText(Object info) {
        return getCategory2((NewsItemBean) info);
    }

    @Override
    public long getTimestamp(Object info) {
        return getClickCount2((NewsItemBean) info);
    }

    @Override
    public String getNewsId(Object info) {
        return getSkipType((NewsItemBean) info);
    }

    @Override
    public String getRecommendReason(Object info) {
        return getCover2((NewsItemBean) info);
    }

    @Override
    public String getProgramId(Object info) {
        return getTitle5((NewsItemBean) info);
    }

    @Override
    public String getSubscribeId(Object info) {
        return getSkipId((NewsItemBean) info);
    }

    public String getCover2(NewsItemBean bean) {
        return null != bean.getBookInfo() ? bean.getBookInfo().getCover() : "";
    }

    public String getContent2(NewsItemBean bean) {
        return null != bean.getBookInfo() ? bean.getBookInfo().getContent() : "";
    }

    public String getAuthor2(NewsItemBean bean) {
        return null != bean.getBookInfo() ? bean.getBookInfo().getAuthor() : "";
    }

    public String getCategory2(NewsItemBean bean) {
        return null != bean.getBookInfo() ? bean.getBookInfo().getCategory() : "";
    }

    public String getSkipType(NewsItemBean bean) {
        return bean.getSkipType();
    }

    public String getSkipId(NewsItemBean bean) {
        return bean.getSkipID();
    }

    public String getTitle5(NewsItemBean bean) {
        return null != bean.getBookInfo() ? bean.getBookInfo().getTitle() : "";
    }

    /**
     * Example: "12345" gives 12345. Null, "" or "1.2k" make parseLong throw and give 0, as do a
     * bean without book info or a null bean, since any exception is caught.
     */
    public long getClickCount2(NewsItemBean bean) {
        try {
            return null != bean.getBookInfo() ? Long.parseLong(bean.getBookInfo().getClickCount()) : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
