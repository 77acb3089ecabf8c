/*
 * Gives each scroll-player item a default auto-play decision, built from its own playable flag and
 * the bean it holds.
 */
package com.netease.newsreader.newarch.scroll;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.nr.biz.video.VideoUtils;

/**
 * 列表中可滚动自动播放的条目
 */
public interface ScrollItem extends ScrollPlayerContract.ScrollItem {

    /**
     * 条目可播放、是视频，且设置与条目本身都允许自动播放
     */
    default boolean shouldAutoPlay() {
        IListBean bean = getItemBean();
        // The instanceof check also rejects a null bean, so a non-video or unbound item returns
        // false without reaching VideoUtils.
        return isPlayable() && bean instanceof BaseVideoBean && VideoUtils.shouldAutoPlay((BaseVideoBean) bean);
    }
}
