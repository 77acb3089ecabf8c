/*
 * Drives ad video playback in a scrolling list. canPlayItem decides whether a visible ad item
 * should start fresh or continue a completed playback. onItemSwitched records the ad being played
 * and sets up the decoration, scaling and buffering for it. onProgress tracks the position and,
 * for style 23 ads, reshapes the view as playback goes on. adItem and currentPosition are shared
 * by these callbacks and are cleared by release and onStop. playedAdIds collects ads that reached
 * completion so canPlayItem skips them, and bindHost must run before any callback that touches
 * playerHost.
 */
package com.netease.newsreader.newarch.scroll;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.base.view.RatioByWidthFrameLayout;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.external.decoration.BaseAdDecorationComp;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.SurfaceComponent;
import com.netease.newsreader.common.player.patch.AdSource;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.playback.PlayerSelector;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.base.milkholder.adholder.VideoPositionHelper;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract.ScrollItem;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract.ScrollPlayerHost;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract.ScrollPlayerListener;

import java.util.HashSet;
import java.util.Set;

public class AdScrollPresenter implements ScrollPlayerListener {

    /**
     * Set by bindHost and cleared by onPlayerReset; most callbacks dereference it without a null
     * check, so they rely on a bound host.
     */
    private ScrollPlayerHost playerHost;
    /**
     * Ad of the current source, taken from an AdSource in onItemSwitched (null for other sources)
     * and cleared by release and onStop.
     */
    private AdItemBean adItem;
    /**
     * Ids of ads whose playback completed through adPlayerCallback.onComplete; nothing in this
     * class removes entries, so a completed ad stays rejected by canPlayItem for the presenter's
     * lifetime.
     */
    private Set<String> playedAdIds = new HashSet<>();
    /**
     * Last position reported by onProgress, used for the saved resume position and the quit
     * exposure; reset to 0 by release and onStop.
     */
    private long currentPosition;

    @Override
    public void bindHost(ScrollPlayerHost host) {
        this.playerHost = host;
    }

    @Override
    public void onPlayerReset() {
        this.playerHost = null;
    }

    @Override
    public void attachVideoView(@NonNull Context context, @NonNull NTESVideoView videoView) {
        // The decoration must be installed before the class lookup on the next line;
        // adPlayerCallback is registered on it as a close listener.
        videoView.setComponent(11, ComponentFactory.createAdDecoration(context));
        videoView.getComponent(BaseAdDecorationComp.class).addCloseListener(adPlayerCallback);
        ControlComponent controlComp = videoView.getComponent(ControlComponent.class);
        controlComp.hide();
        controlComp.showViews(new int[]{1, 2});
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isPlayingNow() {
        return false;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public void onScale(float progress, float targetValue) {
    }

    @Override
    public void onProgress(long position, long duration) {
        currentPosition = position;
        // Only style 23 ads are reshaped, and only while the host has not reported completion.
        if (adItem.getNormalStyle() == 23 && !playerHost.isCompleted()) {
            updateAspectRatio(position, duration);
        }
    }

    /**
     * Asks VideoPositionHelper for the width/height ratio at this position and applies it to both
     * the video view and the item's container so they keep the same shape; does nothing without a
     * video view, a current item, or a RatioByWidthFrameLayout item view.
     */
    private void updateAspectRatio(long position, long duration) {
        NTESVideoView videoView = playerHost.getHostVideoView();
        ScrollItem currentItem = playerHost.getCurrentItem();
        if (videoView == null || currentItem == null || !(currentItem.getItemView2() instanceof RatioByWidthFrameLayout)) {
            return;
        }

        float targetRatio = VideoPositionHelper.getInstance().getWidthHeightRatio(position, duration);
        RatioByWidthFrameLayout containerView = (RatioByWidthFrameLayout) playerHost.getCurrentItem().getItemView2();
        // Each setter runs only when the value differs, so progress ticks with an unchanged ratio
        // change nothing.
        if (videoView.getRatio() != targetRatio) {
            videoView.setRatio(targetRatio);
        }

        if (containerView.getWHRatio() != targetRatio) {
            containerView.setRatio(targetRatio);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // State 4 ends the session: play-end exposure, cleared state and a released host.
        if (state == 4) {
            release();
        }
    }

    @Override
    public boolean onFullscreenBack(boolean isFullscreen) {
        return true;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // Resuming does not continue the ad; it reports play end and releases the player.
        release();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDetach() {
        // Saves the last progress position with the duration under the ad id, the same record
        // onComplete writes.
        if (DataUtils.isNotNull(adItem)) {
            VideoPositionHelper.getInstance().savePosition(adItem.getAdId(),
                    new VideoPositionHelper.PositionInfo(currentPosition, playerHost.getHostVideoView().getDuration()));
        }
        playerHost.setPlayingState(true);
        // The pause exposure uses the video view's own current position, not the last onProgress
        // value.
        AdHelper.exposePlayPause(adItem, "videolist", playerHost.getHostVideoView().getCurrentPosition());
    }

    @Override
    public void onStop() {
        // A quit exposure is sent only if some progress was reported; the state is then cleared so
        // the next ad starts from zero.
        if (currentPosition > 0) {
            AdHelper.exposeVideoQuit(adItem, "videolist", currentPosition);
        }
        currentPosition = 0;
        adItem = null;
    }

    /**
     * Checks run in order: non-null item, an AdItemBean, enough of the item view visible for the
     * ad's rate height, a host video view, and an ad that is neither the host's current reference
     * nor already played. Returning true means the item was taken, either by continuing or by
     * starting playback.
     */
    @Override
    public boolean canPlayItem(ScrollPlayerContract.ScrollItem scrollItem, int index) {
        if (scrollItem == null) {
            return false;
        }

        if (!AdItemBean.class.isInstance(scrollItem.getItemBean())) {
            return false;
        }

        AdItemBean adItemBean = (AdItemBean) scrollItem.getItemBean();
        if (!ViewUtils.isAreaVisible(scrollItem.getItemView2(), AdItemUtils.getRateHeight(adItemBean))) {
            return false;
        }

        if (playerHost.getHostVideoView() == null) {
            return false;
        }

        if (playerHost.isSameRef(adItemBean.getAdId()) || isAdPlayed(adItemBean.getAdId())) {
            return false;
        }

        // A completed host that can play this ad's reference continues it on this item's view
        // instead of restarting.
        if (playerHost.isCompleted() && playerHost.canPlayRef(adItemBean.getAdId())) {
            playerHost.setCoverView(scrollItem.getItemView2());
            AdHelper.exposeContinue(adItemBean, "videolist");
        } else {
            // An existing player not in playback state 1 is released before the new item plays.
            if (playerHost.getHostVideoView().getPlaybackState() != 1) {
                playerHost.onPlayerRelease();
            }
            playerHost.playItem(scrollItem, index, true);
        }

        return true;
    }

    @Override
    public void onItemSwitched(ScrollItem scrollItem, BaseSource baseSource, boolean itemChanged) {
        adItem = baseSource instanceof AdSource ? ((AdSource) baseSource).getAdItem() : null;
        // The current column is logged before the play-start exposure.
        GalaxyEventSender.logCurrentColumn();
        AdHelper.exposePlayStart(adItem, "videolist");
        // Ads show the close button and hide the countdown; RecommendScrollPresenter does the
        // reverse.
        playerHost.getHostVideoView().getComponent(BaseAdDecorationComp.class).setCloseBtnVisibility(true);
        playerHost.getHostVideoView().getComponent(BaseAdDecorationComp.class).setCountDownVisibility(false);
        // Style 23 gets scale type 1 and buffer strategy 20. Other styles get scale type 0, ratio
        // 2 and buffer strategy 1000, the values adPlayerCallback.onPlayerReset restores.
        boolean adaptDevice = adItem.getNormalStyle() == 23;
        if (adaptDevice) {
            playerHost.getHostVideoView().getComponent(SurfaceComponent.class).setScaleType(1);
            PlayerSelector.getInstance().setBufferStrategy(20);
        } else {
            playerHost.getHostVideoView().getComponent(SurfaceComponent.class).setScaleType(0);
            playerHost.getHostVideoView().setRatio(2);
            PlayerSelector.getInstance().setBufferStrategy(1000);
        }
    }

    public boolean isAdPlayed(String adId) {
        return playedAdIds.contains(adId);
    }

    private PlayerListenerAdapter adPlayerCallback = new PlayerListenerAdapter() {
        @Override
        public void onComplete() {
            // Without a current ad nothing is saved or marked played, but the host is still
            // released and paused.
            if (playedAdIds != null && adItem != null) {
                VideoPositionHelper.getInstance().savePosition(adItem.getAdId(),
                        new VideoPositionHelper.PositionInfo(currentPosition, playerHost.getHostVideoView().getDuration()));
                playedAdIds.add(adItem.getAdId());
            }
            playerHost.onPlayerRelease();
            playerHost.pausePlayer();
        }

        @Override
        public void onPlayerReset() {
            PlayerSelector.getInstance().setBufferStrategy(1000);
            playerHost.getHostVideoView().setRatio(0);
            playerHost.getHostVideoView().getComponent(SurfaceComponent.class).setScaleType(0);
        }
    };

    /**
     * The play-end exposure must run before adItem is cleared, or it would receive null.
     */
    private void release() {
        AdHelper.exposePlayEnd(adItem, "videolist");
        adItem = null;
        currentPosition = 0;
        playerHost.onPlayerRelease();
    }

}
