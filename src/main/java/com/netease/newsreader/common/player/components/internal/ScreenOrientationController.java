/*
 * Turns device orientation readings into player screen modes and applies them to the window.
 * OrientationSensor maps and records each reading; when auto-rotation is allowed it schedules
 * setScreenMode, either immediately or after delayMillis through a Handler. setScreenMode cancels
 * pending switches, then applyScreenMode sets the requested orientation and fullscreen flag and
 * notifies listeners. Those listeners include an internal callback that forwards the result to the
 * player. insert must run before readings or mode changes arrive, since both read
 * playerController.
 */
package com.netease.newsreader.common.player.components.internal;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.OrientationEventListener;

import com.netease.cm.core.module.player.MediaSource2;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.components.external.ControlVisibilityComp;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.app.WindowUtils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 全屏/横竖屏控制
 */

public class ScreenOrientationController implements ScreenModeComponent {

    private ModeChangeCallback modeCallback;

    private Context context;

    private PlayerContract.PlayerCore playerController;

    /**
     * Set from the source's auto-play flag; while true, applyScreenMode forces portrait whatever
     * the mode.
     */
    private boolean fullScreen;
    private boolean autoRotateEnabled;
    /**
     * True when the applied screen mode is landscape, that is 2 or 3.
     */
    private boolean rotationAllowed;

    // 模式：1 竖屏，2 横屏，3 反向横屏
    private int orientationMode = 1;

    /**
     * Mode last applied to the window, as opposed to orientationMode, which follows the sensor.
     */
    private int screenMode = 1;
    private OrientationSensor orientationSensor;

    private CopyOnWriteArraySet<ModeChangeListener> listeners;

    /**
     * Registers the internal callback first so every later mode change reaches the player; the
     * sensor starts only in insert.
     */
    public ScreenOrientationController(Context context) {
        this.context = context;
        listeners = new CopyOnWriteArraySet<>();
        modeCallback = new ModeChangeCallback();
        addListener(modeCallback);
        orientationSensor = new OrientationSensor(context);
    }

    /**
     * Rotation follows the device only when system auto-rotate is on, a loaded source is not
     * auto-play, and enable() has been called.
     */
    private boolean canAutoRotate() {
        if (!SystemUtils.isAutoRotateEnabled()) {
            return false;
        }
        MediaSource2 source = playerController.getState().getSource();
        if (source != null && !VideoSourceHelper.isAutoPlay(source)) {
            return autoRotateEnabled;
        } else {
            return false;
        }
    }

    @Override
    public void addListener(ModeChangeListener l) {
        listeners.add(l);
    }

    @Override
    public void removeListener(ModeChangeListener l) {
        listeners.remove(l);
    }

    @Override
    public void setScreenMode(int screenMode) {
        // Cancels any delayed switch first, even when the mode is unchanged, so an older scheduled
        // mode cannot override this call.
        cancelPendingMode();
        if (this.screenMode == screenMode) {
            return;
        }
        this.screenMode = screenMode;
        // fullScreen is recomputed from the auto-play flag on every change, so an auto-play source
        // stays in portrait.
        fullScreen = VideoSourceHelper.isAutoPlay(playerController.getState().getSource());
        applyScreenMode(screenMode, fullScreen);
    }

    public void setFullScreen(boolean fullscreen) {
        if (this.fullScreen == fullscreen) {
            return;
        }
        this.fullScreen = fullscreen;
        // Only a landscape mode is reapplied; in portrait the new flag is stored and used on the
        // next change.
        rotationAllowed = isLandscapeMode(screenMode);

        if (!rotationAllowed) {
            return;
        }
        applyScreenMode(screenMode, fullScreen);
    }

    /**
     * Listeners hear rotationAllowed before the window changes. They hear the mode change
     * afterwards, with rotationAllowed passed as the fullscreen flag together with the current
     * playback position.
     */
    private void applyScreenMode(int screenMode, boolean fullscreen) {
        rotationAllowed = isLandscapeMode(screenMode);
        for (ModeChangeListener l : listeners) {
            l.onRotationAllowedChanged(rotationAllowed);
        }
        if (fullscreen) {
            WindowUtils.setRequestedOrientation(context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            WindowUtils.setRequestedOrientation(context, mapScreenModeToOrientation(screenMode));
        }
        // The window goes fullscreen exactly when the mode is landscape, even if the requested
        // orientation was forced to portrait.
        WindowUtils.setFullScreen(context, rotationAllowed);

        for (ModeChangeListener l : listeners) {
            l.onScreenModeChanged(rotationAllowed, playerController.getState().getPosition());
        }
    }

    @Override
    public void enable() {
        autoRotateEnabled = true;
    }

    @Override
    public void disable() {
        autoRotateEnabled = false;
        cancelPendingMode();
    }

    /**
     * Zero applies sensor changes at once; a positive value defers them through the Handler.
     */
    private int delayMillis = 0;

    @Override
    public void setOrientationDelay(int delayMillis) {
        // Negative values are ignored and the previous delay is kept.
        if (delayMillis < 0) {
            return;
        }
        this.delayMillis = delayMillis;
    }

    @Override
    public void insert(PlayerContract.PlayerCore playerController) {
        // The sensor begins delivering readings only after the player is attached.
        this.playerController = playerController;
        if (orientationSensor != null) {
            orientationSensor.enable();
        }
    }

    @Override
    public void detachPlayer() {
        // Clears every listener, including the internal callback, which a later insert does not
        // re-add.
        listeners.clear();
        cancelPendingMode();
        if (orientationSensor != null) {
            orientationSensor.disable();
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 7: {
                MediaSource2 mediaSource = playerController.getState().getSource();
                // A missing source counts as not auto-play.
                boolean fullScreen = mediaSource != null && VideoSourceHelper.isAutoPlay(mediaSource);
                setFullScreen(fullScreen);
                break;
            }

        }
    }

    @Override
    public int getScreenMode() {
        // Returns the last sensed orientation mode, not the applied screenMode.
        return orientationMode;
    }

    @Override
    public boolean isRotationAllowed() {
        return rotationAllowed;
    }

    /********************************************************
     *                       Listener
     *********************************************************/

    private class ModeChangeCallback implements ModeChangeListener {

        @Override
        public void onScreenModeChanged(boolean fullScreen, long lastPosition) {
            playerController.sendEvent(5, fullScreen);
            // Control visibility is told to show the non-fullscreen state only when not fullscreen
            // and the FuncButtonComp panel is not showing.
            playerController.getPlayerOf(ControlVisibilityComp.class).setFullscreenState(!fullScreen && !playerController.getPlayerOf(FuncButtonComp.class).isShowing(), true);
        }

        @Override
        public void onRotationAllowedChanged(boolean allowed) {

        }
    }

    /********************************************************
     *                    DelayedModeTask
     *********************************************************/

    private void scheduleScreenMode(int screenMode) {
        // Created lazily; it binds to the Looper of the thread that first schedules.
        if (handler == null) {
            handler = new Handler();
        }
        // Any earlier pending switch is dropped, so only the latest reading takes effect after the
        // delay.
        handler.removeCallbacksAndMessages(null);

        if (delayMillis == 0) {
            setScreenMode(screenMode);
        } else {
            handler.postDelayed(new DelayedModeTask(screenMode), delayMillis);
        }
    }

    private Handler handler;

    private void cancelPendingMode() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private class DelayedModeTask implements Runnable {
        private int mode;

        public DelayedModeTask(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            // 控制层不可见且正在播放时，不切换模式
            if (!playerController.getPlayerOf(ControlComponent.class).isViewVisible(2) && playerController.getState().isPlaying()) {
                // A skipped switch is not retried; the next different sensor mode schedules again.
                return;
            }

            setScreenMode(mode);
        }
    }

    /********************************************************
     *                    O R I E N T A T I O N
     *********************************************************/

    private class OrientationSensor extends OrientationEventListener {

        public OrientationSensor(Context context) {
            super(context);
        }

        /**
         * 方向变化
         *
         * @param orientation
         */
        @Override
        public void onOrientationChanged(int orientation) {
            // Readings arrive in degrees from 0 to 359, or as ORIENTATION_UNKNOWN when the device
            // lies flat.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }

            int mode = mapOrientation(orientation);
            if (orientationMode == mode) {
                return;
            }

            // Recorded before the auto-rotate check, so orientationMode follows the device even
            // while rotation is off, and repeated readings in the same mode schedule nothing.
            orientationMode = mode;

            if (!canAutoRotate()) {
                return;
            }

            scheduleScreenMode(mode);
        }
    }

    /**
     * Orientation 映射
     *
     * @param orientation
     */
    private int mapOrientation(int orientation) {
        // Worked cases: 90 gives 3, 270 gives 2, 180 gives 1 and 0 gives 1. Readings of 45 or 300
        // keep the current mode, while 10 or 350 fall through to 1, so readings between the
        // 30-degree windows never change the mode.
        int mode = 1;

        if (orientation <= 0) {
            mode = 1;
        } else if (orientation > 75 && orientation <= 105) {
            mode = 3;
        } else if (orientation > 255 && orientation <= 285) {
            mode = 2;
        } else if (orientation > 165 && orientation <= 195) {
            mode = 1;
        } else if (orientation > 15 && orientation <= 345) {
            mode = orientationMode;
        }

        return mode;
    }

    /**
     * Unknown modes fall back to portrait.
     */
    private int mapScreenModeToOrientation(int screenMode) {
        switch (screenMode) {
            case 2:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case 3:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case 1:
            default:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    private boolean isLandscapeMode(int screenMode) {
        return screenMode == 2 || screenMode == 3;
    }
}
