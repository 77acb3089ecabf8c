/*
 * Adds mute handling to the list presenter: after the base item-switch setup, a changed item whose
 * source type is 11 or 12 and has a MediaInfoCache entry takes its mute state from that entry's
 * primed flag.
 */
package com.netease.newsreader.newarch.scroll;

import com.netease.cm.core.module.player.MediaSource2;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.player.playback.MediaInfoCache;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract.ScrollItem;

public class MuteScrollPresenter extends ListScrollPresenter {

    @Override
    public void onItemSwitched(ScrollItem scrollItem, BaseSource baseSource, boolean itemChanged) {
        super.onItemSwitched(scrollItem, baseSource, itemChanged);
        // baseSource is cast to MediaSource2 for the lookup; without an entry the mute state is
        // left unchanged.
        MediaInfoCache.CacheEntry entry = MediaInfoCache.getInstance().getEntry((MediaSource2) baseSource);
        if (itemChanged && entry != null &&
                VideoSourceHelper.matchesSourceType(baseSource, 11, 12)) {
            playerHost.getHostVideoView().setMute(entry.isPrimed());
        }
    }

    /**
     * Empty on purpose in effect: unlike the base class, scaling never releases the player.
     */
    @Override
    public void onScale(float progress, float targetValue) {

    }
}
