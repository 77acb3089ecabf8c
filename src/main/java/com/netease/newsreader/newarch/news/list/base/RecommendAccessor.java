/*
 * Reads display fields of a NewsItemBean for recommendation cards, taking values from the nested
 * RecommendInfo where present and from the item itself otherwise. A single shared instance is
 * exposed. Null handling differs per method: some return an empty string or 0 for a missing item,
 * while others call the item directly and throw on null.
 */
package com.netease.newsreader.newarch.news.list.base;

import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;

import java.util.List;

public class RecommendAccessor extends NewsItemInfoProvider {

    /**
     * Shared instance; the protected constructor still allows subclasses and construction within
     * the package.
     */
    public final static RecommendAccessor instance = new RecommendAccessor();

    /**
     * The list form ShowStyleConverter asks ReaderCommentUtils.getReaderContentType for.
     */
    public final static String READER_TYPE_KEY = "reader_type";

    protected RecommendAccessor() {
    }

    /**
     * Without RecommendInfo the title is empty rather than the item's own title; an empty
     * recommend title falls back to the item title.
     */
    @Override
    public String getTitle(NewsItemBean newsItemBean) {
        NewsItemBean.RecommendInfo recommendInfo = newsItemBean.getRecommendInfo();
        if (recommendInfo == null) {
            return "";
        }
        return DataUtils.isNotEmpty(recommendInfo.getTitle()) ? recommendInfo.getTitle() : newsItemBean.getTitle();
    }

    @Override
    public String getSkipType(NewsItemBean newsItemBean) {
        // Once RecommendInfo exists its value is returned even if empty; the item's own value is
        // used only when RecommendInfo is missing. getSkipId and getCoverImgsrc follow the same
        // rule.
        NewsItemBean.RecommendInfo recommendInfo = newsItemBean.getRecommendInfo();
        return recommendInfo != null ? recommendInfo.getSkipType() : newsItemBean.getSkipType();
    }

    @Override
    public String getSkipId(NewsItemBean newsItemBean) {
        NewsItemBean.RecommendInfo recommendInfo = newsItemBean.getRecommendInfo();
        return recommendInfo != null ? recommendInfo.getSkipID() : newsItemBean.getSkipID();
    }

    @Override
    public String getCoverImgsrc(NewsItemBean newsItemBean) {
        NewsItemBean.RecommendInfo recommendInfo = newsItemBean.getRecommendInfo();
        return recommendInfo != null ? recommendInfo.getImgsrc() : newsItemBean.getImgsrc();
    }

    @Override
    public List<NewsItemBean.ImagesBean> getImages(NewsItemBean newsItemBean) {
        // Images always come from the item itself, even when RecommendInfo exists; a null item
        // throws.
        return newsItemBean.getImages();
    }

    @Override
    public String getDocId(NewsItemBean newsItemBean) {
        if (newsItemBean == null) {
            return "";
        }
        NewsItemBean.RecommendInfo recommendInfo = newsItemBean.getRecommendInfo();
        if (recommendInfo == null) {
            return "";
        }
        // No fallback to the item's own docid here; getDocIdWithFallback provides that.
        return DataUtils.isNotEmpty(recommendInfo.getDocid()) ? recommendInfo.getDocid() : "";
    }

    @Override
    public String getDocIdWithFallback(NewsItemBean newsItemBean) {
        if (newsItemBean == null) {
            return "";
        }
        NewsItemBean.RecommendInfo recommendInfo = newsItemBean.getRecommendInfo();
        if (recommendInfo == null) {
            return "";
        }
        // The order is recommend docid, then item docid, then empty. With no RecommendInfo at all
        // the result is empty, even when the item has its own docid.
        return DataUtils.isNotEmpty(recommendInfo.getDocid()) ? recommendInfo.getDocid() : DataUtils.isNotEmpty(newsItemBean.getDocid()) ? newsItemBean.getDocid() : "";
    }

    /**
     * Empty unless both RecommendInfo and its read agent exist.
     */
    @Override
    public String getReadAgentHead(NewsItemBean newsItemBean) {
        if (newsItemBean == null) {
            return "";
        }
        NewsItemBean.RecommendInfo recommendInfo = newsItemBean.getRecommendInfo();
        if (recommendInfo == null) {
            return "";
        }
        if (DataUtils.isNotNull(recommendInfo) && DataUtils.isNotNull(recommendInfo.getReadAgent())) {
            return recommendInfo.getReadAgent().getHead();
        }
        return "";
    }

    @Override
    public Object getMotif(NewsItemBean newsItemBean) {
        if (DataUtils.isNotNull(newsItemBean)) {
            return newsItemBean.getMotif();
        }
        return null;
    }

    @Override
    public String getMotifIcon(NewsItemBean newsItemBean) {
        // Empty unless both the item and its motif exist; getMotifName and getMotifId follow the
        // same rule.
        if (DataUtils.isNotNull(newsItemBean) && DataUtils.isNotNull(newsItemBean.getMotif())) {
            return newsItemBean.getMotif().getIcon();
        }
        return "";
    }

    @Override
    public String getMotifName(NewsItemBean newsItemBean) {
        if (DataUtils.isNotNull(newsItemBean) && DataUtils.isNotNull(newsItemBean.getMotif())) {
            return newsItemBean.getMotif().getName();
        }
        return "";
    }

    @Override
    public String getMotifId(NewsItemBean newsItemBean) {
        if (DataUtils.isNotNull(newsItemBean) && DataUtils.isNotNull(newsItemBean.getMotif())) {
            return newsItemBean.getMotif().getId();
        }
        return "";
    }

    @Override
    public Object getVideoInfo2(NewsItemBean newsItemBean) {
        // Calls the item directly, so a null item throws.
        return newsItemBean.getVideoinfo();
    }

    public String getTitleOrEmpty(NewsItemBean newsItemBean) {
        // Only a null title becomes empty; a null item throws.
        String title = newsItemBean.getTitle();
        return title == null ? "" : title;
    }

    @Override
    public String getRecTimeText(NewsItemBean newsItemBean) {
        return super.getRecTimeText(newsItemBean);
    }

    public String getChoice(NewsItemBean newsItemBean) {
        if (DataUtils.isNotNull(newsItemBean)) {
            return newsItemBean.getChoice();
        }
        return "";
    }

    @Override
    public int getUpTimes(NewsItemBean newsItemBean) {
        // Praise count from RecommendInfo, or 0 when the item or its RecommendInfo is missing.
        if (DataUtils.isNotNull(newsItemBean) && DataUtils.isNotNull(newsItemBean.getRecommendInfo())) {
            return newsItemBean.getRecommendInfo().getPraiseCount();
        }
        return 0;
    }

    @Override
    public int getCommentStatus(NewsItemBean newsItemBean) {
        return super.getCommentStatus(newsItemBean);
    }

    @Override
    public int getReplyCountChecked(NewsItemBean newsItemBean) {
        // Comment count from RecommendInfo, or 0 when the item or its RecommendInfo is missing.
        if (DataUtils.isNotNull(newsItemBean) && DataUtils.isNotNull(newsItemBean.getRecommendInfo())) {
            return newsItemBean.getRecommendInfo().getCommentCount();
        }
        return 0;
    }
}
