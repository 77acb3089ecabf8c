/*
 * Maps a NewsItemBean to the integer item type that selects its list holder, testing rules in a
 * fixed order where the first match wins. A valid show style on the bean is used directly.
 * Otherwise skip-type checks from NewsItemTypeChecks return fixed codes, with some cards converted
 * to a show style first. Finally the image fields choose a reader-type style through
 * ShowStyleConverter.applyReaderType. Reordering the checks changes the result for beans that
 * satisfy more than one rule.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.text.TextUtils;

import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.newarch.base.holder.showstyle.converter.ShowStyleConverter;
import com.netease.newsreader.newarch.base.holder.showstyle.binder.ShowStyleHolderFactory;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.maintop.util.MainTopHelper;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoUtils;
import com.netease.newsreader.newarch.video.list.album.favorite.AlbumFavoriteHelper;

/**
 * 解析ItemShowStyle工具类
 */

public class NewsItemShowStyleResolver {

    public static int getItemShowStyle(NewsItemBean newsItemBean) {
        if (NewsItemTypeChecks.hasShowStyle(newsItemBean)) {
            return ShowStyleHolderFactory.getItemType(newsItemBean.getShowStyle(), 1);
        }
        // A special bean whose extra starts with start| returns 6 here, even if its unfold mode
        // would match 701 or 703 further down.
        if (NewsItemTypeChecks.isSpecialStart(newsItemBean)) {
            return 6;
        } else if (NewsItemTypeChecks.isBook(newsItemBean)) {
            return 49;
        } else if (MainTopHelper.isTodayNews(newsItemBean)) {
            return 50;
        } else if (NewsItemTypeChecks.isRssType(newsItemBean)) {
            return 806;
        } else if (NewsItemTypeChecks.isMotifRecom(newsItemBean)) {
            // Motif recommendation cards switch between 810 and 808 on a server config flag.
            if (ServerConfigManager2.getInstance().isNewsListRecommendMotifCard()) {
                return 810;
            } else {
                return 808;
            }
        } else if (NewsItemTypeChecks.isRecMotifOrUser(newsItemBean)) {
            return 811;
        } else if (NewsItemTypeChecks.isSubscribedRss(newsItemBean)) {
            return 809;
        } else if (NewsItemTypeChecks.isRecommend(newsItemBean) || isRecAnswer(newsItemBean)) {
            // convertToShowStyle runs before getShowStyle is read, so the returned type depends on
            // what the conversion leaves on the bean.
            ShowStyleConverter.convertToShowStyle(newsItemBean);
            return ShowStyleHolderFactory.getItemType(newsItemBean.getShowStyle(), 1);
        } else if (NewsItemTypeChecks.isTopicSpecial(newsItemBean)) {
            return 702;
        } else if (NewsItemTypeChecks.isYuleXingbang(newsItemBean)) {
            return 70;
        } else if (NewsItemTypeChecks.isSpecialUnfoldSingle(newsItemBean)) {
            return 701;
        } else if (NewsItemTypeChecks.isSpecialUnfoldDouble(newsItemBean)) {
            return 703;
        }
        // 导流样式不匹配时继续按后续规则解析
        if (NewsItemTypeChecks.isColumnLink(newsItemBean)) {
            // Only daoliu_1 (700) and daoliu_2 (704) are mapped. A column link with any other show
            // style drops through to the video and image rules.
            if ("daoliu_1".equals(newsItemBean.getShowStyle()))
                return 700;
            else if ("daoliu_2".equals(newsItemBean.getShowStyle()))
                return 704;
        }
        if (NewsItemTypeChecks.isVideoAlbum(newsItemBean)) {
            // Status 1 gives 7, status 2 gives 61, and anything else gives 1. The short-video
            // block below follows the same pattern with 63.
            switch (AlbumFavoriteHelper.getItemStatus(newsItemBean, NewsItemInfoProvider.INSTANCE)) {
                case 1:
                    return 7;

                case 2:
                    return 61;

                default:
                    return 1;
            }
        }
        if (NewsItemTypeChecks.isShortVideo(newsItemBean)) {
            switch (ShortVideoUtils.resolveStatus(newsItemBean, NewsItemInfoProvider.INSTANCE)) {
                case 1:
                    return 7;

                case 2:
                    return 63;

                default:
                    return 1;
            }
        }
        // Image fallback: any imgset URLs give doc3; imgType 1 gives video1 when the skip type is
        // video, else photoset1; an empty imgsrc gives doc0; anything else gives doc4.
        if (!TextUtils.isEmpty(newsItemBean.getImgsetUrls()))// 组图
        {
            return ShowStyleConverter.applyReaderType(newsItemBean, "doc3");
        } else if (1 == newsItemBean.getImgType())// 大图
        {
            if (TextUtils.equals(newsItemBean.getSkipType(), "video"))// 1张图 cover视频
            {
                return ShowStyleConverter.applyReaderType(newsItemBean, "video1");
            } else {
                return ShowStyleConverter.applyReaderType(newsItemBean, "photoset1");
            }
        } else if (TextUtils.isEmpty(newsItemBean.getImgsrc()))//0图
        {
            return ShowStyleConverter.applyReaderType(newsItemBean, "doc0");
        } else {
            return ShowStyleConverter.applyReaderType(newsItemBean, "doc4");
        }
    }

    /**
     * Same test as isRecommend but for skip type rec_answer; a null recommend info excludes the
     * bean.
     */
    private static boolean isRecAnswer(NewsItemBean bean) {
        return bean != null && "rec_answer".equals(bean.getSkipType()) && bean.getRecommendInfo() != null;
    }
}
