/*
 * Holder for one comment's display parameters: position, a show-all flag, the comment bean and its
 * replies. All fields are public, so they can also be set directly. The nested builder collects
 * the same four fields, and build copies them into a new CommentParams through its setters.
 */
package com.netease.nr.biz.comment.params;

import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.List;

/**
 * 评论参数，可通过 CommentParamsBuilder 构造
 */
public class CommentParams {

    public int position;

    public boolean showAll;
    public NRCommentBean commentBean;
    public List<CommentSingleBean> replies;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setCommentBean(NRCommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public void setReplies(List<CommentSingleBean> replies) {
        this.replies = replies;
    }

    public NRCommentBean getCommentBean() {
        return commentBean;
    }

    public List<CommentSingleBean> getReplies() {
        return replies;
    }

    public static class CommentParamsBuilder {

        /**
         * The builder has with-methods only for commentBean and replies. position and showAll must
         * be assigned on these public fields before build, or they stay 0 and false.
         */
        public int position;

        public boolean showAll;
        public NRCommentBean commentBean;
        public List<CommentSingleBean> replies;

        public CommentParamsBuilder withCommentBean(NRCommentBean commentBean) {
            this.commentBean = commentBean;
            return this;
        }

        public CommentParamsBuilder withReplies(List<CommentSingleBean> replies) {
            this.replies = replies;
            return this;
        }


        /**
         * 通过builder构造
         */
        public CommentParams build() {
            // Each build returns a new instance, but it holds the same bean and replies list
            // references as the builder; neither is copied.
            CommentParams commentParams = new CommentParams();
            commentParams.setPosition(position);
            commentParams.setShowAll(showAll);
            commentParams.setCommentBean(commentBean);
            commentParams.setReplies(replies);
            return commentParams;
        }
    }
}
