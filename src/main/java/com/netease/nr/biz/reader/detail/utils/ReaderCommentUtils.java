package com.netease.nr.biz.reader.detail.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentResponse;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the reader comment lists: display names, counts, list checks, and the local
 * ("fake") comment shown right after the user posted one.
 */
public class ReaderCommentUtils {

    /**
     * Page type of the related-content mode of ReaderCommentListPresenter (0 and 1 are comments).
     */
    private static final int PAGE_TYPE_RELATED = 2;

    /**
     * Anonymous authors show the fixed anonymous name, others their nickname.
     */
    public static String buildDisplayName(String userId, boolean anonymous, String nickname) {
        if (anonymous) {
            return BaseApplication.getInstance().getString(R.string.a0j);
        }
        return nickname == null ? "" : nickname;
    }

    public static String getDisplayName(String userId, boolean anonymous, String nickname) {
        return buildDisplayName(userId, anonymous, nickname);
    }

    public static boolean isDetailValid(ReaderDetailBean detail) {
        return detail != null && !TextUtils.isEmpty(detail.getRecommendID());
    }

    /**
     * Media kind of a reader recommend in a news list, as ShowStyleConverter turns it into a show
     * style: 3 with a video, 1 with one image, 2 with several, 0 for a link with a cover, -1 for
     * none. typeKey names the list form the type is asked for; every form reads the same media.
     */
    public static int getReaderContentType(com.netease.newsreader.newarch.bean.NewsItemBean bean, String typeKey) {
        if (bean == null) {
            return -1;
        }
        com.netease.newsreader.newarch.bean.NewsItemBean.RecommendInfo info = bean.getRecommendInfo();
        if (bean.getVideoinfo() != null || (info != null && info.getVideoInfo() != null)) {
            return 3;
        }
        List<?> images = bean.getImages();
        if (images != null && images.size() > 1) {
            return 2;
        }
        if (images != null && images.size() == 1) {
            return 1;
        }
        if (info != null && !TextUtils.isEmpty(info.getImgsrc())) {
            return 0;
        }
        return -1;
    }

    public static boolean isRelatedPageType(int pageType) {
        return pageType == PAGE_TYPE_RELATED;
    }

    /**
     * True when the list holds no comment at all (only placeholder rows, or nothing).
     */
    public static boolean hasNoComment(List<?> items) {
        if (items == null) {
            return true;
        }
        for (Object item : items) {
            if (item instanceof ReaderCommentBean) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmptyList(List<?> items) {
        return hasNoComment(items);
    }

    public static boolean isEmpty(List<?> items) {
        return hasNoComment(items);
    }

    public static String formatCount(Context context, String count) {
        return StringUtils.formatCountString(context, count);
    }

    public static String formatReplyCount(Context context, String count) {
        return StringUtils.formatCountString(context, count);
    }

    public static Spannable buildContentText(boolean del, String content) {
        return new SpannableString(content == null ? "" : content);
    }

    /**
     * Builds the comment the user just posted, so it shows before the list reloads. Its id is the
     * last of the ids the server returned (comma separated); its author is the signed-in user.
     * extraId is the comment replied to; when it equals recommendId the comment is on the post.
     */
    public static ReaderCommentBean createCommentBean(String docId, String recommendId, String extraId, String parentId,
                                                      ReaderCommentResponse.UserInfo quoteUser, String content,
                                                      String commentIds, CommentSingleBean.CommentExtBean extBean) {
        ReaderCommentBean bean = new ReaderCommentBean();
        if (!TextUtils.isEmpty(commentIds)) {
            String[] ids = commentIds.split(",");
            bean.setCommentId(ids[ids.length - 1]);
        }
        bean.setDocId(docId);
        bean.setRecommendId(recommendId);
        bean.setParentId(parentId);
        if (!TextUtils.equals(recommendId, extraId)) {
            bean.setUpCommentId(extraId);
        }
        bean.setQuoteUser(quoteUser);
        bean.setContent(content);
        bean.setExt(extBean);
        bean.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));

        BeanProfile profile = CommonManager.getInstance().getProfileManager().getData();
        ReaderCommentResponse.UserInfo user = new ReaderCommentResponse.UserInfo();
        user.setUserId(profile.getUserId());
        user.setNickname(profile.getNick());
        user.setAvatar(profile.getHead());
        bean.setUserId(profile.getUserId());
        bean.setUser(user);
        return bean;
    }
}
