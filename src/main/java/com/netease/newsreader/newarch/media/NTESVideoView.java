/*
 * Hosts a video player inside a frame layout and ties it to view components kept in a sparse array
 * under fixed integer keys. Three components are built in the constructor, and others are added on
 * request by swapping them in for placeholder views from the inflated layout. Calls from outside,
 * such as prepare, play, seek, stop and release, are first broadcast to every component as
 * numbered events and then passed to the player. Player and component callbacks come back through
 * one inner listener that routes them into these same methods, while a second inner listener
 * handles touches and connectivity broadcasts. The ready and paused flags, set by preparation,
 * errors and release, decide whether touches reach components and whether network changes are
 * acted on.
 */
package com.netease.newsreader.newarch.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.netease.news.lite.R;
import com.netease.newsreader.framework.event.EventBus;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.newarch.live.LiveHelper;
import com.netease.newsreader.newarch.media.listener.BasePlayerListener;
import com.netease.newsreader.newarch.media.model.Media;
import com.netease.newsreader.newarch.media.model.MediaCallback;
import com.netease.newsreader.newarch.media.model.VideoMedia;
import com.netease.newsreader.newarch.media.component.ControlComponent;
import com.netease.newsreader.newarch.media.component.DisplayComponent;
import com.netease.newsreader.newarch.media.component.FrontAdComponent;
import com.netease.newsreader.newarch.media.component.GestureComponent;
import com.netease.newsreader.newarch.media.component.OrientationComponent;
import com.netease.newsreader.newarch.media.component.UIStateComponent;
import com.netease.newsreader.newarch.media.component.ViewComponent;
import com.netease.newsreader.newarch.media.component.external.BaseAdDecorationComp;
import com.netease.newsreader.newarch.media.component.impl.BaseBottomProgressComp;
import com.netease.newsreader.newarch.media.component.impl.BaseControlComp;
import com.netease.newsreader.newarch.media.component.impl.BaseDisplayComp;
import com.netease.newsreader.newarch.media.component.impl.BaseFrontAdComp;
import com.netease.newsreader.newarch.media.component.impl.BaseGestureComp;
import com.netease.newsreader.newarch.media.component.impl.BaseOrientationComp;
import com.netease.newsreader.newarch.media.component.impl.BaseUIStateComp;
import com.netease.newsreader.newarch.media.component.impl.VideoPagerControlComp;
import com.netease.striker2.StrikerException;

/**
 * 视频播放组件的View，
 * 它本身是一个FrameLayout，主要功能包括：
 * <ol>
 * <li> 预置默认子组件(UI状态，显示，屏幕方向)，其余子组件按需添加
 * <li> 管理view层级和尺寸
 * <li> 触摸事件的拦截和分发
 * </ol>
 */
public class NTESVideoView extends FrameLayout implements VideoViewApi {

    /**
     * One object serves both as this view's touch listener and as the connectivity-change
     * receiver, which is registered only while the view is attached.
     */
    private final ViewEventListener touchListener = new ViewEventListener();
    /**
     * Registered with the player and with each component that takes listeners, so player callbacks
     * and component UI actions share one dispatcher.
     */
    private final ComponentListener componentListener = new ComponentListener();
    // 子组件表：负数键为默认组件，正数键为按需添加的组件
    private SparseArray<ViewComponent> components = new SparseArray<>();

    /**
     * Last media given to prepareMedia; retry, reload, replay, front-ad completion and the Wi-Fi
     * branch all prepare again from this field.
     */
    private VideoMedia media;
    private VideoPlayer player;
    /**
     * Width-to-height ratio read by onMeasure; zero keeps normal measurement.
     */
    private float ratio;

    /**
     * Set only by release and cleared by prepareMedia; while true, connectivity changes are
     * ignored.
     */
    private boolean paused;
    /**
     * Gates touch handling in onTouch. It is true after a normal prepare or when the player
     * reports state 2 or 3, and false while a front ad is prepared, after an error, or while
     * playback is held at UI state 4.
     */
    private boolean ready;
    /**
     * Defaults to true, so every intercept pass asks ancestors not to take the touch stream.
     */
    private boolean disallowIntercept = true; // 是否禁止父布局拦截触摸事件

    public NTESVideoView(Context context) {
        this(context, null);
    }

    public NTESVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The player is created before any component so that listeners and addControlComp can
        // query it.
        player = new VideoPlayerImpl(context);
        player.addPlayerListener(componentListener);

        this.setBackgroundResource(R.color.s);

        // add default components
        LayoutInflater.from(context).inflate(R.layout.qw, this);
        this.setOnTouchListener(touchListener);

        // The UI-state and display components come from the inflated layout, while the orientation
        // component has no view there and is created directly.
        BaseUIStateComp comp = (BaseUIStateComp) findViewById(R.id.awu);
        comp.attach(this);
        comp.addListener(componentListener);
        // The built-in components use negative keys (-1 orientation, -2 UI state, -3 display), and
        // the getters below rely on these keys.
        components.put(-2, comp);

        BaseDisplayComp comp2 = (BaseDisplayComp) findViewById(R.id.aws);
        comp2.attach(this);
        comp2.addListener(componentListener);
        components.put(-3, comp2);

        BaseOrientationComp comp3 = new BaseOrientationComp(context);
        comp3.attach(this);
        comp3.addListener(componentListener);
        components.put(-1, comp3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures normally to learn the width the parent allows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio != 0) {
            int width = getMeasuredWidth();
            // Height is derived from width: a width of 1080 with a ratio of 16/9 gives 607.5,
            // truncated to 607. Both sizes are then forced exactly in a second pass.
            int height = (int) (width / ratio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Components are attached again on every window attach because onDetachedFromWindow
        // detaches them all.
        int size = components.size();
        for (int i = 0; i < size; i++) {
            ViewComponent comp = components.valueAt(i);
            if (comp != null) {
                comp.attach(this);
            }
        }
        // Paired with the unregister in onDetachedFromWindow, so connectivity changes are handled
        // only while the view is in a window.
        EventBus.getInstance().register("key_connectivity_change", touchListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        int size = components.size();
        for (int i = 0; i < size; i++) {
            ViewComponent comp = components.valueAt(i);
            if (comp != null) {
                comp.detach();
            }
        }
        EventBus.getInstance().unregister("key_connectivity_change", touchListener);
        super.onDetachedFromWindow();
    }

    /**
     * 为此view准备播放资源，并重置播放位置和状态。
     */
    @Override
    public void prepare2(VideoMedia media) {
        Logger.log("FLoatTiming_log", "VideoView. prepare() =======");
        prepareMedia(media, true, true);
    }

    @Override
    public void prepareMedia(VideoMedia media, boolean resetPosition, boolean resetState) {
        // Null media is ignored, and the previous media, flags and player state stay unchanged.
        if (media == null) {
            return;
        }
        paused = false;
        this.media = media;
        // The cover is set before any branch, so it is applied whichever path follows.
        UIStateComponent comp = (UIStateComponent) components.get(-2);
        comp.setCover(media.getCover());

        // When a front ad is present, the ad is prepared instead of the main media, full screen is
        // turned off, and ready stays false so touches are ignored during the ad.
        // onFrontAdFinished later clears the ad and prepares the main media.
        if (media.getFrontAd() != null) {
            setDisplayMode(false, media.isSmall());
            player.prepare(media.getFrontAd(), resetPosition, resetState);
            ready = false;
            dispatchEvent(1, null);
            LiveHelper.setPlaying(getContext(), true);
            return;
        }

        // If the UI-state component is active and in state 3, nothing is prepared: components get
        // event 1, the UI moves to state 4 and controls are hidden until a later prepareMedia
        // call.
        if (comp.isActive() && comp.checkState(3)) {
            dispatchEvent(1, null);
            comp.setCurrentUIState(4);
            ready = false;
            ControlComponent controlComp = getControlComp();
            if (controlComp != null) {
                controlComp.setVisible(false);
            }
            return;
        }

        LiveHelper.setPlaying(getContext(), true);
        setDisplayMode(media.isFullScreen(), media.isSmall());
        player.prepare(media, resetPosition, resetState);
        // Event 1 is broadcast on every path that gets past the null check, after the player or UI
        // state has been set up.
        ready = true;
        dispatchEvent(1, null);
    }

    public void setDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    @Override
    public void setRatio(float ratio) {
        this.ratio = ratio;
        // A positive ratio switches to wrap-content height so onMeasure can compute it, while zero
        // or a negative ratio fills the parent.
        getLayoutParams().height = ratio <= 0 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        this.invalidate();
    }

    @Override
    public void setupComponents(int... idx) {
        // Unknown ids do nothing, and repeated ids are ignored because each add method checks the
        // array first.
        for (int id : idx) {
            setupComponent(id);
        }
    }

    private void setDisplayMode(boolean isFullScreen, boolean isSmall) {
        // Full screen wins over small: full screen gives 3, small alone gives 2, and neither gives
        // 1.
        int displayMode = isFullScreen ? 3
                : isSmall ? 2 : 1;
        getDisplayComp().setDisplay(displayMode);
    }

    public DisplayComponent getDisplayComp() {
        return (DisplayComponent) components.get(-3);
    }

    /**
     * This and the other getters for positive keys return null until the matching component has
     * been added through setupComponents.
     */
    @Override
    public ControlComponent getControlComp() {
        return (ControlComponent) components.get(1);
    }

    public FrontAdComponent getFrontAdComp() {
        return (FrontAdComponent) components.get(2);
    }

    @Override
    public GestureComponent getGestureComp() {
        return (GestureComponent) components.get(3);
    }

    @Override
    public OrientationComponent getOrientationComp() {
        return (OrientationComponent) components.get(-1);
    }
    
    public BaseAdDecorationComp getAdDecorationComp(){
    	return (BaseAdDecorationComp) components.get(5);
    }

    public VideoPagerControlComp getVideoPagerControlComp() {
        return (VideoPagerControlComp) components.get(6);
    }

    public BaseBottomProgressComp getBottomProgressComp() {
        return (BaseBottomProgressComp) components.get(7);
    }

    @Override
    public UIStateComponent getUIStateComp() {
        return (UIStateComponent) components.get(-2);
    }

    @Override
    public void addPlayerListener(MediaPlayer.PlayerListener listener) {
        // Outside listeners go straight to the player, next to componentListener.
        player.addPlayerListener(listener);
    }

    @Override
    public void removePlayerListener(MediaPlayer.PlayerListener listener) {
        player.removePlayerListener(listener);
    }

    /**
     * Unlike prepareMedia, this only forwards to the player: no events are sent, and the cover,
     * display mode and ready flag are left alone.
     */
    @Override
    public void prepare(Media media, boolean resetPosition, boolean resetState) {
        player.prepare(media, resetPosition, resetState);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Components receive the event before the player acts, with the flag as its data; seekTo
        // follows the same order with event 3 and the position.
        dispatchEvent(2, playWhenReady);
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void seekTo(long positionMillis) {
        dispatchEvent(3, positionMillis);

        player.seekTo(positionMillis);
    }

    @Override
    public void stop() {
        // Stop broadcasts event 8, clears the live-playing flag and leaves paused unchanged.
        dispatchEvent(8, null);
        player.stop();
        LiveHelper.setPlaying(getContext(), false);
    }

    @Override
    public void release() {
        dispatchEvent(4, null);
        player.release();
        // Paused stays true until the next prepareMedia, which silences connectivity handling in
        // the meantime.
        paused = true;
        LiveHelper.setPlaying(getContext(), false);
    }

    @Override
    public void setSurface(Surface surface, boolean seekAndPrepare) {
        player.setSurface(surface, seekAndPrepare);
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    @Override
    public void setMute(boolean mute) {
        player.setMute(mute);
    }

    @Override
    public boolean isLocked() {
        return player.isLocked();
    }

    @Override
    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public long getRecordPosition() {
        return player.getRecordPosition();
    }

    @Override
    public Media getMedia() {
        return player.getMedia();
    }

    @Override
    public VideoMedia getVideoMedia() {
        return media;
    }

    @Override
    public boolean isPrepared() {
        return player.isPrepared();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isCompleted() {
        return player.isCompleted();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (disallowIntercept) {
            // Repeated on each intercept pass so that scrolling ancestors do not take the gesture,
            // while this view still intercepts as FrameLayout normally does.
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    private void setupComponent(int type) {
        // Type ids match the keys the components are stored under, so setupComponents(1, 3) adds
        // the control and gesture components.
        switch (type) {
            case 2:
                addFrontAdComp();
                break;
            case 1:
                addControlComp();
                break;
            case 3:
                addGestureComp();
                break;
            case 4:
                // Type 4 is accepted but adds nothing.
                doNothing();
                break;
            case 5:
            	addAdDecorationComp();
            	break;
            case 6:
                addPagerControlComp();
                break;
            case 7:
                addBottomProgressComp();
                break;
            default:
                break;
        }
    }
    
    private void addAdDecorationComp() {
        // Each add method does nothing if its key is already filled, so a component is never built
        // twice.
        if (components.get(5) == null) {
        	BaseAdDecorationComp comp = new BaseAdDecorationComp(this
                    .getContext());
            // The new component takes over the placeholder's layout params and child index, which
            // keeps its stacking order from the layout.
            replaceView(findViewById(R.id.awx), comp);
            comp.attach(this);
            comp.addListener(componentListener);
            components.put(5, comp);
        }
    }

    private void addControlComp() {
        if (components.get(1) == null) {
            BaseControlComp comp = new BaseControlComp(this.getContext());
            replaceView(findViewById(R.id.awv), comp);
            comp.attach(this);
            comp.addListener(componentListener);
            // The control component starts hidden and is toggled by ACTION_DOWN in onTouch. Its
            // lock button is synced once from the player at creation.
            comp.setVisible(false);
            components.put(1, comp);
            comp.updateLockButton(player.isLocked());
        }
    }

    private void addFrontAdComp() {
        if (components.get(2) == null) {
            BaseFrontAdComp comp = new BaseFrontAdComp(this.getContext());
            replaceView(findViewById(R.id.aww), comp);
            comp.attach(this);
            comp.addListener(componentListener);
            components.put(2, comp);
        }
    }

    private void addGestureComp() {
        if (components.get(3) == null) {
            BaseGestureComp comp = new BaseGestureComp(this.getContext());
            replaceView(findViewById(R.id.awt), comp);
            comp.attach(this);
            comp.addListener(componentListener);
            components.put(3, comp);
        }
    }

    private void addPagerControlComp() {
        if (components.get(6) == null) {
            VideoPagerControlComp comp = new VideoPagerControlComp(this.getContext());
            replaceView(findViewById(R.id.awy), comp);
            comp.attach(this);
            comp.addListener(componentListener);
            components.put(6, comp);
        }
    }

    private void addBottomProgressComp() {
        if (components.get(7) == null) {
            BaseBottomProgressComp comp = new BaseBottomProgressComp(this.getContext());
            replaceView(findViewById(R.id.awz), comp);
            comp.attach(this);
            // This on-demand component is not given componentListener, so it receives broadcast
            // events and touches but sends nothing back.
            components.put(7, comp);
        }
    }

    private void doNothing() {

    }

    /**
     * Requires origin to be a view with a ViewGroup parent.
     */
    private void replaceView(View origin, View newView) {
        newView.setLayoutParams(origin.getLayoutParams());
        ViewGroup parent = (ViewGroup) origin.getParent();
        // The index is read before removal so the new view goes into the same slot.
        int index = parent.indexOfChild(origin);
        parent.removeView(origin);
        parent.addView(newView, index);
    }

    /**
     * 向全部子组件广播事件
     */
    private void dispatchEvent(int event, Object data) {
        // SparseArray iterates in ascending key order, so the built-in components with negative
        // keys get each event before the on-demand ones.
        int size = components.size();
        for (int i = 0; i < size; i++) {
            ViewComponent comp = components.valueAt(i);
            if (comp != null) {
                comp.onEvent(event, data);
            }
        }
    }

    /**
     * 将触摸事件分发给各个子组件，任一组件处理即返回true。
     */
    private boolean dispatchTouch(MotionEvent event) {
        boolean handled = false;
        int size = components.size();
        for (int i = 0; i < size; i++) {
            ViewComponent comp = components.valueAt(i);
            if (comp != null) {
                // Uses |= instead of stopping at the first true, so every component sees every
                // touch even after another has handled it.
                handled |= comp.handleTouch(event);
            }
        }
        return handled;
    }

    private void toggleControlVisibility() {
        ControlComponent comp = (ControlComponent) components.get(1);
        if (comp != null) {
            comp.setVisible(!comp.isVisible());
        }
    }

    /**
     * Turns player callbacks and component actions into calls on the outer view. Most user actions
     * end in setPlayWhenReady, seekTo or prepareMedia, so they are also broadcast to components.
     */
    private final class ComponentListener extends BasePlayerListener
            implements VideoPagerControlComp.PagerControlListener {
        @Override
        public void onSurfaceChanged(Surface surface, boolean seekAndPrepare) {
            NTESVideoView.this.setSurface(surface, seekAndPrepare);
        }

        @Override
        public void onError(StrikerException e, final Uri uri) {
            // Only a BehindLiveWindowException cause triggers a fresh prepare from the start.
            // Ready is cleared afterward in every case, so touches stay off until the player
            // reports state 2 or 3.
            if (e.getCause() instanceof BehindLiveWindowException) {
                prepareMedia(media, true, true);
            }
            ready = false;
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case 2:
                case 3:
                    ready = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int rotation, float pixelRatio) {
            // For 1920x1080 with pixelRatio 1 this gives about 1.78; a zero height falls back to
            // 1.0 instead of dividing by zero.
            float ratio = height == 0 ? 1.0F : (width * pixelRatio / height);
            getDisplayComp().setAspectRatio(ratio);
        }

        @Override
        public void onRetryClick() {
            // Retry, reload and continue keep the position and state, then start playback.
            prepareMedia(media, false, false);
            setPlayWhenReady(true);
        }

        @Override
        public void onPlayToggle(boolean play, long pos) {
            setPlayWhenReady(play);
        }

        @Override
        public void onFullScreenClick(boolean fullScreen, long pos) {
            // Full screen maps to orientation 2 and anything else to 1, the same mapping onRotate
            // uses.
            getOrientationComp().setOrientation(fullScreen ? 2 : 1);
        }

        @Override
        public void onReloadClick() {
            prepareMedia(media, false, false);
            setPlayWhenReady(true);
        }

        @Override
        public void onScreenChanged(boolean fullScreen) {
            // Screen changes are rebroadcast to all components as event 5 with the flag as data.
            dispatchEvent(5, fullScreen);
        }

        @Override
        public void onGestureSeek(long old, long pos) {
            seekTo(pos);
        }

        @Override
        public void onMuteChanged(boolean mute, long pos) {
            setMute(mute);
        }

        @Override
        public void onCloseClick() {
            stop();
        }

        @Override
        public void onRotate(boolean landscape) {
            getOrientationComp().setOrientation(landscape ? 2 : 1);
        }

        @Override
        public void onMuteClick(boolean mute) {
            setMute(mute);
        }

        @Override
        public void onFrontAdFinished() {
            // Clearing the front ad before prepare2 makes prepareMedia take the normal path
            // instead of preparing the ad again; sound is unmuted afterward.
            media.setFrontAd((MediaCallback) null);
            prepare2(media);
            setMute(false);
        }

        @Override
        public void onSeekRequest(long old, long pos) {
            seekTo(pos);
        }

        @Override
        public void onResetUI() {
            // Hides the controls if present and resets the UI-state component.
            ControlComponent cc = (ControlComponent) components.get(1);
            if (cc != null) {
                cc.setVisible(false);
            }
            
            UIStateComponent us = (UIStateComponent) components.get(-2);
            if (us != null) {
            	us.reset();
            }
        }

        @Override
        public void onBuffering() {
            UIStateComponent comp = (UIStateComponent) components.get(-2);
            // The buffering UI state 1 is shown only while the player reports playback state 2.
            if (comp != null && getPlaybackState() == 2) {
                comp.setCurrentUIState(1);
            }
        }

        @Override
        public void onSeekBarSeek(long current, long pos) {
            seekTo(pos);

        }

        @Override
        public void onReplayClick(long pos) {
            // Replay resets position and state through prepare2, unlike retry, which keeps them.
            prepare2(media);
            setPlayWhenReady(true);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady) {
            // Routed through setPlayWhenReady so components also receive event 2.
            setPlayWhenReady(playWhenReady);
        }

        @Override
        public void onContinueClick() {
            prepareMedia(media, false, false);
            setPlayWhenReady(true);
        }

        @Override
        public void onPlayRequest() {
            setPlayWhenReady(true);
        }

    }

    private final class ViewEventListener implements OnTouchListener, EventBus.EventReceiver<Void> {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = false;
            // Touches return false until ready is set and while playback state is 4. On
            // ACTION_DOWN the controls are toggled before components see the event.
            if (ready && getPlaybackState() != 4) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleControlVisibility();
                }
                handled = dispatchTouch(event);
            }
            return handled;
        }

        @Override
        public void onReceive(String key, int opcode, int errCode, Void data) {
            // Changes are ignored after release, while a front ad is showing, or when there is no
            // active network.
            if (paused) {
                return;
            }

            FrontAdComponent component = (FrontAdComponent) components.get(2);
            if (component != null && component.isShowing()) {
                return;
            }

            ConnectivityManager manager = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) {
                return;
            }

            UIStateComponent uiComp = (UIStateComponent) components.get(-2);
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    // On a mobile network, media that forbids mobile playback is stopped, the UI
                    // is held at state 4 and controls are hidden. Ready becomes false, so touches
                    // are ignored until preparation resumes.
                    if (uiComp.isActive() && getMedia() != null
                            && (!((VideoMedia) getMedia()).isMobilePlayAllowed())) {
                        stop();
                        ready = false;
                        uiComp.setCurrentUIState(4);
                        ControlComponent comp = (ControlComponent) components.get(1);
                        if (comp != null) {
                            comp.setVisible(false);
                        }
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    // On Wi-Fi, preparation resumes only when the UI sits at state 4, which is set
                    // by the mobile branch or by prepareMedia's hold path. Position and state are
                    // kept, and playback is prepared here but not started.
                    if (uiComp.isUIState(4)) {
                        uiComp.reset();
                        prepareMedia(media, false, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
