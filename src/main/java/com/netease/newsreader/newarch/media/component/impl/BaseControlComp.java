/*
 * Playback controller overlay with a play button, a live label or a time-and-seek-bar area,
 * optional function buttons (orientation, backward, forward, lock) and chapter markers with a
 * tooltip. The inner ControlEventHandler receives button clicks, seek-bar changes and player
 * callbacks; user actions are passed to ControlStateListeners as requests, and the player itself
 * is only read here. Showing the controller refreshes every part and starts a three-second
 * auto-hide, and the hide and tooltip timers are cancelled in clearListeners. The flags
 * controllerVisible, attached, landscape, live and seeking are shared by the update methods and
 * decide which of them run. setPlayer must come before the controller is shown or touched, since
 * several paths read the player without a null check.
 */
package com.netease.newsreader.newarch.media.component.impl;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.OrientationUtils;
import com.netease.newsreader.newarch.media.MediaPlayer;
import com.netease.newsreader.newarch.media.bean.Chapter;
import com.netease.newsreader.newarch.media.component.ControlComponent;
import com.netease.newsreader.newarch.media.component.ControlComponent.ControlStateListener;
import com.netease.newsreader.newarch.media.component.EventComponent;
import com.netease.newsreader.newarch.media.util.TimeUtils;
import com.netease.newsreader.newarch.media.widget.VideoSeekBar;
import com.netease.striker2.StrikerException;
import com.netease.util.device.DeviceInfo;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

public class BaseControlComp extends FrameLayout implements ControlComponent, EventComponent {

    /**
     * Used both for the controller's auto-hide and for dismissing the chapter tip.
     */
    private static final int HIDE_DELAY_MS = 3000;
    /**
     * Measured in permille of the seek bar; a point closer than this to the thumb shows its
     * chapter tip.
     */
    private static final int CHAPTER_TIP_THRESHOLD = 20;
    // Duration reported while it is not known
    private static final long TIME_UNSET = -9223372036854775807L;
    private static final int STATE_IDLE = 1;
    private static final int STATE_BUFFERING = 2;
    private static final int STATE_ENDED = 4;

    private final ImageButton playButton;
    private final View vodContainer;
    private final TextView liveLabel, totalTimeText, currentTimeText;
    private final VideoSeekBar seekBar;

    private MediaPlayer player;
    private TextView chapterTipView;
    /**
     * Cached by updateLiveState; while true, updateProgress leaves the times and the seek bar
     * alone.
     */
    private boolean live;
    /**
     * True between the start and the end of a drag, so position updates do not overwrite the times
     * or the thumb the user is moving.
     */
    private boolean seeking;
    /**
     * Player position when the drag began; handed to onSeekEnd and then reset to 0.
     */
    private long seekPosition;
    /**
     * Last formatted duration, reused by onProgressChanged to refill the total time during a drag.
     */
    private String durationText;
    private List<Chapter> chapters;
    private boolean attached;
    /**
     * While set, showChapterTip does nothing; showChapterTipAt clears it once the thumb is away
     * from every chapter point.
     */
    private boolean chapterTipShown;
    /**
     * Mirrors the last setVisible call; the play, replay and live-state updates skip while it is
     * false.
     */
    private boolean controllerVisible;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
        }
    };
    private final Runnable chapterTipRunnable = new Runnable() {
        @Override
        public void run() {
            hideChapterTip();
        }
    };

    /**
     * Copy-on-write, so listeners may be added or removed while a notification loop is running.
     */
    private CopyOnWriteArraySet<ControlStateListener> listeners = new CopyOnWriteArraySet<>();
    private final ControlEventHandler eventHandler = new ControlEventHandler();
    private final StringBuilder timeBuilder = new StringBuilder();
    /**
     * Builder and formatter are handed to TimeUtils.format on each formatTime call instead of
     * being created per update.
     */
    private final Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
    /**
     * Maps operation codes 10, 12, 13 and 14 to the views shown by setupFuncButton;
     * clearFuncButtons hides them and empties the map.
     */
    private SparseArray<View> funcButtons = new SparseArray<>();
    private boolean landscape;

    public BaseControlComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseControlComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseControlComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        landscape = OrientationUtils.isLandscape(context);
        LayoutInflater.from(context).inflate(R.layout.qt, this);

        // Children get focus first, and this layout takes it only if none of them wants it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        playButton = (ImageButton) findViewById(R.id.avp);
        vodContainer = findViewById(R.id.avr);
        liveLabel = (TextView) findViewById(R.id.avq);
        totalTimeText = (TextView) findViewById(R.id.avu);
        currentTimeText = (TextView) findViewById(R.id.avs);
        seekBar = (VideoSeekBar) findViewById(R.id.avt);

        playButton.setOnClickListener(eventHandler);
        seekBar.setOnSeekBarChangeListener(eventHandler);
        // Seek-bar progress is on the same 0 to 1000 scale as progressToPermille and
        // permilleToPosition.
        seekBar.setMax(1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onEvent(int type, Object arg) {
        switch (type) {
            case 2:
                if (controllerVisible) {
                    updatePlayButton();
                }
                break;
            // Event 5 carries the new landscape flag; the unboxing cast throws if arg is null or
            // not a Boolean.
            case 5:
                landscape = (boolean) arg;
                updateReplayButton(landscape);
                updatePadding(landscape);
                updatePlayButton();
                // The chapter tip is only shown in landscape, so it is removed on leaving it.
                if (!landscape) {
                    hideChapterTip();
                }
                break;
            // Event 1 hides the controller and the play button; onStateChanged shows the play
            // button again on the next state change that is not buffering or an error.
            case 1:
                setVisible(false);
                if (playButton != null) {
                    playButton.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setPlayer(MediaPlayer player) {
        this.player = player;
        // The player must not be null here.
        player.addListener(eventHandler);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    @Override
    public void clearListeners() {
        listeners.clear();
        attached = false;
        // Cancels the pending auto-hide and tip dismissal so neither runs after the listeners are
        // gone.
        removeCallbacks(hideRunnable);
        removeCallbacks(chapterTipRunnable);
    }

    @Override
    public void addListener(ControlStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setVisible(boolean visible) {
        // The flag is set before refreshAll runs, because the update methods return early while
        // controllerVisible is false.
        setVisibility(visible ? VISIBLE : GONE);
        controllerVisible = visible;

        for (ControlStateListener listener : listeners) {
            if (listener != null) {
                listener.onVisibilityChanged(visible);
            }
        }

        // Showing starts the auto-hide timer and refreshes every part; hiding also removes the
        // chapter tip and cancels a pending auto-hide.
        if (visible) {
            scheduleHide();
            refreshAll();
        } else {
            hideChapterTip();
            removeCallbacks(hideRunnable);
        }
    }

    @Override
    public boolean isControllerVisible() {
        return controllerVisible;
    }

    @Override
    public void setupFuncButtons(int... operations) {
        // Codes other than 10, 12, 13 and 14 are ignored by setupFuncButton.
        for (int operation : operations) {
            setupFuncButton(operation);
        }
    }

    @Override
    public void clearFuncButtons() {
        // Hidden views keep their click listeners; only the map forgets them.
        final int n = funcButtons.size();
        for (int i = 0; i < n; i++) {
            final View funcButton = funcButtons.valueAt(i);
            funcButton.setVisibility(GONE);
        }
        funcButtons.clear();
    }

    @Override
    public void setChapters(List<Chapter> chapterList) {
        this.chapters = chapterList;
        // Non-empty input first clears the bar's points and then sets the new list; null or empty
        // input sets an empty list, which removes the markers.
        if (!LiveUtils.isEmpty(chapterList)) {
            seekBar.setPointsProgress(null);
        }
        List<Integer> chapterPoints = new ArrayList<>();
        if (!LiveUtils.isEmpty(chapterList)) {
            for (Chapter chapter : chapterList) {
                // Each chapter position becomes a permille; with an unknown duration every point
                // is 0. Example: 60000 ms of 240000 ms gives 250.
                chapterPoints.add(progressToPermille(chapter.getPosition()));
            }
        }
        seekBar.setPointsProgress(chapterPoints);
    }

    private void scheduleHide() {
        // Removing first keeps at most one pending hide, however often this is called.
        removeCallbacks(hideRunnable);
        final int state = player.getPlaybackState();
        // Auto-hides only when attached and either set to play, idle or ended; a paused controller
        // stays up. Example: ready with playWhenReady false posts nothing.
        if ((player.getPlayWhenReady() || state == STATE_IDLE || state == STATE_ENDED) && attached) {
            postDelayed(hideRunnable, HIDE_DELAY_MS);
        }
    }

    // 10: orientation, 12: backward, 13: forward, 14: lock
    private void setupFuncButton(int operation) {
        // Each case finds the view by id, routes its clicks to eventHandler, shows it and records
        // it; setting up the same code twice stores the same view again.
        switch (operation) {
            case 10:
                View orientationView = findViewById(R.id.avx);
                orientationView.setOnClickListener(eventHandler);
                orientationView.setVisibility(VISIBLE);
                funcButtons.put(10, orientationView);
                break;
            case 12:
                View backwardView = findViewById(R.id.avv);
                backwardView.setOnClickListener(eventHandler);
                backwardView.setVisibility(VISIBLE);
                funcButtons.put(12, backwardView);
                break;
            case 13:
                View forwardView = findViewById(R.id.avw);
                forwardView.setOnClickListener(eventHandler);
                forwardView.setVisibility(VISIBLE);
                funcButtons.put(13, forwardView);
                break;
            case 14:
                View lockView = findViewById(R.id.avz);
                lockView.setOnClickListener(eventHandler);
                lockView.setVisibility(VISIBLE);
                funcButtons.put(14, lockView);
            default:
                break;
        }
    }

    private void refreshAll() {
        updateReplayButton(landscape);
        // Order matters only in that hideChapterTip runs last, so a refresh never leaves an old
        // tip on screen.
        updatePlayButton();
        updateLiveState();
        updateProgress();
        hideChapterTip();
    }

    private void updatePlayButton() {
        // Skipped while hidden or detached; refreshAll repeats it when the controller is shown
        // again.
        if (!controllerVisible || !attached) {
            return;
        }
        // The icon follows playWhenReady, not the current state, so buffering with playWhenReady
        // true shows the playing icon; landscape and portrait use separate icon pairs.
        boolean playing = player != null && player.getPlayWhenReady();
        if (playButton != null) {
            if (landscape) {
                playButton.setImageResource(playing ? R.drawable.a72 : R.drawable.a74);
            } else {
                playButton.setImageResource(playing ? R.drawable.a71 : R.drawable.a73);
            }
        }
    }

    /**
     * Only acts while attached; if code 14 was never set up, the lock view is looked up by its id
     * instead.
     */
    public void updateLockButton(boolean locked) {
        if (attached) {
            ImageButton imageButton = (ImageButton) funcButtons.get(14);
            if (imageButton != null) {
                if (landscape) {
                    imageButton.setImageResource(locked ? R.drawable.i : R.drawable.j);
                } else {
                    imageButton.setImageResource(locked ? R.drawable.i : R.drawable.j);
                }
            } else {
                ImageButton imgButton = (ImageButton) findViewById(R.id.avz);
                if (landscape) {
                    imgButton.setImageResource(locked ? R.drawable.i : R.drawable.j);
                } else {
                    imgButton.setImageResource(locked ? R.drawable.i : R.drawable.j);
                }
            }
        }
    }

    private void updatePadding(boolean landscape) {
        if (null == currentTimeText || null == totalTimeText) {
            return;
        }
        int left, middle, right;
        // Landscape uses 12, 13 and 13 dp, portrait 7, 8 and 8 dp; left and middle pad both sides
        // of the current time, right pads the left side of the total time.
        if (landscape) {
            left = (int) DeviceInfo.dpToPx(getResources(), 12);
            middle = (int) DeviceInfo.dpToPx(getResources(), 13);
            right = (int) DeviceInfo.dpToPx(getResources(), 13);
        } else {
            left = (int) DeviceInfo.dpToPx(getResources(), 7);
            middle = (int) DeviceInfo.dpToPx(getResources(), 8);
            right = (int) DeviceInfo.dpToPx(getResources(), 8);
        }
        currentTimeText.setPadding(left, 0, middle, 0);
        totalTimeText.setPadding(right, 0, 0, 0);
    }

    private void updateReplayButton(boolean landscape) {
        if (!controllerVisible || !attached) {
            return;
        }
        // Uses the button registered under code 10, if any, and picks its icon for the given
        // orientation.
        ImageButton replayButton = (ImageButton) funcButtons.get(10);
        if (replayButton != null) {
            replayButton.setImageResource(landscape ? R.drawable.a76 : R.drawable.a6o);
        }
    }

    private void updateLiveState() {
        if (!controllerVisible || !attached) {
            return;
        }
        int state = player.getPlaybackState();
        // Idle, ended or error states hide both the live label and the time area before isLive is
        // consulted.
        if (state == STATE_IDLE || state == STATE_ENDED || player.isErrorState()) {
            liveLabel.setVisibility(GONE);
            vodContainer.setVisibility(GONE);
            return;
        }
        if (player != null) {
            // Cached for updateProgress, which skips live streams.
            live = player.isLive();
            liveLabel.setVisibility(live ? VISIBLE : GONE);
            vodContainer.setVisibility(live ? GONE : VISIBLE);
        }
    }

    private void updateProgress() {
        // Uses the live value from the last updateLiveState call.
        if (live || !attached) {
            return;
        }
        // Without a player, every time is 0, so the texts show zero and the bar is empty.
        final long duration = player == null ? 0 : player.getDuration();
        final long position = player == null ? 0 : player.getCurrentPosition();
        final long bufferedPosition = player == null ? 0 : player.getBufferedPosition();
        // Refreshed even while seeking, so onProgressChanged can show the current duration.
        durationText = formatTime(duration);
        // set times
        if (!seeking) {
            if (totalTimeText != null) {
                totalTimeText.setText(durationText);
            }
            if (currentTimeText != null) {
                currentTimeText.setText(formatTime(position));
            }
        }

        // sync seek bar
        if (seekBar != null && !seeking) {
            // The primary progress is the play position and the secondary progress is the buffered
            // position, both in permille.
            seekBar.setProgress(progressToPermille(position));
            seekBar.setSecondaryProgress(progressToPermille(bufferedPosition));
        }
    }

    private int progressToPermille(long value) {
        long duration = player == null ? TIME_UNSET : player.getDuration();
        // A missing player, an unknown duration or a zero duration gives 0. Example: 45000 ms of
        // 90000 ms gives 500.
        return duration == TIME_UNSET || duration == 0 ? 0 : (int) (value * 1000 / duration);
    }

    private long permilleToPosition(int value) {
        long timeline = player == null ? TIME_UNSET : player.getDuration();
        // Inverse of progressToPermille, computed in long: permille 500 of 90000 ms gives 45000
        // ms; a missing player or an unknown duration gives 0.
        return timeline == TIME_UNSET ? 0 : value * timeline / 1000;
    }

    private String formatTime(long millis) {
        // An unknown duration is shown as a zero time.
        if (millis == TIME_UNSET) {
            millis = 0;
        }
        return TimeUtils.format(timeBuilder, timeFormatter, millis);
    }

    /**
     * Checked on every progress change but acts only in landscape with chapter points set.
     * Example: points [0, 250, 600] and permille 240 give |250 - 240| = 10 < 20, so
     * showChapterTip(1).
     */
    private void showChapterTipAt(int permille) {
        final List<Integer> points = seekBar.getPointsProgress();
        if (points == null || points.isEmpty()) {
            return;
        }
        if (!landscape) {
            return;
        }

        final int pointCount = points.size();
        // Starts at index 1, so the first point never shows a tip.
        for (int i = 1; i < pointCount; i++) {
            int point = points.get(i);
            int deltaProgress = Math.abs(point - permille);
            if (deltaProgress < CHAPTER_TIP_THRESHOLD) {
                showChapterTip(i);
                return;
            }
        }
        // No point is near the thumb, so the next approach to a point may show a tip again.
        chapterTipShown = false;
    }

    private void showChapterTip(int index) {
        // One tip per approach to a point; nothing is shown without chapters.
        if (chapters == null || chapterTipShown) {
            return;
        }

        // Created once as a bottom-gravity child and reused for later tips.
        if (chapterTipView == null) {
            chapterTipView = new TextView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            chapterTipView.setLayoutParams(lp);
            chapterTipView.setTextColor(Color.WHITE);
            chapterTipView.setMaxLines(1);
            chapterTipView.setEllipsize(TextUtils.TruncateAt.END);
            addView(chapterTipView);
        }

        // Cancels the previous dismissal so the new tip stays up for the full delay.
        removeCallbacks(chapterTipRunnable);
        int[] position = new int[2];
        seekBar.getLocationInWindow(position);

        // Offsets are read at index - 1 while chapters use index; if the offset list is too short,
        // no tip is shown.
        if (seekBar.getPointsOffset().size() <= index - 1) {
            return;
        }
        Float rawOffset = seekBar.getPointsOffset().get(index - 1);
        // A null offset places the anchor at the seek bar's left edge.
        final int offset = rawOffset == null ? 0 : rawOffset.intValue();
        // The negative dimension lifts the tip above the bottom of the layout.
        final int anchorY = -(int) getResources().getDimension(R.dimen.mx);
        // Window x of the end of the seek bar's track, inside its right padding.
        final int rightEdge = position[0] + seekBar.getWidth() - seekBar.getPaddingRight();
        final int anchorX = position[0] + offset;
        String title = chapters.get(index).getTitle();
        // Titles longer than 20 characters are cut to 20 and get "..." added, so 25 characters
        // become 23.
        if (title.length() > 20) {
            title = title.substring(0, 20) + "...";
        }
        chapterTipView.setText(title);
        // Position after layout, once the tip's width is known
        chapterTipView.post(new Runnable() {
            @Override
            public void run() {
                // The tip normally starts 30 dp left of the anchor; if that would cross rightEdge,
                // it switches background and ends 30 dp right of the anchor. Example with 30 dp =
                // 90 px: anchor 900, width 300, edge 1000 gives left 810, and 1110 > 1000, so x =
                // 900 - 300 + 90 = 690.
                float left = anchorX - DeviceInfo.dpToPx(getResources(), 30);
                if (left + chapterTipView.getWidth() > rightEdge) {
                    chapterTipView.setBackgroundResource(R.drawable.ud);
                    chapterTipView.setTranslationX(anchorX - chapterTipView.getWidth() + DeviceInfo.dpToPx(getResources(), 30));
                } else {
                    chapterTipView.setBackgroundResource(R.drawable.uc);
                    chapterTipView.setTranslationX(left);
                }
                chapterTipView.setTranslationY(anchorY);
                chapterTipView.setVisibility(VISIBLE);
            }
        });

        // The flag is set now, while the posted positioning runs after layout.
        postDelayed(chapterTipRunnable, HIDE_DELAY_MS);
        chapterTipShown = true;
    }

    private void hideChapterTip() {
        if (chapterTipView != null) {
            chapterTipView.setVisibility(GONE);
        }
    }

    private final class ControlEventHandler implements OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.PlayerListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.avp:
                    // The play toggle asks for the opposite of playWhenReady at the current
                    // position; the player itself is not changed here.
                    boolean playing = player.getPlayWhenReady();
                    for (ControlStateListener listener : listeners) {
                        listener.onPlayToggled(!playing, player.getCurrentPosition());
                    }
                    // Reads playWhenReady again, so the icon reflects any change the listeners
                    // made before returning.
                    updatePlayButton();
                    break;
                case R.id.avw:
                    for (ControlStateListener listener : listeners) {
                        listener.onForward();
                    }
                    break;
                case R.id.avx:
                    // Copied before the loop, so every listener gets the same target even if one
                    // of them triggers event 5 while it runs.
                    boolean isLandscape = landscape;
                    for (ControlStateListener listener : listeners) {
                        listener.onOrientationToggled(!isLandscape, player.getCurrentPosition());
                    }
                    break;
                case R.id.avz:
                    if (player != null) {
                        boolean locked = player.isLocked();
                        // The lock icon shows the new state before the listeners are told the
                        // requested state.
                        updateLockButton(!locked);
                        for (ControlStateListener listener : listeners) {
                            listener.onLockToggled(!locked, player.getCurrentPosition());
                        }
                    }
                    break;
                case R.id.avv:
                    for (ControlStateListener listener : listeners) {
                        listener.onBackward();
                    }
                    break;
            }
            // Any click restarts the auto-hide timer.
            scheduleHide();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Listeners get the player's current position, not the thumb's position.
            long position = player == null ? 0 : player.getCurrentPosition();
            // During a drag the current time follows the thumb, converted back from permille.
            if (fromUser) {
                // sync current time with seek bar
                if (totalTimeText != null) {
                    totalTimeText.setText(durationText);
                }
                if (currentTimeText != null) {
                    currentTimeText.setText(formatTime(permilleToPosition(progress)));
                }
            }
            for (ControlStateListener listener : listeners) {
                listener.onSeekProgress(position, fromUser);
            }
            // Runs for user and programmatic changes alike; showChapterTipAt returns at once
            // unless in landscape.
            showChapterTipAt(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // No auto-hide during a drag, and seeking stops updateProgress from moving the thumb.
            removeCallbacks(hideRunnable);
            seeking = true;
            seekPosition = player.getCurrentPosition();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            // Example: thumb at 500 with a duration of 90000 ms gives seekTo 45000; listeners
            // receive the drag-start position and this target.
            long seekTo = permilleToPosition(seekBar.getProgress());
            scheduleHide();
            for (ControlStateListener listener : listeners) {
                listener.onSeekEnd(seekPosition, seekTo);
            }
            seekPosition = 0;
        }

        @Override
        public void onStateChanged(int state) {
            switch (state) {
                case STATE_ENDED:
                    // Refreshes while still visible, then hides, which also cancels the auto-hide.
                    refreshAll();
                    setVisible(false);
                    break;
                default:
                    break;
            }
            // The play button is hidden while buffering or in error and shown for every other
            // state, which also undoes event 1.
            if (state == STATE_BUFFERING || player.isErrorState()) {
                playButton.setVisibility(GONE);
            } else {
                playButton.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onError(StrikerException exception, Uri videoUri) {
            // Any playback error hides the controller.
            setVisible(false);
        }

        @Override
        public void onPositionChanged(long positionMs, long bufferedPositionMs) {
            updateProgress();
        }

        @Override
        public void onPlaying(long positionMs, long bufferedPositionMs) {
            // Playback starting refreshes every part and brings the lock icon in line with the
            // player.
            refreshAll();
            if (player != null) {
                updateLockButton(player.isLocked());
            }
        }

        @Override
        public void onBuffered(long bufferedPositionMs) {
        }

        @Override
        public void onSecondaryProgress(long bufferedPositionMs) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        }
    }
}
