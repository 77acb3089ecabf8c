/*
 * Feeds the header list of a reader detail page: comment rows, plus placeholder rows for the empty
 * and error states. getBasicItemType maps EMPTY and ERROR placeholder beans to types 1 and 2, and
 * createItemHolder turns those into ReaderOtherItemHolder while every other type becomes a
 * ReaderCommentHolder. Every holder is given the shared comment callback when it is created.
 * onDataUpdated shows the footer in state 2 when there is data and hides it otherwise. The footer
 * holder replaces the default text for state 2.
 */
package com.netease.nr.biz.reader.detail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.FooterViewHolder;
import com.netease.newsreader.common.base.holder.StateViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.reader.detail.beans.ReaderHeaderBean;
import com.netease.nr.biz.reader.detail.beans.ReaderOtherItemBean;
import com.netease.nr.biz.reader.detail.callback.ReaderCommentCallback;
import com.netease.nr.biz.reader.detail.holder.ReaderCommentHolder;
import com.netease.nr.biz.reader.detail.holder.ReaderHeaderHolder;
import com.netease.nr.biz.reader.detail.holder.ReaderOtherItemHolder;
import com.netease.nr.biz.reader.detail.utils.ReaderCommentUtils;

/**
 * 详情AdapterHeader
 */
public class ReaderHeaderAdapter extends ListAdapter2<IListBean, ReaderHeaderBean> {

    /**
     * Captured by each holder at creation time, so it should be set before holders are made;
     * calling the setter later does not change holders that already exist.
     */
    private ReaderCommentCallback commentCallback;

    public ReaderHeaderAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    public ReaderHeaderAdapter setCommentCallback(ReaderCommentCallback commentCallback) {
        this.commentCallback = commentCallback;
        return this;
    }

    @Override
    public int getBasicItemType(int position) {
        // Only placeholder beans typed EMPTY or ERROR get their own types; placeholders of any
        // other type, and all other beans, use the base type and so become comment holders.
        if (getItem(position) instanceof ReaderOtherItemBean) {
            // 如果是空状态类型
            ReaderOtherItemBean otherItemsBean = (ReaderOtherItemBean) getItem(position);
            if ("EMPTY".equals(otherItemsBean.getType())) {
                return 1;
            } else if ("ERROR".equals(otherItemsBean.getType())) {
                return 2;
            } else {
                return super.getBasicItemType(position);
            }
        } else {
            return super.getBasicItemType(position);
        }
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // Type 1 or 2 is passed on to ReaderOtherItemHolder so it can tell the empty case from the
        // error case; any other type, including the base type, builds a comment holder.
        switch (viewType) {
            default:
                // 默认评论类
                return new ReaderCommentHolder(imageManager, parent).setCommentCallback(commentCallback);
            case 1:
            case 2:
                // 其他类：类别由viewType指定，即Empty或Error
                return new ReaderOtherItemHolder(imageManager, parent, viewType).setCommentCallback(commentCallback);
        }
    }

    @Override
    public BaseViewHolder createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // All header rows share this one holder type, whatever viewType is.
        return new ReaderHeaderHolder(imageManager, parent).setCommentCallback(commentCallback);
    }

    @Override
    public BaseViewHolder createFooterHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        return createStateHolder(imageManager, parent, viewType);
    }

    public StateViewHolder createStateHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        return new FooterViewHolder(parent) {
            @Override
            protected void onStateChanged(int state) {
                // State 2 sets the text to sg in color t7 and hides the aim view; other states
                // keep the base footer behavior.
                if (state == 2) {
                    CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.ain), R.color.t7);
                    ((TextView) findChildView(R.id.ain)).setText(R.string.sg);
                    findChildView(R.id.aim).setVisibility(View.GONE);
                } else {
                    super.onStateChanged(state);
                }
            }
        };
    }

    @Override
    public void onDataUpdated() {
        // Uses ReaderCommentUtils.isEmpty on the data to choose between footer state 2 for a
        // non-empty list and no footer for an empty one.
        if (!ReaderCommentUtils.isEmpty(getData())) {
            updateFooterState(2);
        } else {
            hideFooter();
        }
    }
}
