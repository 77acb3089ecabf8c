/*
 * Shows roll ads over a player: a front ad before the main video and an end ad near its finish,
 * each either a video or an image with a countdown. resume() asks the ad model for a front ad, and
 * the model answers through onAdPrepared, which prepares the player and shows the ad views.
 * RollAdListener.onProgress asks for an end ad in the last ten seconds of playback, onAdFinished
 * stores it, and startAd shows it. The state field and currentAd together decide which branch each
 * callback takes, while adStarted gates the countdown and finishAd. insert must run before any
 * method that touches playerControl, and listeners are told of loads, clicks, skips and ends.
 */
package com.netease.newsreader.common.player.components.internal;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.player.MediaSource2;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.player.EmptyPlayerListener;
import com.netease.newsreader.common.player.NewsPlayerFailure;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.components.PlayerComponent;
import com.netease.newsreader.common.player.patch.AdItemSource;
import com.netease.newsreader.common.player.patch.RetrySource;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.player.view.AdVideoCountDownView;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.resource.ResourceIds;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Serves both as the ad model's callback target and as the patch ad component the player drives.
 * Every player call goes through playerControl.
 */
public class BaseRollAdComp extends FrameLayout implements AdComponent.AdListener, PatchAdComponent {
    /**
     * 广告正在请求
     */
    private static final int AD_POSITION_REQUESTING = 1;
    /**
     * 没有广告
     */
    private static final int AD_POSITION_NONE = 2;
    /**
     * 广告正在播放或展示
     */
    private static final int AD_POSITION_PLAYING = 3;

    /**
     * Assigned only in insert and null before it.
     */
    private PlayerContract.PlayerCore playerControl;

    /**
     * Never null once the constructor ends, because a failed load falls back to an empty
     * component.
     */
    private AdComponent adModel;
    private CopyOnWriteArraySet<PatchAdListener> listeners;
    /**
     * A null value means no ad. Setting the state to none also clears it.
     */
    private volatile AdItemSource currentAd;

    private AdVideoCountDownView countDownView;

    private ImageView muteButton;
    private ImageView orientationButton;
    private TextView detailButton;
    private ThemeImageView backButton;
    private MyTextView titleView;

    private RollAdListener adListener;

    private View countdownContainer;

    /**
     * 展示广告的大图
     */
    private NTESImageView2 bigImageView;
    private TextView preloadHintView;

    /**
     * Source captured by saveVideoState; resume compares its URL with the current source to decide
     * whether a pending ad can be shown again.
     */
    private MediaSource2 cachedVideo;
    /**
     * stopAd zeroes this but not playedPosition, so detachPlayer can still report how far a video
     * ad got.
     */
    private long resumePosition;
    private long playedPosition;
    /**
     * Integer.MAX_VALUE means no saved remaining time, so setupCountDown computes a fresh
     * duration. Any other value is the seconds left when the countdown was interrupted.
     */
    private int cachedShowTime = Integer.MAX_VALUE;
    private String hintText = "";

    /**
     * Compared against the three constants above: requesting, none and playing.
     */
    private int state = AD_POSITION_NONE;

    /**
     * Set by the mute button and event 11, and cleared by resume.
     */
    private boolean muted;

    /**
     * Set when a countdown starts in the front state. Until resume clears it, onProgress never
     * requests an end ad.
     */
    private boolean pausedForAd;
    private boolean showingPlayAd;
    /**
     * Limits end-ad requests to one per playback. onPlayFlowReady clears it when no ad is active.
     */
    private boolean endAdRequested;

    /**
     * Uptime in milliseconds when an ad was shown; onSkipClick subtracts it to report the watched
     * time.
     */
    private long showStartTime;
    private boolean adStarted;
    /**
     * Stops a second saveVideoState from overwriting the saved position before the next countdown
     * starts.
     */
    private boolean positionSaved;

    public BaseRollAdComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseRollAdComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRollAdComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this view, so the findViewById calls below find the ad layout's children.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.common_player_roll_ad_layout, this);

        countdownContainer = findViewById(ResourceIds.IdRes2.countdown_container);

        countDownView = findViewById(ResourceIds.IdRes2.ad_countdown_chronometer);

        muteButton = findViewById(ResourceIds.IdRes2.ad_voice_mute_btn);
        orientationButton = findViewById(ResourceIds.IdRes2.ad_orientation_btn);
        detailButton = findViewById(ResourceIds.IdRes2.ad_detail_btn);
        backButton = findViewById(ResourceIds.IdRes2.action_bar_back);
        titleView = findViewById(ResourceIds.IdRes2.ad_title);

        bigImageView = findViewById(ResourceIds.IdRes2.ad_big_image_container);
        preloadHintView = findViewById(ResourceIds.IdRes2.ad_preload_hit_view);

        // A single RollAdListener handles clicks, image loading, countdown callbacks and player
        // events.
        listeners = new CopyOnWriteArraySet<>();
        adListener = new RollAdListener();
        countDownView.setCountDownCallBack(adListener);

        muteButton.setOnClickListener(adListener);
        orientationButton.setOnClickListener(adListener);
        bigImageView.setOnClickListener(adListener);
        bigImageView.setOnLoadListener(adListener);

        View surfaceView = findViewById(ResourceIds.IdRes2.ad_surface_view);
        surfaceView.setOnClickListener(adListener);
        detailButton.setOnClickListener(adListener);
        backButton.setOnClickListener(adListener);

        // Loads the ad model by class name at runtime. Any exception leaves adModel null, which
        // the check below replaces with EmptyAdComponent.
        try {
            Class<?> clazz = Class.forName("com.netease.newsreader.newarch.media.VideoRollAdModel");
            adModel = (AdComponent) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adModel == null) {
            adModel = new EmptyAdComponent();
        }

        adModel.setCallback(this);

        // Hidden until showAdViews makes it visible.
        setVisibility(GONE);

        countDownView.setTouchView(countdownContainer);
    }

    @Override
    public void setAdPosition(int state) {
        this.state = state;
        if (state == AD_POSITION_NONE) {
            currentAd = null;
        }
    }

    @Override
    public void stopAd() {
        adStarted = false;
        countDownView.stopCountDown();
        cachedShowTime = Integer.MAX_VALUE;
        resumePosition = 0L;

        currentAd = null;
        setVisibility(View.GONE);
    }

    public int getState() {
        return state;
    }

    @Override
    public AdItemSource getPatchAd() {
        return currentAd;
    }

    @Override
    public boolean isPlaying() {
        return state == AD_POSITION_REQUESTING || state == AD_POSITION_PLAYING;
    }

    public boolean isFrontAdState(){
        return state == AD_POSITION_REQUESTING;
    }

    @Override
    public boolean isReady() {
        return state == AD_POSITION_PLAYING;
    }

    @Override
    public boolean isFinished() {
        return isPlaying() && hasAd();
    }

    public boolean isFrontAdReady(){
        return isFrontAdState() && hasAd();
    }

    public boolean isEndAdReady(){
        return isReady() && hasAd();
    }

    /**
     * Needs both the wrapper and its item. Most methods bail out early when this is false.
     */
    public boolean hasAd(){
        return currentAd != null && currentAd.getAdItem() != null;
    }

    @Override
    public void onAdPrepared(AdItemSource ad) {
        if (!isFrontAdState()){
            return;
        }

        if (playerControl.getState().isEnded()) {
            return;
        }

        setAdPosition(ad == null
                ? AD_POSITION_NONE : AD_POSITION_REQUESTING);
        currentAd = ad;

        if (hasAd()) {
            pauseVideoForAd();
        } else {
            playerControl.prepare();
        }
    }

    @Override
    public void onAdFinished(AdItemSource ad) {
        Logger.debug("PlayerLog-BasePatchAdComp", "end ad update --- " + ad);
        currentAd = ad;
    }

    /**
     * Hides everything when neither a request nor an ad is active, or when no ad is present.
     */
    private void showAdIfValid() {
        if (!isPlaying()) {
            stopAd();
            return;
        }

        if (!hasAd()) {
            stopAd();
            return;
        }

        beginAdDisplay();
    }

    /**
     * A clip value of 0 fits the image inside the view; any other parsed value crops it, so "1"
     * gives CENTER_CROP. The countdown for image ads starts once the image loads, in
     * onLoadSuccess2.
     */
    private void showImageAd() {
        if (!hasAd()) {
            return;
        }

        beginAdDisplay();

        // 展示图片广告
        AdItemBean bean = currentAd.getAdItem();
        final int clip = StringUtils.parseIntOrDefault(bean.getExtParam("clip"), 0);
        // 0 fill, 1 cut
        bigImageView.setScaleType(clip == 0 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        bigImageView.loadImage(bean.getImgUrl());
    }

    /**
     * Besides showing the views and reporting exposure, this sets adStarted. Without that flag,
     * startCountDown and finishAd do nothing.
     */
    private void beginAdDisplay(){
        if (!hasAd()){
            return;
        }

        AdItemBean bean = currentAd.getAdItem();
        showAdViews(bean, currentAd.isPlayAd());

        AdHelper.exposePlayStart(bean);
        AdHelper.exposeShow(bean);

        showStartTime = SystemClock.uptimeMillis();
        adStarted = true;
    }

    /**
     * Used for front ads. For a video ad the countdown starts later, when onPlayFlowReady fires.
     */
    private void pauseVideoForAd() {
        if (!hasAd()) {
            return;
        }

        if (playerControl.getState().isEnded()) {
            return;
        }

        playerControl.prepare();
        showAdIfValid();
        for (PatchAdListener listener : listeners) {
            listener.onPatchAdLoaded(currentAd);
        }

    }

    /**
     * Shows the end ad. The state becomes playing before showAdIfValid so that method's isPlaying
     * check passes; listeners get onPatchAdClicked, and the model's protect time is updated last.
     */
    @Override
    public void startAd() {
        if (!hasAd()) {
            return;
        }

        if (playerControl.getState().isEnded()) {
            return;
        }

        setAdPosition(AD_POSITION_PLAYING);

        playerControl.sendEvent(9, null);

        for (PatchAdListener listener : listeners) {
            listener.onPatchAdClicked(currentAd);
        }

        if (currentAd.isPlayAd()) {
            Logger.debug("PlayerLog-BasePatchAdComp", "start prepare end ad");
            playerControl.prepare();

            showAdIfValid();
        } else {
            // 图片广告
            showImageAd();
        }

        adModel.updateEndAdProtectTime();
    }

    @Override
    public void pause() {
        finishAd(false, false);
    }

    /**
     * Video ads show the mute and orientation buttons and hide the image and title; image ads do
     * the reverse. The mute icon level is 0 when muted and 1 otherwise.
     */
    private void showAdViews(AdItemBean bean, boolean isPlayAd) {
        setVisibility(View.VISIBLE);

        muteButton.setImageLevel(muted ? 0 : 1);
        this.showingPlayAd = isPlayAd;
        muteButton.setVisibility(showingPlayAd ? View.VISIBLE : View.GONE);
        orientationButton.setVisibility(isPlayAd ? View.VISIBLE : View.GONE);
        bigImageView.setVisibility(isPlayAd? View.GONE : View.VISIBLE);

        if (isPlayAd) {
            // This local text is only for the preload hint. The hintText field used by the
            // countdown is left unchanged here.
            String hintText = getResources().getString(
                    NetworkUtils2.isWifi(getContext())
                            ? ResourceIds.StringIds.biz_ad_live_video_preload_prompt_wifi
                            : ResourceIds.StringIds.biz_ad_live_video_preload_prompt);
            preloadHintView.setText(hintText);
            titleView.setVisibility(View.GONE);
        } else {
            preloadHintView.setText(getResources().getString(ResourceIds.StringIds.biz_ad_live_video_preload_prompt_wifi));
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(bean != null ? bean.getTitle() : "");
        }

        String detailText = AdHelper.getDetailText(bean);
        detailButton.setText(detailText);

        // The back button's visibility follows whether the screen-mode component allows rotation.
        boolean allowedRotateScreen = playerControl.getPlayerOf(ScreenModeComponent.class).isRotationAllowed();
        setBackButtonVisibility(allowedRotateScreen);

    }

    /**
     * Example with a fresh countdown for a 30 s video ad: showTime 15000 gives 15 s, which is
     * below 30, so the countdown runs 15 s with a skip hint and canSkip is true. showTime 0 or
     * 40000 runs the full 30 s without skip. An image ad with showTime 0 runs 3 s. After an
     * interruption, a cached value such as 7 is used with canSkip true, and 7000 ms is reported as
     * the skip interval.
     */
    private void setupCountDown(AdItemBean bean, boolean isPlayAd){
        if (bean == null){
            return;
        }

        int time;
        boolean canSkip = false;
        if (cachedShowTime == Integer.MAX_VALUE) {
            time = CollectionUtils.toInt(bean.getShowTime() / 1000);

            if (isPlayAd) {
                long duration = playerControl.getState().getDuration() / 1000L;
                int videoDuration = CollectionUtils.toInt(duration);
                if (time <= 0 || time >= videoDuration) {
                    hintText = getResources().getString(ResourceIds.StringIds.biz_ad_video_count_down_hint);
                } else {
                    // 使用后台配置
                    hintText = getResources().getString(ResourceIds.StringIds.biz_ad_video_skip_hint);
                    videoDuration = time;
                    canSkip = true;
                }

                time = videoDuration;
            } else {
                if (time <= 0) {
                    // 没有配置时间的使用端上配置的
                    time = 3;
                }
                hintText = getResources().getString(ResourceIds.StringIds.biz_ad_video_skip_text);
            }
        } else {
            // In this branch hintText keeps whatever text the previous countdown set.
            canSkip = true;
            time = cachedShowTime;
            AdHelper.exposeSkipInterval(bean, time * 1000L);
        }

        countDownView.setTime(time);
        countDownView.setHintText(hintText);
        // Skip during the countdown is offered only for image ads. canSkip decides whether skip
        // appears when the countdown finishes.
        countDownView.setShowSkipWhenCountdown(!isPlayAd);
        countDownView.setShowSkipWhenFinish(canSkip);
        countDownView.startCountDown();
        countDownView.setVisibility(VISIBLE);
    }

    /**
     * Clears positionSaved so the next interruption records a new position. In the front state it
     * also sets pausedForAd, which blocks end-ad requests.
     */
    private void startCountDown(boolean isPlayAd){
        if (!adStarted){
            return;
        }

        positionSaved = false;

        if (!hasAd()){
            return;
        }

        if (isFrontAdState()){
            pausedForAd = true;
        }

        AdItemBean bean = currentAd.getAdItem();
        setupCountDown(bean, isPlayAd);
    }

    /**
     * Callers pass isPlayAd true from the skip button and isReset true from detachPlayer. (false,
     * false) reports play end, updates the front-ad time and runs stopAd2. (true, false) only
     * updates the front-ad time and runs stopAd2. (false, true) reports a quit at resumePosition
     * and does nothing more. In the playing (end ad) state, the method instead resets the state
     * and runs finishFrontAd.
     */
    private void finishAd(boolean isPlayAd, boolean isReset) {
        if (!adStarted){
            return;
        }

        if (!hasAd()){
            return;
        }

        Logger.debug("PlayerLog-BasePatchAdComp", "do end");

        boolean ready = isReady();
        if (!isPlayAd) {
            if (isReset) {
                AdHelper.exposeVideoQuit(currentAd.getAdItem(), resumePosition);
            } else {
                AdHelper.exposePlayEnd(currentAd.getAdItem());
            }
        }

        stopAd();

        if (ready){
            setAdPosition(AD_POSITION_NONE);

            finishFrontAd();
        }else {
            if (isPlayAd || !isReset){
                adModel.updateFrontAdTime();
            }

            if (!isReset){
                stopAd2();
            }
        }

    }

    /**
     * Does nothing once main playback has ended. Otherwise it pauses and resumes, notifies
     * onAdSkipped, and resets the player.
     */
    private void finishFrontAd(){
        if (playerControl.getState().isEnded()) {
            return;
        }

        playerControl.pause();
        playerControl.resume();

        for (PatchAdListener listener : listeners) {
            listener.onAdSkipped();
        }

        playerControl.reset();
    }

    /**
     * stopAd leaves the state alone, so the checks below still see the state from before the
     * error. A front ad failure prepares the player again, and an end ad failure resets it.
     */
    private void onAdError(){
        stopAd();

        if (isPlaying()){
            for (PatchAdListener listener : listeners) {
                listener.onAdClosed();
            }
        }

        if (isFrontAdState()){
            setAdPosition(AD_POSITION_NONE);

            playerControl.prepare();
        } else if (isReady()){
            setAdPosition(AD_POSITION_NONE);

            playerControl.reset();
        }
    }

    /**
     * Returns to the main video: the state goes to none, the player is prepared, and listeners get
     * onAdEnd.
     */
    private void stopAd2(){
        setAdPosition(AD_POSITION_NONE);

        playerControl.prepare();
        for (PatchAdListener listener : listeners) {
            listener.onAdEnd();
        }
    }

    @Override
    public void resume() {
        boolean sameVideo = TextUtils.equals(VideoSourceHelper.getVideoUrl(playerControl.getState().getSource()),
                VideoSourceHelper.getVideoUrl(cachedVideo));

        if (sameVideo && isFrontAdReady()){
            pauseVideoForAd();
            return;
        }

        if (sameVideo && isEndAdReady()){
            startAd();
            return;
        }

        muted = false;
        pausedForAd = false;

        stopAd();

        requestFrontAd2();
    }

    /**
     * With no source or an empty URL, this reports no ad through onAdPrepared, which acts only
     * while a front request is pending. A RetrySource is passed to the model as a retry.
     */
    private void requestFrontAd2(){
        MediaSource2 source = playerControl.getState().getSource();
        if (source == null){
            onAdPrepared(null);
            return;
        }

        String vid = VideoSourceHelper.getVideoUrl(source);
        if (TextUtils.isEmpty(vid)){
            onAdPrepared(null);
            return;
        }

        setAdPosition(AD_POSITION_REQUESTING);
        boolean isRetry = source.isTypeOf(RetrySource.class);
        adModel.requestFrontAd(vid, isRetry);
    }

    /**
     * Runs at most once per countdown start. The remaining countdown seconds go into
     * cachedShowTime, so the next setupCountDown resumes from them.
     */
    private void saveVideoState() {
        if (!adStarted){
            return;
        }

        if (positionSaved){
            return;
        }

        cachedVideo = playerControl.getState().getSource();
        resumePosition = playerControl.getState().getCurrentPosition();
        playedPosition = playerControl.getState().getCurrentPosition();
        positionSaved = true;

        if (countDownView != null) {
            // 保存剩余时间并取消倒计时
            cachedShowTime = countDownView.getTime();
            countDownView.stopCountDown();
        }
    }

    /**
     * When rotation is not allowed, sources of type 2 get INVISIBLE, which keeps the layout space,
     * and other sources get GONE. For type 2 the title's left margin is 8dp when rotation is
     * allowed and 0 otherwise.
     */
    private void setBackButtonVisibility(boolean allowedRotateScreen){
        boolean typeLive = VideoSourceHelper.matchesSourceType(playerControl.getState().getSource(), new int[]{2});
        if (allowedRotateScreen) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(typeLive ? View.INVISIBLE : View.GONE);
        }

        if (typeLive) {
            setTitleMargin((int) (allowedRotateScreen ? DisplayUtils.dpToPx(8f) : 0f));
        }
    }

    /**
     * Assumes the title's layout params are MarginLayoutParams; any other type would fail the
     * cast.
     */
    private void setTitleMargin(int leftMargin) {
        if (titleView != null){
            MarginLayoutParams params = (MarginLayoutParams) titleView.getLayoutParams();
            params.leftMargin = leftMargin;
            titleView.setLayoutParams(params);
        }
    }

    @Override
    public boolean isShowing() {
        if (!hasAd()){
            return false;
        }

        final boolean imageAd = !currentAd.isPlayAd();
        final boolean videoExisted = adModel.isPrefetchSuccess(currentAd.getAdItem().getVideoUrl());
        final boolean result = imageAd || videoExisted;
        Logger.debug("PlayerLog-BasePatchAdComp", "shouldShowEndAd : " + result + " ---- isImageAd : " + imageAd + " , prefetch success : " + videoExisted);
        return result;
    }

    @Override
    public boolean canSkip() {
        return muted;
    }

    @Override
    public void addListener(PatchAdListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PatchAdListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void insert(PlayerContract.PlayerCore playerCore) {
        this.playerControl = playerCore;

        playerControl.addListener(adListener);
    }

    @Override
    public void detachPlayer() {
        listeners.clear();

        if (playedPosition > 0 && hasAd() && currentAd.isPlayAd()) {
            AdHelper.exposeVideoQuit(currentAd.getAdItem(), playedPosition);
        }
        playedPosition = 0;
        finishAd(false, true);
        adModel.stop();
        playerControl.removeListener(adListener);
    }

    @Override
    public void onEvent(int what, Object data) {
        switch (what) {
            case 4:
                saveVideoState();
                adStarted = false;
                adModel.stop();
                break;

            case 5:
                final boolean isFullscreen = (Boolean) data;
                orientationButton.setImageLevel(isFullscreen ? 1 : 0);
                setBackButtonVisibility(isFullscreen);
                break;

            case 7:
                setVisibility(GONE);
                break;

            case 8:
                saveVideoState();
                break;

            case 11:
                if (!adStarted || muteButton == null) {
                    return;
                }

                muteButton.setImageLevel(0);
                muted = true;
                break;
        }
    }

    /**
     * One object serves as click, image-load, countdown and player listener, and it reads the
     * outer component's fields directly.
     */
    private final class RollAdListener extends EmptyPlayerListener
            implements View.OnClickListener, NTESImageView2.OnLoadListener, PlayerComponent,
            AdVideoCountDownView.CountDownListener {

        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            // 直接点击广告才有跳转效果
            if (viewId != ResourceIds.IdRes2.ad_big_image_container
                    && viewId != ResourceIds.IdRes2.ad_surface_view) {
                if (viewId == ResourceIds.IdRes2.ad_voice_mute_btn) {
                    final int level = muteButton.getDrawable().getLevel();
                    final boolean mute = level != 0;
                    muteButton.setImageLevel(mute ? 0 : 1);
                    muted = mute;
                    playerControl.setMute2(mute);

                    for (PatchAdListener listener : listeners) {
                        listener.onPlayStateChanged(mute);
                    }
                } else if (viewId == ResourceIds.IdRes2.ad_detail_btn){
                    if (hasAd()){
                        adModel.doOnAdDetailClicked(getContext(), currentAd.getAdItem());

                        if (currentAd.isPlayAd()){
                            AdHelper.exposePlayPause(currentAd.getAdItem(), playerControl.getState().getCurrentPosition());
                        }
                    }
                } else if (viewId == ResourceIds.IdRes2.ad_orientation_btn) {
                    // Level 1 means fullscreen, so a tap switches to mode 1. From any other level
                    // it switches to mode 3 if the current mode is 3, otherwise to mode 2.
                    int level = orientationButton.getDrawable().getLevel();
                    final boolean fullscreen = level == 1;
                    orientationButton.setImageLevel(fullscreen ? 0 : 1);
                    int defaultLandSwitch = playerControl.getPlayerOf(ScreenModeComponent.class).getScreenMode() == 3 ? 3 : 2;
                    playerControl.getPlayerOf(ScreenModeComponent.class).setScreenMode(fullscreen ? 1 : defaultLandSwitch);

                    for (PatchAdListener listener : listeners) {
                        listener.onVisibilityChanged(!fullscreen);
                    }
                } else if (viewId == ResourceIds.IdRes2.action_bar_back){
                    resetFrontAd();
                }
            } else {
                if (hasAd()){
                    adModel.doAdAction(getContext(), currentAd.getAdItem());

                    if (currentAd.isPlayAd()){
                        AdHelper.exposePlayPause(currentAd.getAdItem(), playerControl.getState().getCurrentPosition());
                    }
                }
            }
        }

        @Override
        public void onPlayFlowReady(PlayFlow flow) {
            if (isPlaying() && resumePosition > 0) {
                playerControl.seekTo(resumePosition);
            }

            startCountDown(true);

            if (!isPlaying()) {
                endAdRequested = false;
            }
        }

        @Override
        public void onProgress(long currentPosition, long duration) {
            super.onProgress(currentPosition, duration);

            if (pausedForAd){
                return;
            }

            if (endAdRequested){
                return;
            }

            if (duration <= 10L){
                // 视频时长很短或者没有时长时不需要请求
                return;
            }

            int offset = (int) (Math.abs(duration - currentPosition) / 1000L);
            if (offset <= 10 && !isPlaying()) {
                MediaSource2 source = playerControl.getState().getSource();
                String vid = VideoSourceHelper.getVideoUrl(source);
                if (source != null && source.isTypeOf(VideoSource.class) && !TextUtils.isEmpty(vid)) {
                    Logger.debug("PlayerLog-BasePatchAdComp", "request end ad ----- vid : " + vid);
                    adModel.requestEndAd(vid, playerControl.getState().getDuration(), resolveLiveCategory(source));
                    endAdRequested = true;
                }
            }
        }

        /**
         * Only sources of type 10 get the model's live category; all others pass null.
         */
        private String resolveLiveCategory(@NonNull MediaSource2 source) {
            if (VideoSourceHelper.matchesSourceType(source, new int[]{10})) {
                return adModel.getLiveAdCategory();
            }
            return null;
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == 4) {
                finishAd(false, false);
            }
        }

        @Override
        public void onLoadStarted2() {
            // 在加载完成之前，不做其他更改
        }

        @Override
        public void onLoadSuccess2() {
            startCountDown(false);
        }

        @Override
        public void onLoadFailure() {
            onAdError();
        }

        @Override
        public void onError(NewsPlayerFailure failure) {
            super.onError(failure);

            onAdError();
        }

        @Override
        public void onCountDownTick(AdVideoCountDownView countDownView, int seconds) {
        }

        @Override
        public void onCountDownFinished(AdVideoCountDownView countDownView) {
            if (isReady() && hasAd() && !currentAd.isPlayAd()) {
                finishAd(false, false);
            }
        }

        @Override
        public void onCountDownPaused(AdVideoCountDownView countDownView, int seconds) {
            BaseRollAdComp.this.countDownView.setVisibility(GONE);
        }

        @Override
        public void onSkipClick() {
            playerControl.release();
            for (PatchAdListener listener : listeners) {
                listener.onAdEnd();
            }

            if (hasAd()) {
                AdHelper.exposePlayComplete(currentAd.getAdItem(), SystemClock.uptimeMillis() - showStartTime);
            }

            finishAd(true, false);
        }

        /**
         * The back button only switches the screen mode to 1.
         */
        private void resetFrontAd(){
            playerControl.getPlayerOf(ScreenModeComponent.class).setScreenMode(1);
        }
    }
}
