/*
 * Overlays the video area with one view per UI state (loading, buffering, end, error and mobile
 * network) and decides which one is visible from player callbacks and button clicks. insert must
 * run first, because most methods read the stored player. insert registers the inner
 * ComponentListener on the player and in the control-listener set, so button clicks reach onPlay,
 * onPause3 or onProgressChanged, which stop the player and restart it. stateViews maps state
 * numbers to views: setCurrentUIState hides every entry and then shows one, while showViews and
 * hideViews remove and restore entries. detachPlayer clears the listeners and cancels the pending
 * hint callback.
 */
package com.netease.newsreader.common.player.components.internal;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.CoreLog;
import com.netease.cm.core.module.player.MediaSource2;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.net.freeflow.FreeFlowUtil;
import com.netease.newsreader.common.player.NewsPlayerFailure;
import com.netease.newsreader.common.player.EmptyPlayerListener;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.PlayerUtils;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.components.PlayerComponent;
import com.netease.newsreader.common.player.components.external.ExternalProgressComp;
import com.netease.newsreader.common.player.patch.AdSource;
import com.netease.newsreader.common.player.patch.RetrySource;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.resource.R;

import java.util.concurrent.CopyOnWriteArraySet;

public class BaseUIStateComp extends FrameLayout implements ControlComponent {

    /**
     * Inflated lazily by show() and reused afterwards; setTitle loads an end cover into it only
     * once it exists.
     */
    private View defaultEndView;
    /**
     * Holds whichever view is currently inside endContainer, default or custom, so setEndView can
     * tell when the requested view is already in place.
     */
    private View customEndView;

    /**
     * Shown by showFirstAutoPlayHint and hidden again by firstAutoPlayAction about 3000 ms later.
     */
    private View firstAutoPlayView;
    private Runnable firstAutoPlayAction;

    /**
     * Key 2 appears only after setEndView runs, and showViews can remove any key; lookups of an
     * absent key return null, which every caller checks before using the view.
     */
    private SparseArray<View> stateViews;

    private FrameLayout endContainer;

    /**
     * Written by onProgress and reset to 0 on event 1.
     */
    private long currentPosition;
    /**
     * Built by updateMobileNetworkHint on event 7 and shown as a toast in onPlayFlowReady when it
     * is not empty.
     */
    private String mobileNetworkHint;
    /**
     * onPause3 sets this to false so the next onPlayFlowReady shows no toast; onPlayFlowReady then
     * sets it back to true, so the suppression lasts for one flow only.
     */
    private boolean showHintEnabled = true;

    private PlayerContract.PlayerCore player;

    /**
     * A copy-on-write set, so the click handlers can iterate it while listeners call back into the
     * player; adding the same listener twice keeps a single entry.
     */
    private CopyOnWriteArraySet<ControlListener> stateListeners;

    /**
     * Registered on ScreenModeComponent whenever state 4 is shown, so a later full-screen change
     * re-centres or left-aligns the notify row, using the same source-type and ad-mode 9 checks as
     * setCurrentUIState.
     */
    private PlayerListenerAdapter networkStateListener = new PlayerListenerAdapter() {
        @Override
        public void onFullScreenChanged(boolean isLoading) {
            updateNotifyLayout(isLoading ||
                    VideoSourceHelper.matchesSourceType(player.getState().getMediaSource(), 9) ||
                    VideoSourceHelper.matchesAdMode(player.getState().getMediaSource(), 9));
        }
    };
    private ComponentListener componentListener;

    public BaseUIStateComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseUIStateComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keys 0, 1, 3 and 4 are mapped here; key 2 stays absent until show() or setCustomEndView
     * places an end view in endContainer.
     */
    public BaseUIStateComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_player_ui_states_layout, this);
        componentListener = new ComponentListener();
        stateListeners = new CopyOnWriteArraySet<>();
        stateViews = new SparseArray<>();
        // states: 0 loading, 1 buffering, 2 end, 3 error, 4 mobile network
        stateViews.put(0, findViewById(R.id.video_loading_view));
        stateViews.put(1, findViewById(R.id.video_buffering_view));
        stateViews.put(3, findViewById(R.id.video_error_view));
        stateViews.put(4, findViewById(R.id.video_mobile_network_view));
        endContainer = (FrameLayout) findViewById(R.id.video_end_view);
        findViewById(R.id.retry_btn).setOnClickListener(componentListener);
        findViewById(R.id.resume_btn).setOnClickListener(componentListener);
        findViewById(R.id.mobile_network_notify_select_container).setOnClickListener(componentListener);
        ((CheckBox) findViewById(R.id.switch_mobile_network_notify)).setOnCheckedChangeListener(componentListener);
        firstAutoPlayView = findViewById(R.id.video_first_auto_play);
    }

    @Override
    public void setCustomEndView(View view) {
        // Swaps the default end view out for the caller's view through the same path that show()
        // uses.
        setEndView(view);
    }

    @Override
    public void show() {
        // The view is inflated with no parent, so it can be added to endContainer later; the
        // replay listener is attached only once.
        if (defaultEndView == null) {
            defaultEndView = inflate(getContext(), R.layout.common_player_ui_states_default_end_view, null);
            defaultEndView.findViewById(R.id.replay_btn).setOnClickListener(componentListener);
        }
        setEndView(defaultEndView);
    }

    /**
     * A null view is ignored, and the current view returns early so the container is not rebuilt.
     * Key 2 maps to the container rather than to the end view, so hide and show toggle the
     * container's visibility.
     */
    private void setEndView(View endView) {
        if (endView == null) {
            return;
        }
        if (endView == customEndView) {
            return;
        }
        endContainer.removeAllViews();
        endContainer.addView(endView);
        stateViews.put(2, endContainer);
        customEndView = endView;
    }

    @Override
    public void addListener(ControlListener controlListener) {
        stateListeners.add(controlListener);
    }

    @Override
    public void setCurrentUIState(int state) {
        // Hiding every mapped view first leaves at most one state view visible.
        hide();
        View view = stateViews.get(state);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (3 == state) {
            player.getPlayerOf(ExternalProgressComp.class).stop();
        } else if (4 == state) {
            // The free-flow button and the row position are refreshed each time state 4 is shown,
            // because the network, the source and the screen mode can change between showings.
            updateFreeFlowButton(view);
            updateNotifyLayout(player.getPlayerOf(ScreenModeComponent.class).isRotationAllowed() ||
                    VideoSourceHelper.matchesSourceType(player.getState().getMediaSource(), 9) ||
                    VideoSourceHelper.matchesAdMode(player.getState().getMediaSource(), 9));
            player.getPlayerOf(ScreenModeComponent.class).addListener(networkStateListener);
            // For a RetrySource the notify switch row is hidden. Otherwise the registered
            // listeners get onComplete, which is empty in ComponentListener, and the row is shown.
            if (isMobileNetworkBlocked()) {
                findViewById(R.id.mobile_network_notify_select_container).setVisibility(View.GONE);
            } else {
                for (ControlListener controlComponent : stateListeners) {
                    controlComponent.onComplete();
                }
                findViewById(R.id.mobile_network_notify_select_container).setVisibility(View.VISIBLE);
            }
        }
        // The title overlay is shown only with the loading state; every other state hides it.
        updateTitleVisibility(state == 0);
    }

    private void updateTitleVisibility(boolean show) {
        FrameLayout titleContainer = (FrameLayout) findViewById(R.id.title_container);
        // Only media sources of types 3, 12 or 14 get a title; for these the size and text are
        // refreshed on every show.
        if (show && VideoSourceHelper.matchesSourceType(player.getState().getMediaSource(), 3, 12, 14)) {
            MyTextView textView = (MyTextView) ViewUtils.findView(titleContainer, R.id.title);
            if (textView != null) {
                textView.setTextSize(getTitleSize());
                textView.setText(getTitle());
            }
            ViewUtils.show(titleContainer);
        } else {
            ViewUtils.gone(titleContainer);
        }
    }

    /**
     * Returns an empty string when there is no source or when the source is neither a VideoSource
     * nor an AdSource.
     */
    private String getTitle() {
        MediaSource2 source = player.getState().getMediaSource();
        if (source == null) {
            return "";
        }
        if (source.isTypeOf(VideoSource.class)) {
            return source.asType(VideoSource.class).getTitle();
        }
        if (source.isTypeOf(AdSource.class)) {
            return source.asType(AdSource.class).getTitle();
        }
        return "";
    }

    /**
     * Source type 3 gets 18, and every other source gets 16.
     */
    private int getTitleSize() {
        if (VideoSourceHelper.matchesSourceType(player.getState().getMediaSource(), 3)) {
            return 18;
        }
        return 16;
    }

    /**
     * Switches the notify row between centred with a 30dp top margin and left-aligned with 10dp
     * left and 30dp top margins. Calling addRule with 0 clears the opposite rule so the two never
     * apply together, and setLayoutParams asks for a relayout.
     */
    private void updateNotifyLayout(boolean setCenter) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mobile_network_notify_select_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        if (setCenter) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, (int) DisplayUtils.dpToPx(30), 0, 0);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMargins((int) DisplayUtils.dpToPx(10), (int) DisplayUtils.dpToPx(30), 0, 0);
        }
        linearLayout.setLayoutParams(layoutParams);
    }

    /**
     * Leaves the button as it is when there is no view or context, and when the device is offline
     * or on Wi-Fi. Otherwise it hides the button for the telecom free-flow card setting, for
     * free-flow mode or when free flow is unavailable, and wires it to the click listener when it
     * is visible.
     */
    private void updateFreeFlowButton(View mobileNetworkView) {
        if (mobileNetworkView == null || getContext() == null) {
            return;
        }
        //不在 wifi 连接条件下
        if (!NetworkUtils2.isNetworkConnected(getContext()) || NetworkUtils2.isWifi(getContext())) {
            return;
        }
        //查询免流量状态
        if (FreeFlowUtil.isFreeFlowAvailable()) {
            FreeFlowUtil.queryFreeFlowStatus();
        }
        MyTextView freeFlowButton = (MyTextView) ViewUtils.findView(mobileNetworkView, R.id.free_flow_btn);
        if (freeFlowButton == null) {
            return;
        }
        if (PlayerSettings.isTelecomFreeFlowCard() || isFreeFlowMode() || !FreeFlowUtil.isFreeFlowAvailable()) {
            freeFlowButton.setVisibility(GONE);
        } else {
            freeFlowButton.setVisibility(VISIBLE);
            freeFlowButton.setOnClickListener(componentListener);
        }
    }

    @Override
    public boolean isViewVisible(int mode) {
        // The entry must exist and be VISIBLE itself, and isShown also requires every ancestor to
        // be visible and the view to be attached.
        View view = stateViews.get(mode);
        return view != null && view.getVisibility() == VISIBLE && view.isShown();
    }

    @Override
    public void hide() {
        // Only views still in the map are hidden; entries removed by showViews keep whatever
        // visibility they had when removed.
        int size = stateViews.size();
        for (int i = 0; i < size; i++) {
            stateViews.valueAt(i).setVisibility(GONE);
        }
    }

    @Override
    public void showViews(int... types) {
        for (int type : types) {
            View view = stateViews.get(type);
            if (view != null) {
                view.setVisibility(GONE);
            }
            stateViews.remove(type);
        }
    }

    @Override
    public void hideViews(int... types) {
        for (int type : types) {
            if (stateViews.get(type) != null) {
                continue;
            }
            switch (type) {
                case 0:
                    stateViews.put(0, findViewById(R.id.video_loading_view));
                    break;
                case 1:
                    stateViews.put(1, findViewById(R.id.video_buffering_view));
                    break;
                case 2:
                    show();
                    break;
                case 3:
                    stateViews.put(3, findViewById(R.id.video_error_view));
                    break;
                case 4:
                    stateViews.put(4, findViewById(R.id.video_mobile_network_view));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setClickEnable(boolean flag) {
        // The error view, the resume button and the free-flow button accept or ignore taps
        // together.
        findViewById(R.id.video_error_view).setClickable(flag);
        findViewById(R.id.resume_btn).setClickable(flag);
        findViewById(R.id.free_flow_btn).setClickable(flag);
    }

    @Override
    public boolean isShowing() {
        return !NetworkUtils2.isWifi(getContext()) &&
                NetworkUtils2.isNetworkConnected(getContext()) &&
                !PlayerUtils.shouldShowTip() &&
                stateViews.get(4) != null &&
                (PlayerSettings.isVideoMobileNetworkNotify() || isMobileNetworkBlocked());
    }

    @Override
    public void setTitle(String coverUrl) {
        NTESImageView2 loadingView = (NTESImageView2) findViewById(R.id.loading_bg);
        if (loadingView != null) {
            applyCoverStyle(loadingView);
            loadingView.setWithAnim(false);
            loadingView.loadImage(coverUrl);
        }

        NTESImageView2 errorView = (NTESImageView2) findViewById(R.id.error_bg);
        if (errorView != null) {
            applyCoverStyle(errorView);
            errorView.setWithAnim(false);
            errorView.loadImage(coverUrl);
        }
        if (defaultEndView != null) {
            NTESImageView2 endView = (NTESImageView2) (defaultEndView.findViewById(R.id.end_bg));
            if (endView != null) {
                applyCoverStyle(endView);
                endView.setWithAnim(false);
                endView.loadImage(coverUrl);
            }
        }
        NTESImageView2 mobileNetworkView = (NTESImageView2) findViewById(R.id.mobile_network_bg);
        if (mobileNetworkView != null) {
            applyCoverStyle(mobileNetworkView);
            mobileNetworkView.setWithAnim(false);
            mobileNetworkView.loadImage(coverUrl);
        }
    }

    /**
     * True only for a RetrySource that reports itself repeatable; every other source, and a
     * missing one, gives false.
     */
    private boolean isFreeFlowMode() {
        MediaSource2 mediaSource = player.getState().getMediaSource();
        if (mediaSource == null || !mediaSource.isTypeOf(RetrySource.class)) {
            return false;
        }
        return ((RetrySource) mediaSource).isRepeatable();
    }

    /**
     * Any RetrySource counts as blocked, whether or not it is repeatable.
     */
    private boolean isMobileNetworkBlocked() {
        MediaSource2 mediaSource = player.getState().getMediaSource();
        return mediaSource != null && mediaSource.isTypeOf(RetrySource.class);
    }

    /**
     * Does nothing before insert. Source type 9 or ad mode 9 fits the whole cover with cut type 0;
     * ad mode 23 uses cut type 1 and keeps the current scale type; everything else is
     * centre-cropped with cut type 0. The casts require that callers pass NTESImageView2
     * instances.
     */
    private void applyCoverStyle(ImageView imageView) {
        if (player == null) {
            return;
        }
        if (VideoSourceHelper.matchesSourceType(player.getState().getMediaSource(), 9) ||
                VideoSourceHelper.matchesAdMode(player.getState().getMediaSource(), 9)) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((NTESImageView2) imageView).setCutType(0, true);
        } else if (VideoSourceHelper.matchesAdMode(player.getState().getMediaSource(), 23)) {
            ((NTESImageView2) imageView).setCutType(1, true);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((NTESImageView2) imageView).setCutType(0, true);
        }
    }

    //Actions

    private void updateMobileNetworkHint(int videoSize) {
        // A size of 0 uses the plain hint with formatSize(0) and no padding. A nonzero size is
        // padded with spaces and uses the free-flow hint, unless the telecom free-flow card
        // setting is on, in which case the plain hint is used.
        if (videoSize == 0) {
            mobileNetworkHint = CoreContext.getApplication().getString(
                    R.string.ntes_video_state_view_mobile_network_hint, PlayerUtils.formatSize(videoSize));
        } else if (!PlayerSettings.isTelecomFreeFlowCard()) {
            mobileNetworkHint = CoreContext.getApplication().getString(
                    R.string.ntes_video_state_view_mobile_network_hint_free_flow, " " + PlayerUtils.formatSize(videoSize) + " ");
        } else {
            mobileNetworkHint = CoreContext.getApplication().getString(
                    R.string.ntes_video_state_view_mobile_network_hint, " " + PlayerUtils.formatSize(videoSize) + " ");
        }
        ((TextView) findViewById(R.id.mobile_network_hint_text)).setText(mobileNetworkHint);
    }

    @Override
    public void reset() {
        // The hint appears after each reset until the first successful post records it as shown.
        if (!PlayerSettings.isFirstAutoPlayShowed()) {
            showFirstAutoPlayHint();
        }
    }

    /**
     * The runnable is created once and reused. Removing it before posting restarts the 3000 ms
     * timer on repeat calls instead of queuing a second hide, and the shown flag is stored only
     * when postDelayed reports that the runnable was queued.
     */
    private void showFirstAutoPlayHint() {
        if (firstAutoPlayAction == null) {
            firstAutoPlayAction = new FirstAutoPlayRunnable();
        }
        firstAutoPlayView.setVisibility(VISIBLE);
        removeCallbacks(firstAutoPlayAction);
        if (postDelayed(firstAutoPlayAction, 3000)) {
            PlayerSettings.setFirstAutoPlayShowed(true);
        }
    }

    /**
     * Playback state 2 shows buffering unless the player is idle or a patch ad is playing, state 3
     * hides every view, and state 4 shows the end view unless a patch ad is playing.
     */
    private void onPlayerStateChanged(int playbackState) {
        switch (playbackState) {
            case 2:
                if (!player.getState().isIdle() && !player.getPlayerOf(PatchAdComponent.class).isPlaying()) {
                    setCurrentUIState(1);
                }
                break;
            case 3:
                hide();
                break;
            case 4:
                if (!player.getPlayerOf(PatchAdComponent.class).isPlaying()) {
                    setCurrentUIState(2);
                }
                break;
            default:
                break;
        }
    }

    //Player Callback

    @Override
    public void insert(PlayerContract.PlayerCore player) {
        // The player is stored before anything else, because show() and every later callback read
        // it. componentListener is also added to stateListeners, so button clicks reach its
        // onPlay, onPause3 and onProgressChanged, which drive the player.
        this.player = player;
        this.player.addListener(componentListener);
        show();
        addListener(componentListener);
    }

    @Override
    public void detachPlayer() {
        // Clearing stateListeners also drops componentListener, so after this call the buttons no
        // longer reach the player.
        removeCallbacks(firstAutoPlayAction);
        stateListeners.clear();
        player.removeListener(componentListener);
    }

    @Override
    public void onEvent(int eventCode, Object data) {
        // Event 1 zeroes the position and shows loading with its tip, unless there is no source or
        // a patch ad is playing. Event 7 sets the covers and the size hint, hides the tip and
        // shows loading. Event 8 hides every view.
        MediaSource2 mediaSource = player.getState().getMediaSource();
        switch (eventCode) {
            case 1:
                currentPosition = 0;
                if (mediaSource == null || player.getPlayerOf(PatchAdComponent.class).isPlaying()) {
                    return;
                }
                findViewById(R.id.loading_tip).setVisibility(View.VISIBLE);
                setCurrentUIState(0);
                break;
            case 8:
                hide();
                break;
            case 7:
                if (mediaSource == null) {
                    return;
                }
                setTitle(VideoSourceHelper.getCoverUrl(mediaSource));
                VideoSource videoSource = mediaSource.asType(VideoSource.class);
                // A source that is not a VideoSource yields a null here and falls back to size 0,
                // which selects the plain hint.
                updateMobileNetworkHint(videoSource != null ? videoSource.getSizeSD() : 0);
                findViewById(R.id.loading_tip).setVisibility(View.GONE);
                setCurrentUIState(0);
                break;
            default:
                break;
        }
    }

    /**
     * Serves at once as the view click and checkbox listener, the player listener and a control
     * listener, so UI actions and player callbacks both end in the handlers below.
     */
    private final class ComponentListener extends EmptyPlayerListener implements OnClickListener,
            CompoundButton.OnCheckedChangeListener, PlayerComponent, ControlListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Offline, retry only shows a network-error toast and leaves the error view on screen.
            if (id == R.id.retry_btn) {
                if (!NetworkUtils2.isNetworkConnected(getContext())) {
                    ToastHelper.showTextRes(CoreContext.getApplication(), R.string.net_err);
                    return;
                }
                hide();
                for (ControlListener listener : stateListeners) {
                    listener.onPlay();
                }
            } else if (id == R.id.replay_btn) {
                hide();
                for (ControlListener listener : stateListeners) {
                    listener.onProgressChanged(player.getState().getStartPosition());
                }
            } else if (id == R.id.resume_btn) {
                hide();
                PlayerSettings.setLastPlayIn3GTime(System.currentTimeMillis());
                PlayerSettings.setShowNetLayerInLiveVideo(false);
                for (ControlListener listener : stateListeners) {
                    listener.onPause3();
                }
            } else if (id == R.id.free_flow_btn) {
                if (getContext() != null) {
                    FreeFlowUtil.openFreeFlowPage(getContext());
                }
            } else if (id == R.id.mobile_network_notify_select_container) {
                findViewById(R.id.switch_mobile_network_notify).performClick();
            }
        }

        @Override
        public void onPlayFlowReady(PlayFlow flow) {
            hide();
            MediaSource2 mediaSource = player.getState().getMediaSource();
            if (PlayerUtils.shouldShowTip() &&
                    !NetworkUtils2.isWifi(getContext()) &&
                    mediaSource != null &&
                    !player.getPlayerOf(PatchAdComponent.class).isPlaying() &&
                    showHintEnabled &&
                    !VideoSourceHelper.matchesSourceType(mediaSource, 9) &&
                    (PlayerSettings.isVideoMobileNetworkNotify() || isMobileNetworkBlocked()) &&
                    !TextUtils.isEmpty(mobileNetworkHint)) {
                ToastHelper.showText(CoreContext.getApplication(), mobileNetworkHint);
            }
            showHintEnabled = true;
        }

        @Override
        public void onError(NewsPlayerFailure error) {
            // The error view is skipped while the player is idle or a patch ad plays.
            if(!player.getState().isIdle() && !player.getPlayerOf(PatchAdComponent.class).isPlaying()){
                setCurrentUIState(3);
            }
        }

        @Override
        public void onProgress(long current, long duration) {
            currentPosition = current;
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            onPlayerStateChanged(playbackState);
        }

        @Override
        public void onProgressChanged(long position) {
            player.stop();
        }

        @Override
        public void onPlay() {
            // Stopping before setPlayWhenReady2(true) makes the player start again from a stopped
            // state.
            player.stop();
            player.setPlayWhenReady2(true);
        }

        @Override
        public void onPause3() {
            showHintEnabled = false;
            player.stop();
            player.setPlayWhenReady2(true);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (buttonView.getId() == R.id.switch_mobile_network_notify) {
                onNotifySwitchChanged();
            }
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * The stored notify setting is the inverse of the checkbox. Checking the box also clicks
     * resume, so playback continues on mobile data and a confirmation toast appears.
     */
    private void onNotifySwitchChanged() {
        boolean isChecked = ((CheckBox) findViewById(R.id.switch_mobile_network_notify)).isChecked();
        PlayerSettings.setVideoMobileNetworkNotify(!isChecked);
        if (isChecked) {
            findViewById(R.id.resume_btn).performClick();
            ToastHelper.showTextRes(getContext(), R.string.biz_video_mobile_network_notify_toast);
        }
    }

    /**
     * Hides the first-auto-play hint when the delayed post fires, and logs that it ran.
     */
    private final class FirstAutoPlayRunnable implements Runnable {

        @Override
        public void run() {
            CoreLog.log("NTESVideoUIStateView","FirstAutoPlayAction");
            findViewById(R.id.video_first_auto_play).setVisibility(GONE);
        }
    }
}
