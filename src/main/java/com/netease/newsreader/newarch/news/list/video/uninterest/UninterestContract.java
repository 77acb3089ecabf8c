/*
 * Pairs the callback fired when a video is marked uninteresting with a presenter type that gets
 * show and hide events.
 */
package com.netease.newsreader.newarch.news.list.video.uninterest;

import com.netease.newsreader.common.base.callback.VisibilityCallback;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

public interface UninterestContract {

    interface UninterestListener {
        void onUninterested(BaseVideoBean videoBean);
    }

    interface Presenter extends VisibilityCallback {

    }

}
