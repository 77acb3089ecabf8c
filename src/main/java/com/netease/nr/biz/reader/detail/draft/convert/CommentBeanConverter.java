/*
 * Maps a reader comment bean onto the comment bean type used by the comment module. It copies the
 * identity, deletion and parent fields, and builds a reduced user that holds only the avatar and
 * nickname.
 */
package com.netease.nr.biz.reader.detail.draft.convert;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.netease.nr.biz.tie.commentbean.CommentUserBean;

/**
 * Convert {@link ReaderCommentBean} to {@link CommentSingleBean}
 */
public class CommentBeanConverter {
    /**
     * Returns null for null input; any other input gets a new bean.
     */
    public static CommentSingleBean convert(ReaderCommentBean readerCommentBean) {
        if (readerCommentBean == null) {
            return null;
        }
        CommentSingleBean commentSingleBean = new CommentSingleBean();
        commentSingleBean.setAnonymous(readerCommentBean.isAnonymous());
        commentSingleBean.setCommentId(readerCommentBean.getCommentId());
        // The post id joins the recommend id and the comment id with an underscore: recommend id
        // r1 and comment id c9 give r1_c9.
        commentSingleBean.setPostId(readerCommentBean.getRecommendId() + "_" + readerCommentBean.getCommentId());
        commentSingleBean.setIsDel(readerCommentBean.isDel());
        commentSingleBean.setUpCommentId(readerCommentBean.getUpCommentId());
        // A user bean is built only when the source has a user; otherwise the result's user is
        // left unset.
        if (CollectionUtils.isNotNull(readerCommentBean.getUser())) {
            CommentUserBean commentUserBean = new CommentUserBean();
            commentUserBean.setAvatar(readerCommentBean.getUser().getAvatar());
            commentUserBean.setNickname(readerCommentBean.getUser().getNickname());
            commentSingleBean.setUser(commentUserBean);
        }
        return commentSingleBean;
    }
}
