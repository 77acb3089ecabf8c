/*
 * Draws a video player's control overlay (play/pause button, previous/next, seek bar with keypoint
 * marks, time labels, optional function buttons and a mute tip) and turns taps and drags into
 * player actions. insert must run first: it stores the PlayerCore and registers the inner
 * ControlEventHandler, and most update methods read the player's state through that reference.
 * Clicks, seek-bar changes and player callbacks all arrive at the single handler. It fans clicks
 * out to every FuncButtonListener, and the handler is itself one of those listeners, so it carries
 * out the player calls. Visibility is governed by controlsVisible plus a 3-second auto-hide
 * runnable, and most view updates do nothing unless the controls are showing and the view has been
 * attached.
 */
package com.netease.newsreader.common.player.components.external;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.ScreenUtils;
import com.netease.cm.ui.animator.AnimatorEndListener;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.player.EmptyPlayerListener;
import com.netease.newsreader.common.player.NewsPlayerFailure;
import com.netease.newsreader.common.player.PlayerUtils;
import com.netease.newsreader.common.player.components.internal.PatchAdComponent;
import com.netease.newsreader.common.player.components.internal.ScreenModeComponent;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.playback.GestureController;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.model.StreamInfo;
import com.netease.newsreader.common.player.view.VideoSeekBar;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.resource.ResourceIds;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Also acts as a gesture callback, so a confirmed single tap flips the overlay between shown and
 * hidden.
 */
public class BaseControlComp extends FrameLayout implements FuncButtonComp, GestureController.GestureCallback {

    private final View controlContainer;
    private final View tipContainer;
    private final View buttonContainer;

    private final ImageButton playButton;
    private final ImageButton previousButton;
    private final ImageButton nextButton;
    private final TextView progressTextView;
    private final View progressContainer;
    private final TextView durationTextView;
    private final TextView progressText;
    private final VideoSeekBar seekBar;
    private MyTextView muteTipView;

    private LottieDrawable toPlayAnimation;
    private LottieDrawable toPauseAnimation;

    private boolean landscape;
    private boolean attached;
    private boolean userSeeking;
    private boolean live;
    private boolean keypointShowing;
    private boolean controlsVisible;

    private String durationString;
    private long seekStartPosition;
    private PlayerContract.PlayerCore playerController;
    private TextView keypointTitleView;

    /**
     * Posted by scheduleAutoHide. It re-checks controlsVisible so that a late run after a manual
     * hide does not trigger a second hide with its listener notifications.
     */
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (controlsVisible) {
                setVisible(false);
            }
        }
    };

    /**
     * Posted by showMuteTip 3000 ms after a tip appears. showMuteTip cancels the earlier post
     * first, so each new tip gets the full delay.
     */
    private Runnable hideMuteTipRunnable = new Runnable() {
        @Override
        public void run() {
            muteTipView.setVisibility(GONE);
        }
    };

    /**
     * Keypoint data from setFuncData. Entry i supplies the label shown when the seek bar thumb
     * nears point i.
     */
    private List<StreamInfo> keypoints;
    /**
     * Posted 3000 ms after a keypoint title is shown. It only hides the view and leaves
     * keypointShowing set.
     */
    private final Runnable hideKeypointRunnable = new Runnable() {

        @Override
        public void run() {
            hideKeypointTitle();
        }
    };

    /**
     * The set ignores duplicate registrations. A copy-on-write set can be iterated safely even if
     * a listener is added during a notification loop.
     */
    private CopyOnWriteArraySet<FuncButtonListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Receives clicks, seek-bar changes, player events and FuncButtonListener callbacks. It is
     * registered as a FuncButtonListener in the constructor and as a player listener in insert.
     */
    private final ControlEventHandler eventHandler = new ControlEventHandler();
    private final StringBuilder formatBuilder = new StringBuilder();
    /**
     * The builder and formatter are reused for every formatTime call instead of being allocated
     * per update.
     */
    private final Formatter timeFormatter = new Formatter(formatBuilder, Locale.getDefault());
    /**
     * Maps a function-button id constant (10, 11, 14, 15, 16) to its view. A button counts as
     * enabled only while it has an entry here.
     */
    private SparseArray<View> funcButtons = new SparseArray<>();

    public BaseControlComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseControlComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseControlComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The initial orientation comes from the context. Afterwards it is updated only by player
        // event 5.
        landscape = ScreenUtils.isLandscape(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceIds.LayoutRes2.common_player_control_layout, this);
        // Lets the child buttons take focus before this container does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        controlContainer = findViewById(ResourceIds.IdRes2.container);
        tipContainer = findViewById(ResourceIds.IdRes2.tip_container);
        buttonContainer = findViewById(ResourceIds.IdRes2.button_container);
        playButton = (ImageButton) findViewById(ResourceIds.IdRes2.play_btn);
        previousButton = (ImageButton) findViewById(ResourceIds.IdRes2.previous_btn);
        nextButton = (ImageButton) findViewById(ResourceIds.IdRes2.next_btn);
        progressContainer = findViewById(ResourceIds.IdRes2.progress_container);
        progressTextView = (TextView) findViewById(ResourceIds.IdRes2.progress_text_view);
        durationTextView = (TextView) findViewById(ResourceIds.IdRes2.duration_text);
        progressText = (TextView) findViewById(ResourceIds.IdRes2.progress_text);
        seekBar = (VideoSeekBar) findViewById(ResourceIds.IdRes2.seek_bar);
        muteTipView = (MyTextView) findViewById(ResourceIds.IdRes2.mute_tip);

        muteTipView.setOnClickListener(eventHandler);
        playButton.setOnClickListener(eventHandler);
        previousButton.setOnClickListener(eventHandler);
        nextButton.setOnClickListener(eventHandler);
        seekBar.setOnSeekBarChangeListener(eventHandler);

        // Loads the animation asynchronously, so toPlayAnimation stays null until loading
        // finishes. animatePlayState and updatePlayButtonIcon check for null.
        LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/news_video_view_pause_to_play.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition lottieComposition) {
                toPlayAnimation = new LottieDrawable();
                toPlayAnimation.setComposition(lottieComposition);
                // When this animation ends, the button switches to the opposite animation and this
                // one is rewound to frame 0, so the two drawables keep swapping on each state
                // change.
                toPlayAnimation.addAnimatorListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        playButton.setImageDrawable(toPauseAnimation);
                        toPlayAnimation.setProgress(0);
                    }
                });

            }
        });

        LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/news_video_view_play_to_pause.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition lottieComposition) {
                toPauseAnimation = new LottieDrawable();
                toPauseAnimation.setComposition(lottieComposition);
                // Mirror of the listener above: at the end, show the other animation and rewind
                // this one.
                toPauseAnimation.addAnimatorListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        playButton.setImageDrawable(toPlayAnimation);
                        toPauseAnimation.setProgress(0);
                    }
                });

            }
        });

        // Registers the internal handler as a listener, so its onPlayStateChanged, onMuteToggled
        // and similar callbacks run on every click alongside any external listeners.
        setGuideListener(eventHandler);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The update methods check this flag. It is cleared again only by detachPlayer, not when
        // the view leaves the window.
        attached = true;
    }

    @Override
    public void setGuideListener(FuncButtonListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setVisible(boolean visible) {
        // A show request returns early whenever shouldIgnoreShow is false: on a player error,
        // while the patch ad plays, or in playback state 1 or 4. A hide request always proceeds.
        // Calling this before insert fails, because playerController is read first.
        if (!shouldIgnoreShow() && visible) {
            return;
        }

        controlContainer.setVisibility(visible ? VISIBLE : GONE);
        controlsVisible = visible;
        updateTipMargins();
        // Every listener gets onLockChanged with the new visibility. The internal handler passes
        // its negation to ControlVisibilityComp.setFullscreenState.
        for (FuncButtonListener listener : listeners) {
            listener.onLockChanged(visible);
        }
        if (visible) {
            // Showing restarts the auto-hide timer and then refreshes all icons and progress,
            // because updates were skipped while the controls were hidden.
            scheduleAutoHide();
            refreshViews();
        } else {
            // Hiding also removes any keypoint title and cancels the pending auto-hide.
            hideKeypointTitle();
            removeCallbacks(hideControlsRunnable);
        }
    }

    @Override
    public boolean isShowing() {
        return controlsVisible;
    }

    @Override
    public void setupFuncButtons(int... buttons) {
        // Ids without a case in setupFuncButton are ignored. Repeating an id just overwrites the
        // same map entry.
        for (int button : buttons) {
            setupFuncButton(button);
        }
    }

    @Override
    public boolean isFuncEnabled(int buttonId) {
        return funcButtons.get(buttonId) != null;
    }

    @Override
    public void hide() {
        // The count is read before the loop because the map is cleared afterwards. After this,
        // isFuncEnabled returns false for every id until setupFuncButtons is called again.
        int buttonCount = funcButtons.size();
        for (int i = 0; i < buttonCount; ++i) {
            funcButtons.valueAt(i).setVisibility(GONE);
        }
        funcButtons.clear();
    }

    @Override
    public void setFuncData(List<StreamInfo> keypoints) {
        this.keypoints = keypoints;
        if (!CollectionUtils.isNotEmpty(keypoints)) {
            seekBar.setPointsProgress(null);
        }

        List<Integer> progressList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(keypoints)) {
            for (StreamInfo keypoint : keypoints) {
                progressList.add(positionToProgress(keypoint.getOffset()));
            }
        }
        seekBar.setPointsProgress(progressList);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses a local orientation value; the landscape field is left unchanged here. Example:
        // landscape gives 100 dp side margins on the play button, portrait gives 53 dp.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
        buttonLayoutParams.leftMargin = (int) DisplayUtils.dpToPx(getResources(), landscape ? 100 : 53);
        buttonLayoutParams.rightMargin = (int) DisplayUtils.dpToPx(getResources(), landscape ? 100 : 53);
        playButton.setLayoutParams(buttonLayoutParams);
    }

    private boolean shouldIgnoreShow() {
        // Returns false, which blocks showing in setVisible, for an error, a playing patch ad, or
        // playback state 1 or 4. All other states allow the controls to appear.
        if (playerController.getState().isError()) {
            return false;
        }
        if (playerController.getPlayerOf(PatchAdComponent.class).isPlaying()) {
            return false;
        }
        int state = playerController.getState().getPlaybackState();
        if (state == 1) {
            return false;
        }
        if (state == 4) {
            return false;
        }
        return true;
    }

    private void scheduleAutoHide() {
        // Any pending hide is cancelled first, so repeated calls restart the 3-second window
        // instead of stacking runnables.
        removeCallbacks(hideControlsRunnable);
        int state = playerController.getState().getPlaybackState();
        // A hide is scheduled only while playing or in state 1 or 4. In any other state the
        // controls stay up until they are hidden explicitly.
        if (!playerController.getState().isPlaying()
                && state != 1 && state != 4) {
            return;
        }

        if (attached) {
            postDelayed(hideControlsRunnable, 3000);
        }
    }

    private void setupFuncButton(int id) {
        // Each case looks up the button in the inflated layout, routes its clicks to eventHandler,
        // makes it visible and records it under its id. The ids for previous and next also bring
        // their buttons into funcButtons.
        switch (id) {
        case 14: {
            View muteButton = findViewById(ResourceIds.IdRes2.mute_btn);
            muteButton.setOnClickListener(eventHandler);
            muteButton.setVisibility(VISIBLE);
            funcButtons.put(14, muteButton);
            break;
        }
        case 10: {
            View scaleButton = findViewById(ResourceIds.IdRes2.scale_btn);
            scaleButton.setOnClickListener(eventHandler);
            scaleButton.setVisibility(VISIBLE);
            funcButtons.put(10, scaleButton);
            break;
        }
        case 11: {
            View meteorButton = findViewById(ResourceIds.IdRes2.meteor_btn);
            meteorButton.setOnClickListener(eventHandler);
            meteorButton.setVisibility(VISIBLE);
            funcButtons.put(11, meteorButton);
            // The meteor icon is updated at once to match the current bullet-screen setting; this
            // is a no-op while the controls are hidden.
            updateBulletScreenButton();
            break;
        }
        case 15: {
            View previousButton = findViewById(ResourceIds.IdRes2.previous_btn);
            previousButton.setOnClickListener(eventHandler);
            previousButton.setVisibility(VISIBLE);
            funcButtons.put(15, previousButton);
            break;
        }
        case 16: {
            View nextButton = findViewById(ResourceIds.IdRes2.next_btn);
            nextButton.setOnClickListener(eventHandler);
            nextButton.setVisibility(VISIBLE);
            funcButtons.put(16, nextButton);
            break;
        }
        default:
            //ignore
        }
    }

    /**
     * Brings every visible control in line with the current player state. Each step returns early
     * if the controls are hidden or the view is not attached.
     */
    private void refreshViews() {
        updateScreenButton(landscape);
        updatePlayButtonIcon();
        updateBulletScreenButton();
        updateProgressVisibility();
        updateProgressTime();
        hideKeypointTitle();
    }

    /**
     * Plays the transition from the currently shown drawable. Playing true runs toPause, false
     * runs toPlay; the end listeners then swap the button image.
     */
    private void animatePlayState(boolean playing) {
        if (!controlsVisible || !attached) {
            return;
        }

        if (toPauseAnimation == null || toPlayAnimation == null) {
            return;
        }
        if (playing) {
            toPauseAnimation.playAnimation();
        } else {
            toPlayAnimation.playAnimation();
        }
    }

    private void updatePlayButtonIcon() {
        if (!controlsVisible || !attached) {
            return;
        }

        // The icon is not swapped while its animation is running, so an in-progress transition is
        // not cut off.
        if (playerController.getState().isPlaying()) {
            if (toPauseAnimation != null && !toPauseAnimation.isAnimating()) {
                playButton.setImageDrawable(toPauseAnimation);
            }
        } else {
            if (toPlayAnimation != null && !toPlayAnimation.isAnimating()) {
                playButton.setImageDrawable(toPlayAnimation);
            }
        }
    }

    /**
     * 更新小窗到大屏切换按钮图标
     *
     * @param landscape 大屏显示模式
     */
    private void updateScreenButton(boolean landscape) {
        if (!controlsVisible || !attached) {
            return;
        }
        // The cast assumes the view with the scale id is an NTESImageView2. A null entry means the
        // scale button was never set up.
        NTESImageView2 scaleButton = (NTESImageView2) funcButtons.get(10);
        if (scaleButton != null) {
            final int resource = landscape ? ResourceIds.ActionBarIconIds.common_player_control_screen_shrink :
                    ResourceIds.ActionBarIconIds.common_player_control_screen_expand;
            scaleButton.setImageResource(resource);
        }
    }

    private void updateBulletScreenButton() {
        if (!controlsVisible || !attached) {
            return;
        }
        NTESImageView2 meteorButton = (NTESImageView2) funcButtons.get(11);
        if (meteorButton != null) {
            // The icon follows the stored PlayerSettings flag, not a local field. The click
            // handler flips that flag before calling this method.
            final int resource = PlayerSettings.isBulletScreenOn() ?
                    ResourceIds.ActionBarIconIds.common_player_control_bullet_screen_on
                    : ResourceIds.ActionBarIconIds.common_player_control_bullet_screen_off;
            meteorButton.setImageResource(resource);
        }
    }

    private void updateMuteButton(boolean mute) {
        // Unlike the other button updates, this one runs even while the controls are hidden, so
        // the mute icon stays correct when they reappear.
        if (!attached) {
            return;
        }
        ImageButton muteButton = (ImageButton) funcButtons.get(14);
        if (muteButton != null) {
            // Separate landscape and portrait icon sets exist, so event 5 also refreshes this
            // button.
            if (landscape) {
                final int resource = mute ? ResourceIds.ActionBarIconIds.common_player_control_mute_landscape
                        : ResourceIds.ActionBarIconIds.common_player_control_voice_landscape;
                muteButton.setImageResource(resource);
            } else {
                final int resource = mute ? ResourceIds.ActionBarIconIds.common_player_control_mute
                        : ResourceIds.ActionBarIconIds.common_player_control_voice;
                muteButton.setImageResource(resource);
            }
        }
    }

    private void updateTipMargins() {
        if (!attached) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (LayoutParams)tipContainer.getLayoutParams();
        // The tip container sits above the control bar while it shows, at 54 dp in landscape or 42
        // dp in portrait, and drops to 10 dp when the controls are hidden. Example: portrait with
        // the controls showing gives a 42 dp bottom margin.
        int bottomMrg = controlsVisible ? (landscape ? 54: 42) : 10;
        layoutParams.bottomMargin = (int)DisplayUtils.dpToPx(getResources(), bottomMrg);
        layoutParams.rightMargin = (int) DisplayUtils.dpToPx(getResources(), 6);
        tipContainer.setLayoutParams(layoutParams);
    }

    private void updateProgressVisibility() {
        if (!controlsVisible || !attached) {
            return;
        }
        int state = playerController.getState().getPlaybackState();
        // In states 1 and 4 and on error, both progress displays are hidden. Otherwise exactly one
        // shows: the single text view when live is true, and the seek bar row when it is false.
        if (state == 1 || state == 4
                || playerController.getState().isError()) {
            progressTextView.setVisibility(GONE);
            progressContainer.setVisibility(GONE);
        } else {
            // live is derived from VideoSourceHelper.isRepeatable on the current source, and
            // updateProgressTime checks it as well.
            live = VideoSourceHelper.isRepeatable(playerController.getState().getSource());
            progressTextView.setVisibility(live ? VISIBLE : GONE);
            progressContainer.setVisibility(live ? GONE : VISIBLE);
        }
    }

    private void updateProgressTime() {
        if (live) {
            return;
        }

        if (!attached) {
            return;
        }
        // Reads all three positions from the same state object so the text and both seek bar
        // layers reflect one snapshot.
        long duration = playerController.getState().getDuration();
        long position = playerController.getState().getCurrentPosition();
        long bufferedPosition = playerController.getState().getBufferedPosition();
        // The formatted duration is cached for onProgressChanged, which rewrites the labels during
        // a drag without reading the player.
        durationString = formatTime(duration);
        // While the user drags, neither the labels nor the thumb are overwritten, so the drag is
        // not pulled back to the playing position.
        if (!userSeeking) {
            if (durationTextView != null) {
                durationTextView.setText(durationString);
            }
            if (progressText != null) {
                progressText.setText(formatTime(position));
            }
        }
        if (seekBar != null && !userSeeking) {
            int progress = positionToProgress(position);
            seekBar.setProgress(progress);
            seekBar.setSecondaryProgress(positionToProgress(bufferedPosition));
        }
    }

    private int positionToProgress(long position) {
        // Maps a millisecond position onto the 0 to 1000 range set by insert. An unset duration,
        // the same sentinel formatTime treats as unset, or a zero duration gives 0. Example:
        // position 50000 with duration 200000 gives 50000*1000/200000 = 250.
        long duration = playerController.getState().getDuration();
        return duration == -9223372036854775807L || duration == 0 ? 0 : (int) (
                (position
                        * 1000L)
                        / duration);
    }

    private long progressToPosition(int progress) {
        // Inverse of positionToProgress. Example: progress 250 with duration 200000 gives
        // 200000*250/1000 = 50000 ms. A zero duration yields 0 through the multiplication.
        long duration = playerController.getState().getDuration();
        return duration == -9223372036854775807L ? 0 : duration * progress / 1000L;
    }

    private String formatTime(long timeMs) {
        // an unset time is shown as zero
        if (timeMs == -9223372036854775807L) {
            timeMs = 0L;
        }
        return PlayerUtils.formatTime(formatBuilder, timeFormatter, timeMs);
    }

    private void snapToKeypoint(int progress) {
        // Marks are compared in seek-bar units, so the threshold of 20 is 2% of the 1000-step
        // range.
        List<Integer> pointsProgress = seekBar.getPointsProgress();
        if (pointsProgress == null || pointsProgress.isEmpty()) {
            return;
        }

        // Keypoint titles appear only in landscape.
        if (!landscape) {
            return;
        }

        int realCount = pointsProgress.size();
        // Scanning starts at index 1, so the first mark is never matched. Example: progress 480
        // against a mark at 495 gives a difference of 15, under 20, so title 1 is shown.
        for (int i = 1; i < realCount; ++i) {
            if (Math.abs(pointsProgress.get(i) - progress) < 20) {
                showKeypointTitle(i);
                return;
            }
        }
        // The flag is cleared only when no mark is near. A title therefore shows once per
        // approach, and can show again only after the thumb leaves every mark.
        keypointShowing = false;
    }

    private void showKeypointTitle(final int index) {
        if (keypoints == null) {
            return;
        }
        // While a title is flagged as showing, calls for other marks are ignored, even after the
        // hide runnable has removed the view.
        if (keypointShowing) {
            return;
        }

        // The title view is created lazily on first use and added at the bottom of this layout.
        // Later calls reuse it.
        if (keypointTitleView == null) {
            keypointTitleView = new TextView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            keypointTitleView.setLayoutParams(lp);
            keypointTitleView.setTextColor(Color.WHITE);
            keypointTitleView.setGravity(Gravity.CENTER);
            keypointTitleView.setMaxLines(1);
            keypointTitleView.setEllipsize(TextUtils.TruncateAt.END);
            addView(keypointTitleView);
        }
        removeCallbacks(hideKeypointRunnable);
        int[] loc = new int[2];
        seekBar.getLocationInWindow(loc);
        // Mark offsets are looked up at index - 1, while the label comes from keypoints at index.
        // A too-short offset list ends the call before any text changes.
        if (seekBar.getPointsOffset().size() <= index - 1) {
            return;
        }
        Float offset = seekBar.getPointsOffset().get(index - 1);
        final int left = loc[0] + (offset != null ? offset.intValue() : 0);
        final int right = loc[0] + seekBar.getWidth() - seekBar.getPaddingRight();
        // The negative translation by the controller height lifts the title from the bottom edge
        // to just above the control bar.
        final int top = -(int) getResources().getDimension(ResourceIds.DimenIds.ntes_video_controller_height);
        String keyPointText = keypoints.get(index).getLabel();
        // Labels longer than 20 characters are cut to 20 and followed by an ellipsis.
        if (keyPointText.length() > 20) {
            keyPointText = keyPointText.substring(0, 20) + "...";
        }
        keypointTitleView.setText(keyPointText);
        // Posted so the text has been measured before its width is used for placement.
        keypointTitleView.post(new Runnable() {
            @Override
            public void run() {
                // The title normally starts 30 dp left of the mark. If its right edge would pass
                // the seek bar's right content edge, it is anchored to end 30 dp right of the mark
                // instead, with the right-pointing background. Example at 2x density: left 400,
                // width 300 and right 600 give 340 + 300 = 640 > 600, so translationX is 400 - 300
                // + 60 = 160.
                float newLeft = left - DisplayUtils.dpToPx(getResources(), 30);
                if (keypointTitleView.getWidth() + newLeft > right) {
                    keypointTitleView.setBackgroundResource(ResourceIds.ActionBarIconIds.common_player_keypoint_title_right_bg);
                    keypointTitleView.setTranslationX(left - keypointTitleView.getWidth() + DisplayUtils.dpToPx(getResources(), 30));
                } else {
                    keypointTitleView.setBackgroundResource(ResourceIds.ActionBarIconIds.common_player_keypoint_title_left_bg);
                    keypointTitleView.setTranslationX(newLeft);
                }
                keypointTitleView.setTranslationY(top);
                keypointTitleView.setVisibility(VISIBLE);
            }
        });
        // The auto-hide is posted with the call, before the positioning runnable runs.
        postDelayed(hideKeypointRunnable, 3000);
        keypointShowing = true;
    }

    private void hideKeypointTitle() {
        if (keypointTitleView != null) {
            keypointTitleView.setVisibility(GONE);
        }
    }

    @Override
    public void insert(PlayerContract.PlayerCore controller) {
        // Must run before any method that reads playerController, including the setVisible call
        // below.
        playerController = controller;
        playerController.addListener(eventHandler);
        // Sets a 0 to 1000 progress scale, which positionToProgress and progressToPosition assume.
        seekBar.setMax(0x3e8); //1000
        setVisible(false);
    }

    @Override
    public void detachPlayer() {
        // Removes every FuncButtonListener, the internal handler included, so later clicks no
        // longer reach the player. The cleared attached flag turns the view updates into no-ops.
        listeners.clear();
        attached = false;
        removeCallbacks(hideControlsRunnable);
        removeCallbacks(hideKeypointRunnable);
        playerController.removeListener(eventHandler);
    }

    /**
     * 播放器事件分发
     *
     * @param evt  事件
     * @param args 附加数据
     */
    @Override
    public void onEvent(int evt, Object args) {
        switch (evt) {
        // Event 1 hides the overlay and the button row. The mute button stays visible unless the
        // patch ad is playing.
        case 1:
            setVisible(false);
            if (buttonContainer != null) {
                buttonContainer.setVisibility(View.GONE);
            }
            boolean adPlaying = playerController.getPlayerOf(PatchAdComponent.class).isPlaying();
            ImageButton muteButton = (ImageButton) funcButtons.get(14);
            if (muteButton != null)
                muteButton.setVisibility(adPlaying ? View.GONE : View.VISIBLE);
            break;
        case 2:
            if (controlsVisible) {
                // The argument must be a Boolean. The animation is chosen from its negation and
                // runs only while the controls show.
                boolean playWhenReady = (boolean) args;
                animatePlayState(!playWhenReady);
            }
            break;
        case 5:
            // Event 5 carries the new landscape flag. The screen icon, mute icon and tip margins
            // all depend on it.
            landscape = (boolean) args;
            updateScreenButton(landscape);
            updateMuteButton(playerController.getState().isMute());
            updateTipMargins();
            // 小窗模式下隐藏关键点标题
            if (!landscape) {
                hideKeypointTitle();
            }
            break;
        case 6:
            // Event 6 carries the new mute flag as a Boolean.
            boolean mute = (boolean) args;
            updateMuteButton(mute);
            break;
        case 7:
            setVisible(false);
            break;
        case 9:
            setVisible(false);
            break;
        default:
            //ignore
        }
    }

    @Override
    public void setTitle(String title) {
        // Any current tip is cleared first, so even an unrecognized title removes it.
        hideMuteTip();
        if (title.equals("mute_open")) {
            // The "mute_open" and "mute_close" tips each appear only the first time, as recorded
            // in PlayerSettings. "mute_orientation" appears on every call.
            if (!PlayerSettings.isTipShown("mute_open")) {
                PlayerSettings.markTipShown("mute_open");
                showMuteTip(CoreContext.getContext().getString(ResourceIds.StringIds.biz_reader_video_mute_close));
            }
        } else if (title.equals("mute_close")) {
            if (!PlayerSettings.isTipShown("mute_close")) {
                PlayerSettings.markTipShown("mute_close");
                showMuteTip(CoreContext.getContext().getString(ResourceIds.StringIds.biz_reader_video_mute_open));
            }
        } else if (title.equals("mute_orientation")) {
            showMuteTip(CoreContext.getContext().getString(ResourceIds.StringIds.biz_reader_video_current_mute));
        }
    }

    private void showMuteTip(String text) {
        // Cancelling first keeps an older hide from cutting the new tip short.
        removeCallbacks(hideMuteTipRunnable);
        muteTipView.setVisibility(VISIBLE);
        muteTipView.setText(text);
        postDelayed(hideMuteTipRunnable, 3000);
    }

    private void hideMuteTip() {
        muteTipView.setVisibility(GONE);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Toggles the overlay. A show may still be refused by setVisible. Always returns false.
        setVisible(!isShowing());
        return false;
    }

    @Override
    public boolean onDown2(MotionEvent e2) {
        return false;
    }

    @Override
    public boolean onScroll2(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        return false;
    }

    @Override
    public boolean onUp(MotionEvent e2) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    private final class ControlEventHandler extends EmptyPlayerListener implements View.OnClickListener,
            SeekBar.OnSeekBarChangeListener, FuncButtonListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Each branch reads the current position and notifies every listener. The play button
            // sends the opposite of the current playing state, which the internal handler passes
            // to setPlayWhenReady2.
            if (id == ResourceIds.IdRes2.play_btn) {
                long position = playerController.getState().getCurrentPosition();
                boolean playing = playerController.getState().isPlaying();
                for (FuncButtonListener listener : listeners) {
                    listener.onPlayStateChanged(!playing, position);
                }
            } else if (id == ResourceIds.IdRes2.scale_btn) {
                long position = playerController.getState().getCurrentPosition();
                // Reads the outer field, because a local of the same name would otherwise hide it.
                boolean landscape = BaseControlComp.this.landscape;
                for (FuncButtonListener listener : listeners) {
                    listener.onFullscreenToggled(!landscape, position);
                }
            } else if (id == ResourceIds.IdRes2.meteor_btn) {
                long position = playerController.getState().getCurrentPosition();
                // Flips the stored setting and the icon before notifying, so the icon is already
                // updated when listeners receive the new value.
                boolean on = PlayerSettings.isBulletScreenOn();
                PlayerSettings.setBulletScreenOn(!on);
                updateBulletScreenButton();
                for (FuncButtonListener listener : listeners) {
                    listener.onDanmakuToggled(!on, position);
                }
            } else if (id == ResourceIds.IdRes2.mute_btn || id == ResourceIds.IdRes2.mute_tip) {
                long position = playerController.getState().getCurrentPosition();
                boolean off = playerController.getState().isMute();
                updateMuteButton(!off);
                for (FuncButtonListener listener : listeners) {
                    listener.onMuteToggled(!off, position);
                }
            } else if (id == ResourceIds.IdRes2.previous_btn) {
                long position = playerController.getState().getCurrentPosition();
                // Previous and next hide the overlay before the listeners are told.
                setVisible(false);
                for (FuncButtonListener listener : listeners) {
                    listener.onPreviousClick(position);
                }
            } else if (id == ResourceIds.IdRes2.next_btn) {
                long position = playerController.getState().getCurrentPosition();
                setVisible(false);
                for (FuncButtonListener listener : listeners) {
                    listener.onNextClick(position);
                }
            }
            // Runs after every click, so each interaction restarts the 3-second hide window.
            scheduleAutoHide();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Listeners receive the player's current position, not the dragged one.
            long oldPos = playerController.getState().getCurrentPosition();
            // Only user drags rewrite the labels, using the cached duration string and the dragged
            // position. Programmatic changes from updateProgressTime have already set the text.
            if (fromUser) {
                if (durationTextView != null) {
                    durationTextView.setText(durationString);
                }
                if (progressText != null) {
                    progressText.setText(formatTime(progressToPosition(progress)));
                }
            }

            for (FuncButtonListener listener : listeners) {
                listener.onSeekProgress(oldPos, fromUser);
            }

            // Runs for every change, programmatic ones included, so normal playback past a mark
            // can also bring up its title.
            snapToKeypoint(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Auto-hide is suspended during the drag, and userSeeking keeps player updates off the
            // seek bar until the drag ends.
            removeCallbacks(hideControlsRunnable);
            userSeeking = true;
            seekStartPosition = playerController.getState().getCurrentPosition();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userSeeking = false;
            // The seek target is computed from the final thumb position, and the internal handler
            // seeks through onDragSeek.
            long newPos = progressToPosition(seekBar.getProgress());
            scheduleAutoHide();
            for (FuncButtonListener listener : listeners) {
                listener.onDragSeek(seekStartPosition, newPos);
            }
            // Resets the start position after all listeners have read it.
            seekStartPosition = 0;
        }

        @Override
        public void onPlayFlowReady(PlayFlow flow) {
            // Once a play flow is ready, the visible controls and mute icon are refreshed and the
            // button row is shown again, having been hidden by event 1.
            refreshViews();
            updateMuteButton(playerController.getState().isMute());
            buttonContainer.setVisibility(VISIBLE);
        }

        @Override
        public void onProgress(long position, long duration) {
            updateProgressTime();
        }

        @Override
        public void onError(NewsPlayerFailure failure) {
            setVisible(false);
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // In state 4 the views are refreshed first and then the overlay is hidden.
            if (state == 4) {
                refreshViews();
                setVisible(false);
            }
            // The button row is hidden in state 2 or on error and shown in every other state.
            if (state == 2
                    || playerController.getState().isError()) {
                buttonContainer.setVisibility(View.GONE);
            } else {
                buttonContainer.setVisibility(View.VISIBLE);
            }

            if (playerController.getState().isPlaying()) {
                scheduleAutoHide();
            }
        }

        @Override
        public void onLockChanged(boolean lock) {
            // Called from setVisible with the new visibility: shown controls pass false to
            // setFullscreenState, hidden controls pass true.
            playerController.getPlayerOf(ControlVisibilityComp.class).setFullscreenState(!lock, false);
        }

        @Override
        public void onDanmakuToggled(boolean on, long position) {
            playerController.getPlayerOf(DanmakuComp.class).setVisible(on);
        }

        @Override
        public void onPlayStateChanged(boolean playing, long position) {
            playerController.setPlayWhenReady2(playing);
        }

        @Override
        public void onFullscreenToggled(boolean landscape, long position) {
            // Entering fullscreen keeps mode 3 if it is current and otherwise uses 2. Leaving
            // always selects 1. Example: from mode 1 a toggle sets 2, and toggling again sets 1.
            int flag = playerController.getPlayerOf(ScreenModeComponent.class).getScreenMode() != 3 ? 2 : 3;
            playerController.getPlayerOf(ScreenModeComponent.class).setScreenMode(landscape ? flag : 1);
        }

        @Override
        public void onMuteToggled(boolean mute, long position) {
            playerController.setMute2(mute);
            // Unmuting shows the one-time "mute_close" tip.
            if (!mute) {
                setTitle("mute_close");
            }
        }

        @Override
        public void onSeekProgress(long oldPosition, boolean fromUser) {
            //empty
        }

        @Override
        public void onDragSeek(long oldPosition, long newPosition) {
            // The seek happens only when the drag ends, not during onProgressChanged.
            playerController.seekTo(newPosition);
        }

        @Override
        public void onPreviousClick(long position) {

        }

        @Override
        public void onNextClick(long position) {

        }
    }
}
