/*
 * Binds one comment row from a ReaderCommentBean by passing the holder, the bean or its user, and
 * the stored callback to a series of ReaderCommentBinder static methods. The callback has to be
 * set through setCommentCallback before setData, because each bind call passes the field's value
 * at that moment.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.callback.ReaderCommentCallback;

/**
 * 评论档位的 holder
 */
public class ReaderCommentHolder2 extends BaseViewHolder<ReaderCommentBean> {


    /**
     * Handed to the avatar, name, content, action and delete binders for click handling; it stays
     * null until setCommentCallback is called.
     */
    private ReaderCommentCallback listener;

    public ReaderCommentHolder2(ImageManager imageLoader, ViewGroup parent) {
        super(imageLoader, parent, R.layout.ia);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public ReaderCommentHolder2 setCommentCallback(ReaderCommentCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setData(ReaderCommentBean comment) {
        super.setData(comment);

        // All nine bind calls run on every setData, so a recycled row is redrawn completely from
        // the new bean.
        ReaderCommentBinder.bindUserAvatar(this, comment.getUser(), listener);
        ReaderCommentBinder.bindUserName(this, comment.getUser(), listener);
        ReaderCommentBinder.bindSupport(this, comment);
        ReaderCommentBinder.bindContent(this, comment, listener);
        ReaderCommentBinder.bindTime(this, comment);
        ReaderCommentBinder.bindActionView(this, comment, listener);
        ReaderCommentBinder.bindDividerColor(this);
        ReaderCommentBinder.bindLocation(this, comment);
        ReaderCommentBinder.bindDeleteIcon(this, comment, listener);
    }

}
