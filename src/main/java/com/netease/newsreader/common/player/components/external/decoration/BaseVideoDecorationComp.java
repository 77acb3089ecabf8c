/*
 * Draws the overlay on a list video: a title, a full-screen action bar, a next-video tip, a
 * cooperation entrance and a double-tap animation. insert registers one VideoPlayerListener on the
 * player core, its control component and its orientation controller. The resulting full-screen,
 * control-shown and playback-state callbacks update the fullScreen, controlShown and titleForced
 * flags, and refreshViews derives visibility from those flags. Taps, gesture callbacks and tip
 * callbacks are forwarded to the registered GuideListeners. insert must precede other calls, since
 * most methods dereference the player.
 */
package com.netease.newsreader.common.player.components.external.decoration;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.netease.cm.core.module.player.MediaSource2;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.biz.video.VideoUtils;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.components.external.BaseControlComp;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.PatchAdComponent;
import com.netease.newsreader.common.player.components.internal.ScreenModeComponent;
import com.netease.newsreader.common.player.components.internal.ScreenOrientationController;
import com.netease.newsreader.common.player.patch.AdSource;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.player.playback.GestureController;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.player.view.CooperationEntranceView;
import com.netease.newsreader.common.player.view.NextVideoTipView;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.VideoCoEntranceCfgItem;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resource.ResourceIds;

import java.util.concurrent.CopyOnWriteArraySet;

public class BaseVideoDecorationComp extends FrameLayout
        implements View.OnClickListener
        , DoubleTapController
        , GestureController.GestureCallback
        , NextVideoTipView.NextVideoTipListener {

    /**
     * Schedules hideTitleTask; detachPlayer clears every pending callback on it.
     */
    private Handler handler = new Handler();

    private PlayerContract.PlayerCore player;

    private boolean fullScreen;         // 是否是全屏状态
    private boolean controlShown;       // control view 是否展示
    private boolean titleForced;       // 是否强制显示Title
    /**
     * Set through setDoubleTapSupportEnable; gates both the guide shown on play-flow ready and the
     * double-tap animation.
     */
    private boolean doubleTapEnabled;


    /**
     * Receives dismissed, hidden and shown callbacks from the entrance click, double tap and tip
     * click.
     */
    private CopyOnWriteArraySet<DoubleTapController.GuideListener> listeners;


    private FrameLayout titleContainer;
    private MyTextView titleView;

    private RelativeLayout actionBar;
    private ThemeTextView actionBarTitle;
    private NextVideoTipView nextVideoTip;
    private DoubleTapSupportDecoration doubleTapView;
    private CooperationEntranceView coEntranceView;
    /**
     * Ends a forced title display and recomputes visibility, so the title stays only if the
     * controls are shown.
     */
    private Runnable hideTitleTask = new Runnable() {
        @Override
        public void run() {
            titleForced = false;
            refreshViews();
        }
    };

    public BaseVideoDecorationComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoDecorationComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoDecorationComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, ResourceIds.LayoutRes2.common_player_video_list_decoration_layout, this);
        // Created here even though the field is declared further down, because insert registers it
        // in three places.
        this.playerListener = new VideoPlayerListener();
        this.listeners = new CopyOnWriteArraySet<>();
        titleView = (MyTextView) ViewUtils.findView(this, ResourceIds.IdRes2.title);
        titleContainer = (FrameLayout) ViewUtils.findView(this, ResourceIds.IdRes2.title_container);
        actionBar = (RelativeLayout) ViewUtils.findView(this, ResourceIds.IdRes2.action_bar);
        actionBarTitle = (ThemeTextView) ViewUtils.findView(this, ResourceIds.IdRes2.action_bar_title);
        nextVideoTip = (NextVideoTipView) ViewUtils.findView(this, ResourceIds.IdRes2.next_video_tip);
        nextVideoTip.setListener(this);
        ThemeImageView backBtn = (ThemeImageView) ViewUtils.findView(this, ResourceIds.IdRes2.action_bar_back);
        backBtn.setOnClickListener(this);
        doubleTapView = (DoubleTapSupportDecoration) ViewUtils.findView(this, ResourceIds.IdRes2.double_tap_support);
        coEntranceView = (CooperationEntranceView) ViewUtils.findView(this, ResourceIds.IdRes2.cooperation_entrance_view);
        ViewUtils.setClickListener(coEntranceView ,this);
    }

    /**
     * The same listener object serves the player core, the control component's guide callback and
     * the orientation controller; both getPlayerOf results are used without a null check.
     */
    @Override
    public void insert(PlayerContract.PlayerCore player) {
        this.player = player;
        this.player.addListener(playerListener);
        this.player.getPlayerOf(BaseControlComp.class).setGuideListener(playerListener);
        this.player.getPlayerOf(ScreenOrientationController.class).addListener(playerListener);
    }

    /**
     * Resets the child views, drops pending title timers and clears the guide listeners so that no
     * callbacks reach a detached overlay.
     */
    @Override
    public void detachPlayer() {
        doubleTapView.stopAnimation();
        coEntranceView.hide(false);
        nextVideoTip.disable(false);
        player.removeListener(playerListener);
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    /**
     * Event ids without a case are ignored. Ids 4 and 8 both hide the controls and the tip; 9 also
     * hides the entrance; 1 re-reads the title; 7 disables the tip.
     */
    @Override
    public void onEvent(int eventId, Object args) {
        switch (eventId) {
            case 1:
                setGuideImage(getTitle());
                break;
            case 4:
                hideControls();
                nextVideoTip.hideTip();
                break;
            case 8:
                hideControls();
                nextVideoTip.hideTip();
                break;
            case 7:
                nextVideoTip.disable(false);
                break;
            case 9:
                hideControls();
                coEntranceView.hide(false);
                nextVideoTip.hideTip();
                break;
        }
    }

    @Override
    public void setGuideListener(DoubleTapController.GuideListener guideListener) {
        this.listeners.add(guideListener);
    }

    /**
     * Reports the tip's enabled state, not the doubleTapEnabled flag.
     */
    @Override
    public boolean isDoubleTapSupportEnable() {
        return nextVideoTip.isTipEnabled();
    }

    /**
     * Shows the countdown tip only when canShowCoEntrance allows it, hiding the entrance first.
     * When the controls are shown, the tip is enabled but not animated in;
     * setControlViewShownStatus shows it once the controls hide.
     */
    @Override
    public void setGuideText(String guideText, int leftTime) {
        if (canShowCoEntrance()) {
            this.coEntranceView.hide(false);
            nextVideoTip.enable();
            this.nextVideoTip.setContent(guideText, leftTime);
            this.nextVideoTip.setFullscreen(this.fullScreen);
            if (!controlShown) {
                this.nextVideoTip.showTipWithAnimation(true);
            }
        }
    }

    @Override
    public void showDoubleTapGuide() {
        nextVideoTip.disable(true);
    }


    /**
     * On Wi-Fi with server auto-continue on, the tip is allowed only while the controls are
     * hidden; on Wi-Fi with it off, it is always allowed. On mobile it is allowed only with the
     * user's auto-play setting and hidden controls, and otherwise never.
     */
    public boolean canShowCoEntrance() {
        boolean isWifi = NetworkUtils2.isWifi(getContext());
        boolean autoNextInMobile = PlayerSettings.isAutoPlayNextInMobileNetworkEnabled();
        boolean wifiAutoContinue = ServerConfigManager2.getInstance().isVideoWifiAutoContinue();

        if (isWifi) {
            if (wifiAutoContinue) {
                return !controlShown;
            } else {
                return true;
            }
        }

        if (autoNextInMobile) {
            // 当前为移动网络，非wifi且播放设置为移动网络连播
            return !controlShown;
        }
        return false;
    }

    /**
     * Rounds up to whole seconds, e.g. duration 60000 and position 57200 give 2800 / 1000 = 2.8,
     * so 3; an unknown or overrun position gives 0.
     */
    private long getLeftTime() {
        long duration = player.getState().getDuration();
        long curPos = player.getState().getPosition();

        if (duration <= 0 || curPos <= 0 || duration < curPos) {
            return 0;
        } else {
            return (long) Math.ceil((duration - curPos) / 1000f);
        }
    }

    /**
     * The show branch returns early when the entrance is already visible, so the exposure event is
     * sent only when the entrance turns visible; when the entrance is unavailable, it is hidden.
     */
    @Override
    public void setGuideText(String guideText) {
        if (isCoEntranceAvailable(guideText)) {
            if (ViewUtils.isVisible(coEntranceView)) return;

            this.coEntranceView.show(guideText, controlShown, fullScreen);
            GalaxyEventSender.sendEntryShow("查看完整视频", VideoSourceHelper.getPlayUrl(player.getState().getMediaSource()), "");
        } else {
            this.coEntranceView.hide(true);
        }
    }


    /**
     * The window runs from display_start to display_start plus display_duration seconds,
     * inclusive. For example, start 10 and duration 5 give 10000 to 15000 ms, so position 12000
     * qualifies. A non-positive range, a range longer than the video (including an unknown
     * duration of 0) or a negative start is rejected.
     */
    private boolean isCoEntranceAvailable(String guideText) {
        if (TextUtils.isEmpty(guideText)) {
            return false;
        }

        // 连播文案优先
        if (nextVideoTip.isVisibleTip()) {
            return false;
        }

        VideoCoEntranceCfgItem.VideoCoEntranceBean coopEntranceBean = ServerConfigManager2.getInstance().getVideoCoopFloatEntrance();
        if (coopEntranceBean == null) {
            return false;
        }

        long duration = player.getState().getDuration();
        long curPos = player.getState().getPosition();
        long rangeTimeMs = coopEntranceBean.getDisplay_duration() * 1000;
        long startTimeMs = coopEntranceBean.getDisplay_start() * 1000;
        long endTimeMs = startTimeMs + rangeTimeMs;

        // 防止配置错误
        if (rangeTimeMs <= 0 || rangeTimeMs > duration || startTimeMs < 0) {
            return false;
        }

        if (curPos >= startTimeMs && curPos <= endTimeMs) {
            return true;
        }

        return false;
    }

    /**
     * The text goes to both the inline title and the action-bar title; null keeps the previous
     * text.
     */
    @Override
    public void setGuideImage(String guideImage) {
        if (guideImage == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(guideImage);
        }
        if (actionBarTitle != null) {
            actionBarTitle.setText(guideImage);
        }
    }

    /**
     * Forces the title on and restarts the 3 s timer by removing any pending hide before posting a
     * new one.
     */
    @Override
    public void hideDoubleTapGuide() {
        this.titleForced = true;
        setGuideImage(getTitle());
        refreshViews();
        handler.removeCallbacks(hideTitleTask);
        handler.postDelayed(hideTitleTask, 3000);
    }

    /**
     * The value is applied as the title's text size.
     */
    @Override
    public void setGuideDuration(int duration) {
        if (titleView != null) {
            titleView.setTextSize(duration);
        }
    }

    /**
     * Casts the title's layout params to MarginLayoutParams and replaces only the left margin.
     */
    @Override
    public void setGuideOffset(int guideOffset) {
        if (titleView != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) titleView.getLayoutParams();
            layoutParams.leftMargin = guideOffset;
            titleView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setDoubleTapSupportEnable(boolean enable) {
        this.doubleTapEnabled = enable;
    }

    /**
     * A video source matching type 7 yields null, so setGuideImage keeps the previous text for it.
     */
    private String getTitle() {
        MediaSource2 mediaSource2 = player.getState().getMediaSource();
        if (mediaSource2 == null) {
            return null;
        }
        if (mediaSource2.isTypeOf(VideoSource.class)) {
            VideoSource videoSource = mediaSource2.asType(VideoSource.class);
            if (VideoSourceHelper.matchesType(videoSource, new int[]{7})) {
                return null;
            }
            return videoSource.getTitle();
        }
        if (mediaSource2.isTypeOf(AdSource.class)) {
            AdSource adSource = mediaSource2.asType(AdSource.class);
            return adSource.getTitle();
        }
        return null;
    }

    private VideoPlayerListener playerListener;

    private class VideoPlayerListener extends PlayerListenerAdapter {

        @Override
        public void onFullScreenChanged(boolean fullscreen) {
            setFullScreenStatus(fullscreen);
        }

        @Override
        public void onProgress(long position, long duration) {
            // Any gap over 5000 ms disables the tip, e.g. 60000 − 50000 = 10000, so the tip can
            // only stay enabled in the last five seconds.
            if (Math.abs(duration - position) > 5000) {
                nextVideoTip.disable(false);
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            refreshViews();
            // Playback state 4 additionally hides the tip and the entrance after the usual view
            // refresh.
            if (playbackState == 4) {
                nextVideoTip.hideTip();
                coEntranceView.hide(false);
            }
        }

        /**
         * Lock changes are what drive controlShown for this overlay.
         */
        @Override
        public void onLockChanged(boolean shown) {
            setControlViewShownStatus(shown);
        }

        @Override
        public void onPlayFlowReady(PlayFlow playFlow) {
            // 全屏且非广告播放时显示功能按钮
            if (fullScreen) {
                // Function buttons appear only when neither a patch ad nor an ad source is
                // playing.
                boolean playingPatch = player.getPlayerOf(PatchAdComponent.class).isPlaying();
                boolean mediaSourceIsAd = player.getState().getMediaSource().isTypeOf(AdSource.class);
                if (!playingPatch && !mediaSourceIsAd) {
                    FuncButtonComp funcButtonComp = player.getPlayerOf(FuncButtonComp.class);
                    if (funcButtonComp != null) {
                        funcButtonComp.setVisible(true);
                    }
                }
            }
            if (doubleTapEnabled) {
                doubleTapView.showGuide();
            }
        }

        @Override
        public void onPlayerReset() {
            coEntranceView.hide(false);
        }
    }

    /**
     * The flag is stored before refreshing, so refreshViews and refreshTitleLines read the new
     * mode.
     */
    private void setFullScreenStatus(boolean fullScreen) {
        this.fullScreen = fullScreen;
        refreshViews();
        refreshTitleLines();
        this.nextVideoTip.setFullscreen(fullScreen);
        this.coEntranceView.updateMargin(controlShown,this.fullScreen);
    }

    /**
     * Only while the tip is enabled does it move opposite to the controls: hidden while controls
     * show, shown when they hide.
     */
    private void setControlViewShownStatus(boolean controlShown) {
        this.controlShown = controlShown;

        refreshViews();
        this.coEntranceView.updateMargin(controlShown,this.fullScreen);

        if (nextVideoTip.isTipEnabled()) {
            if (controlShown) {
                nextVideoTip.hideTip();
            } else {
                nextVideoTip.showTip();
            }
        }
    }

    /**
     * For example, in full screen with no patch ad, controlShown false but control view 2 visible,
     * the action bar shows and the title stays hidden.
     */
    private void refreshViews() {
        // 非全屏时，强制显示或控制栏展示时显示Title
        setTitleVisibility((titleForced || controlShown) && !fullScreen);

        // 全屏、未播放贴片广告且控制栏可见时显示ActionBar
        setActionBarVisibility(fullScreen
                && !player.getPlayerOf(PatchAdComponent.class).isPlaying()
                && (player.getPlayerOf(ControlComponent.class).isViewVisible(2) || controlShown));
    }

    /**
     * Full screen with an auto-play source asks VideoUtils for the wider setting, and the returned
     * value becomes the action-bar title's line count.
     */
    private void refreshTitleLines() {
        boolean showAll = (fullScreen && VideoSourceHelper.isAutoPlay(player.getState().getMediaSource()));
        actionBarTitle.setLines(VideoUtils.getScaleFactor(showAll));
    }

    private void hideControls() {
        setTitleVisibility(false);
        setActionBarVisibility(false);
    }

    /**
     * Only VideoSources of types 3, 2, 12 or 14 can show the title, and other sources leave it
     * unchanged. Any hide clears titleForced and the pending timer.
     */
    private void setTitleVisibility(boolean visibility) {
        MediaSource2 mediaSource2 = player.getState().getMediaSource();
        if (mediaSource2 == null) {
            return;
        }
        VideoSource videoSource = mediaSource2.asType(VideoSource.class);
        if (videoSource == null) {
            return;
        }
        boolean shown = visibility && VideoSourceHelper.matchesType(videoSource, new int[]{3, 2, 12, 14});
        titleView.setVisibility(shown ? VISIBLE : GONE);
        titleContainer.setVisibility(shown ? VISIBLE : GONE);
        if (!shown) {
            titleForced = false;
            handler.removeCallbacks(hideTitleTask);
        }
    }

    private void setActionBarVisibility(boolean visibility) {
        actionBar.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Switches the player's screen mode to 1.
     */
    private void exitFullScreen() {
        player.getPlayerOf(ScreenModeComponent.class)
                .setScreenMode(1);
    }

    /**
     * The back button acts only in full screen; an entrance click notifies onGuideDismissed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.IdRes2.action_bar_back) {
            if (fullScreen) {
                exitFullScreen();
            }
        } else if (id == ResourceIds.IdRes2.cooperation_entrance_view) {
            for (GuideListener listener : listeners) {
                listener.onGuideDismissed();
            }
        }
    }

    /**
     * Hides the double-tap guide on touch-down and returns false so that other gesture handlers
     * still receive the event.
     */
    @Override
    public boolean onDown2(MotionEvent e) {
        doubleTapView.hideGuide();
        return false;
    }

    @Override
    public boolean onScroll2(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Clears the forced title without refreshing, so the title changes only on the next
     * refreshViews.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        titleForced = false;
        return false;
    }

    /**
     * Animation and onGuideHidden fire only when double tap is enabled and the playback state is
     * neither 4 nor 1.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (doubleTapEnabled) {
            int playbackState = player.getState().getPlaybackState();
            if (playbackState != 4 && playbackState != 1) {
                doubleTapView.startAnimation();
                for (GuideListener listener : this.listeners) {
                    listener.onGuideHidden();
                }
            }
        }
        return false;
    }

    @Override
    public boolean onUp(MotionEvent e) {
        return false;
    }

    /**
     * Logs the tip click, then tells every guide listener through onGuideShown.
     */
    @Override
    public void onTipClick() {
        GalaxyEventSender.sendVideoStateChange(VideoSourceHelper.getPlayUrl(player.getState().getMediaSource()), "点击连播提示播放下一条", 0, 0);

        for (GuideListener listener : listeners) {
            listener.onGuideShown();
        }
    }

    /**
     * Only logs the cancel; no guide listener is notified.
     */
    @Override
    public void onTipCancel() {
        GalaxyEventSender.sendVideoStateChange(VideoSourceHelper.getPlayUrl(player.getState().getMediaSource()), "点击取消自动连播", 0, 0);

    }
}
