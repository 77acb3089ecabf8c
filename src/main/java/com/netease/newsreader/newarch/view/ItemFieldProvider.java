/*
 * Reads list-item fields from a source bean of type T through one interface. The abstract readers
 * must be supplied by every provider. Many default readers forward to another reader, some through
 * two steps, so overriding one reader also changes every default that forwards to it. A few
 * defaults have nothing to forward to and return null, 0, true or the source itself.
 */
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

    /**
     * getTagText and getTag3 forward here, so all three return null unless a provider overrides
     * getTag itself; getTag2 is separate and feeds only getItemRefreshId.
     */
    default String getTag(T source) {
        return null;
    }

    String getTag2(T source);

    default String getSubtitle(T source) {
        return null;
    }

    List<UserLabelBean> getUserLabels(T source);

    /**
     * No default in this interface reads this method; getCommentCount and getReplyCountChecked
     * take their number from getReplyCount2 instead.
     */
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

    /**
     * Only getSkipType4 forwards here; getColumn reads getSkipType2 instead.
     */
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

    ActionInfoBean getActionInfo(T source, AdItemBean.ExtraAction event);

    /**
     * getTitle3, getItemTitle and getTitleText all forward here, so they return null until
     * getTitle is overridden; getTitle2 feeds getTimeText instead.
     */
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

    // Forms the list binders call. Each reads the slot above that carries the same value.
    default boolean isSpecialHtmlTitle(T source) { return isSpecial(source); }
    default boolean isHighlight(T source) { return false; }
    default String getHighlightOpenTag(T source) { return null; }
    default String getHighlightCloseTag(T source) { return null; }
    default int getHighlightColor(T source) { return 0; }
    /**
     * Returns the same int as getViewType unless overridden.
     */
    default int getScaleType(T source) { return getViewType(source); }
    /**
     * getImage forwards here, so overriding getRecommendReason changes both getImageUrl and
     * getImage, while overriding getImageUrl changes only those two.
     */
    default String getImageUrl(T source) { return getRecommendReason(source); }
    /**
     * getPhotoCount and getImgsum both return getPlayCount's value.
     */
    default int getPhotoCount(T source) { return getPlayCount(source); }
    default String getTimeText(T source) { return getTitle2(source); }
    default boolean isVideo(T source) { return isVideoNews(source); }
    /**
     * getVideoInfo returns getAdExtra's object and getVideo returns getAdData's object, with no
     * type conversion.
     */
    default Object getVideoInfo(T source) { return getAdExtra(source); }
    default Object getVideo(T source) { return getAdData(source); }
    /**
     * getTypeIcon and getSubscribeStatus both return getItemType's value.
     */
    default int getTypeIcon(T source) { return getItemType(source); }
    default String getTagImage(T source) { return getCornerImage(source); }
    default String getTagText(T source) { return getTag(source); }
    default int getStatus(T source) { return getRank(source); }
    default String getColumn(T source) { return getSkipType2(source); }
    default String getChannel(T source) { return getMovieId(source); }
    default String getVideoTag(T source) { return getSkipUrl(source); }
    default String getSpecialId(T source) { return getLocationName(source); }
    default String getExclusiveText(T source) { return getTagName(source); }
    /**
     * The long from getTimestamp is returned unchanged.
     */
    default long getTimeIndex(T source) { return getTimestamp(source); }
    default String getMatchMainTitle(T source) { return getWapUrl(source); }
    /**
     * getMatchSubTitle and getShareData both return getShareUrl's value.
     */
    default String getMatchSubTitle(T source) { return getShareUrl(source); }
    default String getInfoText(T source) { return getTopicId(source); }
    default String getGallery(T source) { return getAlbumId(source); }
    default boolean isSubscribed(T source) { return isFollowed(source); }
    default String getSpecialTitle(T source) { return getColumnName(source); }
    default String getChannelId(T source) { return getCountdownText(source); }
    default String getInfoStyle(T source) { return getEpisodeTitle(source); }
    default String getTimeConsuming(T source) { return getAuthorDesc(source); }
    default String getPtime(T source) { return getAuthorId(source); }
    /**
     * String.valueOf on the int from getReplyCount2 never yields null: 0 gives "0" and 1234 gives
     * "1234".
     */
    default String getCommentCount(T source) { return String.valueOf(getReplyCount2(source)); }
    /**
     * getMobileName, getEventFrom, getTagSpanText, getSubscriberText and getReadCountText return
     * null, and getAdStatus returns 0, unless a provider overrides them.
     */
    default String getMobileName(T source) { return null; }
    default String getShowStyle(T source) { return getUpdateTime(source); }
    /**
     * getMotifId returns getDocId, getMotifName returns getSource, and getMotifIconUrl returns
     * getDigest; getDescText also returns getDigest.
     */
    default String getMotifId(T source) { return getDocId(source); }
    default String getMotifName(T source) { return getSource(source); }
    default String getMotifIconUrl(T source) { return getDigest(source); }
    default Object getMotifInfo(T source) { return getExtraData(source); }
    default CharSequence getFoldText(T source) { return getDisplayTitle(source); }
    /**
     * getContentId and getDocIdWithFallback both return getBoardId's value; getDocIdWithFallback
     * does not consult getDocId.
     */
    default String getContentId(T source) { return getBoardId(source); }
    default String getEventFrom(T source) { return null; }
    default String getTagSpanText(T source) { return null; }
    default Object getImages(T source) { return getPayload(source); }
    default String getSourceText(T source) { return getLink(source); }
    default String getPostId(T source) { return getExtraLabel(source); }
    default List<NewsItemBean.ActionEvent> getMenuOptions(T source) { return getActionEvents(source); }
    default String getHeadUrl(T source) { return getSubtitle2(source); }
    default CharSequence getSubscriberText(T source) { return null; }
    default CharSequence getReadCountText(T source) { return null; }
    default int getAdStatus(T source) { return 0; }
    default String getShareData(T source) { return getShareUrl(source); }
    default String getTitleText(T source) { return getTitle(source); }
    default String getDescText(T source) { return getDigest(source); }
    default NewsItemBean.PKInfoBean getVoteInfo(T source) { return getPkInfo(source); }
    // Forms the providers override; their super calls land here.
    default String getTitle3(T source) { return getTitle(source); }
    default String getItemTitle(T source) { return getTitle(source); }
    default String getSkipType4(T source) { return getSkipType(source); }
    default String getTag3(T source) { return getTag(source); }
    default String getImage(T source) { return getImageUrl(source); }
    default int getImgsum(T source) { return getPlayCount(source); }
    default int getPayType(T source) { return 0; }
    /**
     * Every item counts as enabled unless a provider overrides this.
     */
    default boolean isItemEnabled(T source) { return true; }
    default String getItemSkipId(T source) { return getSubscribeId(source); }
    default List<BaseVideoBean> getItemAlbums(T source) { return getLiveVideos(source); }
    default String getItemRefreshId(T source) { return getTag2(source); }
    /**
     * Returns the very reference passed in, not a copy.
     */
    default Object getRawItem(T source) { return source; }
    /**
     * Goes through getItemAlbums, which in turn returns getLiveVideos, so overriding either of
     * those changes this result.
     */
    default List<BaseVideoBean> getSubscribeData(T source) { return getItemAlbums(source); }
    default int getSubscribeStatus(T source) { return getItemType(source); }
    default String getDocIdWithFallback(T source) { return getBoardId(source); }
    /**
     * getInfoText and getRecTimeText both return getTopicId's value.
     */
    default String getRecTimeText(T source) { return getTopicId(source); }
    /**
     * Returns getReplyCount2's value as is, with no range check.
     */
    default int getReplyCountChecked(T source) { return getReplyCount2(source); }
}
