/*
 * Groups the danmaku presenter and view contracts; the view receives converted danmaku lists and a
 * locally sent danmaku.
 */
package com.netease.newsreader.newarch.live.share;

import com.netease.meteor.Danmaku;
import com.netease.newsreader.newarch.live.base.LivePresenter;
import com.netease.newsreader.newarch.live.base.ValueCallback2;

import java.util.List;

public interface DanmakuContract {
    interface DanmakuPresenter extends LivePresenter {
    }

    interface DanmakuView extends ValueCallback2 {
        /**
         * hashcode carries the request index the list was produced for, and force tells the view
         * whether the list is a real result.
         */
        void showDanmakuList(List<Danmaku> data, boolean force, int hashcode);

        void bindHost(Danmaku danmaku);
    }
}
