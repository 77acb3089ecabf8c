/*
 * Shows one overlay view per numbered UI state on top of a video player and switches among them as
 * the attached MediaPlayer reports events. The constructor inflates the layout and maps state
 * numbers 0 to 4 to child views in a SparseArray. setCurrentUIState hides every mapped view and
 * then shows the one for the given number, so at most one mapped overlay is visible at a time. A
 * private UiPlaybackListener, registered in attach, receives playback callbacks and also handles
 * clicks on the retry, continue, mobile-network and tip views, passing user choices on to every
 * registered StateListener. A delayed BadNetworkRunnable shows the awd view if playback is still
 * at state 2 or lower five seconds after loading begins.
 */
package com.netease.newsreader.newarch.media.component.impl;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.util.NetworkUtils;
import com.netease.newsreader.newarch.media.model.VideoMedia;
import com.netease.newsreader.newarch.media.listener.PlaybackListener;
import com.netease.newsreader.newarch.media.component.PlayerComponent;
import com.netease.newsreader.newarch.media.component.StateComponent;
import com.netease.newsreader.newarch.media.util.MediaUtils;
import com.netease.newsreader.newarch.media.MediaPlayer;
import com.netease.newsreader.newarch.view.NTESImageView2;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.view.ToastHelper;
import com.netease.nr.biz.fb.PlayRecordHelper;
import com.netease.striker2.StrikerException;
import com.netease.util.network.ConnectivityUtils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Video player UI state component
 * <p>You can config several states for the component, and whenever being attached to
 * a {@link com.netease.newsreader.newarch.media.MediaPlayer}, the component will
 * show one of the states according to playback change.</p>
 */

public class BaseUIStateComp extends FrameLayout implements StateComponent, PlayerComponent {

    private TextView timeView;
    private TextView totalTimeView;
    private View tipLayer;

    /**
     * Set only by attach; onPlayerEvent, the click handlers and several playback callbacks use it
     * without a null check, so attach must come before any event or click.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Copy-on-write set: adding the same listener twice keeps one entry, and the click handlers
     * iterate over a snapshot.
     */
    private CopyOnWriteArraySet<StateListener> listeners;

    /**
     * A single instance acts as the player listener and as the click listener for awg, awl, awr
     * and, once showRecordTip runs, awd.
     */
    private UiPlaybackListener playbackListener;
    /**
     * Only states present in this map are shown, hidden or reported by the methods below, so
     * removeStates effectively switches a state off and addStates switches it back on.
     */
    private SparseArray<View> stateViews;

    /**
     * newsId and recordEnabled are set together by showRecordTip and are read when a retry or tip
     * click saves the play position.
     */
    private String newsId;
    /**
     * Filled by setDurationText and shown as a toast in onStart when the mobile-network overlay is
     * suppressed.
     */
    private String netTip;
    private boolean recordEnabled;

    /**
     * Created lazily by scheduleBadNetworkCheck and reused, so removeCallbacks can cancel any
     * pending run.
     */
    private Runnable badNetworkRunnable;

    public BaseUIStateComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseUIStateComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseUIStateComp(@NonNull Context context, @Nullable AttributeSet attrs,
                           @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this view, which the findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.qv, this);
        playbackListener = new UiPlaybackListener();
        listeners = new CopyOnWriteArraySet<>();

        // state 0: loading, 1: buffering, 2: end, 3: error, 4: mobile network
        stateViews = new SparseArray<>();
        stateViews.put(0, findViewById(R.id.aw9));
        stateViews.put(1, findViewById(R.id.awe));
        stateViews.put(2, findViewById(R.id.awj));
        stateViews.put(3, findViewById(R.id.awg));
        stateViews.put(4, findViewById(R.id.awo));

        // awd is left out here because it receives its click listener only in showRecordTip.
        findViewById(R.id.awg).setOnClickListener(playbackListener);
        findViewById(R.id.awl).setOnClickListener(playbackListener);
        findViewById(R.id.awr).setOnClickListener(playbackListener);

        tipLayer = findViewById(R.id.awm);
        timeView = (TextView) findViewById(R.id.awc);
        totalTimeView = (TextView) findViewById(R.id.awf);

    }

    /**
     * Handles only event type 1, and only when the current media has no UI override. It loads the
     * cover, hides the awd view, starts the five-second network check and shows state 0. All other
     * event types are ignored.
     */
    @Override
    public void onPlayerEvent(int type, Object arg) {
        switch (type) {
            case 1:
                VideoMedia info = mediaPlayer.getVideoMedia();
                if (info != null && info.getUiOverride() == null) {
                    setCoverImage(info.getCoverUrl(), info.getCoverScaleType());
                    // An alternate cover hides both awa and awb; otherwise both are shown.
                    togglePlaceholder(info.isAlternateCover());
                    findViewById(R.id.awd).setVisibility(GONE);
                    scheduleBadNetworkCheck();
                    setCurrentUIState(0);
                    Logger.debug("FLoatTiming_log"," BaseUIState. UI_STATE_LOADING ******");
                }
                break;
        }
    }

    /**
     * Registers the shared listener so that playback callbacks start reaching this component.
     */
    @Override
    public void attach(MediaPlayer player) {
        this.mediaPlayer = player;
        this.mediaPlayer.addListener(playbackListener);
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Only cancels a pending bad-network check; the player listener stays registered.
     */
    @Override
    public void release() {
        removeCallbacks(badNetworkRunnable);
    }

    @Override
    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    /**
     * If the number is not mapped, for example because it was removed, every overlay ends up
     * hidden. State 3 also decides whether awh is shown.
     */
    @Override
    public void setCurrentUIState(int state) {
        hideAllStates();
        View view = stateViews.get(state);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
        if (3 == state){
            updateRecordVisibility();
        }
    }

    @Override
    public boolean hasStateView(int state) {
        return stateViews.get(state) != null;
    }

    /**
     * Touches only mapped views, so a view removed from the map keeps whatever visibility it had.
     */
    @Override
    public void hideAllStates() {
        for (int i = 0, len = stateViews.size(); i < len; i++) {
            stateViews.valueAt(i).setVisibility(GONE);
        }
    }

    @Override
    public boolean isStateVisible(int state) {
        View view = stateViews.get(state);
        return view != null ? view.getVisibility() == VISIBLE : false;
    }

    /**
     * Views stay in the layout; only their map entries go, so a removed overlay that is visible
     * stays visible.
     */
    @Override
    public void removeStates(int... states) {

        for (int state : states) {
            stateViews.remove(state);
        }
    }

    /**
     * States already mapped are skipped, and numbers outside 0 to 4 match no case and are ignored.
     */
    @Override
    public void addStates(int... states) {
        for (int state : states) {
            if (stateViews.get(state) != null) {
                continue;
            }

            switch (state) {
                case 0:
                    stateViews.put(0, findViewById(R.id.aw9));
                    break;
                case 1:
                    stateViews.put(1, findViewById(R.id.awe));
                    break;
                case 2:
                    ensureEndView();
                    break;
                case 3:
                    stateViews.put(3, findViewById(R.id.awg));
                    break;
                case 4:
                    stateViews.put(4, findViewById(R.id.awo));
                    break;
            }
        }

    }

    /**
     * Overwrites the state 2 entry whether or not one exists.
     */
    public void ensureEndView() {
        this.stateViews.put(2, findViewById(R.id.awj));
    }

    /**
     * Enables position saving for later retries and styles the tip text, but does not make the tip
     * visible. The span colours characters 7 to 10, so the resource text needs at least 11
     * characters or setSpan throws.
     */
    @Override
    public void showRecordTip(String newsId) {
        this.newsId = newsId;
        this.recordEnabled = true;
        TextView tipView = (TextView) findViewById(R.id.awd);
        tipView.setOnClickListener(playbackListener);
        SpannableString string = new SpannableString(getResources().getString(R.string.a27));
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#c3423f")), 7, 11,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipView.setText(string);
    }

    /**
     * Keeps the formatted text so that onStart can reuse it as a toast.
     */
    @Override
    public void setDurationText(int duration) {
        this.netTip = getResources().getString(R.string.a5g, MediaUtils.formatTime
                (duration));
        ((TextView) findViewById(R.id.awq)).setText(netTip);
    }

    /**
     * True only when not on Wi-Fi, a network is available, the tip is not suppressed, and state 4
     * is still mapped. For example, on mobile data with state 4 removed, it returns false.
     */
    @Override
    public boolean needNetTip() {
        return !ConnectivityUtils.isWifi(getContext())
                && NetworkUtils.isNetworkAvailable(getContext())
                && !MediaUtils.isTipSuppressed()
                && stateViews.get(4) != null;
    }

    /**
     * awh is shown when there is no saved position (0 or less) or playback has ended. Otherwise,
     * or with no player attached, it is hidden.
     */
    private void updateRecordVisibility() {
        if (mediaPlayer != null
                && (mediaPlayer.getRecordPosition() <= 0
                || mediaPlayer.isEnded())) {
            findViewById(R.id.awh).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.awh).setVisibility(GONE);
        }
    }

    private void togglePlaceholder(boolean hide) {
        findViewById(R.id.awa).setVisibility(hide ? GONE : VISIBLE);
        findViewById(R.id.awb).setVisibility(!hide ? VISIBLE : GONE);
    }


    /**
     * Loads the same URL into four image views with animation off; a null scale type falls back to
     * FIT_CENTER.
     */
    private void setCoverImage(String url, ImageView.ScaleType scaleType) {
        NTESImageView2 coverView = (NTESImageView2) findViewById(R.id.aw_);
        coverView.loadImage(url);
        coverView.setNoAnima(true);

        NTESImageView2 coverView1 = (NTESImageView2) findViewById(R.id.awh);
        coverView1.loadImage(url);
        coverView1.setNoAnima(true);

        NTESImageView2 coverView2 = (NTESImageView2) findViewById(R.id.awk);
        coverView2.loadImage(url);
        coverView2.setNoAnima(true);

        NTESImageView2 coverView3 = (NTESImageView2) findViewById(R.id.awp);
        coverView3.loadImage(url);
        coverView3.setNoAnima(true);

        if (scaleType != null){
            coverView.setScaleType(scaleType);
            coverView2.setScaleType(scaleType);
            coverView1.setScaleType(scaleType);
            coverView3.setScaleType(scaleType);
        }else {
            coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            coverView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
            coverView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
            coverView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }


    }

    /**
     * Removing before posting restarts the five-second window instead of stacking runs. Loading
     * events at 0 s and 3 s give a single run at 8 s.
     */
    private void scheduleBadNetworkCheck() {
        if (badNetworkRunnable == null) {
            badNetworkRunnable = new BadNetworkRunnable();
        }
        removeCallbacks(badNetworkRunnable);
        postDelayed(badNetworkRunnable, 5000L);
    }

    /**
     * Saves the news id, media source and record position together, then hides the awd view.
     */
    private void recordPlayPosition() {
        PlayRecordHelper.save(newsId,
                mediaPlayer.getVideoMedia().getSource().toString(),
                mediaPlayer.getRecordPosition());
        findViewById(R.id.awd).setVisibility(GONE);
    }

    /**
     * Maps player states to overlays: 2 shows state 1 unless playback has ended, 4 shows state 2
     * unless the media has a UI override, and 3 hides everything. Other values change nothing.
     */
    private void onPlaybackStateChanged(int state) {
        switch (state) {
            case 2:
                if (!mediaPlayer.isEnded()) {
                    Logger.debug("FLoatTiming_log"," BaseUIState. UI_STATE_BUFFERING ******");
                    setCurrentUIState(1);
                }
                break;
            case 4:
                if (mediaPlayer.getVideoMedia().getUiOverride() == null) {
                    Logger.debug("FLoatTiming_log"," BaseUIState. STATE_END ******");
                    setCurrentUIState(2);
                }
                break;
            case 3:
                Logger.debug("FLoatTiming_log"," BaseUIState. STATE_READY ******");
                hideAllStates();
                break;
        }
    }


    /**
     * Covers the three views wired in the constructor, not the awd view.
     */
    @Override
    public void setClickEnable(boolean enable) {
        findViewById(R.id.awg).setClickable(enable);
        findViewById(R.id.awl).setClickable(enable);
        findViewById(R.id.awr).setClickable(enable);
    }

    private final class UiPlaybackListener extends PlaybackListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // With no network, the error overlay stays up and only a toast appears. Otherwise
                // the position is saved first when recording is enabled, and then listeners are
                // asked to retry.
                case R.id.awg:
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        ToastHelper.showToast(BaseApplication.getInstance(), R.string.a4s);
                        return;
                    }
                    hideAllStates();
                    if (recordEnabled) {
                        recordPlayPosition();
                    }
                    for (StateListener listener : listeners) {
                        listener.onRetry();
                    }
                    break;

                case R.id.awl:
                    hideAllStates();
                    for (StateListener listener : listeners) {
                        listener.onContinue(mediaPlayer.getCurrentPosition());
                    }
                    break;

                case R.id.awr:
                    hideAllStates();
                    // The time and the flag are stored before listeners are notified, so listeners
                    // already see the updated config.
                    ConfigDefault.setLastPlayIn3gTime(System.currentTimeMillis());
                    ConfigDefault.setShowNetLayerInVideo(false);
                    for (StateListener listener : listeners) {
                        listener.onAllowMobileNetwork();
                    }
                    break;

                case R.id.awd:
                    recordPlayPosition();
                    ToastHelper.showToast(getContext(), R.string.a2_);
                    break;
            }
        }

        /**
         * Playback has begun, so the pending network check, the awd view and all overlays are
         * cleared. When the mobile-network overlay is suppressed (needNetTip is then false) and
         * the device is not on Wi-Fi, the duration text is shown as a toast instead.
         */
        @Override
        public void onStart(long from, long to) {
            removeCallbacks(badNetworkRunnable);
            findViewById(R.id.awd).setVisibility(GONE);
            hideAllStates();
            if (MediaUtils.isTipSuppressed()
                    && !ConnectivityUtils.isWifi(getContext()) && !TextUtils.isEmpty
                    (netTip)) {
                ToastHelper.showToast(BaseApplication.getInstance(),
                        netTip);
            }
        }

        @Override
        public void onProgress(long position) {
            String timePositionText = MediaUtils.formatTime(position);
            if (timeView != null) {
                timeView.setText(timePositionText);
            }
            if (totalTimeView != null) {
                totalTimeView.setText(timePositionText);
            }
        }

        /**
         * Errors reported after playback has ended do not show state 3.
         */
        @Override
        public void onError(StrikerException e, Uri uri) {
            if (!mediaPlayer.isEnded()) {
                Logger.debug("FLoatTiming_log"," BaseUIState. UI_STATE_ERROR ******");
                setCurrentUIState(3);
            }
        }

        @Override
        public void onStateChanged(int state) {
            onPlaybackStateChanged(state);
        }
    }

    /**
     * Shows the awd view when the player state is still 2 or lower, that is, before state 3, which
     * hides all overlays.
     */
    private final class BadNetworkRunnable implements Runnable {
        @Override
        public void run() {
            Logger.info("NTESVideoUIStateView", "BadNetworkAction");
            if (mediaPlayer != null && mediaPlayer.getPlaybackState()
                    <= 2) {
                findViewById(R.id.awd).setVisibility(VISIBLE);
            }
        }
    }


}
