package com.netease.nr.biz.reader.detail.callback;

import com.netease.newsreader.newarch.view.multiImage.MultiImageView;
import com.netease.nr.biz.reader.detail.holder.ReaderDetailHolder;

/**
 * 详情Holder回调接口
 */
public interface ReaderItemCallback {

    /**
     * 头像点击事件
     *
     * @param holder
     */
    void onHeaderClick(ReaderDetailHolder holder);

    /**
     * 图片点击事件
     *
     * @param holder
     * @param imageInfo
     */
    void onImageClick(ReaderDetailHolder holder, MultiImageView.MultiImageInfo imageInfo);

    /**
     * 视频评论点击事件
     *
     * @param holder
     */
    void onVideoActionClick(ReaderDetailHolder holder);

    /**
     * 话题点击事件
     *
     * @param holder
     */
    void onTopicClick(ReaderDetailHolder holder);

    /**
     * 观点点击事件
     *
     * @param holder
     */
    void onViewpointClick(ReaderDetailHolder holder);

    /**
     * 底部动作点击事件
     *
     * @param holder
     */
    void onBottomActionClick(ReaderDetailHolder holder);

    void onSupportChanged(ReaderDetailHolder holder);

    void onCommentClick(ReaderDetailHolder holder);

    void onShareClick(ReaderDetailHolder holder);
}
