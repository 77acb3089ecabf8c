/*
 * Base for list video playback, where a single video view floats over the list and a LayoutHelper
 * moves it onto whichever anchor view is playing. The constructor creates the view, attaches a
 * PlayerEventListener to it and to its control and screen-mode components, lets the subclass bind
 * it and registers a volume broadcast receiver. startPlayback puts the view on an anchor and plays
 * a source, stopPlayer and pausePlayback tear down or suspend it, and the host drives setEnabled
 * and the activate and deactivate calls. The playing and paused flags, set by these calls and by
 * listener callbacks, decide canAutoResume, shouldRestart and needsReload; release undoes the
 * constructor's registrations.
 */
package com.netease.newsreader.newarch.scroll;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.view.slide.SlideLayout;
import com.netease.newsreader.common.player.ImmersiveModeHelper;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.NewsPlayerFailure;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.SoleVideoView;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.ScreenModeComponent;
import com.netease.newsreader.common.player.components.internal.SurfaceComponent;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.utils.app.WindowUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.nr.base.activity.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 列表视频播放控制基类
 */
public abstract class ListVideoControllerBase implements View.OnAttachStateChangeListener, LayoutHelper.TargetListener, EventListener {

    /**
     * View the video is currently laid over; this controller listens for its attach-state changes.
     */
    protected View anchorView;
    private LayoutHelper layoutHelper = new LayoutHelper();
    private PlayerEventListener listener;
    private NTESVideoView videoView;
    /**
     * Media URLs whose playback reached state 4, recorded only when shouldTrackKeys is true;
     * created lazily.
     */
    private Set<String> activeKeys;
    private WeakReference<Fragment> fragmentRef;
    private VolumeReceiver volumeReceiver;
    private boolean receiverRegistered;
    /**
     * False until the constructor finishes; gates setEnabled changes, resumeIfEnabled,
     * pauseIfEnabled and detach handling.
     */
    private boolean enabled = false;
    /**
     * Set from the key_list_video_pause event; startPlayback refuses to run while it is true.
     */
    private boolean pausedByOthers;
    private boolean playing;
    private boolean paused;

    // 视频全屏状态
    private boolean fullScreen;

    public ListVideoControllerBase(@NonNull ViewGroup decorView, @NonNull View containerView, @NonNull Fragment fragment) {
        // Invalid arguments stop construction early: no fragment reference, listener or video view
        // is set, and enabled stays false.
        if (containerView == null || fragment == null || fragment.isDetached() || fragment.getContext() == null) {
            return;
        }

        fragmentRef = new WeakReference<>(fragment);

        listener = createListener();

        // Without a decor view the container is taken from the fragment's activity: a SlideLayout
        // child of the window decor view if one exists, otherwise the decor view itself.
        if (decorView == null) {
            decorView = (ViewGroup) resolveContainer();
        }

        if (decorView != null) {
            // The view starts hidden until startPlayback or attachAnchor shows it; LayoutHelper
            // wraps it and sends its move and hide callbacks to this class.
            videoView = createVideoView(fragment.getContext());
            videoView.setVisibility(View.GONE);
            layoutHelper.init(fragment.getContext(), decorView, containerView, videoView);
            layoutHelper.setCallback(this);
        }

        getVideoView().addListener(listener);
        getVideoView().getComponent(ControlComponent.class).addListener(listener);
        getVideoView().getComponent(ScreenModeComponent.class).addListener(listener);
        getVideoView().getComponent(ScreenModeComponent.class).setOrientationDelay(500);

        // bindVideoView runs after the listeners are attached but before enabled is set and the
        // receiver is registered.
        bindVideoView(getVideoView());

        enabled = true;

        registerVolumeReceiver();
    }

    public ListVideoControllerBase(@NonNull View containerView, @NonNull Fragment fragment) {
        this(null, containerView, fragment);
    }

    protected NTESVideoView createVideoView(Context context) {
        return new NTESVideoView(context);
    }

    protected PlayerEventListener createListener() {
        return new PlayerEventListener();
    }

    protected PlayerEventListener getListener() {
        return listener;
    }

    public NTESVideoView getVideoView() {
        return videoView;
    }

    /**
     * 构造时由子类绑定播放器
     */
    protected abstract void bindVideoView(NTESVideoView videoView);

    /**
     * 返回true时,播放结束后将记录媒体url
     */
    protected boolean shouldTrackKeys() {
        return false;
    }

    @Override
    public void onTargetMoved(View target, Rect newRect, Rect oldRect) {

    }

    @Override
    public void onTargetHidden() {
        // A target leaving the container stops playback fully, which also stops the LayoutHelper
        // and so ends the repeated hide callbacks.
        stopPlayback();
    }

    /**
     * 播放视频
     */
    public boolean startPlayback(View anchor, BaseSource source) {
        if (getVideoView() == null || source == null) {
            return false;
        }

        if (pausedByOthers) {
            return false;
        }

        // Moves the attach-state registration from the previous anchor to the new one, so only the
        // current anchor reports detaches.
        if (anchorView != null) {
            anchorView.removeOnAttachStateChangeListener(this);
        }

        anchorView = anchor;
        anchorView.addOnAttachStateChangeListener(this);
        // The helper is started on the new anchor and given the current full-screen state before
        // the view is shown.
        layoutHelper.start(anchorView);
        layoutHelper.updateFullScreen(fullScreen);

        // Releasing first drops whatever the view was playing before the new media is set.
        getVideoView().release();

        getVideoView().setVisibility(View.VISIBLE);
        getVideoView().setMedia(source);

        //重新开始
        getVideoView().play();

        // A URL that starts again is no longer treated as ended; the cache registration lets
        // key_list_video_pause events reach onEvent.
        removeActiveKey(VideoSourceHelper.getPlayUrl(source));
        playing = true;
        paused = false;
        NRSupport.getInstance().getCache().register("key_list_video_pause", this);
        return true;
    }

    public void stopPlayback() {
        stopPlayer(false);
    }

    public void stopPlayer(boolean keepView) {
        if (getVideoView() != null) {
            // With keepView true the view stays visible and full screen is left alone, while the
            // player is still stopped and released; onDeactivate passes layoutChanged here.
            if (!keepView) {
                tryExitFullScreen();
                getVideoView().setVisibility(View.GONE);
            }
            getVideoView().stop();
            getVideoView().release();
        }
        if (anchorView != null) {
            anchorView.removeOnAttachStateChangeListener(this);
        }
        layoutHelper.stop();
        paused = false;
        playing = false;
        // Removes the event registration that startPlayback made.
        NRSupport.getInstance().getCache().unregister("key_list_video_pause", this);
    }

    /**
     * Puts the existing player on an anchor and resumes without setting new media, forcing the
     * non-full-screen size; unlike startPlayback it adds no attach-state listener.
     */
    protected void attachAnchor(View anchor) {
        if (getVideoView() != null) {
            anchorView = anchor;
            layoutHelper.start(anchorView);
            layoutHelper.updateFullScreen(false);
            getVideoView().setPlayWhenReady(true);
            getVideoView().setVisibility(View.VISIBLE);
            paused = false;
        }
    }

    /**
     * keepPlayer true hides the view and stops the helper; false keeps both but releases the
     * surface component. Either way play-when-ready is cleared, controls are disabled and paused
     * is set, while playing is left as it was, which is what canAutoResume checks.
     */
    protected void pausePlayback(boolean keepPlayer) {
        if (getVideoView() != null) {
            getVideoView().setPlayWhenReady(false);
            FuncButtonComp funcButton = getVideoView().getComponent(FuncButtonComp.class);
            if (funcButton != null) {
                funcButton.setVisible(false);
            }
            setControlsVisible(false);
            if (keepPlayer) {
                hideVideo();
            } else {
                if (videoView != null) {
                    videoView.getComponent(SurfaceComponent.class).release();
                }
            }
            paused = true;
        }
    }

    /**
     * 保留播放器资源
     */
    public void hideVideo() {
        if (videoView != null && videoView.getVisibility() != View.GONE) {
            videoView.setVisibility(View.GONE);
        }
        if (layoutHelper != null) {
            layoutHelper.stop();
        }
    }


    /**
     * On host pause the screen is allowed to sleep, the surface is released and a SoleVideoView is
     * marked inactive.
     */
    public void onHostPaused() {
        WindowUtils.setKeepScreenOn(getActivity(), false);
        pausePlayback(false);
        setVideoActive(false);
    }

    public void setVideoActive(boolean active) {
        if (getVideoView() instanceof SoleVideoView) {
            ((SoleVideoView) getVideoView()).setActive(active);
        }
    }

    /**
     * Repeated calls with the same value are ignored; a change activates or deactivates with
     * layoutChanged false, then calls the matching hook.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            onActivate(false);
            onEnabled();
        } else {
            onDeactivate(false);
            onDisabled();
        }
    }

    public void resumeIfEnabled(boolean layoutChanged) {
        if (!enabled) {
            return;
        }
        onActivate(layoutChanged);
    }

    public void pauseIfEnabled(boolean layoutChanged) {
        if (!enabled) {
            return;
        }
        onDeactivate(layoutChanged);
    }

    public void onActivate(boolean layoutChanged) {
        setVideoActive(true);
    }

    /**
     * Stops the player, keeping the view when the layout changed; the helper is stopped here as
     * well so it stops even without a video view.
     */
    public void onDeactivate(boolean layoutChanged) {
        if (getVideoView() != null) {
            stopPlayer(layoutChanged);
        }
        layoutHelper.stop();
        setVideoActive(false);
    }

    protected void onEnabled() {

    }

    protected void onDisabled() {

    }

    /**
     * Hides the view and clears the flags, then destroys the helper, which removes the wrapper
     * from the decor view, and undoes the event and receiver registrations.
     */
    public void release() {
        if (getVideoView() != null) {
            getVideoView().removeListener(listener);
            getVideoView().setVisibility(View.GONE);
            paused = false;
            playing = false;
        }
        layoutHelper.destroy();
        NRSupport.getInstance().getCache().unregister("key_list_video_pause", this);
        unregisterVolumeReceiver();
    }

    protected Fragment getFragment() {
        if (fragmentRef == null) {
            return null;
        }
        return fragmentRef.get();
    }

    protected Activity getActivity() {
        if (getFragment() == null) {
            return null;
        }
        return getFragment().getActivity();
    }

    private View resolveContainer() {
        if (getFragment() == null) {
            return null;
        }
        return hasSlideLayout(getActivity()) ? findSlideLayout(getActivity()) : getFragment().getActivity().getWindow().getDecorView();
    }

    private View findSlideLayout(Context activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        ViewGroup decorView = (ViewGroup) ((Activity) activity).getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            // Returns the first direct SlideLayout child of the decor view; deeper descendants are
            // not searched.
            if (decorView.getChildAt(i) instanceof com.netease.newsreader.common.base.view.slide.SlideLayout) {
                return decorView.getChildAt(i);
            }
        }

        return null;
    }

    private boolean hasSlideLayout(Context activity) {
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        ViewGroup decorView = (ViewGroup) ((Activity) activity).getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            if (decorView.getChildAt(i) instanceof SlideLayout) {
                return true;
            }
        }

        return false;
    }

    //*************************************子类使用

    protected String getCurrentMediaUrl() {
        // Null when there is no view or no media set; otherwise the play URL of the current media.
        return getVideoView() != null && getVideoView().getMedia() != null ? VideoSourceHelper.getPlayUrl(getVideoView().getMedia()) : null;
    }

    private void addActiveKey(String url) {
        // URLs are recorded only when the subclass opts in through shouldTrackKeys.
        if (shouldTrackKeys()) {
            if (activeKeys == null) {
                activeKeys = new HashSet<>();
            }
            activeKeys.add(url);
        }
    }

    public void removeActiveKey(String url) {
        if (activeKeys != null) {
            activeKeys.remove(url);
        }
    }

    public void clearActiveKeys() {
        if (activeKeys != null) {
            activeKeys.clear();
        }
    }

    /**
     * 收到播放结束回调时，此url是否属于当前控制者
     */
    protected boolean isKeyActive(String url) {
        return activeKeys != null && activeKeys.contains(url);
    }

    protected void setControlsVisible(boolean visible) {
        if (getVideoView() == null) {
            return;
        }

        if (visible) {
            getVideoView().getComponent(ScreenModeComponent.class).enable();
        } else {
            getVideoView().getComponent(ScreenModeComponent.class).disable();
        }
    }

    public int getPlaybackState() {
        // Returns 1 when there is no video view.
        return getVideoView() != null ? getVideoView().getPlaybackState() : 1;
    }

    protected boolean canAutoResume() {
        // True after pausePlayback while the playing flag still holds; stopPlayer, errors and
        // playback state 4 clear it.
        return getVideoView() != null && playing && paused;
    }

    public boolean isPlaying() {
        return playing;
    }

    protected boolean shouldRestart() {
        // Example: after pausePlayback(false) the view stays visible, but playing and paused are
        // both true, so canAutoResume makes this return true.
        return (!isPlaying() && !ViewUtils.isVisible(getVideoView())) || canAutoResume();
    }

    /**
     * 判断当前Url是否为当前data的Url
     */
    protected boolean isCurrentMedia(String currentMediaUrl) {
        // TextUtils.equals treats two nulls as equal, so with no media a null URL counts as
        // current.
        return TextUtils.equals(getCurrentMediaUrl(), currentMediaUrl);
    }

    public boolean isCurrent(String url) {
        return isCurrentMedia(url) && isPlaying();
    }

    public void setAutoPlay(boolean autoPlay) {
        if (getVideoView() != null) {
            getVideoView().setPlayWhenReady(autoPlay);
        }
    }

    protected boolean getPlayWhenReady() {
        if (getVideoView() != null) {
            return getVideoView().getPlayWhenReady();
        }
        return false;
    }

    /**
     * 是否需要重新加载
     */
    public boolean needsReload() {
        if (getVideoView() == null) {
            // 播放器未初始化
            return false;
        }

        // A reload is needed when the control component reports view 2 visible, or when the
        // playing flag is set but play-when-ready is off, as after pausePlayback.
        if (getVideoView().getComponent(ControlComponent.class).isViewVisible(2)) {
            return true;
        }

        return isPlaying() && !getPlayWhenReady();
    }

    /**
     * 是否全屏状态
     */
    public boolean isFullScreen() {
        return fullScreen;
    }

    protected void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 退出全屏
     *
     * @return true if 全屏退出成功
     */
    public boolean tryExitFullScreen() {
        // Requests screen mode 1 only when the tracked flag says full screen; this method does not
        // change the flag itself.
        if (getVideoView() != null && fullScreen) {
            getVideoView().getComponent(ScreenModeComponent.class).setScreenMode(1);
            return true;
        }
        return false;
    }

    /**
     * View的onAttachedToWindow和onDetachedFromWindow中调用
     */
    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Ignores detaches of views other than the current anchor and every detach while disabled,
        // and skips the hook while full screen.
        if (v != anchorView || !enabled) {
            return;
        }
        if (!isFullScreen() && getVideoView() != null) {
            onViewDetached();
        }
    }

    protected void onViewDetached() {

    }

    @Override
    public void onEvent(String action, int p0, int p1, Object bean) {
        switch (action) {
            case "key_list_video_pause":
                // The bean is cast to boolean; a true value stops playback and then clears the
                // flag at once, so it only blocks startPlayback during that stop.
                pausedByOthers = (boolean) bean;
                if (pausedByOthers) {
                    stopPlayback();
                    pausedByOthers = false;
                }
                break;
        }
    }

    public class PlayerEventListener extends PlayerListenerAdapter {
        /**
         * Built with whatever fragment getFragment returns when createListener runs in the
         * constructor.
         */
        private ImmersiveModeHelper immersiveHelper = new ImmersiveModeHelper(getFragment());

        @Override
        public void onFullScreenChanged(boolean fullScreen) {
            // A full-screen change updates immersive handling, the tracked flag and the helper's
            // target size.
            immersiveHelper.onRotationAllowedChanged(fullScreen);
            setFullScreen(fullScreen);

            if (getVideoView() != null) {
                layoutHelper.updateFullScreen(isFullScreen());
            }
        }

        @Override
        public void onError(NewsPlayerFailure type) {
            paused = false;
            playing = false;
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // Playback state 4 clears both flags and records the current URL as active when keys
            // are tracked.
            if (state == 4) {
                paused = false;
                playing = false;
                addActiveKey(getCurrentMediaUrl());
            }
        }

        @Override
        public void onProgress(long progress, long duration) {
            super.onProgress(progress, duration);

            // Any progress marks the URL as no longer ended and sets playing again.
            removeActiveKey(getCurrentMediaUrl());
            playing = true;
        }
    }

    /**
     * 注册系统音量改变的广播
     */
    private void registerVolumeReceiver() {
        // The flag keeps the receiver registered once on the application context;
        // unregisterVolumeReceiver clears it.
        if (!receiverRegistered) {
            receiverRegistered = true;
            volumeReceiver = new VolumeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            BaseApplication.getInstance().registerReceiver(volumeReceiver, filter);
        }
    }

    private void unregisterVolumeReceiver() {
        if (volumeReceiver != null && receiverRegistered) {
            receiverRegistered = false;
            BaseApplication.getInstance().unregisterReceiver(volumeReceiver);
        }
    }

    private class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (videoView == null) {
                return;
            }

            // When function 14 is enabled and the player is muted, a volume broadcast sets the
            // function button title to mute_orientation.
            if (videoView.getComponent(FuncButtonComp.class).isFuncEnabled(14) && videoView.isMute()) {
                videoView.getComponent(FuncButtonComp.class).setTitle("mute_orientation");
            }
        }
    }
}
