/*
 * Full comment row whose setData runs the whole set of comment binders, including replies, the
 * shine image and the pk badge. The callback and source label are set on the holder before
 * binding. Partial refreshes arrive as payloads, so only the replies or the support count are
 * rebound.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.reader.detail.callback.ReaderCommentCallback;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;

import java.util.List;

public class ReaderCommentFullHolder extends BaseViewHolder<ReaderCommentBean> {

    /**
     * Read at each bind and captured by the listeners created then, so it must be set before
     * setData to reach that row.
     */
    private ReaderCommentCallback action;

    private String galaxyFrom;

    public ReaderCommentFullHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.ie);
    }

    public ReaderCommentFullHolder setCommentCallback(ReaderCommentCallback action) {
        this.action = action;
        return this;
    }

    public ReaderCommentFullHolder setGalaxyFrom(String galaxyFrom){
        this.galaxyFrom = galaxyFrom;
        return this;
    }

    @Override
    public void setData(ReaderCommentBean data) {
        super.setData(data);
        ReaderCommentBinder.bindUserAvatar(this, data.getUser(), action);
        ReaderCommentBinder.bindUserName(this, data.getUser(), action);
        ReaderCommentBinder.bindSupportWithGalaxy(this, data, galaxyFrom);
        ReaderCommentBinder.bindContent(this, data, action);
        ReaderCommentBinder.bindTime(this, data);
        ReaderCommentBinder.bindActionView(this, data, action);
        ReaderCommentBinder.bindReplies(this, data, action);
        ReaderCommentBinder.bindDividerColor(this);
        ReaderCommentBinder.bindLocation(this,data);
        ReaderCommentBinder.bindShineImage(this,data);
        ReaderCommentBinder.bindPkImage(this,data);
        ReaderCommentBinder.bindDeleteIcon(this,data,action);
    }

    @Override
    public void bindWithPayloads(ReaderCommentBean data, @NonNull List<Object> payloads) {
        super.bindWithPayloads(data, payloads);
        // Only the first payload is read, and it must be an Integer. 8 rebinds the replies, 9
        // rebinds the support count, and any other value rebinds nothing beyond the base class.
        switch ((int) payloads.get(0)) {
            // 刷新楼中回复
            case 8:
                ReaderCommentBinder.bindReplies(this, data, action);
                break;
            // 刷新点赞
            case 9:
                // This support refresh passes no source label, unlike the full bind, which passes
                // galaxyFrom.
                ReaderCommentBinder.bindSupport(this, data);
                break;
        }

    }

}
