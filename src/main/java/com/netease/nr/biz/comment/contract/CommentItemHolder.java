/*
 * Base view holder for comment-list rows. It declares abstract hooks for binding each bean type
 * (comment, ad, spread), for reply, like, share, more and block clicks, and for support-count
 * changes, and leaves them all to subclasses. It also implements click and support listener
 * interfaces without handling them itself, so a concrete row must do that. setData goes through
 * bindBean, which gives subclasses one override point for every bind.
 */
package com.netease.nr.biz.comment.contract;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentSpreadBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsItemBean;
import com.netease.nr.biz.comment.presenter.CommentItemListener;
import com.netease.nr.biz.comment.ui.MilkCommentSupportView;
import com.netease.nr.biz.tie.comment.view.ThumbSupportView;

/**
 * Comment item holder
 */
public abstract class CommentItemHolder extends BaseViewHolder<NRBaseCommentBean> implements View.OnClickListener, MilkSupportView.SupportListener, MilkCommentSupportView.OnTouchDelegate, ThumbSupportView.SupportListener {

    public CommentItemHolder(ImageManager imageLoader, ViewGroup parent, @LayoutRes int viewId) {
        super(imageLoader, parent, viewId);
    }

    /**
     * A bind hands the bean to bindBean, which row holders extend.
     */
    @Override
    public void setData(NRBaseCommentBean data) {
        // A subclass that overrides bindBean must call super.bindBean, or the base holder never
        // stores the bean.
        bindBean(data);
    }

    public void bindBean(NRBaseCommentBean data) {
        // Calls BaseViewHolder.setData directly; calling this.setData here would recurse back into
        // bindBean forever.
        super.setData(data);
    }

    protected abstract void bindComment(NRCommentBean commentBean);

    protected abstract void bindAd(AdItemBean imageAdItemBeen, ItemFieldProvider<AdItemBean> callback, int column);

    protected abstract void bindSpread(NRCommentSpreadBean commentSpreadBean);

    protected abstract void onReplyClick(NRCommentBean commentBean);

    protected abstract void onLikeClick(NRCommentBean commentBean);

    protected abstract void onShareClick(NRCommentBean commentBean);

    protected abstract void updateSupport(int firstIcon, int firstNum, boolean animation);

    protected abstract void onSupportChanged(int during, boolean animation);

    protected abstract void resetViews();

    public abstract void bindData(CommentItemListener listener);

    public abstract void bindParams(ParamsCommentsItemBean params);

    protected abstract void onMoreClick(NRBaseCommentBean bean);

    protected abstract void onBlockClick(NRBaseCommentBean bean);
}
