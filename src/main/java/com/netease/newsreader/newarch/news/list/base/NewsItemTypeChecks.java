/*
 * Null-safe predicates that classify a NewsItemBean, each returning false for a null bean. Most
 * compare the skip type against a fixed, case-sensitive string. Some also require a non-empty list
 * or extra field, so a matching skip type with missing data still fails. Several checks overlap,
 * for example on the special skip type, and NewsItemShowStyleResolver settles those overlaps by
 * the order in which it calls them.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.text.TextUtils;

import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.common.utils.validation.DataUtils;

/**
 * 列表 Item 对应类型判断逻辑
 */

public class NewsItemTypeChecks {

    /**
     * 专题改版style 首条
     */
    public static boolean isSpecialStart(NewsItemBean itemBean) {
        if (itemBean == null)
            return false;

        String skipType = itemBean.getSkipType();
        String extra = itemBean.getExtra();
        // Requires both the skip type special and an extra beginning with start|; an extra of
        // exactly start| still matches.
        return "special".equals(skipType) && !TextUtils.isEmpty(extra) && extra.startsWith("start|");
    }

    /**
     * 专题改版style 尾条
     */
    public static boolean isSpecialEnd(NewsItemBean itemBean) {
        if (itemBean == null)
            return false;
        String extra = itemBean.getExtra();
        // Unlike isSpecialStart, the end and item checks look only at the prefix of the extra, not
        // at the skip type.
        return !TextUtils.isEmpty(extra) && extra.startsWith("end|");
    }

    public static boolean isSpecialItem(NewsItemBean itemBean) {
        if (itemBean == null)
            return false;
        String extra = itemBean.getExtra();
        return !TextUtils.isEmpty(extra) && extra.startsWith("item|");
    }

    public static boolean isBook(NewsItemBean newsItemBean) {
        return newsItemBean != null && "book".equals(newsItemBean.getSkipType());
    }

    public static boolean isColumnLink(NewsItemBean newsItemBean) {
        // A columnLink skip type with empty special extra does not count.
        return newsItemBean != null && "columnLink".equals(newsItemBean.getSkipType())
                && DataUtils.isNotEmpty(newsItemBean.getSpecialextra());
    }

    public static boolean isSpecialUnfoldSingle(NewsItemBean newsItemBean) {
        // Unfold modes 1 and 2 split special items between the single and double checks; any other
        // mode matches neither.
        return newsItemBean != null && "special".equals(newsItemBean.getSkipType())
                && DataUtils.isNotEmpty(newsItemBean.getSpecialextra())
                && newsItemBean.getUnfoldMode() == 1;
    }

    public static boolean isSpecialUnfoldDouble(NewsItemBean newsItemBean) {
        return newsItemBean != null && "special".equals(newsItemBean.getSkipType())
                && DataUtils.isNotEmpty(newsItemBean.getSpecialextra())
                && newsItemBean.getUnfoldMode() == 2;
    }

    public static boolean isTopicSpecial(NewsItemBean newsItemBean) {
        return newsItemBean != null && "topicSpecial".equals(newsItemBean.getSkipType());
    }

    public static boolean isRssType(NewsItemBean newsItemBean) {
        // Either RSS skip type counts only when the recommended read agents are non-empty. For
        // example, NeteaseRss with an empty list returns false.
        return newsItemBean != null && (("ReadAgentRss".equals(newsItemBean.getSkipType()))
                || "NeteaseRss".equals(newsItemBean.getSkipType()))
                && DataUtils.isNotEmpty(newsItemBean.getRecomReadAgents());
    }

    public static boolean isMotifRecom(NewsItemBean newsItemBean) {
        return newsItemBean != null && "motifRecom".equals(newsItemBean.getSkipType())
                && DataUtils.isNotEmpty(newsItemBean.getRecomMotifs());
    }

    /**
     * 推荐订阅/推荐作者，推荐用户
     */
    public static boolean isRecMotifOrUser(NewsItemBean newsItemBean) {
        return newsItemBean != null && ("recMotifCont".equals(newsItemBean.getSkipType())
                || "recUserCont".equals(newsItemBean.getSkipType()));
    }

    /**
     * 订阅源
     */
    public static boolean isSubscribedRss(NewsItemBean newsItemBean) {
        return newsItemBean != null && "subscribedRss".equals(newsItemBean.getSkipType());
    }

    public static boolean isRecommend(NewsItemBean newsItemBean) {
        // A rec skip type without recommend info is not treated as a recommendation.
        return newsItemBean != null && "rec".equals(newsItemBean.getSkipType()) && newsItemBean.getRecommendInfo() != null;
    }

    /**
     * 视频合集
     */
    public static boolean isVideoAlbum(NewsItemBean bean) {
        return bean != null && TextUtils.equals(bean.getSkipType(), "videoalbum");
    }

    public static boolean hasVideoAlbums(NewsItemBean bean) {
        // isVideoAlbum's null check runs first, so getVideoAlbums is never called on a null bean.
        // hasShortVideos below works the same way.
        return isVideoAlbum(bean) && DataUtils.isNotEmpty(bean.getVideoAlbums());
    }

    /**
     * 小视频样式
     */
    public static boolean isShortVideo(NewsItemBean bean) {
        return bean != null && TextUtils.equals(bean.getSkipType(), "shortvideo");
    }

    public static boolean hasShortVideos(NewsItemBean bean) {
        return isShortVideo(bean) && DataUtils.isNotEmpty(bean.getShortVideos());
    }

    public static boolean isYuleXingbang(NewsItemBean bean) {
        return bean != null && TextUtils.equals(bean.getSkipType(), "yulexingbang");
    }

    public static boolean hasShowStyle(NewsItemBean bean) {
        // Whether the show style string is valid is decided entirely by
        // ShowStyleUtils.isValidStyle.
        return bean != null && ShowStyleUtils.isValidStyle(bean.getShowStyle());
    }

    public static boolean isMilkConvertToShowStyle(NewsItemBean itemBean) {
        return itemBean != null && itemBean.isMilkHolderConvertToShowStyle();
    }

}
