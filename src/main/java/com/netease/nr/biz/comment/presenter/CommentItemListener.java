/*
 * Contract between comment list items and whatever handles their taps: opening profiles, tags,
 * topic and answer lists, original news and documents, boards, expanding hidden floors, support
 * long-presses and comment threads. An implementation also records the current bean as comments
 * are added or removed, exposes one shared ClickThrottle and accepts replacement params. Because
 * it is Destroyable, the owner must call destroy when the list goes away.
 */
package com.netease.nr.biz.comment.presenter;

import android.support.annotation.NonNull;
import android.view.View;

import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.nr.biz.comment.beans.ClickThrottle;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

public interface CommentItemListener extends Destroyable {

    /**
     * 头像或者跟贴人user信息的点击事件
     *
     */
    void openProfile(CommentSingleBean bean);

    /**
     * 点击评论文中话题标签的点击事件
     *
     */
    void openTag(View view);

    /**
     * 点击全部话题
     *
     */
    void openTopicList(View view);

    /**
     * 点击全部专访
     *
     */
    void openAnswerList(View view);

    /**
     * 点击原文网址的点击事件
     *
     */
    void openOriginalNews(View view);

    /**
     * 点击原文的点击事件
     *
     */
    void openOriginalDoc(View view);

    /**
     * 点击版名的点击事件
     *
     */
    void openBoard(View view);

    /**
     * 展开隐藏楼层
     *
     */
    void expandHiddenFloors(View view);

    /**
     * 顶（支持）事件
     *
     */
    boolean onItemLongClick(MilkSupportView view, SupportItem extra);

    /**
     * 查看跟帖
     *
     */
    void showCommentThread(NRBaseCommentBean bean);

    void onCommentAdded(NRBaseCommentBean addBean);

    void onCommentRemoved(NRBaseCommentBean bean);

    /**
     * In CommentListPresenter, this is the bean most recently passed to onCommentAdded or
     * onCommentRemoved.
     */
    NRBaseCommentBean getCurrentBean();

    /**
     * Declared NonNull, so callers can gate repeated taps on it without a null check.
     */
    @NonNull ClickThrottle getClickThrottle();

    void setParams(ParamsCommentsArgsBean params);

}
