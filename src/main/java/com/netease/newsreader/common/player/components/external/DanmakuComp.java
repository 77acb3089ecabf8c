/*
 * Player view contract for a danmaku overlay that is prepared with a list, accepts single new
 * items, can be cleared, is started, and can be shown or hidden.
 */
package com.netease.newsreader.common.player.components.external;

import com.netease.meteor.Danmaku;
import com.netease.newsreader.common.player.PlayerContract.PlayerView;

import java.util.List;

public interface DanmakuComp extends PlayerView {

    void start2();

    void prepare(List<Danmaku> danmakuList);

    void insert(Danmaku newDanmaku);

    void clearDanmakus();

    void setVisible(boolean visible);
}
