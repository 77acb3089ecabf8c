/*
 * Base class for listeners to the player and its components: it implements the player listener
 * through EmptyPlayerListener and each component's listener interface with empty methods.
 * Subclasses such as ImmersiveModeHelper override only what they handle. The only method with a
 * body turns a screen mode change into the simpler onFullScreenChanged.
 */
package com.netease.newsreader.common.player;

import android.view.Surface;

import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.external.ExternalProgressComp;
import com.netease.newsreader.common.player.components.external.decoration.DoubleTapController;
import com.netease.newsreader.common.player.components.external.decoration.DoubleTapDecoration;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.PatchAdComponent;
import com.netease.newsreader.common.player.components.internal.ScreenModeComponent;
import com.netease.newsreader.common.player.components.internal.SurfaceComponent;
import com.netease.newsreader.common.player.patch.AdItemSource;

/**
 * Adding a method to any of these interfaces needs an empty override here, or every subclass must
 * supply it.
 */
public class PlayerListenerAdapter extends EmptyPlayerListener implements
        DoubleTapDecoration.DecorationListener,
        DoubleTapController.GuideListener,
        FuncButtonComp.FuncButtonListener,
        ExternalProgressComp.ProgressListener,
        SurfaceComponent.SurfaceListener,
        ScreenModeComponent.ModeChangeListener,
        PatchAdComponent.PatchAdListener,
        ControlComponent.ControlListener {

    /**
     * Two onPlayStateChanged overloads exist, each needed by one of the implemented interfaces;
     * overriding one does not catch the other.
     */
    @Override
    public void onPlayStateChanged(boolean playing, long duration) {

    }

    @Override
    public void onPreviousClick(long duration) {

    }

    @Override
    public void onDragSeek(long duration, long position) {

    }

    /**
     * This overload takes only a tip flag, no duration.
     */
    @Override
    public void onPlayStateChanged(boolean showTip) {

    }

    @Override
    public void onPatchAdClicked(AdItemSource source) {

    }

    @Override
    public void onLockChanged(boolean lock) {

    }

    @Override
    public void onDanmakuToggled(boolean enabled, long duration) {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onNextClick(long duration) {

    }

    @Override
    public void onSeekForward(long currentDuration, long totalDuration) {

    }

    @Override
    public void onFullscreenToggled(boolean fullScreen, long duration) {

    }

    @Override
    public void onPause3() {

    }

    @Override
    public void onSeekBackward(long currentDuration, long totalDuration) {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onMuteToggled(boolean active, long duration) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onProgressChanged(long position) {

    }

    @Override
    public void onSeekProgress(long position, boolean startTracking) {

    }

    /**
     * Drops the position, so subclasses that need only the mode override onFullScreenChanged; a
     * subclass overriding this one must call super to keep that working.
     */
    @Override
    public void onScreenModeChanged(boolean fullScreen, long position) {
        onFullScreenChanged(fullScreen);
    }

    /**
     * The screen mode change as most listeners take it: full screen or not.
     */
    public void onFullScreenChanged(boolean fullScreen) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onComplete2() {

    }

    @Override
    public void onSurfaceChanged(Surface surface, boolean surfaceChanged) {

    }

    @Override
    public void onPatchAdLoaded(AdItemSource source) {

    }

    @Override
    public void onAdStart() {

    }

    @Override
    public void onAdEnd() {

    }

    @Override
    public void onAdSkipped() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onGuideShown() {

    }

    @Override
    public void onGuideHidden() {

    }

    @Override
    public void onGuideDismissed() {

    }

    /**
     * Empty here; ImmersiveModeHelper overrides it to hide or show the system bars.
     */
    @Override
    public void onRotationAllowedChanged(boolean enabled) {

    }
}
