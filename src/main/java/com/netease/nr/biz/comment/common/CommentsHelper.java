package com.netease.nr.biz.comment.common;

import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.List;

/**
 * Helpers of the comment pages: the ad slot of the hot comments, lock state, and the profile a
 * comment links to.
 */
public class CommentsHelper {

    /**
     * Ad category and location of the ad shown among the hot comments (跟帖页广告位).
     */
    private static final String AD_CHANNEL_ID = "TIE";
    private static final String AD_ID = "1";

    public static String getAdChannelId() {
        return AD_CHANNEL_ID;
    }

    public static String getAdId() {
        return AD_ID;
    }

    /**
     * Whether the list holds at least one real comment (not only headers, spreads or ads).
     */
    public static boolean containsComments(List<NRBaseCommentBean> data) {
        if (data == null) {
            return false;
        }
        for (NRBaseCommentBean bean : data) {
            if (bean instanceof NRCommentBean) {
                return true;
            }
        }
        return false;
    }

    public static boolean isArgsLocked(ParamsCommentsArgsBean args) {
        return CommentUtils.isArgsLocked(args);
    }

    /**
     * A comment posted in a topic links to that topic (its ext tid); null for other comments.
     */
    public static String getProfileId(CommentSingleBean bean) {
        if (bean == null || bean.getExt() == null) {
            return null;
        }
        return bean.getExt().getTid();
    }
}
