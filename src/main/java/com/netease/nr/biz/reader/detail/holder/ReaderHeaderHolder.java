/*
 * Header row for the detail page, bound through the shared comment binders. The header bean is
 * passed wherever a comment bean is expected. It covers avatar, name, support without a source
 * label, content, time, action, divider, location and delete icon, with no replies or images.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.reader.detail.callback.ReaderCommentCallback;
import com.netease.nr.biz.reader.detail.beans.ReaderHeaderBean;

public class ReaderHeaderHolder extends BaseViewHolder<ReaderHeaderBean> {

    private ReaderCommentCallback action;

    public ReaderHeaderHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.i7);
    }

    /**
     * Set this before setData: the listeners created during a bind keep the callback value they
     * captured then.
     */
    public ReaderHeaderHolder setCommentCallback(ReaderCommentCallback action) {
        this.action = action;
        return this;
    }

    @Override
    public void setData(ReaderHeaderBean data) {
        super.setData(data);
        ReaderCommentBinder.bindUserAvatar(this, data.getUser(), action);
        ReaderCommentBinder.bindUserName(this, data.getUser(), action);
        ReaderCommentBinder.bindSupport(this, data);
        ReaderCommentBinder.bindContent(this, data, action);
        ReaderCommentBinder.bindTime(this, data);
        ReaderCommentBinder.bindActionView(this, data, action);
        ReaderCommentBinder.bindDividerColor(this);
        ReaderCommentBinder.bindLocation(this,data);
        ReaderCommentBinder.bindDeleteIcon(this, data, action);

    }



}
