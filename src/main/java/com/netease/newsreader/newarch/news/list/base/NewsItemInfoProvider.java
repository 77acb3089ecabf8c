/*
 * Maps each ItemFieldProvider accessor onto data held in a NewsItemBean. Most overrides forward to
 * a public helper, and the helper reads the bean, applies a null or emptiness guard or a small
 * rule, then falls back to a literal or to the inherited default through super. The accessor names
 * do not describe what comes back here: getPublishTime yields the raw show style and getLikeCount
 * the reply count. A maintainer must therefore follow the override-to-helper mapping, and editing
 * a helper changes every accessor routed to it. The class keeps no state of its own, and callers
 * share the INSTANCE singleton.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.account.bean.UserLabelBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.biz.live.LiveStatusUtils;
import com.netease.nr.biz.reader.theme.bean.MotifGroupBean;

import java.util.List;

public class NewsItemInfoProvider extends DefaultNewsItemProvider<NewsItemBean> {

    /**
     * Shared instance. The class has no fields, so one object can serve every list; the protected
     * constructor further down leaves room for subclasses while other code uses this reference.
     */
    public final static NewsItemInfoProvider INSTANCE = new NewsItemInfoProvider();

    @Override
    public NewsItemBean.ReadAgent getReadAgent2(NewsItemBean bean) {
        return getReadAgent(bean);
    }

    @Override
    public List<BaseVideoBean> getVideoList(NewsItemBean bean) {
        return getShortVideos(bean);
    }

    @Override
    public int getItemType(NewsItemBean bean) {
        return getImgType(bean);
    }

    @Override
    public String getDocId(NewsItemBean bean) {
        return getMotifId(bean);
    }

    @Override
    public String getSource(NewsItemBean bean) {
        return getMotifName(bean);
    }

    @Override
    public String getDigest(NewsItemBean bean) {
        return getMotifIcon(bean);
    }

    @Override
    public Object getExtraData(NewsItemBean bean) {
        return getMotif(bean);
    }

    @Override
    public List<BaseVideoBean> getLiveVideos(NewsItemBean bean) {
        return getVideoAlbums(bean);
    }

    @Override
    public String getTag2(NewsItemBean bean) {
        // Delegates to getRefreshId, which makes a new timestamp string on each call when the bean
        // has no refresh id, so two calls on the same bean may differ.
        return getRefreshId(bean);
    }

    @Override
    public String getSubtitle2(NewsItemBean bean) {
        return getReadAgentHead(bean);
    }

    @Override
    public List<UserLabelBean> getUserLabels(NewsItemBean bean) {
        return getUserLabelList2(bean);
    }

    /**
     * Returns the swipe-enter value, not a comment count; it is 0 when the bean fails the
     * emptiness check in getSwipeEnter.
     */
    @Override
    public int getCommentCount2(NewsItemBean bean) {
        return getSwipeEnter(bean);
    }

    @Override
    public List<String> getImageUrls(NewsItemBean bean) {
        return getTitleImg(bean);
    }

    /**
     * The two time slots carry show-style strings: this one the raw show style, getUpdateTime the
     * processed one, and each gives "" when the bean fails the emptiness check.
     */
    @Override
    public String getPublishTime(NewsItemBean bean) {
        return getRawShowStyle(bean);
    }

    @Override
    public String getUpdateTime(NewsItemBean bean) {
        return getShowStyle(bean);
    }

    @Override
    public CharSequence getDisplayTitle(NewsItemBean bean) {
        // The display title, reader cert and subtitle all come from the read agent in the bean's
        // recommend info; each gives "" when any link in that chain is missing.
        return getNick2(bean);
    }

    @Override
    public CharSequence getReaderCert(NewsItemBean bean) {
        return getReaderCert2(bean);
    }

    @Override
    public String getAuthorName(NewsItemBean bean) {
        return getSpecialAdLogo(bean);
    }

    @Override
    public String getAuthorIcon(NewsItemBean bean) {
        return getSpecialLogo(bean);
    }

    @Override
    public String getLink(NewsItemBean bean) {
        return getRecommendVideoTopicName(bean);
    }

    @Override
    public Object getAdData(NewsItemBean bean) {
        return getRecommendVideoInfo(bean);
    }

    @Override
    public Object getAdExtra(NewsItemBean bean) {
        return getVideoInfo2(bean);
    }

    @Override
    public String getTagName(NewsItemBean bean) {
        return getEndExtraValue(bean);
    }

    @Override
    public boolean isTop(NewsItemBean bean) {
        // isTop and getTagName use the same "end|" prefix test, so isTop is true exactly when
        // getTagName returns the text after the prefix instead of null.
        return isEndExtra(bean);
    }

    @Override
    public boolean isHot(NewsItemBean bean) {
        // Read state, not popularity, drives this flag; see isRead for the three ways the id is
        // chosen.
        return isRead(bean);
    }

    @Override
    public String getTitle2(NewsItemBean bean) {
        return getVideoLengthText(bean);
    }

    @Override
    public String getShareUrl(NewsItemBean bean) {
        return getLiveEndTime(bean);
    }

    @Override
    public String getWapUrl(NewsItemBean bean) {
        return getLiveStartTime(bean);
    }

    @Override
    public String getAlbumId(NewsItemBean bean) {
        return getImgsetUrls(bean);
    }

    @Override
    public String getLocationName(NewsItemBean bean) {
        return getSpecialTip(bean);
    }

    @Override
    public String getMovieId(NewsItemBean bean) {
        return getInterest(bean);
    }

    @Override
    public String getEpisodeTitle(NewsItemBean bean) {
        return getCommentType(bean);
    }

    @Override
    public String getAuthorId(NewsItemBean bean) {
        return getPtime(bean);
    }

    @Override
    public String getAuthorDesc(NewsItemBean bean) {
        return getTimeConsuming(bean);
    }

    @Override
    public int getLikeCount(NewsItemBean bean) {
        // Reads the reply count straight from the bean, without the emptiness guard that
        // getReplyCount applies for getReplyCount2.
        return bean.getReplyCount();
    }

    @Override
    public String getTopicId(NewsItemBean bean) {
        return getRecTime(bean);
    }

    @Override
    public int getRank(NewsItemBean bean) {
        // The rank slot carries the bean's recommend type, so the -1 default from the base class
        // never applies here.
        return getRecType(bean);
    }

    @Override
    public String getBadgeText(NewsItemBean bean) {
        return getDisplayDigest(bean);
    }

    @Override
    public String getCountdownText(NewsItemBean bean) {
        return getColumnId(bean);
    }

    @Override
    public long getTimestamp(NewsItemBean bean) {
        // A long user count from the live info fills the timestamp slot, falling back to 0L.
        return getLiveUserCount(bean);
    }

    @Override
    public String getNewsId(NewsItemBean bean) {
        return getSkipType(bean);
    }

    @Override
    public String getSkipUrl(NewsItemBean bean) {
        return getTAGS(bean);
    }

    @Override
    public String getSkipType2(NewsItemBean bean) {
        return getRecReason(bean);
    }

    @Override
    public String getRecommendReason(NewsItemBean bean) {
        return getCoverImgsrc(bean);
    }

    @Override
    public String getProgramId(NewsItemBean bean) {
        return getTitle(bean);
    }

    @Override
    public int getPlayCount(NewsItemBean bean) {
        return getImgSum(bean);
    }

    @Override
    public String getSubscribeId(NewsItemBean bean) {
        return getSkipId(bean);
    }

    @Override
    public String getColumnName(NewsItemBean bean) {
        return getSubtitle(bean);
    }

    @Override
    public boolean isVideoNews(NewsItemBean bean) {
        return isShowStyleValid(bean);
    }

    @Override
    public boolean isAd(NewsItemBean bean) {
        return isShowVideoIcon2(bean);
    }

    @Override
    public String getCommentUrl(NewsItemBean bean) {
        return getJoinCountInfo2(bean);
    }

    @Override
    public MotifGroupBean getMotifGroup(NewsItemBean bean) {
        return getPacketInfo2(bean);
    }

    @Override
    public String getBoardId(NewsItemBean bean) {
        return getDocid(bean);
    }

    @Override
    public boolean isSpecial(NewsItemBean bean) {
        return isMilkConvertToShowStyle(bean);
    }

    @Override
    public String getDigestTag(NewsItemBean bean) {
        return getReplyid(bean);
    }

    @Override
    public int getReplyCount2(NewsItemBean bean) {
        return getReplyCount(bean);
    }

    @Override
    public int getVoteCount(NewsItemBean bean) {
        return getCommentStatus(bean);
    }

    @Override
    public int getFansCount(NewsItemBean bean) {
        return getUpTimes(bean);
    }

    @Override
    public List<NewsItemBean.ActionEvent> getActionEvents(NewsItemBean bean) {
        return getMoreActions(bean);
    }

    /**
     * Protected, so other code cannot create further copies and goes through INSTANCE, while
     * subclasses can still override individual helpers.
     */
    protected NewsItemInfoProvider() {
    }

    public String getColumnId(NewsItemBean bean) {
        return bean.getColumnId();
    }

    public String getTitle(NewsItemBean bean) {
        return bean.getTitle();
    }

    /**
     * For a live skip type the digest is shown only when imgType is 1, and otherwise blanked to
     * "". For example, a live item with imgType 2 returns "", and any non-live item returns its
     * digest unchanged.
     */
    public String getDisplayDigest(NewsItemBean bean) {
        if (LiveStatusUtils.isLive(bean.getSkipType())) {
            if (1 == bean.getImgType()) {
                return bean.getDigest();
            }
            return "";
        }
        return bean.getDigest();
    }

    public String getSubtitle(NewsItemBean bean) {
        return bean.getSubtitle();
    }

    public String getCoverImgsrc(NewsItemBean bean) {
        // When the item wraps a question card that has an answer, that answer's image is the
        // cover; otherwise the bean's own imgsrc is used.
        if (bean.getQuestionCard() != null && bean.getQuestionCard().getAnswerInfo() != null) {
            return bean.getQuestionCard().getAnswerInfo().getImgsrc();
        }
        return bean.getImgsrc();
    }

    // falls back to the recommendation source, then to the article source; "#" means none
    public String getRecReason(NewsItemBean bean) {
        String recReason = bean.getRecReason();
        // The "#" marker is checked only on the recommend source. For example, recReason "" with
        // recSource "#" gives "". recReason "" with recSource "" gives the article source. A
        // non-empty recReason is returned as is, even if it is "#".
        if (TextUtils.isEmpty(recReason)) {
            recReason = bean.getRecSource();
            if (TextUtils.isEmpty(recReason)) {
                recReason = bean.getSource();
            } else if ("#".equalsIgnoreCase(recReason)) {
                recReason = "";
            }
        }
        return recReason;
    }

    public String getRecTime(NewsItemBean bean) {
        long recTime = bean.getRecTime();
        if (recTime > 0L) {
            // recTime is in seconds and is multiplied by 1000 for the millisecond formatter. Zero
            // or negative values mean no time and give "".
            return NewsDateUtils.formatTime(recTime * 1000L);
        }
        return "";
    }

    public int getRecType(NewsItemBean bean) {
        return bean.getRecType();
    }

    public String getCommentCount(NewsItemBean bean) {
        return String.valueOf(bean.getReplyCount());
    }

    public String getPtime(NewsItemBean bean) {
        return bean.getPtime();
    }

    public String getTAGS(NewsItemBean bean) {
        return bean.getTAGS();
    }

    public String getInterest(NewsItemBean bean) {
        return bean.getInterest();
    }

    public String getSkipType(NewsItemBean bean) {
        return bean.getSkipType();
    }

    public String getSkipId(NewsItemBean bean) {
        return bean.getSkipID();
    }

    public String getSpecialTip(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean)) {
            return bean.getSpecialtip();
        }
        return "";
    }

    public String getImgsetUrls(NewsItemBean bean) {
        return bean.getImgsetUrls();
    }

    public String getLiveStartTime(NewsItemBean bean) {
        NewsItemBean.LiveInfoBean liveInfoBean = bean.getLive_info();
        if (liveInfoBean != null) {
            return liveInfoBean.getStart_time();
        }
        return super.getWapUrl(bean);
    }

    public String getLiveEndTime(NewsItemBean bean) {
        NewsItemBean.LiveInfoBean liveInfoBean = bean.getLive_info();
        if (liveInfoBean != null) {
            return liveInfoBean.getEnd_time();
        }
        return super.getShareUrl(bean);
    }

    public long getLiveUserCount(NewsItemBean bean) {
        NewsItemBean.LiveInfoBean liveInfoBean = bean.getLive_info();
        if (liveInfoBean != null) {
            return liveInfoBean.getUser_count();
        }
        return super.getTimestamp(bean);
    }

    public boolean isRead(NewsItemBean bean) {
        String skipType = bean.getSkipType();
        String skipId = bean.getSkipID();
        boolean isSpecial = "special".equals(skipType) && !TextUtils.isEmpty(skipId);
        if (isSpecial) {
            // A special topic with a skip id counts as read if it was read since its last
            // modification, so a topic edited after the visit shows as unread again.
            return ReadStatusUtils.isReadSince(bean.getSkipID(), bean.getLmodify());
        } else if ("question".equals(skipType) && CollectionUtils.isNotEmpty(bean.getQuestionCard())) {
            // Question cards are checked by question id alone, without the modification time, so a
            // later change to the question does not reset read state.
            return ReadStatusUtils.isRead(bean.getQuestionCard().getQuestionId());
        } else {
            // Every other item, including a special topic with an empty skip id, is checked by
            // docid against the last modification time.
            return ReadStatusUtils.isReadSince(bean.getDocid(), bean.getLmodify());
        }
    }

    public boolean isEndExtra(NewsItemBean bean) {
        String mEnd = bean.getExtra();
        return !TextUtils.isEmpty(mEnd) && mEnd.startsWith("end|");
    }

    /**
     * Shares the prefix test with isEndExtra.
     */
    public String getEndExtraValue(NewsItemBean bean) {
        String mEnd = bean.getExtra();
        if (!TextUtils.isEmpty(mEnd) && mEnd.startsWith("end|")) {
            // Drops the first four characters, the length of "end|". For example, "end|abc" gives
            // "abc". An empty extra, or one without that prefix, falls back to the base default, null.
            return mEnd.substring("end|".length());
        }
        return super.getTagName(bean);
    }

    public int getImgSum(NewsItemBean bean) {
        // The image count applies only to the photoset skip type, and is 0 for all others even if
        // the bean carries a number.
        return "photoset".equals(bean.getSkipType()) ? bean.getImgsum() : 0;
    }

    public String getVideoLengthText(NewsItemBean bean) {
        BaseVideoBean videoBean = bean.getVideoinfo();
        if (videoBean != null) {
            int second = videoBean.getLength();
            // A length of zero or below, or missing video info, yields null rather than "00:00".
            if (second > 0) {
                // Splits seconds into two-digit minutes and seconds with no hour part. For
                // example, 125 gives "02:05" and 3725 gives "62:05".
                int min = second / 60;
                int sed = second % 60;
                String minStr = min < 10 ? "0" + min : String.valueOf(min);
                String sedStr = sed < 10 ? "0" + sed : String.valueOf(sed);
                return minStr + ":" + sedStr;
            }
        }
        return null;
    }

    public Object getVideoInfo2(NewsItemBean bean) {
        return bean.getVideoinfo();
    }

    public Object getRecommendVideoInfo(NewsItemBean bean) {
        return bean.getRecommendInfo() != null ? bean.getRecommendInfo().getVideoInfo() : null;
    }

    /**
     * Walks recommend info, then video info, then video topic, and returns null as soon as one is
     * missing.
     */
    public String getRecommendVideoTopicName(NewsItemBean bean) {
        return bean.getRecommendInfo() != null && bean.getRecommendInfo().getVideoInfo() != null
                && bean.getRecommendInfo().getVideoInfo().getVideoTopic() != null ?
                bean.getRecommendInfo().getVideoInfo().getVideoTopic().getTname() : null;
    }

    public String getSpecialLogo(NewsItemBean bean) {
        return bean.getSpeciallogo();
    }

    public String getSpecialAdLogo(NewsItemBean bean) {
        return bean.getSpecialadlogo();
    }

    /**
     * The read agent is taken from recommend info; a null bean or missing recommend info gives
     * null.
     */
    public NewsItemBean.ReadAgent getReadAgent(NewsItemBean bean) {
        if (bean != null && bean.getRecommendInfo() != null) {
            return bean.getRecommendInfo().getReadAgent();
        }
        return null;
    }

    public CharSequence getReaderCert2(NewsItemBean bean) {
        if (bean == null || bean.getRecommendInfo() == null) {
            return "";
        }
        NewsItemBean.RecommendInfo bean1 = bean.getRecommendInfo();
        // The inner emptiness checks guard the recommend info and its read agent before
        // getReaderCert is read, so an empty agent also gives "".
        if (CollectionUtils.isNotEmpty(bean1) && CollectionUtils.isNotEmpty(bean1.getReadAgent())) {
            return bean1.getReadAgent().getReaderCert();
        }
        return "";
    }

    /**
     * Unlike the read-agent text helpers, a missing chain here returns null, not an empty list.
     */
    public List<UserLabelBean> getUserLabelList2(NewsItemBean bean) {
        if (bean != null && bean.getRecommendInfo() != null) {
            NewsItemBean.RecommendInfo recommendInfo = bean.getRecommendInfo();
            if (CollectionUtils.isNotEmpty(recommendInfo)
                    && CollectionUtils.isNotEmpty(recommendInfo.getReadAgent())) {
                return recommendInfo.getReadAgent().getUserLabelList();
            }
        }
        return null;
    }

    public String getReadAgentHead(NewsItemBean bean) {
        if (bean == null || bean.getRecommendInfo() == null) {
            return "";
        }
        NewsItemBean.RecommendInfo bean1 = bean.getRecommendInfo();
        if (CollectionUtils.isNotEmpty(bean1) && CollectionUtils.isNotEmpty(bean1.getReadAgent())) {
            return bean1.getReadAgent().getHead();
        }
        return "";
    }

    public List<BaseVideoBean> getVideoAlbums(NewsItemBean bean) {
        if (bean == null) {
            return null;
        }
        return bean.getVideoAlbums();
    }

    public String getRefreshId(NewsItemBean bean) {
        // Keeps the bean's refresh id when present. Otherwise it returns the current time in
        // milliseconds as a string, a fresh value per call, so a caller that needs a stable tag
        // must call once and keep the result.
        return CollectionUtils.isNotEmpty(bean.getRefreshId()) ? bean.getRefreshId() : String.valueOf(System.currentTimeMillis());
    }

    public int getImgType(NewsItemBean bean) {
        return bean.getImgType();
    }

    public List<BaseVideoBean> getShortVideos(NewsItemBean bean) {
        if (bean == null) {
            return null;
        }
        return bean.getShortVideos();
    }

    @Override
    public NewsItemBean.PKInfoBean getPkInfo(NewsItemBean bean) {
        // The null check keeps a null bean from throwing, and it returns the same null the base
        // default gives.
        if (bean == null) {
            return null;
        }
        return bean.getPkInfo();
    }

    public CharSequence getNick2(NewsItemBean bean) {
        if (bean == null || bean.getRecommendInfo() == null) {
            return "";
        }
        NewsItemBean.RecommendInfo bean1 = bean.getRecommendInfo();
        if (CollectionUtils.isNotEmpty(bean1) && CollectionUtils.isNotEmpty(bean1.getReadAgent())) {
            return bean1.getReadAgent().getNick();
        }
        return "";
    }

    /**
     * Each guarded helper from here down returns its bean field only when
     * CollectionUtils.isNotEmpty accepts the bean, and otherwise a fixed fallback: "" for strings,
     * 0 for counts and null for lists and objects.
     */
    public String getShowStyle(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean)) {
            return bean.getShowStyle();
        }
        return "";
    }

    public String getRawShowStyle(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean)) {
            return bean.getRawShowStyle();
        }
        return "";
    }

    public List<String> getTitleImg(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean)) {
            return bean.getTitleImg();
        }
        return null;
    }

    public int getSwipeEnter(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean)) {
            return bean.getSwipeEnter();
        }
        return 0;
    }

    public int getUpTimes(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean)) {
            return bean.getUpTimes();
        }
        return 0;
    }

    public int getCommentStatus(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean)) {
            return bean.getCommentStatus();
        }
        return 0;
    }

    public int getReplyCount(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean)) {
            return bean.getReplyCount();
        }
        return 0;
    }

    public String getTimeConsuming(NewsItemBean bean) {
        return bean.getTimeConsuming();
    }

    /**
     * Always returns the constant "comment" and ignores the bean; it fills the episode-title slot.
     */
    public String getCommentType(NewsItemBean bean) {
        return "comment";
    }

    public List<NewsItemBean.ActionEvent> getMoreActions(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean)) {
            return bean.getMoreActions();
        }
        return null;
    }

    public String getMotifIcon(NewsItemBean bean) {
        // The three motif helpers check the bean and then its motif, returning "" when either
        // check fails; getMotif below checks only the bean and returns the motif object itself.
        if (CollectionUtils.isNotEmpty(bean) && CollectionUtils.isNotEmpty(bean.getMotif()))
            return bean.getMotif().getIcon();
        return "";
    }

    public String getMotifName(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean) && CollectionUtils.isNotEmpty(bean.getMotif()))
            return bean.getMotif().getName();
        return "";
    }

    public String getMotifId(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean) && CollectionUtils.isNotEmpty(bean.getMotif()))
            return bean.getMotif().getId();
        return "";
    }

    public Object getMotif(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean)) {
            return bean.getMotif();
        }
        return null;
    }

    public String getDocid(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean)) {
            return bean.getDocid();
        }
        return "";
    }

    public String getReplyid(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean)) {
            return bean.getReplyid();
        }
        return "";
    }

    @Override
    public NewsItemBean.RecommendInfo getRecommendInfo(NewsItemBean bean) {
        // Returns the bean's recommend info, or the base default of null. Unlike most helpers
        // there is no bean null check, so a null bean throws here.
        if (bean.getRecommendInfo() != null) {
            return bean.getRecommendInfo();
        }
        return super.getRecommendInfo(bean);
    }

    public boolean isMilkConvertToShowStyle(NewsItemBean bean) {
        return bean.isMilkHolderConvertToShowStyle();
    }

    public MotifGroupBean getPacketInfo2(NewsItemBean bean) {
        // Checks each link so that a missing bean, recommend info or packet info all give null.
        if (bean == null || bean.getRecommendInfo() == null || bean.getRecommendInfo().getPacketInfo() == null) {
            return null;
        }
        return bean.getRecommendInfo().getPacketInfo();
    }

    public String getJoinCountInfo2(NewsItemBean bean) {
        // Join-count info comes only from a question card; items without one give "".
        if (bean.getQuestionCard() != null) {
            return bean.getQuestionCard().getJoinCountInfo();
        }
        return "";
    }

    public boolean isShowVideoIcon2(NewsItemBean bean) {
        // The video-icon flag of a question card's answer fills the isAd slot, and it is false
        // when there is no card or no answer.
        if (bean.getQuestionCard() != null && bean.getQuestionCard().getAnswerInfo() != null) {
            return bean.getQuestionCard().getAnswerInfo().isShowVideoIcon();
        }
        return false;
    }

    public boolean isShowStyleValid(NewsItemBean bean) {
        // The isVideoNews slot is true when ShowStyleUtils.isWenda accepts the bean.
        return ShowStyleUtils.isWenda(bean);
    }

}
