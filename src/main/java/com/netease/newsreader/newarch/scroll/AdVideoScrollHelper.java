/*
 * Extends FeedVideoController and adds ad exposure reports on top of its callbacks, calling super
 * first in most overrides. progressMillis keeps the last progress from onProgress and is zeroed by
 * reset and detach; a zero value is what allows play start to be reported on a switch. adPaused is
 * set at state 4 so hasAd turns false, muting further reports until a switch with zero progress
 * clears it. canPlayItem accepts only AdItemBean items of normal style 13 before the parent's
 * checks.
 */
package com.netease.newsreader.newarch.scroll;

import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.player.patch.BaseSource;

/**
 * Reports playback exposure events for ad videos playing in the feed.
 */

public class AdVideoScrollHelper extends FeedVideoController {

    /**
     * Last progress in milliseconds; read by the pause and quit reports, zeroed by onPlayerReset
     * and onDetach.
     */
    private long progressMillis;
    /**
     * Set at state 4 and cleared only in onItemSwitched when progressMillis is 0.
     */
    private boolean adPaused;

    @Override
    public void onItemSwitched(ScrollPlayerContract.ScrollItem item, BaseSource source, boolean init) {
        super.onItemSwitched(item, source, init);

        // A switch after onProgress(5000) with no reset in between skips the start report and
        // leaves adPaused unchanged.
        if(progressMillis == 0) {
            adPaused = false;
            if(hasAd()) {
                AdHelper.exposePlayStart(getAdItem());
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);

        if(host != null && host.getHostVideoView() != null) {
            // State 3 while the view is not set to play when ready is reported as a pause at the
            // last progress.
            if(state == 3 && !host.getHostVideoView().getPlayWhenReady() && hasAd()) {
                AdHelper.exposePlayPause(getAdItem(), progressMillis);
            }
        }
        if (state == 4) {
            if(hasAd()) {
                AdHelper.exposePlayEnd(getAdItem());
            }
            adPaused = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(hasAd()) {
            AdHelper.exposeContinue(getAdItem());
        }
    }

    @Override
    public void onProgress(long progress, long duration) {
        super.onProgress(progress, duration);
        progressMillis = progress;
    }

    @Override
    public void onPlayerReset() {
        // Quit is reported before progressMillis is zeroed, since the report needs that value;
        // super runs last.
        if(hasAd()) {
            AdHelper.exposeVideoQuit(getAdItem(), progressMillis);
        }
        progressMillis = 0;
        super.onPlayerReset();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(hasAd()) {
            AdHelper.exposeVideoQuit(getAdItem(), progressMillis);
        }
        progressMillis = 0;
    }

    @Override
    public boolean canPlayItem(ScrollPlayerContract.ScrollItem item, int position) {
        if (!AdItemBean.class.isInstance(item.getItemBean())) {
            return false;
        }
        AdItemBean adItemBean = (AdItemBean) item.getItemBean();
        // Only normal style 13 passes; any other style returns false before the parent checks.
        if(adItemBean.getNormalStyle() != 13) {
            return false;
        }
        return super.canPlayItem(item, position);
    }

    private boolean hasAd() {
        return !adPaused && getAdItem() != null;
    }

    private AdItemBean getAdItem() {
        // The ad comes from the video holder's data, not from the host's current item.
        if(getVideoHolder() != null) {
            Object bean = getVideoHolder().getData();
            if(bean instanceof AdItemBean) {
                return (AdItemBean) bean;
            }
        }
        return null;
    }


    @Override
    public boolean onFullscreenBack(boolean isBackPressedWhenFullscreen) {
        return false;
    }
}
