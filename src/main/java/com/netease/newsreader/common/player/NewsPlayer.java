package com.netease.newsreader.common.player;

import com.netease.newsreader.common.player.patch.BaseSource;

/**
 * PlayerControl that also tells the media it plays.
 */
public interface NewsPlayer extends PlayerControl {

    BaseSource getMedia();
}
