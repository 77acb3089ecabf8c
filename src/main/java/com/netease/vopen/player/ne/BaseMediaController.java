/*
 * Everything runs on the main thread through one Handler carrying two messages: a fade-out that
 * calls hide, and a progress tick that refreshes the seek bar and times once a second while the
 * controller shows, the user is not dragging and the player plays. show and hide post and cancel
 * these messages, so visibility and the tick stay in step. The layout is wired in one of two ways:
 * the XML constructor sets mFromXml and onFinishInflate builds it; otherwise setAnchorView must be
 * called before any control exists. setMediaPlayer must also be called, since every player action
 * is skipped while mPlayer is null.
 */
package com.netease.vopen.player.ne;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.utils.DateUtil;
import com.netease.vopen.video.OnShareListener;
import com.netease.vopen.video.VideoView;

/**
 * Play/pause, seek bar, times, back, share and full-screen buttons over a VideoView. It shows on
 * demand and hides itself after DEFAULT_TIMEOUT ms. Subclasses give the layout (makeControllerView
 * when built in code, init when inflated from XML).
 */
public abstract class BaseMediaController extends FrameLayout {

    public interface OnBackListener {
        void onBack();
    }

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    /**
     * Auto-hide delay in ms, used by show(), by button taps and at the end of a seek drag.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int MSG_FADE_OUT = 1;
    private static final int MSG_SHOW_PROGRESS = 2;

    protected Context mContext;
    protected boolean mFromXml;
    protected View mAnchor;
    protected VideoView mPlayer;
    protected ImageView mPauseButton;
    protected ImageView mSetPlayerScaleButton;
    protected View mBackButton;
    protected View mShareButton;
    protected SeekBar mProgress;
    protected TextView mCurrentTime;
    protected TextView mEndTime;

    private boolean mShowing;
    private boolean mDragging;
    private boolean mFullScreen;

    private OnBackListener mOnBackListener;
    private OnShownListener mOnShownListener;
    private OnHiddenListener mOnHiddenListener;
    private OnFullScreenListener mOnFullScreenListener;
    private OnShareListener mOnShareListener;

    /**
     * Bound to the main looper, so hide and setProgress touch views on the UI thread whichever
     * thread posts the messages.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FADE_OUT:
                    hide();
                    break;
                case MSG_SHOW_PROGRESS:
                    setProgress();
                    // The tick re-posts itself only while all four conditions hold; once playback
                    // pauses or the controller hides it stops, and the next show restarts it.
                    if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying()) {
                        sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
                    }
                    break;
            }
        }
    };

    public BaseMediaController(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Only this constructor marks the view as inflated from XML, which moves building from
     * setAnchorView to onFinishInflate.
     */
    public BaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mFromXml = true;
    }

    /** The controller's layout, inflated into this view, when it is built in code. */
    protected abstract View makeControllerView();

    /** Inflates the controller's layout into this view when it comes from XML. */
    protected abstract void init();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Controls are looked up inside this view itself, after the subclass has inflated its
        // layout, and the controller starts hidden.
        if (mFromXml) {
            init();
            initControllerView(this);
            setVisibility(GONE);
        }
    }

    protected boolean initController(Context context) {
        mContext = context;
        return true;
    }

    protected void initFloatingWindow() {
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setAnchorView(View view) {
        mAnchor = view;
        // removeAllViews runs first so a second call replaces the layout instead of stacking
        // another one on top.
        if (!mFromXml) {
            removeAllViews();
            initControllerView(makeControllerView());
            setVisibility(GONE);
        }
    }

    protected void initControllerView(View v) {
        mPauseButton = (ImageView) v.findViewById(R.id.play_pause_button);
        // Every control is optional: each lookup is null-checked, so a layout may leave any of
        // them out.
        if (mPauseButton != null) {
            mPauseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    doPauseResume();
                    // Restarts the auto-hide countdown so the controller stays up for a while
                    // after the tap.
                    show(DEFAULT_TIMEOUT);
                }
            });
        }
        mSetPlayerScaleButton = (ImageView) v.findViewById(R.id.video_scale_btn);
        if (mSetPlayerScaleButton != null) {
            mSetPlayerScaleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnFullScreenListener != null) {
                        // mFullScreen changes only through setFullWindow, so the host must call it
                        // after switching, or the next tap asks for the same mode again.
                        if (mFullScreen) {
                            mOnFullScreenListener.onExitFullScreen();
                        } else {
                            mOnFullScreenListener.onFullScreen();
                        }
                    }
                }
            });
        }
        mBackButton = v.findViewById(R.id.back);
        if (mBackButton != null) {
            mBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnBackListener != null) {
                        mOnBackListener.onBack();
                    }
                }
            });
        }
        mShareButton = v.findViewById(R.id.share);
        if (mShareButton != null) {
            mShareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnShareListener != null) {
                        mOnShareListener.onShare();
                    }
                }
            });
        }
        mProgress = (SeekBar) v.findViewById(R.id.seekBar);
        if (mProgress != null) {
            // Progress is in thousandths of the duration, whatever the video's length.
            mProgress.setMax(1000);
            mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && mPlayer != null && mCurrentTime != null) {
                        // The long cast keeps duration times progress from overflowing int: a
                        // 50-minute video is 3,000,000 ms, and times 1000 that is 3e9. Example:
                        // 600,000 ms at progress 250 gives 150,000 ms, shown as 150 seconds.
                        long position = (long) mPlayer.getDuration() * progress / 1000L;
                        mCurrentTime.setText(DateUtil.getTimeBySeconds((int) (position / 1000)));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mDragging = true;
                    // show(0) keeps the controller up with no fade for the whole drag; removing
                    // the tick afterwards also drops the one show just posted, so the thumb is not
                    // moved under the finger.
                    show(0);
                    mHandler.removeMessages(MSG_SHOW_PROGRESS);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mDragging = false;
                    if (mPlayer != null) {
                        // The seek happens only on release, not at each drag step, using the same
                        // per-mille mapping to milliseconds.
                        mPlayer.seekTo((long) mPlayer.getDuration() * seekBar.getProgress() / 1000L);
                    }
                    // The drag flag is cleared first, so the tick that show posts can refresh and
                    // reschedule again.
                    show(DEFAULT_TIMEOUT);
                }
            });
        }
        mCurrentTime = (TextView) v.findViewById(R.id.current_time);
        mEndTime = (TextView) v.findViewById(R.id.total_time);
    }

    public void setMediaPlayer(VideoView player) {
        // Refreshes the button at once so it matches a player that is already playing.
        mPlayer = player;
        updatePausePlay();
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Shows the controller; it hides itself after timeout ms, or stays when timeout is 0.
     */
    public void show(int timeout) {
        // The shown callback fires only on the change from hidden to shown, not on repeated calls.
        if (!mShowing) {
            setVisibility(VISIBLE);
            mShowing = true;
            if (mOnShownListener != null) {
                mOnShownListener.onShown();
            }
        }
        updatePausePlay();
        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        // Removing the pending fade before posting a new one makes every call restart the
        // countdown; timeout 0 leaves no fade pending.
        mHandler.removeMessages(MSG_FADE_OUT);
        if (timeout != 0) {
            mHandler.sendEmptyMessageDelayed(MSG_FADE_OUT, timeout);
        }
    }

    public void hide() {
        // Calling hide while hidden does nothing and fires no callback; both messages are
        // cancelled so no tick or stale fade runs while hidden.
        if (mShowing) {
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            mHandler.removeMessages(MSG_FADE_OUT);
            setVisibility(GONE);
            mShowing = false;
            if (mOnHiddenListener != null) {
                mOnHiddenListener.onHidden();
            }
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /**
     * Switches between the full-screen (landscape) and the embedded layout.
     */
    public void setFullWindow(boolean isLandscape) {
        // Only records the flag the scale button reads; no layout changes here.
        mFullScreen = isLandscape;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the pause button and seek bar follow the enabled state; back, share and scale stay
        // usable.
        if (mPauseButton != null) {
            mPauseButton.setEnabled(enabled);
        }
        if (mProgress != null) {
            mProgress.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public void setOnBackListener(OnBackListener listener) {
        mOnBackListener = listener;
    }

    public void setOnShownListener(OnShownListener listener) {
        mOnShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        mOnHiddenListener = listener;
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        mOnFullScreenListener = listener;
    }

    public void setOnShareListener(OnShareListener listener) {
        mOnShareListener = listener;
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        // Each tap also sets manualPause: true when the tap paused, false when it resumed.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayer.manualPause(true);
        } else {
            mPlayer.start();
            mPlayer.manualPause(false);
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        if (mPauseButton != null && mPlayer != null) {
            // The button is selected exactly while the player plays.
            mPauseButton.setSelected(mPlayer.isPlaying());
        }
    }

    private void setProgress() {
        // Skipped while dragging so the timer does not pull the thumb away from the finger.
        if (mPlayer == null || mDragging) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (mProgress != null) {
            // The duration guard avoids dividing by zero before the duration is known; e.g. 90,000
            // ms of 360,000 ms gives 250.
            if (duration > 0) {
                mProgress.setProgress((int) (1000L * position / duration));
            }
            // A buffer percentage of 0 to 100, times 10, lands on the same 0 to 1000 scale.
            mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        }
        if (mEndTime != null) {
            // Both times are passed in whole seconds, truncated from milliseconds.
            mEndTime.setText(DateUtil.getTimeBySeconds(duration / 1000));
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(DateUtil.getTimeBySeconds(position / 1000));
        }
    }
}
