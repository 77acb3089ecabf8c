/*
 * Wires feed video items into the scroll player contract. bindHost stores the host and creates a
 * playback listener. attachVideoView installs the progress and external components on the video
 * view. canPlayItem swaps the item's own control view into the host video view and asks the host
 * to play it. onItemSwitched, onStop, onDetach and the listener's onPrepared reset views inside
 * the current holder. The host, read through getVideoHolder, is the shared state; most entry
 * points check it for null, because onPlayerReset clears it together with the listener.
 */
package com.netease.newsreader.newarch.scroll;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ProgressBar;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.external.SessionIdGenerator;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.playback.MediaInfoCache;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.biz.video.VideoProgressController;
import com.netease.nr.biz.video.holder.BaseVideoHolder;

public abstract class FeedVideoController implements ScrollPlayerContract.ScrollPlayerListener {
    protected ScrollPlayerContract.ScrollPlayerHost host;
    protected PlaybackStateListener playbackListener;

    @Override
    public void bindHost(ScrollPlayerContract.ScrollPlayerHost host) {
        this.host = host;
        // A new listener is made on each bind, so the one that canPlayItem adds belongs to this
        // host; onPlayerReset sets it back to null.
        playbackListener = new PlaybackStateListener();
    }

    @Override
    public void onPlayerReset() {
        if (host != null && host.getHostVideoView() != null) {
            // The cached media info for the host's current media is dropped before the host
            // reference is cleared, since afterwards there is no view to read the media from.
            MediaInfoCache.getInstance().removeEntry(host.getHostVideoView().getMedia());
        }
        host = null;
        playbackListener = null;
    }

    @Override
    public void attachVideoView(@NonNull Context context, @NonNull NTESVideoView videoView) {
        // Components go into fixed slots 7 and 10 of the view; the progress controller placed here
        // is the one onItemSwitched later fetches by class and gives the holder's progress bar.
        videoView.setComponent(7, new VideoProgressController());
        videoView.setComponent(10, ComponentFactory.createExternalComponent());
    }

    @Override
    public void onItemSwitched(ScrollPlayerContract.ScrollItem fromItem, BaseSource toSource, boolean switched) {
        // Resets only when the previous item was a video holder, a host with a video view exists
        // and the host's current item is also a video holder.
        if (!(fromItem instanceof BaseVideoHolder) || host == null
                || host.getHostVideoView() == null || getVideoHolder() == null) {
            return;
        }


        // Points the shared progress controller at the progress bar inside the now-current holder,
        // so progress is drawn there instead of in the previous item.
        host.getHostVideoView().getComponent(VideoProgressController.class).setProgressBar((ProgressBar) getVideoHolder().findChildView(R.id.av9));
        // 重置信息到初始状态
        host.getHostVideoView().getComponent(ControlComponent.class).showViews(new int[]{2});
        ((NTESImageView2) getVideoHolder().findChildView(R.id.bs1)).setImageResource(0);
        ViewUtils.gone(getVideoHolder().findChildView(R.id.brn));
    }

    @Override
    public void onDestroy() {
        // Turns on session id reuse in the shared generator when this controller is destroyed.
        SessionIdGenerator.getInstance().setReuse(true);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        // Shows the child view R.id.brn again, the same view that onItemSwitched hides.
        if (getVideoHolder() != null) {
            ViewUtils.show(getVideoHolder().findChildView(R.id.brn));
        }
    }

    @Override
    public boolean canPlayItem(ScrollPlayerContract.ScrollItem item, int pos) {
        if (host == null || item == null || host.getHostVideoView() == null) {
            return false;
        }

        if (!(item instanceof BaseVideoHolder)) {
            return false;
        }

        // Items that fail the area check with threshold 100 are rejected before any component is
        // touched, so such an item never takes over the player.
        if (!ViewUtils.isAreaVisible(item.getItemView2(), 100)) {
            //如果不满足可见面积就跳过
            return false;
        }

        // The holder's own ControlComponent replaces slot 2 and is then fetched back by class to
        // receive the playback listener; after onPlayerReset the listener is null, so none is
        // added.
        host.getHostVideoView().replaceComponent(2
                , (ControlComponent) ((BaseVideoHolder) item).findChildView(R.id.bsh));
        if (playbackListener != null) {
            host.getHostVideoView().getComponent(ControlComponent.class).addListener(playbackListener);
        }

        host.playItem(item, pos, true);
        return true;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onDetach() {
        if (host == null || host.getHostVideoView() == null) {
            return;
        }

        // The host is told to release first; the media is still read from the host video view
        // afterwards to remove its cache entry.
        host.onPlayerRelease();
        MediaInfoCache.getInstance().removeEntry(host.getHostVideoView().getMedia());

        if (getVideoHolder() != null) {
            ((NTESImageView2) getVideoHolder().findChildView(R.id.bs1)).setImageResource(0);
        }
    }

    @Override
    public void onScale(float scaleFactor, float vel) {
    }

    @Override
    public void onProgress(long progress, long duration) {
    }

    @Override
    public void onStateChanged(int playWhenReadPlus) {

    }

    /**
     * Reports playing unconditionally, whatever the player's actual state.
     */
    @Override
    public boolean isPlayingNow() {
        return true;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    protected BaseVideoHolder getVideoHolder() {
        // Resolves the holder from the host's current item on every call instead of caching it, so
        // it follows item switches; returns null when unbound or when the current item is not a
        // video holder.
        if (host == null || !(host.getCurrentItem() instanceof BaseVideoHolder)) {
            return null;
        }

        return (BaseVideoHolder) host.getCurrentItem();
    }

    /**
     * Added to each played item's control component in canPlayItem.
     */
    private class PlaybackStateListener extends PlayerListenerAdapter {
        @Override
        public void onComplete() {
            super.onComplete();

            // On completion, removes the cached cellular-network resume key, but only when mobile
            // network notification is turned on in player settings.
            if (PlayerSettings.isVideoMobileNetworkNotify()) {
                NRSupport.getInstance().getCache().remove("key_short_video_cellular_network_click_resume");
            }
        }

        @Override
        public void onPrepared() {
            super.onPrepared();

            // Clears the image on view bs1 once playback is prepared, as onItemSwitched and
            // onDetach also do.
            if (getVideoHolder() != null) {
                ((NTESImageView2) getVideoHolder().findChildView(R.id.bs1)).setImageResource(0);
            }
        }
    }
}
