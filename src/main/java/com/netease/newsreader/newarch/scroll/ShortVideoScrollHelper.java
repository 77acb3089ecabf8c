/*
 * Extends FeedVideoController for short video items. On pause it records history for the current
 * video bean and submits that bean's next item to the prefetcher, tagged with this instance. A
 * player reset cancels every prefetch carrying that tag. canPlayItem rejects any item whose bean
 * is not a BaseVideoBean before the parent's checks.
 */
package com.netease.newsreader.newarch.scroll;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.base.prefetch.Prefetcher;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoUtils;
import com.netease.nr.biz.video.holder.BaseVideoHolder;

public class ShortVideoScrollHelper extends FeedVideoController {

    @Override
    public void onPause() {
        super.onPause();
        if(getVideoBean() != null) {
            ShortVideoUtils.recordHistory(getVideoBean());
            if (getVideoBean() != null) {
                // Tagging with this instance lets onPlayerReset cancel only this helper's
                // prefetches.
                Prefetcher.forScope5().withAction100().withTag(this).submit(getVideoBean().getNext());
            }
        }
    }

    @Override
    public void onPlayerReset() {
        super.onPlayerReset();
        // Cancels after super.onPlayerReset, so a prefetch still pending at reset is dropped.
        Prefetcher.cancelByTag(this);
    }

    @Override
    public boolean canPlayItem(ScrollPlayerContract.ScrollItem item, int position) {
        if (!BaseVideoBean.class.isInstance(item.getItemBean())) {
            return false;
        }
        return super.canPlayItem(item, position);
    }

    @Override
    public boolean onFullscreenBack(boolean isBackPressedWhenFullscreen) {
        return false;
    }

    /**
     * Null when there is no holder or the holder's bean is not a BaseVideoBean.
     */
    private BaseVideoBean getVideoBean() {
        BaseVideoHolder holder = getVideoHolder();
        if (holder != null) {
            IListBean bean = holder.getItemBean();
            if (bean instanceof BaseVideoBean) {
                return (BaseVideoBean) bean;
            }
        }
        return null;
    }
}
