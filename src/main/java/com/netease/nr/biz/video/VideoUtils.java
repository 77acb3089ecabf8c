/*
 * Static helpers for the video screens: record lookups, count formatting, upvoting, tag filtering,
 * share history, layout offsets, and checks on video beans and holders. The helpers are
 * independent except that filterShortItems delegates to filterItemsByLength and formatReplyCount
 * to VideoHelper. Several read app-wide state such as settings, network status or the application
 * instance.
 */
package com.netease.nr.biz.video;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.sns.util.SetStack;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.ShareHistory;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.base.holder.showstyle.BaseShowStyleHolder;
import com.netease.newsreader.newarch.news.list.segment.SegmentVoteHelper;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.FavoriteHelper;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.biz.reader.detail.holder.ReaderDetailHolder;
import com.netease.nr.biz.reader.detail.holder.ReaderRecommendVideoHolder;
import com.netease.nr.biz.reader.detail.holder.ReaderVideoHolder;
import com.netease.util.system.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoUtils {

    /**
     * A video counts as recorded when FavoriteHelper finds an entry for the id under the type
     * "video"; an empty id skips the lookup.
     */
    public static boolean hasVideoRecord(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return FavoriteHelper.findFavorite(id, "video") != null;
    }

    /**
     * A count that parses to zero or less yields an empty string; otherwise the original text, not
     * the parsed number, is formatted for display.
     */
    public static String getLocalVideoPath(String videoCount) {
        long videoCountLong = DataUtils.toLong(videoCount);
        if (videoCountLong <= 0) {
            return "";
        }
        videoCount = StringUtils.formatCountString(BaseApplication.getInstance(), videoCount);
        return videoCount;
    }

    /**
     * A reply count sent as text, formatted for display; "" when it is not a number.
     */
    public static String formatReplyCount(String replyCount) {
        return VideoHelper.formatCount(replyCount);
    }

    /**
     * Returns false with no network, a null item or a post already upvoted. Otherwise it sends the
     * support event, raises the local count by one, marks the item supported and records the vote.
     */
    public static boolean supportNews(SupportItem data, String extra) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            return false;
        }

        if (data == null) {
            return false;
        }
        if (ReadStatusUtils.isUpVoted(data.getPostId())) {
            return false;
        }
        GalaxyEventSender.sendSupportZanActionEvent(data.getSupportGalaxyId(), extra);
        data.setSupportNum(data.getSupportNum() + 1);
        data.setSupported(true);
        SegmentVoteHelper.updateVoteStatus(data.getPostId(), true);
        return true;
    }

    /**
     * 筛选出第一个长度为1-4的元素
     */
    public static List<String> filterShortItems(List<String> rawTags) {
        return filterItemsByLength(rawTags, 4, 1);
    }

    /**
     * 筛选长度不超过maxLen的前maxCount个非空元素
     */
    public static List<String> filterItemsByLength(List<String> rawItems, int maxLen, int maxCount) {
        // Returns null, not an empty list, for a null or empty input, a non-positive limit, or
        // when nothing matches. Example with maxLen 4 and maxCount 1: ["", "abcdef", "ab", "cd"]
        // skips the empty and six-letter items and stops after "ab".
        if (!DataUtils.isNotEmpty(rawItems) || maxLen <= 0 || maxCount <= 0) {
            return null;
        }
        List<String> dest = null;
        for (int i = 0; i < rawItems.size(); i++) {
            String item = rawItems.get(i);
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            if (item.length() <= maxLen) {
                if (null == dest) {
                    dest = new ArrayList<String>();
                }
                dest.add(item);
                if (dest.size() >= maxCount) {
                    break;
                }
            }
        }
        return dest;
    }

    public static void setActivityFlag(boolean activityFlag) {
        // Writes a static field shared by all activities.
        BaseActivity.activityFlag = activityFlag;
    }

    @NonNull
    public static SetStack<String> getSharedStack() {
        SetStack<String> history = ShareHistory.getHistory();
        // Channels with no entry in the small-icon map are dropped from the returned history.
        history.retainAll(ShareChannelManager.getSmallIcons().keySet());
        return history;
    }

    public static int getTopOffset() {
        // The base offset is a dimension resource; on devices that need a top inset, the value
        // from getForegroundActivityState is added.
        if (DeviceStateUtils.needsTopInset()) {
            return BaseApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.bk)
                    + SystemUtils.getForegroundActivityState();
        } else {
            return BaseApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.bk);
        }
    }

    public static boolean isCommentClosed(BaseVideoBean videoBean) {
        // A null bean counts as open; only a reply status of -1 means closed.
        return videoBean != null && videoBean.getReplyStatus() == -1;
    }

    public static boolean shouldAutoPlay(BaseVideoBean data) {
        // Auto-play needs both the global setting and the bean's own flag of 1.
        if (!ConfigDefault.getSettingVideoAutoPlay()) {
            return false;
        }

        if (data == null) {
            return false;
        }

        return data.getAutoPlay() == 1;
    }

    public static String getRecommendId(ScrollPlayerContract.ScrollItem holder) {
        // Show-style holders take the tip text from their field provider, and reader video and
        // recommend holders take the bean's recommend id. Any other holder, or missing data, gives
        // an empty string.
        if (holder instanceof BaseShowStyleHolder) {
            BaseShowStyleHolder h = (BaseShowStyleHolder) holder;
            if (!DataUtils.isNotNull(h.getDisplayBean()) || h.getFieldProvider() == null) {
                return "";
            }
            return h.getFieldProvider().getTipText(h.getDisplayBean());
        } else if (holder instanceof ReaderVideoHolder || holder instanceof ReaderRecommendVideoHolder) {
            ReaderDetailHolder h = (ReaderDetailHolder) holder;
            if (!DataUtils.isNotNull(h.getData3())) {
                return "";
            }
            return h.getData3().getRecommendID();
        }
        return "";
    }
}
