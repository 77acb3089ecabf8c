package com.netease.newsreader.newarch.view;

import com.netease.newsreader.common.account.bean.UserLabelBean;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.bean.ActionInfoBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.nr.biz.reader.theme.bean.MotifGroupBean;

import java.util.List;

/**
 * 统一接口获取列表新闻bean不同的字段。
 */

public interface ItemFieldProvider<T> {

    /**
     * Each method reads one field from the given source bean of type T, so list code can use any
     * bean type that has a provider. Callers should expect the same field to differ across
     * providers, including being absent. The default methods return null or 0 for a provider
     * that does not have the field.
     */
    int getViewType(T source);

    String getNewsId(T source);

    String getDocId(T source);

    String getRealSource(T source);

    String getBoardId(T source);

    String getSource(T source);

    String getDigest(T source);

    Object getExtraData(T source);

    List<BaseVideoBean> getLiveVideos(T source);

    default String getTag(T source) {
        return null;
    }

    String getTag2(T source);

    default String getSubtitle(T source) {
        return null;
    }

    List<UserLabelBean> getUserLabels(T source);

    default int getReplyCount(T source) {
        return 0;
    }

    int getReplyCount2(T source);

    int getVoteCount(T source);

    int getFansCount(T source);

    default int getDisplayCommentCount(T source) {
        return 0;
    }

    List<String> getImageUrls(T source);

    String getPublishTime(T source);

    String getUpdateTime(T source);

    CharSequence getDisplayTitle(T source);

    default CharSequence getDisplaySubtitle(T source) {
        return null;
    }

    String getAuthorName(T source);

    String getAuthorIcon(T source);

    String getLink(T source);

    String getSkipUrl(T source);

    default String getSkipType(T source) {
        return null;
    }

    String getSkipType2(T source);

    Object getAdData(T source);

    Object getAdExtra(T source);

    NewsItemBean.PKInfoBean getPkInfo(T source);

    String getTagName(T source);

    boolean isTop(T source);

    boolean isHot(T source);

    /**
     * Unlike the other getters, the result depends on both the source and the requested event.
     */
    ActionInfoBean getActionInfo(T source, AdItemBean.ExtraAction event);

    default String getTitle(T source) {
        return null;
    }

    String getTitle2(T source);

    String getShareUrl(T source);

    String getWapUrl(T source);

    String getAlbumId(T source);

    String getLocationName(T source);

    String getMovieId(T source);

    String getEpisodeTitle(T source);

    String getAuthorId(T source);

    String getAuthorDesc(T source);

    int getLikeCount(T source);

    String getTopicId(T source);

    String getSignText(T source);

    int getRank(T source);

    String getBadgeText(T source);

    String getCountdownText(T source);

    String getCornerImage(T source);

    String getBannerUrl(T source);

    boolean isFollowed(T source);

    NewsItemBean.ReadAgent getReadAgent2(T source);

    List<BaseVideoBean> getVideoList(T source);

    Object getPayload(T source);

    String getExtraLabel(T source);

    String getTagColor(T source);

    String getPreviewText(T source);

    String getTipText(T source);

    long getTimestamp(T source);

    /**
     * Thumbnails come back as an array, while getImageUrls returns a List.
     */
    String[] getThumbnails(T source);

    NewsItemBean.RecommendInfo getRecommendInfo(T source);

    String getLiveRoomId(T source);

    int getReadState(T source);

    String getTrailUrl(T source);

    String getProgramId(T source);

    int getVideoDuration(T source);

    boolean isLive(T source);

    String getSubscribeId(T source);

    String getColumnName(T source);

    boolean isVideoNews(T source);

    boolean isAd(T source);

    int getItemType(T source);

    String getCommentUrl(T source);

    MotifGroupBean getMotifGroup(T source);

    List<NewsItemBean.ActionEvent> getActionEvents(T source);

    boolean isSpecial(T source);

    String getSubtitle2(T source);

    int getCommentCount2(T source);

    CharSequence getReaderCert(T source);

    String getRecommendReason(T source);

    int getPlayCount(T source);

    String getDigestTag(T source);
}
