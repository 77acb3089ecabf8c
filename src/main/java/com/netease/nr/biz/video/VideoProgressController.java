/*
 * Drives a thin progress bar for a player. insert stores the player core and registers a listener
 * whose progress callbacks write the position into the bar in thousandths of the duration.
 * progressEnabled is set when a play flow is ready and cleared on certain state changes or events.
 * setFullscreenState uses that flag to decide whether the bar shows.
 */
package com.netease.nr.biz.video;

import android.view.View;
import android.widget.ProgressBar;

import com.netease.newsreader.common.player.EmptyPlayerListener;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.components.external.ControlVisibilityComp;
import com.netease.newsreader.common.player.components.internal.PatchAdComponent;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.utils.app.WindowUtils;

public class VideoProgressController implements ControlVisibilityComp {

    private PlayerEventListener playerListener = new PlayerEventListener();
    private ProgressBar progressBar;
    /**
     * Null until insert runs, and it is dereferenced in updateProgress and setFullscreenState, so
     * insert must come before any call that reaches them with a bar set.
     */
    private PlayerContract.PlayerCore playerController;

    private boolean progressEnabled = true;

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    private final class PlayerEventListener extends EmptyPlayerListener {

        @Override
        public void onPlayFlowReady(PlayFlow playFlow) {
            progressEnabled = true;
            setFullscreenState(true, false);
        }

        @Override
        public void onProgress(long curPos, long duration) {
            updateProgress();
        }

        @Override
        public void onPlaybackStateChanged(int before) {
            // Only the state the player is leaving is checked; leaving state 1 or 4 turns the bar
            // off until the next play flow is ready.
            if (before == 1 || before == 4) {
                progressEnabled = false;
                refreshVisibility();
            }
        }

    }

    private boolean attached;

    private void updateProgress() {
        // Repeatable sources and a playing patch ad leave the bar unchanged. The position is read
        // from the player state, not from the onProgress arguments.
        if (VideoSourceHelper.isRepeatable(playerController.getState().getSource())) {
            return;
        }

        if (playerController.getPlayerOf(PatchAdComponent.class).isPlaying()) {
            return;
        }
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(calcProgressPercent(playerController.getState().getPosition()));
    }

    /**
     * 计算播放进度，单位为千分之一
     */
    private int calcProgressPercent(long curPos) {
        long duration = playerController.getState().getDuration();

        // 时长未设置或为0时进度为0
        if (duration == -9223372036854775807L || duration == 0) {
            return 0;
        }

        // Example: 30000 ms played of 120000 ms gives 30000*1000/120000 = 250. The multiplication
        // happens in long before the cast.
        return (int) (curPos * 1000 / duration);
    }

    private void refreshVisibility() {
        setFullscreenState(true, false);
    }

    @Override
    public void setFullscreenState(boolean playerAlive, boolean fullScreen) {
        if (progressBar == null)
            return;
        // The bar shows only when the player is alive, progress is enabled and the source is not
        // repeatable, and only in fullscreen or portrait; progress is refreshed even when the bar
        // is hidden.
        progressBar.setVisibility(playerAlive
                && progressEnabled
                && !VideoSourceHelper.isRepeatable(playerController.getState().getSource())
                && (fullScreen
                    || !WindowUtils.isLandscape(progressBar.getContext())) ? View.VISIBLE : View.GONE);
        updateProgress();
    }

    @Override
    public void insert(PlayerContract.PlayerCore playerController) {
        this.playerController = playerController;
        playerController.addListener(playerListener);
        refreshVisibility();
    }

    @Override
    public void detachPlayer() {
        attached = false;
        playerController.removeListener(playerListener);
    }

    @Override
    public void onEvent(int what, Object extra) {
        switch (what) {
            case 8:
                progressEnabled = false;
                if (progressBar != null) {
                    // Event 8 resets the bar to zero without hiding it, while event 9 hides it by
                    // passing a dead player.
                    progressBar.setProgress(0);
                }
                break;
            case 9:
                progressEnabled = false;
                setFullscreenState(false, false);
                break;
            default:
                break;
        }
    }
}
