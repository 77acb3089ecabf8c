/*
 * Default presenter for list videos. It installs external, control, gesture, bottom-progress and
 * decoration components on the video view. It starts auto-playable video items whose view is fully
 * visible and pauses or releases the host at end of play, on resume, on detach and on large
 * scales. On each item switch it hands the play URL and recommend id to the external component.
 * playerHost is protected so subclasses such as MuteScrollPresenter can use it.
 */
package com.netease.newsreader.newarch.scroll;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.external.ExternalVideoComp;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.external.decoration.DoubleTapController;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract.ScrollItem;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract.ScrollPlayerHost;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract.ScrollPlayerListener;
import com.netease.nr.biz.video.VideoUtils;

public class ListScrollPresenter implements ScrollPlayerListener {

    protected ScrollPlayerHost playerHost;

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
        // initFuncComponents runs after these calls because it looks components up by class on
        // this view.
        videoView.setComponent(10, ComponentFactory.createExternalComponent());
        videoView.setComponent(6, ComponentFactory.createControl(context));
        videoView.setComponent(8, ComponentFactory.createGesture(context));
        videoView.setComponent(7, ComponentFactory.createBottomProgress(context));
        videoView.setComponent(11, ComponentFactory.createVideoDecoration(context));
        initFuncComponents(videoView);
    }

    private void initFuncComponents(NTESVideoView videoView) {
        videoView.getComponent(FuncButtonComp.class).hide();
        videoView.getComponent(FuncButtonComp.class).setupFuncButtons(10, 14);
    }

    @Override
    public boolean isReady() {
        return false;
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
    public void onProgress(long position, long duration) {
    }

    @Override
    public void onStateChanged(int state) {
        // State 4 pauses the host, where AdScrollPresenter releases it.
        if (state == 4) {
            playerHost.pausePlayer();
        }
    }

    @Override
    public boolean onFullscreenBack(boolean isFullscreen) {
        // Passes the fullscreen flag back unchanged.
        return isFullscreen;
    }

    @Override
    public void onPause() {
        // Only a floating player is reset; source types 14 and 12 also get guide duration 16 and
        // the double-tap guide hidden.
        if (playerHost.isFloating()) {
            playerHost.getHostVideoView().getComponent(ControlComponent.class).reset();
            if (VideoSourceHelper.matchesSourceType(playerHost.getHostVideoView().getMedia(), 14, 12)) {
                playerHost.getHostVideoView().getComponent(DoubleTapController.class).setGuideDuration(16);
                playerHost.getHostVideoView().getComponent(DoubleTapController.class).hideDoubleTapGuide();
            }
        }
    }

    @Override
    public void onResume() {
        // Resuming pauses rather than continuing playback.
        playerHost.pausePlayer();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onScale(float progress, float targetValue) {
        // Releases once the scale target passes 0.5; for example, 0.6 releases and 0.5 does not.
        if (targetValue > 0.5) {
            playerHost.onPlayerRelease();
        }
    }

    @Override
    public void onDetach() {
        playerHost.onPlayerRelease();
    }

    @Override
    public boolean canPlayItem(ScrollItem scrollItem, int index) {
        // scrollItem is dereferenced before any check, so a null item is not accepted here. The
        // bean must be an auto-playable BaseVideoBean with its view at area 100 visible;
        // playerHost is checked only after those tests.
        if (!BaseVideoBean.class.isInstance(scrollItem.getItemBean())) {
            return false;
        }

        if (!VideoUtils.shouldAutoPlay((BaseVideoBean) scrollItem.getItemBean())) {
            return false;
        }

        if (!ViewUtils.isAreaVisible(scrollItem.getItemView2(), 100)) {
            return false;
        }

        if (playerHost == null) {
            return false;
        }
        playerHost.playItem(scrollItem, index, true);
        return true;
    }

    @Override
    public void onItemSwitched(ScrollItem scrollItem, BaseSource baseSource, boolean itemChanged) {
        // The title is set only when the item changed, while the guide listener is replaced on
        // every switch with autoplay matching itemChanged.
        if (itemChanged) {
            playerHost.getHostVideoView().getComponent(FuncButtonComp.class).setTitle("mute_open");
        }
        playerHost.getHostVideoView().getComponent(ExternalVideoComp.class).setGuideListener(new ExternalVideoComp.VideoInfo("\u5217\u8868",
                VideoSourceHelper.getPlayUrl(baseSource)).setAutoPlay(itemChanged).setTag(VideoUtils.getRecommendId(scrollItem)));
    }
}
