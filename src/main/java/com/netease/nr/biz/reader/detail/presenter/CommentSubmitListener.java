package com.netease.nr.biz.reader.detail.presenter;

import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

/**
 * 评论提交回调
 */
public interface CommentSubmitListener {

    /**
     * 提交了评论
     */
    void onCommentSubmitted(String recommendId, String extraId, String parentId, String content, String commentIds, CommentSingleBean.CommentExtBean extBean);

}
