/*
 * Adds bind and unbind defaults that map to the inherited ad feedback callbacks onShow and onHide.
 */
package com.netease.newsreader.newarch.ad.feedback;

import com.netease.newsreader.newarch.ad.AdCardCallbacks;

/**
 * 列表页持有的广告反馈监听：列表创建时bind，销毁时unbind，分别对应卡片的显示与隐藏。
 */
public interface FeedbackListener extends AdCardCallbacks.AdFeedbackListener {

    default void bind() {
        onShow();
    }

    default void unbind() {
        onHide();
    }
}
