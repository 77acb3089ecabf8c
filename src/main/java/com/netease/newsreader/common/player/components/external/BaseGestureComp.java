/*
 * Turns drags over the player into seeking, volume changes and screen-brightness changes, and
 * shows one of three overlay panels while a drag lasts. The gesture controller calls onDown2, then
 * onScroll2 many times, then onUp. The first scroll of each drag picks a mode from the drag
 * direction and from which side of the screen the touch started on; later scrolls only change that
 * mode's value. Volume and brightness are applied on every scroll, but a seek is only handed to
 * the registered ProgressListeners in onUp. insert must run before any gesture, because every
 * callback reads the player core it stores.
 */
package com.netease.newsreader.common.player.components.external;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.PlayerContract.PlayerCore;
import com.netease.newsreader.common.player.PlayerUtils;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.ScreenOrientationController;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.player.playback.GestureController.GestureCallback;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.app.WindowUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.resources.R;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 播放手势控制低
 * 这里不考虑锁屏状态
 */
public class BaseGestureComp extends FrameLayout implements ExternalProgressComp, GestureCallback {

    private static final String TAG = "NTESGestureView";

    /**
     * Fraction of screenHeight that a drag must cover to move volume or brightness across its
     * whole 0 to 1 range; with screenHeight 1080, a 756-pixel upward drag raises the level by 1.
     */
    private static final float SCREEN_RATE = 0.7f;

    /**
     * Values of gestureMode, which is chosen once per drag in onScroll2 and set back to MODE_NONE
     * in onUp.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_PROGRESS = 1;
    private static final int MODE_VOLUME = 2;
    private static final int MODE_BRIGHTNESS = 3;

    // gesture modes
    private int gestureMode = MODE_NONE;

    // view containers
    private View progressContainer, volumeContainer, brightnessContainer;

    // progress
    private MyTextView progressDistanceText, progressDirectionText;
    /**
     * positionText and durationText show the seek target and the total length, formatted by
     * formatTime.
     */
    private MyTextView positionText, durationText;
    private ImageView volumeIcon;
    private ProgressBar progressBar, volumeBar, brightnessBar;

    // device attributes
    private Window window;
    private AudioManager audioManager;
    /**
     * Largest STREAM_MUSIC index, used to convert between the 0 to 1 volumeLevel and the integer
     * stream volume.
     */
    private int maxVolume;
    /**
     * portraitSize and landscapeSize hold the two screen dimensions read at construction;
     * setFullScreenMode decides which one becomes screenWidth and which screenHeight, and those
     * two scale every drag distance.
     */
    private int portraitSize, screenWidth;
    private int landscapeSize, screenHeight;

    // gesture data
    private float brightnessLevel, volumeLevel;
    /**
     * Playback position when the seek drag began; it is the base for the shown distance and for
     * choosing forward or backward on release.
     */
    private long scrollStartPosition;
    /**
     * Seek target in milliseconds, or -1 while no target has been computed in this drag; onUp only
     * seeks when it is 0 or more.
     */
    private long seekTarget;
    /**
     * Set by the first onScroll2 of a drag so the mode is chosen once; onDown2 clears it.
     */
    private boolean scrollStarted;

    /**
     * One buffer and one formatter are reused by formatTime for every time label instead of being
     * created on each scroll event.
     */
    private final StringBuilder timeBuilder;
    private final Formatter timeFormatter;

    private PlayerCore playerController;

    /**
     * gesturesAllowed is set by orientation at construction and by event 5, and gestureActive by
     * start and pause; down and scroll only respond when both are true.
     */
    private boolean gesturesAllowed, gestureActive;
    /**
     * A copy-on-write set, so listeners can be added or cleared while a gesture loop is iterating,
     * and adding the same listener twice has no effect.
     */
    private CopyOnWriteArraySet<ProgressListener> overlayListeners;

    private final int reservedA = 0, reservedB = 0, reservedC = 0;

    public BaseGestureComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseGestureComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGestureComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View rootView = LayoutInflater.from(context).inflate(R.layout.common_player_gesture_layout, this);
        // 手势修改面板容器
        progressContainer = rootView.findViewById(R.id.modify_progress_container);
        volumeContainer = rootView.findViewById(R.id.modify_volume_container);
        brightnessContainer = rootView.findViewById(R.id.modify_bright_container);
        // 进度
        progressDistanceText = rootView.findViewById(R.id.modify_progress_distance);
        progressDirectionText = rootView.findViewById(R.id.modify_progress_direction);
        positionText = rootView.findViewById(R.id.modify_position);
        durationText = rootView.findViewById(R.id.video_duration);
        // 音量
        volumeIcon = rootView.findViewById(R.id.modify_volume_icon);
        // 进度条
        progressBar = rootView.findViewById(R.id.current_video_progress);
        volumeBar = rootView.findViewById(R.id.current_volume_progress);
        brightnessBar = rootView.findViewById(R.id.current_bright_progress);

        // The cast needs an Activity context; the Window it yields is what brightness changes are
        // written to.
        this.window = ((Activity) context).getWindow();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.landscapeSize = SystemUtils.getScreenWidthPixels(true);
        this.portraitSize = SystemUtils.getScreenHeightPixels(true);
        this.screenWidth = landscapeSize;
        this.screenHeight = portraitSize;
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // -1 marks brightness, seek target and volume as not yet known; onScroll2 checks for this
        // before first use.
        this.brightnessLevel = -1;
        this.seekTarget = -1;
        this.volumeLevel = -1;

        this.timeBuilder = new StringBuilder();
        this.timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        this.overlayListeners = new CopyOnWriteArraySet<>();
        // Gestures start enabled only if the context is in landscape when the view is built.
        this.gesturesAllowed = WindowUtils.isLandscape(context);
        // The built-in listener is registered here, so it stays active until detachPlayer clears
        // every listener.
        this.setGuideListener(new GestureOverlayListener());
    }

    @Override
    public void start() {
        this.gestureActive = true;
    }

    @Override
    public void pause() {
        this.gestureActive = false;
    }

    @Override
    public void stop() {
        hideGestureViews();
    }

    /**
     * Compares the raw playback state code with 4; while it matches, onUp returns at once without
     * hiding panels, seeking or resetting the mode.
     */
    private boolean isPausedState() {
        return playerController.getState().getPlaybackState() == 4;
    }

    private void hideGestureViews() {
        progressContainer.setVisibility(View.GONE);
        brightnessContainer.setVisibility(View.GONE);
        volumeContainer.setVisibility(View.GONE);
    }

    /**
     * Adds to the set rather than replacing, so every registered listener receives each callback.
     */
    @Override
    public void setGuideListener(ProgressListener listener) {
        overlayListeners.add(listener);
    }

    /**
     * Subscribes to full-screen changes and sets all three bars to a 0 to 100 scale, which matches
     * the percentages computed in onScroll2; start() then enables gestures.
     */
    @Override
    public void insert(PlayerCore playerCore) {
        playerController = playerCore;
        playerController.getPlayerOf(ScreenOrientationController.class).addListener(new PlayerStateListener());

        progressBar.setMax(100);
        volumeBar.setMax(100);
        brightnessBar.setMax(100);
        start();
    }

    @Override
    public void detachPlayer() {
        // Also removes the built-in GestureOverlayListener, so after this a drag still shows
        // panels but no longer seeks or hides the other controls.
        overlayListeners.clear();
    }

    /**
     * Event 5 carries a Boolean that replaces gesturesAllowed, and unboxing throws if data is
     * null; events 5 and 1 both hide any open panel.
     */
    @Override
    public void onEvent(int event, Object data) {
        switch (event) {
            case 5:
                gesturesAllowed = (boolean) data;
                hideGestureViews();
                break;
            case 1:
                hideGestureViews();
                break;
        }
    }

    /**
     * Full screen swaps which stored dimension serves as width and which as height, so drag
     * scaling and the left/right split use the rotated sizes.
     */
    public void setFullScreenMode(boolean isFullScreen) {
        if (isFullScreen) {
            screenWidth = portraitSize;
            screenHeight = landscapeSize;
        } else {
            screenWidth = landscapeSize;
            screenHeight = portraitSize;
        }
    }

    @Override
    public boolean onDown2(MotionEvent e) {
        // Returning true claims the gesture, and it also clears the per-drag state; returning
        // false leaves the drag to other handlers.
        if (!gestureActive || !gesturesAllowed) {
            return false;
        }
        if (getResources() != null) {
            scrollStarted = false;
            seekTarget = -1;
            return true;
        }
        return false;
    }

    @Override
    public boolean onUp(MotionEvent event) {
        // The seek is only committed in progress mode with a computed target; a target past the
        // start gets onSeekForward, while any other target, including an equal one, gets
        // onSeekBackward. This method returns false on every path.
        if (!gestureActive || !gesturesAllowed || isPausedState()) {
            return false;
        }
        hideGestureViews();
        if (gestureMode == MODE_PROGRESS && seekTarget >= 0) {
            for (ProgressListener listener : overlayListeners) {
                if (seekTarget > scrollStartPosition) {
                    listener.onSeekForward(scrollStartPosition, seekTarget);
                } else {
                    listener.onSeekBackward(scrollStartPosition, seekTarget);
                }
            }
            seekTarget = -1;
            scrollStartPosition = 0;
        }
        for (ProgressListener listener : overlayListeners) {
            listener.onComplete2();
        }
        gestureMode = MODE_NONE;
        return false;
    }

    @Override
    public boolean onScroll2(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!gestureActive || !gesturesAllowed) {
            return false;
        }
        // X where the drag started (e1), not the current finger, decides left or right.
        float mOldX = e1.getX();
        Logger.debug(TAG, "onScroll distanceY ----------- " + distanceY);
        if (!scrollStarted) {
            scrollStarted = true;
            hideGestureViews();
            // A drag that is mostly horizontal picks seeking, but only for sources that are
            // neither repeatable nor live; otherwise gestureMode keeps its previous value.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                boolean seekable = !VideoSourceHelper.isRepeatable(playerController.getState().getSource());
                boolean isLive = playerController.getState().isLive();
                if (seekable && !isLive) {
                    gestureMode = MODE_PROGRESS;
                    progressContainer.setVisibility(View.VISIBLE);
                    seekTarget = -1;
                    scrollStartPosition = playerController.getState().getPosition();
                }
            } else {
                // A touch exactly on the centre line matches neither branch and leaves the mode
                // unchanged.
                if (mOldX > screenWidth * 0.5f) {// 右边滑动
                    gestureMode = MODE_VOLUME;
                    volumeContainer.setVisibility(View.VISIBLE);
                } else if (mOldX < screenWidth * 0.5f) {// 左边滑动
                    gestureMode = MODE_BRIGHTNESS;
                    brightnessContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        if (gestureMode == MODE_PROGRESS) {
            long duration = playerController.getState().getDuration();
            // distanceX is the step since the last event and is positive when the finger moves
            // left, so subtracting it moves the target forward for a rightward drag. 80% of
            // screenWidth spans the whole duration: with width 1920, duration 600000 and distanceX
            // -16, the target grows by 16/1536*600000 = 6250 ms. The compound assignment truncates
            // each step to long, and the result is clamped to 0..duration.
            seekTarget = seekTarget == -1 ? scrollStartPosition : seekTarget;
            seekTarget -= DataUtils.toFloat(distanceX, 0) / (screenWidth * 0.8f) * duration;
            seekTarget = Math.max(seekTarget, 0);
            seekTarget = Math.min(seekTarget, duration > 0 ? duration : 0);

            long distance = Math.abs(seekTarget - scrollStartPosition);
            // Below 500 ms of net movement the sign is blanked, so tiny jitter shows neither + nor
            // -.
            if (distance < 500) {
                progressDirectionText.setText(" ");
                progressDistanceText.setText(formatTime(distance));
            } else if (seekTarget > scrollStartPosition) {
                progressDirectionText.setText("+");
                progressDistanceText.setText(formatTime(distance));
            } else {
                progressDirectionText.setText("-");
                progressDistanceText.setText(formatTime(distance));
            }

            // Multiplying by 100L before dividing keeps the percentage an integer; 150000 of
            // 600000 gives 25.
            int progress = duration > 0 ? (int) (seekTarget * 100L / duration) : 0;
            progressBar.setProgress(progress);

            positionText.setText(formatTime(Math.max(0L, seekTarget)));
            durationText.setText(formatTime(Math.max(0L, duration)));
            // Sent on every scroll step; the built-in listener uses it to keep the button bar and
            // control UI hidden during the drag.
            for (ProgressListener listener : overlayListeners) {
                listener.onPrepared();
            }
        } else if (gestureMode == MODE_VOLUME) {
            // Re-reads the system volume and resyncs volumeLevel when they differ, so key presses
            // between scrolls are picked up; the initial -1 never matches a non-negative volume
            // when maxVolume is positive.
            int lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if ((int) (volumeLevel * maxVolume) != lastVolume) {
                volumeLevel = (float) lastVolume / maxVolume;
            }
            // Only mostly-vertical steps change the level: upward (positive distanceY) raises it
            // to at most 1, downward lowers it to at least 0. With screenHeight 1080, a 75.6-pixel
            // upward step adds 0.1.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 音量调整
                if (distanceY >= 0) {
                    if (volumeLevel < 1) {
                        volumeLevel += (DataUtils.toFloat(distanceY, 1) / (screenHeight * SCREEN_RATE));
                        volumeLevel = Math.min(volumeLevel, 1f);
                    }
                } else if (distanceY <= 0) {
                    if (volumeLevel > 0) {
                        volumeLevel += (DataUtils.toFloat(distanceY, 1) / (screenHeight * SCREEN_RATE));
                        volumeLevel = Math.max(volumeLevel, 0f); // 0.0 to  1
                    }
                }
            }
            // Truncates to the stream's integer index, so maxVolume 15 and level 0.5 give 7; flags
            // 0 changes the volume without showing the system volume UI.
            int currentVolume = (int) (maxVolume * volumeLevel);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            volumeBar.setProgress((int) (volumeLevel * 100f));

            // Icon level 0 at silence, 1 up to a third, 2 up to two thirds, 3 above that.
            if (volumeLevel <= 0) {// 音量是0声音关闭
                volumeIcon.setImageLevel(0);
            } else if (volumeLevel > 0 && volumeLevel <= 1f / 3) // 音量0,33333333
            {
                volumeIcon.setImageLevel(1);
            } else if (volumeLevel > 0 && volumeLevel <= 2f / 3) // // 音量0,666666667
            {
                volumeIcon.setImageLevel(2);
            } else {
                volumeIcon.setImageLevel(3);
            }

            for (ProgressListener listener : overlayListeners) {
                listener.onPrepared();
            }
            Logger.info(TAG, "current volume -------------- " + currentVolume);
        } else if (gestureMode == MODE_BRIGHTNESS) {
            // The window brightness is read only on the first brightness drag, because nothing
            // sets brightnessLevel back to -1. A value of 0 or less, including the window default
            // of -1, starts at 0.5, and anything under 0.01 is raised to 0.01.
            if (brightnessLevel < 0) {
                brightnessLevel = window.getAttributes().screenBrightness;
                if (brightnessLevel <= 0.00f)
                    brightnessLevel = 0.50f;
                if (brightnessLevel < 0.01f)
                    brightnessLevel = 0.01f;
            }
            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 调整亮度
                if (distanceY >= 0) {
                    if (brightnessLevel < 1) {
                        brightnessLevel += (DataUtils.toFloat(distanceY, 1) / (screenHeight * SCREEN_RATE));
                        brightnessLevel = Math.min(brightnessLevel, 1f);
                    }
                } else if (distanceY <= 0) {
                    if (brightnessLevel > 0) {
                        brightnessLevel += (DataUtils.toFloat(distanceY, 1) / (screenHeight * SCREEN_RATE));
                        brightnessLevel = Math.max(brightnessLevel, 0f); // 0.0 to  1
                    }
                }
            }
            // Only this window's brightness changes; the system setting is left alone.
            WindowManager.LayoutParams lpa = window.getAttributes();
            lpa.screenBrightness = brightnessLevel;
            window.setAttributes(lpa);
            brightnessBar.setProgress((int) (brightnessLevel * 100f));
            for (ProgressListener listener : overlayListeners) {
                listener.onPrepared();
            }
            Logger.debug(TAG, "current brightness -------------- " + brightnessLevel);
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    /**
     * Built-in listener: during a drag it hides the function buttons and the control component,
     * and on release it sets the control UI state to 1 when the playback state code is 2. Both
     * seek callbacks call seekTo with the second argument and ignore the first.
     */
    private class GestureOverlayListener implements ProgressListener {

        @Override
        public void onPrepared() {
            FuncButtonComp buttonComp = playerController.getPlayerOf(FuncButtonComp.class);
            if (buttonComp.isShowing()) {
                buttonComp.setVisible(false);
            }
            playerController.getPlayerOf(ControlComponent.class).hide();
        }

        @Override
        public void onComplete2() {
            if (playerController.getState().getPlaybackState() == 2) {
                playerController.getPlayerOf(ControlComponent.class).setCurrentUIState(1);
            }
        }

        @Override
        public void onSeekForward(long duration, long position) {
            playerController.seekTo(position);
        }

        @Override
        public void onSeekBackward(long duration, long position) {
            onSeekForward(duration, position);
        }
    }

    /**
     * Negative times are clamped to 0 before formatting with the shared buffer and formatter.
     */
    private String formatTime(long timeMs) {
        long totalSeconds = Math.max(timeMs, 0);
        return PlayerUtils.formatTime(timeBuilder, timeFormatter, totalSeconds);
    }

    private class PlayerStateListener extends PlayerListenerAdapter {

        @Override
        public void onFullScreenChanged(boolean fullScreen) {
            // Full-screen sizing only applies when the current source is auto-play; otherwise the
            // normal dimensions are kept even in full screen.
            setFullScreenMode(fullScreen && VideoSourceHelper.isAutoPlay(playerController.getState().getSource()));
        }
    }
}
