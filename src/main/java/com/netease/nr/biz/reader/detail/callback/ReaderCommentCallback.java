package com.netease.nr.biz.reader.detail.callback;

import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentResponse;

/**
 * 帖子Holder回调
 */
public interface ReaderCommentCallback {
    /**
     * 回复点击事件
     *
     * @param holder
     * @param replyBean
     */
    void onReplyClick(final BaseViewHolder holder, ReaderCommentBean replyBean);

    /**
     * 用户点击事件
     *
     * @param holder
     * @param userInfo
     */
    void onUserClick(BaseViewHolder holder, ReaderCommentResponse.UserInfo userInfo);

    /**
     * 点赞
     *
     * @param holder
     * @param replyBean
     */
    void onSupportClick(BaseViewHolder holder, ReaderCommentBean replyBean);

    /**
     * 点击回复内容后触发
     *
     * @param holder
     * @param replyBean
     */
    void onCommentClick(BaseViewHolder holder, ReaderCommentBean replyBean);

    /**
     * 设置当前评论
     *
     * @param comment
     */
    void onCommentSet(ReaderCommentBean comment);

    /**
     * 隐藏输入框
     */
    void onCommentHide();

    /**
     * 显示输入框
     */
    void onCommentShow();
}
