/*
 * Supplies a neutral implementation of ItemFieldProvider for any item type T. Each accessor
 * ignores its argument and returns a fixed value: null for objects, 0 for most numbers and false
 * for booleans, with the exceptions noted below. A subclass overrides only the fields its item
 * carries. Subclasses also call these methods through super as fallbacks: NewsItemInfoProvider
 * returns super.getWapUrl, super.getShareUrl, super.getTimestamp, super.getTagName and
 * super.getRecommendInfo when its bean lacks the data, so changing a default here changes what
 * those paths return.
 */
package com.netease.newsreader.newarch.news.list.base;

import com.netease.newsreader.common.account.bean.UserLabelBean;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.bean.ActionInfoBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.reader.theme.bean.MotifGroupBean;

import java.util.List;

/**
 * The class is concrete and has an implicit no-argument constructor, so it can be created directly
 * for a type with nothing to show. T only fixes the parameter type of each accessor, and no method
 * here reads its argument.
 */
public class DefaultNewsItemProvider<T> implements ItemFieldProvider<T> {

    @Override
    public NewsItemBean.PKInfoBean getPkInfo(T data) {
        // Null here, as in most object accessors below, means the field is absent, so a caller
        // that formats the value must check for null first.
        return null;
    }

    @Override
    public NewsItemBean.ReadAgent getReadAgent2(T data) {
        return null;
    }

    @Override
    public List<BaseVideoBean> getVideoList(T data) {
        return null;
    }

    @Override
    public int getItemType(T data) {
        // Zero is the item-type default; NewsItemInfoProvider replaces it with the bean's image
        // type.
        return 0;
    }

    @Override
    public String getDocId(T data) {
        return null;
    }

    @Override
    public String getSource(T data) {
        return null;
    }

    @Override
    public String getDigest(T data) {
        return null;
    }

    @Override
    public Object getExtraData(T data) {
        return null;
    }

    @Override
    public List<BaseVideoBean> getLiveVideos(T data) {
        return null;
    }

    @Override
    public String getTag2(T data) {
        return null;
    }

    @Override
    public String getSubtitle2(T data) {
        return null;
    }

    @Override
    public List<UserLabelBean> getUserLabels(T data) {
        return null;
    }

    @Override
    public int getCommentCount2(T data) {
        return 0;
    }

    @Override
    public List<String> getImageUrls(T data) {
        return null;
    }

    @Override
    public String getPublishTime(T data) {
        // Publish and update time default to an empty string rather than null, as do getLink,
        // getCommentUrl, getBoardId and getDigestTag, so those values can be set as text or
        // concatenated without a null check.
        return "";
    }

    @Override
    public String getUpdateTime(T data) {
        return "";
    }

    @Override
    public CharSequence getDisplayTitle(T data) {
        return null;
    }

    @Override
    public CharSequence getReaderCert(T data) {
        return null;
    }

    @Override
    public String getAuthorName(T data) {
        return null;
    }

    @Override
    public String getAuthorIcon(T data) {
        return null;
    }

    @Override
    public String getLink(T data) {
        return "";
    }

    @Override
    public Object getAdData(T data) {
        return null;
    }

    @Override
    public Object getAdExtra(T data) {
        return null;
    }

    @Override
    public String getTagName(T data) {
        // Null is the fallback that NewsItemInfoProvider.getEndExtraValue returns when the extra
        // string lacks the end prefix.
        return null;
    }

    @Override
    public boolean isTop(T data) {
        // Each boolean flag defaults to false, so an item type that does not override it is never
        // shown as top, hot, followed, live, video, ad or special.
        return false;
    }

    @Override
    public boolean isHot(T data) {
        return false;
    }

    @Override
    public ActionInfoBean getActionInfo(T data, AdItemBean.ExtraAction extra) {
        return null;
    }

    @Override
    public String getTitle2(T data) {
        return null;
    }

    @Override
    public String getShareUrl(T data) {
        // Null fallback for NewsItemInfoProvider.getLiveEndTime when the bean has no live info.
        return null;
    }

    @Override
    public String getWapUrl(T data) {
        // Null fallback for NewsItemInfoProvider.getLiveStartTime when the bean has no live info.
        return null;
    }

    @Override
    public String getAlbumId(T data) {
        return null;
    }

    @Override
    public String getLocationName(T data) {
        return null;
    }

    @Override
    public String getMovieId(T data) {
        return null;
    }

    @Override
    public String getEpisodeTitle(T data) {
        return null;
    }

    @Override
    public String getAuthorId(T data) {
        return null;
    }

    @Override
    public String getAuthorDesc(T data) {
        return null;
    }

    @Override
    public int getLikeCount(T data) {
        return 0;
    }

    @Override
    public String getTopicId(T data) {
        return null;
    }

    @Override
    public int getRank(T data) {
        // The default here is -1, not 0. The only other accessor with this default is getViewType,
        // so code testing for an unset rank must compare against -1.
        return -1;
    }

    @Override
    public String getBadgeText(T data) {
        return null;
    }

    @Override
    public String getCountdownText(T data) {
        return null;
    }

    @Override
    public String getCornerImage(T data) {
        return null;
    }

    @Override
    public String getBannerUrl(T data) {
        return null;
    }

    @Override
    public boolean isFollowed(T data) {
        return false;
    }

    @Override
    public String getRealSource(T data) {
        return null;
    }

    @Override
    public String getLiveRoomId(T data) {
        return null;
    }

    @Override
    public int getReadState(T data) {
        return 0;
    }

    @Override
    public String getTrailUrl(T data) {
        return null;
    }

    @Override
    public String getSignText(T data) {
        return null;
    }

    @Override
    public Object getPayload(T data) {
        return null;
    }

    @Override
    public String getExtraLabel(T data) {
        return null;
    }

    @Override
    public String getTagColor(T data) {
        return null;
    }

    @Override
    public String getPreviewText(T data) {
        return null;
    }

    @Override
    public String getTipText(T data) {
        return null;
    }

    @Override
    public long getTimestamp(T data) {
        // Returns 0L; NewsItemInfoProvider.getLiveUserCount falls back to this, so a bean without
        // live info reports a count of zero.
        return 0;
    }

    @Override
    public String[] getThumbnails(T data) {
        return null;
    }

    @Override
    public String getNewsId(T data) {
        return null;
    }

    @Override
    public String getSkipUrl(T data) {
        return null;
    }

    @Override
    public String getSkipType2(T data) {
        return null;
    }

    @Override
    public int getViewType(T data) {
        // -1 is the unset view type, matching getRank rather than the 0 used by getItemType.
        return -1;
    }

    @Override
    public String getRecommendReason(T data) {
        return null;
    }

    @Override
    public String getProgramId(T data) {
        return null;
    }

    @Override
    public int getVideoDuration(T data) {
        return 0;
    }

    @Override
    public int getPlayCount(T data) {
        return 0;
    }

    @Override
    public boolean isLive(T data) {
        return false;
    }

    @Override
    public String getSubscribeId(T data) {
        return null;
    }

    @Override
    public String getColumnName(T data) {
        return null;
    }

    @Override
    public boolean isVideoNews(T data) {
        return false;
    }

    @Override
    public boolean isAd(T data) {
        return false;
    }

    @Override
    public String getCommentUrl(T data) {
        return "";
    }

    @Override
    public MotifGroupBean getMotifGroup(T data) {
        return null;
    }

    @Override
    public String getBoardId(T data) {
        return "";
    }

    @Override
    public NewsItemBean.RecommendInfo getRecommendInfo(T data) {
        // Null fallback for NewsItemInfoProvider.getRecommendInfo when the bean carries no
        // recommend info.
        return null;
    }

    @Override
    public boolean isSpecial(T data) {
        return false;
    }

    @Override
    public String getDigestTag(T data) {
        return "";
    }

    @Override
    public int getReplyCount2(T data) {
        return 0;
    }

    @Override
    public int getVoteCount(T data) {
        return 0;
    }

    @Override
    public int getFansCount(T data) {
        return 0;
    }

    @Override
    public List<NewsItemBean.ActionEvent> getActionEvents(T data) {
        // The action-event list defaults to null, not an empty list, so callers must test for null
        // before iterating.
        return null;
    }
}
