/*
 * Hosts a video player inside a FrameLayout, together with a stack of integer-keyed components
 * (display, UI state, ads, custom views), and forwards playback calls to the PlayerControl that
 * createPlayer builds. Player callbacks arrive at PlayerListener, which updates the ready, started
 * and error flags and relays each callback to registered listeners. While the patch ad plays, only
 * listeners that are PlayerComponent instances receive them. Components call back through the
 * shared ComponentHost, read live values through PlayerState, and receive integer events from
 * dispatchEvent in ascending key order. Touches flow through NetworkTouchListener into
 * GestureController and then GestureDispatcher, and the same listener reacts to connectivity
 * broadcasts; the constructor registers these hooks and release2, run on detach, unregisters them.
 */
package com.netease.newsreader.common.player;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.module.player.MediaSource2;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.NoOpComponent;
import com.netease.newsreader.common.player.components.ComponentView;
import com.netease.newsreader.common.player.components.PlayerComponent;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.PatchAdComponent;
import com.netease.newsreader.common.player.patch.AdSource;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.player.playback.GestureController;
import com.netease.newsreader.common.utils.app.WindowUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Components live in a SparseArray keyed 1 to 12; keys up to 5 hold the built-in display,
 * UI-state, roll-ad, internal and secondary components, and recreateComponents treats every higher
 * key as a rebuildable custom slot.
 */
public class NTESVideoView extends FrameLayout implements NewsPlayer {
    /**
     * 组件容器
     */
    private ComponentHost host = new ComponentHost(new PlayerState());
    /**
     * 播放器
     */
    private PlayerControl player;
    /**
     * touch监听器
     */
    private NetworkTouchListener touchListener = new NetworkTouchListener();
    /**
     * 播放状态监听
     */
    private PlayerListener playerListener = new PlayerListener();
    /**
     * 手势检测器
     */
    private GestureController gestureDetector;
    /**
     * 组件数组
     */
    private SparseArray<PlayerContract.PlayerView> components = new SparseArray<>();
    /**
     * 组件缓存
     */
    private HashMap<Class, PlayerContract.PlayerView> componentCache = new HashMap<>();
    /**
     * 播放监听列表
     */
    private CopyOnWriteArraySet<PlaybackInfo.PlayerListener> listeners = new CopyOnWriteArraySet();
    /**
     * playready
     */
    private boolean ready;
    /**
     * 宽高比
     */
    private float ratio;
    /**
     * 是否静音
     */
    private boolean mute;
    /**
     * 是否停止
     */
    private boolean paused;
    /**
     * 是否开始
     */
    private boolean started;
    /**
     * 上次播放是否出错，重新准备媒体时清除
     */
    private boolean error;
    /**
     * 视频源
     */
    private BaseSource media;
    /**
     * 是否禁止父布局拦截
     */
    private boolean disallowIntercept = true;

    public NTESVideoView(Context context) {
        // Delegates with null attributes, so every instance goes through the same setup.
        this(context, null);
    }

    public NTESVideoView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The player must exist before anything else here, because the listener registration and
        // every component added below rely on it; a subclass override of createPlayer runs before
        // that subclass's own field initializers.
        player = createPlayer(context);
        player.addListener(playerListener);
        // Gestures are detected with the application context from CoreContext, and
        // GestureDispatcher fans each recognized gesture out to the components.
        gestureDetector = new GestureController(CoreContext.getContext(), new GestureDispatcher());
        setBackgroundColor(Color.BLACK);
        setOnTouchListener(touchListener);
        // The SparseArray orders entries by key, but addView appends in call order, so events
        // reach key 3 before key 4 while the roll-ad view (if it is a View) is stacked above the
        // internal component.
        addComponent(1, ComponentFactory.createDisplay(context));
        addComponent(2, ComponentFactory.createUiState(context));
        addComponent(4, ComponentFactory.createInternalComponent(context));
        addComponent(3, ComponentFactory.createRollAd(context));
        addComponent(5, ComponentFactory.createSecondaryComponent());
        addComponent(9, ComponentFactory.createCustomView(context));
        addComponent(8, ComponentFactory.createCustomView(context));
        addComponent(6, ComponentFactory.createCustomView(context));
        addComponent(11, ComponentFactory.createCustomView(context));
        addComponent(7, ComponentFactory.createCustomView(context));
        addComponent(10, ComponentFactory.createEmpty());
        addComponent(12, ComponentFactory.createCustomView(context));
        // The touch listener doubles as the connectivity listener; release2 removes it with the
        // same key, so the two strings must stay identical.
        NRSupport.getInstance().getCache().addListener("key_connectivity_change", touchListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures normally so that getMeasuredWidth is available; with ratio 0
        // that result is kept as is.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio == 0) {
            return;
        }
        int width = getMeasuredWidth();
        // Height is derived from the measured width and truncated; for example, width 1080 with
        // ratio 16/9 gives 607.5, stored as 607, and both sides are then re-measured as EXACTLY.
        int height = (int) (width / ratio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Components and listeners are unhooked before the view leaves the window, so no player
        // callback reaches a detached component.
        release2();
        super.onDetachedFromWindow();
    }

    /**
     * Overridable factory; it is called from the constructor, so an override must not depend on
     * subclass state.
     */
    protected PlayerControl createPlayer(Context context) {
        return new BasePlayer(context);
    }

    /**
     * Undoes the constructor's wiring: each component is detached from the player, the internal
     * player listener and all external listeners are dropped, a pending single tap is cancelled,
     * and the connectivity listener is unregistered.
     */
    protected void release2() {
        int i = 0, size = components.size();
        for (; i < size; i++) {
            PlayerContract.PlayerView view = components.valueAt(i);
            if (view != null) view.detachPlayer();
        }
        player.removeListener(playerListener);
        listeners.clear();
        gestureDetector.cancelPendingTap();
        NRSupport.getInstance().getCache().removeListener("key_connectivity_change", touchListener);

    }

    /**
     * A null source is ignored. Otherwise paused and started are set before branching, so the ad
     * and fallback paths also count as started.
     */
    private void prepareMedia(BaseSource source) {
        if (source == null) return;
        paused = false;
        started = true;
        // The first lookup caches the PatchAdComponent, so the repeated getComponent calls below
        // are map hits.
        if (getComponent(PatchAdComponent.class).isFinished()) {
            // This branch plays the patch ad rather than the source, passing canSkip as the
            // initial mute flag, and keeps ready false so that touches stay ignored.
            prepareMedia(getComponent(PatchAdComponent.class).getPatchAd(), getComponent(PatchAdComponent.class).canSkip());
            ready = false;
        }
        else if (getComponent(ControlComponent.class).isShowing()) {
            // While the control component is showing, nothing is prepared; the view switches to
            // the fallback UI instead.
            showFallbackUi();
        }
        // 3.提供默认处理方式
        else {
            // Default path: the real source plays with the last mute value stored by setMute, and
            // ready enables gesture handling.
            prepareMedia(source, mute);
            ready = true;
        }
    }

    private void prepareMedia(BaseSource source, boolean initMute) {
        // Components get event 1 before the media changes. The error flag is cleared so that
        // PlayerState.isError reflects only this attempt, and mute is applied after play so that
        // it targets the new media.
        dispatchEvent(1, null);
        error = false;
        player.setMedia(source);
        player.play();
        player.setMute(initMute);
    }

    /**
     * Puts the control component in UI state 4, disables gestures through ready, hides the
     * function button and stops the ad; the mobile-network branch of NetworkTouchListener repeats
     * the same steps.
     */
    private void showFallbackUi() {
        getComponent(ControlComponent.class).setCurrentUIState(4);
        ready = false;
        getComponent(FuncButtonComp.class).setVisible(false);
        getComponent(PatchAdComponent.class).stopAd();
    }

    /**
     * A value of 0 or less makes the height MATCH_PARENT; a positive value uses WRAP_CONTENT,
     * which onMeasure then overrides with the exact derived height. Without layout params only the
     * field is stored, and it still takes effect on the next measure.
     */
    public void setRatio(float value) {
        ratio = value;
        if (getLayoutParams() != null) {
            getLayoutParams().height = value <= 0 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
            requestLayout();
        }
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * The new component is bound to the shared host before it enters the tree. The old component's
     * child index is captured so that the replacement keeps the same z-order; with no old View it
     * is appended on top.
     */
    private void attachComponent(int integer, PlayerContract.PlayerView view, boolean clear) {
        // Clearing drops cached type lookups, so getComponent cannot keep returning a component
        // that is about to leave the map.
        if (clear) componentCache.clear();
        view.insert(host);
        int indexInParent = -1;
        PlayerContract.PlayerView oldview = components.get(integer);
        if (oldview instanceof View) {
            indexInParent = indexOfChild((View) oldview);
            removeView((View) oldview);
        }
        // Without braces the whole if/else is the body of this instanceof check, so a component
        // that is not a View is only stored in the map.
        if (view instanceof View)// 新组件放在旧组件原来的位置
            if (indexInParent >= 0) {
                addView((View) view, indexInParent);
            } else {
                addView((View) view);
            }
        components.put(integer, view);
    }

    /**
     * 增加控制组件
     */
    private void addComponent(int integer, PlayerContract.PlayerView view) {
        // No cache clear is needed here: this private method is called only from the constructor,
        // before any lookup has filled the cache.
        attachComponent(integer, view, false);
    }

    /**
     * 修改控制组件
     */
    public void setComponent(int integer, PlayerContract.PlayerView view) {
        // Public variant; it clears the lookup cache because a component of an already-cached type
        // may be swapped out.
        attachComponent(integer, view, true);
    }

    /**
     * Does nothing if the new component is null or the slot is empty. The old component is
     * detached and removed from the tree, while the new one is bound to the host and stored under
     * the same key but is not added as a child view here.
     */
    public void replaceComponent(int type, PlayerContract.PlayerView newView) {
        if (newView == null) return;
        PlayerContract.PlayerView oldView = components.get(type);
        if (oldView == null) return;
        //分离
        oldView.detachPlayer();
        if (oldView instanceof View) removeView((View) oldView);
        //重新绑定
        componentCache.clear();
        newView.insert(host);
        components.put(type, newView);
    }

    /**
     * Rebuilds every slot above key 5: a View slot gets a fresh custom view at the old child
     * index, and any other slot gets an empty component.
     */
    public void recreateComponents() {
        componentCache.clear();
        int i = 0, size = components.size();
        for (i = 0; i < size; i++) {
            int key = components.keyAt(i);
            // Keys 1 to 5 hold the built-in components and are kept.
            if (key <= 5) {
                continue;
            }
            PlayerContract.PlayerView oldView = components.get(key);
            oldView.detachPlayer();
            PlayerContract.PlayerView newView;
            if (oldView instanceof View) {
                int indexInParent = indexOfChild((View) oldView);
                removeView((View) oldView);
                newView = ComponentFactory.createCustomView(getContext());
                if (indexInParent >= 0) {
                    addView((View) newView, indexInParent);
                } else {
                    addView((View) newView);
                }
            } else {
                newView = ComponentFactory.createEmpty();
            }
            // Putting to an existing key changes neither size nor indices, so keyAt stays valid
            // for the rest of the loop.
            components.put(key, newView);
        }
    }

    /**
     * Returns the cached match, or else scans in key order for the first component assignable to
     * clz whose exact class is neither NoOpComponent nor ComponentView, caching it. If only such
     * placeholders match, the last one seen is returned uncached; with no match it returns null,
     * and callers in this class dereference the result without a check.
     */
    public <T> T getComponent(Class<T> clz) {
        PlayerContract.PlayerView view = componentCache.get(clz);
        if (clz.isInstance(view)) {
            return (T) view;
        }
        // The cached value was absent or of the wrong type, so the scan starts from nothing.
        view = null;
        int i = 0, size = components.size();
        for (; i < size; i++) {
            PlayerContract.PlayerView tmp = components.valueAt(i);
            if (tmp == null) continue;
            if (!clz.isAssignableFrom(tmp.getClass())) continue;
            Class temptClz = tmp.getClass();
            view = tmp;
            if (temptClz == null || temptClz == NoOpComponent.class || temptClz == ComponentView.class) {
                continue;
            }
            componentCache.put(clz, tmp);
            return (T) tmp;
        }
        return (T) view;
    }

    @Override
    public void addListener(PlaybackInfo.PlayerListener listener) {
        // A set, so adding the same listener twice has no effect, and copy-on-write iteration lets
        // listeners add or remove themselves during a callback.
        listeners.add(listener);
    }

    @Override
    public void removeListener(PlaybackInfo.PlayerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setMedia(BaseSource media) {
        player.setMedia(media);
        this.media = media;
        // Parent interception stays blocked unless the source's type or ad mode is 9;
        // onInterceptTouchEvent re-applies this flag on every touch.
        disallowIntercept = !VideoSourceHelper.matchesSourceType(this.media, new int[]{9}) &&
                !VideoSourceHelper.matchesAdMode(this.media, 9);
    }

    @Override
    public void play() {
        // Without media nothing happens. Otherwise components get event 7, and an empty video URL
        // list resumes the patch ad instead of preparing content.
        if (media == null) return;
        paused = false;
        dispatchEvent(7, null);
        if (CollectionUtils.isEmpty(VideoSourceHelper.getVideoUrl(media))) {
            getComponent(PatchAdComponent.class).resume();
        } else {
            // The ad position is set before prepareMedia, whose first branch queries the same
            // component.
            getComponent(PatchAdComponent.class).setAdPosition(2);
            prepareMedia(media);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Components see event 2 with the requested value before the player changes state.
        dispatchEvent(2, playWhenReady);
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void seekTo(long positionMs) {
        // Event 3 fires before the seek and event 12 after it, so components can bracket the jump.
        dispatchEvent(3, positionMs);
        player.seekTo(positionMs);
        dispatchEvent(12, positionMs);
    }

    @Override
    public void stop() {
        dispatchEvent(8, null);
        player.stop();
        // Only started is cleared; paused is left as it was, so connectivity changes are still
        // handled after a stop.
        started = false;
    }

    @Override
    public void release() {
        dispatchEvent(4, null);
        player.release();
        // Setting paused makes NetworkTouchListener ignore connectivity changes until play or
        // prepareMedia clears it again.
        paused = true;
        started = false;
    }

    @Override
    public void setVideoSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void setMute(boolean mute) {
        // The requested value is stored even while the patch ad plays, so the next prepareMedia of
        // real content uses it; in that case the player is not touched and event 6 is not sent.
        this.mute = mute;
        if (getComponent(PatchAdComponent.class).isPlaying()) return;
        player.setMute(mute);
        dispatchEvent(6, mute);
    }

    @Override
    public boolean isMute() {
        // Reads the player, not the stored field, so it can differ from the last setMute request
        // while an ad is playing.
        return player.isMute();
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
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public BaseSource getMedia() {
        return media;
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public PlayFlow getPlayFlow() {
        return player.getPlayFlow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Re-asserted on each intercept check so that the setting follows the current media.
        requestDisallowInterceptTouchEvent(disallowIntercept);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Hook for subclasses; when it returns false, dispatchEvent and every PlayerListener callback
     * return early.
     */
    protected boolean isActive() {
        return true;
    }

    public void dispatchEvent(int event, Object args) {
        if (!isActive()) return;
        // Event 11 comes from onBufferingStarted. If the patch ad has finished the player is
        // muted; otherwise setPlayWhenReady(false) runs, which first sends event 2 with false, and
        // then event 11 reaches every component.
        if (event == 11) {
            if (getComponent(PatchAdComponent.class).isFinished()) {
                player.setMute(true);
            } else {
                setPlayWhenReady(false);
            }
        }
        int i = 0, size = components.size();
        for (; i < size; i++) {
            PlayerContract.PlayerView component = components.valueAt(i);
            if (component != null) {
                component.onEvent(event, args);
            }
        }
    }


    /**
     * The host object every component receives through insert. Each method delegates to the outer
     * view, so follow each body rather than its name to see what a component call actually
     * triggers.
     */
    private final class ComponentHost implements PlayerContract.PlayerCore {
        private PlayerState state;

        public ComponentHost(PlayerState state) {
            this.state = state;
        }

        @Override
        public <T> T getPlayerOf(Class<T> clz) {
            // Uses the same type cache as getComponent, so components see the same instances that
            // the view uses.
            return getComponent(clz);
        }

        @Override
        public PlayerContract.PlaybackState getState() {
            return state;
        }

        @Override
        public void stop() {
            prepareMedia(media);
        }

        @Override
        public void prepare() {
            prepareMedia(media);
        }

        @Override
        public void setPlayWhenReady2(boolean playWhenReady) {
            setPlayWhenReady(playWhenReady);
        }

        @Override
        public void seekTo(long millisecond) {
            NTESVideoView.this.seekTo(millisecond);
        }

        @Override
        public void setSurface(Surface surface) {
            setVideoSurface(surface);
        }

        @Override
        public void release() {
            NTESVideoView.this.stop();
        }

        @Override
        public void pause() {
            NTESVideoView.this.release();
        }

        @Override
        public void setMute2(boolean mute) {
            // Goes straight to the player: the stored mute field, the ad check and event 6 in
            // setMute are all bypassed.
            player.setMute(mute);
        }

        @Override
        public void addListener(PlaybackInfo.PlayerListener listener) {
            NTESVideoView.this.addListener(listener);
        }

        @Override
        public void removeListener(PlaybackInfo.PlayerListener listener) {
            NTESVideoView.this.removeListener(listener);
        }

        @Override
        public void reset() {
            // Only clears ready, which makes onTouch ignore gestures until playback reaches state
            // 2 or 3 or prepareMedia sets it again.
            ready = false;
        }

        @Override
        public void resume() {
            // Reports state 4 directly to every registered listener, without the ad filtering that
            // PlayerListener applies.
            for (PlaybackInfo.PlayerListener l : listeners) {
                l.onPlaybackStateChanged(4);
            }
        }

        @Override
        public void sendEvent(int event, Object args) {
            dispatchEvent(event, args);
        }
    }

    /**
     * Stores no values of its own; each getter reads the outer view or player at call time.
     */
    private final class PlayerState implements PlayerContract.PlaybackState {

        @Override
        public boolean isPlayWhenReady() {
            return getPlayWhenReady();
        }

        @Override
        public boolean isMuted() {
            return isStarted();
        }

        @Override
        public int getPlaybackState2() {
            return NTESVideoView.this.getPlaybackState();
        }

        @Override
        public long getBufferedPosition2() {
            return NTESVideoView.this.getBufferedPosition();
        }

        @Override
        public long getCurrentPosition2() {
            return NTESVideoView.this.getCurrentPosition();
        }

        @Override
        public long getDuration2() {
            return NTESVideoView.this.getDuration();
        }

        @Override
        public MediaSource2 getMedia2() {
            return getMedia();
        }

        @Override
        public boolean isPrepared() {
            return paused;
        }

        @Override
        public boolean isReleased() {
            return NTESVideoView.this.isMute();
        }

        @Override
        public PlayFlow getPlayFlow2() {
            return NTESVideoView.this.getPlayFlow();
        }

        @Override
        public boolean isError() {
            // Set by PlayerListener.onError and cleared when prepareMedia(source, initMute) starts
            // a new attempt.
            return error;
        }
    }

    private final class NetworkTouchListener implements View.OnTouchListener, EventListener<Void> {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the event unconsumed until playback is ready, and also while
            // the player reports state 4.
            if (!ready) return false;
            if (getPlaybackState() == 4) return false;
            return gestureDetector.dispatchTouchEvent(event);
        }

        @Override
        public void onEvent(String event, int code, int msg, Void aVoid) {
            // Connectivity changes are ignored after release (paused) and while the patch ad
            // plays.
            if (paused) return;
            if (getComponent(PatchAdComponent.class).isPlaying()) return;
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // With no active network there is nothing to decide, so the state is left unchanged.
            if (info == null) return;
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    // On mobile data, playback is stopped and the UI state 4 view is shown only
                    // when the control component is showing and the media carries no AdSource.
                    if (getComponent(ControlComponent.class).isShowing() && !VideoSourceHelper.hasSource(getMedia(), AdSource.class)) {
                        getComponent(FuncButtonComp.class).setVisible(false);
                        stop();
                        ready = false;
                        getComponent(ControlComponent.class).setCurrentUIState(4);
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    // On Wi-Fi, playback restarts only if the control component's view 4 is
                    // visible, which is what the mobile branch leaves behind; other network types
                    // are ignored.
                    if (getComponent(ControlComponent.class).isViewVisible(4)) {
                        getComponent(ControlComponent.class).hide();
                        prepareMedia(media);
                    }
                    break;
            }
        }
    }

    /**
     * Each callback returns early when inactive. The ad-playing flag is read once before the loop,
     * so the listener filtering cannot change halfway through a notification.
     */
    private final class PlayerListener implements PlaybackInfo.PlayerListener {
        @Override
        public void onError(NewsPlayerFailure failure) {
            if (!isActive()) return;
            // An error disables gestures and marks playback as not started before any listener is
            // notified.
            ready = false;
            started = false;
            error = true;
            boolean flag = getComponent(PatchAdComponent.class).isPlaying();
            for (PlaybackInfo.PlayerListener l : listeners) {
                if (flag && !PlayerComponent.class.isInstance(l)) continue;
                l.onError(failure);
            }

        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (!isActive()) return;
            switch (playbackState) {
                case 2:
                case 3:
                    // States 2 and 3 enable gestures, but only when the patch ad is not playing.
                    if (!getComponent(PatchAdComponent.class).isPlaying()) ready = true;
                    break;
                case 4:
                    PatchAdComponent adComponent = getComponent(PatchAdComponent.class);
                    // In state 4 the ad takes precedence and the state is not forwarded: a shown
                    // but idle ad is started, or else a ready ad is paused; listeners see state 4
                    // only when neither case applies.
                    if (!adComponent.isPlaying() && adComponent.isShowing()) {
                        adComponent.startAd();
                        return;
                    }
                    if (adComponent.isReady()) {
                        adComponent.pause();
                        return;
                    }
                    break;
            }
            boolean flag = getComponent(PatchAdComponent.class).isPlaying();
            for (PlaybackInfo.PlayerListener l : listeners) {
                if (flag && !PlayerComponent.class.isInstance(l)) continue;
                l.onPlaybackStateChanged(playbackState);
            }
        }

        @Override
        public void onPlayerNameChanged(String playId) {
            if (!isActive()) return;
            boolean flag = getComponent(PatchAdComponent.class).isPlaying();
            for (PlaybackInfo.PlayerListener l : listeners) {
                if (flag && !PlayerComponent.class.isInstance(l)) continue;
                l.onPlayerNameChanged(playId);
            }
        }

        @Override
        public void onPlayerReset() {
            if (!isActive()) return;
            boolean flag = getComponent(PatchAdComponent.class).isPlaying();
            for (PlaybackInfo.PlayerListener l : listeners) {
                if (flag && !PlayerComponent.class.isInstance(l)) continue;
                l.onPlayerReset();
            }
            // Keep-screen-on is cleared after the listeners run; onPlayFlowReady turns it on
            // again.
            WindowUtils.setKeepScreenOn(getContext(), false);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
            if (!isActive()) return;
            boolean flag = getComponent(PatchAdComponent.class).isPlaying();
            for (PlaybackInfo.PlayerListener l : listeners) {
                if (flag && !PlayerComponent.class.isInstance(l)) continue;
                l.onVideoSizeChanged(width, height, unAppliedRotationDegrees, pixelWidthHeightRatio);
            }
        }

        @Override
        public void onPlayFlowReady(PlayFlow flow) {
            if (!isActive()) return;
            WindowUtils.setKeepScreenOn(getContext(), true);
            started = false;
            boolean flag = getComponent(PatchAdComponent.class).isPlaying();
            for (PlaybackInfo.PlayerListener l : listeners) {
                if (flag && !PlayerComponent.class.isInstance(l)) continue;
                l.onPlayFlowReady(flow);
            }
        }

        @Override
        public void onProgress(long currentPosition, long totalDuration) {
            if (!isActive()) return;
            boolean flag = getComponent(PatchAdComponent.class).isPlaying();
            for (PlaybackInfo.PlayerListener l : listeners) {
                if (flag && !PlayerComponent.class.isInstance(l)) continue;
                l.onProgress(currentPosition, totalDuration);
            }
        }

        @Override
        public void onBufferingStarted() {
            if (!isActive()) return;
            // Buffering is not forwarded to listeners; it becomes event 11, handled in
            // dispatchEvent.
            dispatchEvent(11, null);
        }
    }

    /**
     * Each gesture is offered in key order to every component that implements the callback; the
     * non-short-circuit OR means all of them see the gesture even after one consumes it.
     */
    private class GestureDispatcher implements GestureController.GestureCallback {
        @Override
        public boolean onDown2(MotionEvent event) {
            int i = 0, size = components.size();
            boolean ret = false;
            for (; i < size; i++) {
                PlayerContract.PlayerView view = components.valueAt(i);
                if (view instanceof GestureController.GestureCallback) {
                    // The result is true if any component handled the down event, which lets the
                    // detector keep tracking the gesture.
                    ret |= ((GestureController.GestureCallback) view).onDown2(event);
                }
            }
            return ret;
        }

        @Override
        public boolean onUp(MotionEvent event) {
            int i = 0, size = components.size();
            boolean ret = false;
            for (; i < size; i++) {
                PlayerContract.PlayerView view = components.valueAt(i);
                if (view instanceof GestureController.GestureCallback) {
                    ret |= ((GestureController.GestureCallback) view).onUp(event);
                }
            }
            return ret;
        }

        @Override
        public boolean onScroll2(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int i = 0, size = components.size();
            boolean ret = false;
            for (; i < size; i++) {
                PlayerContract.PlayerView view = components.valueAt(i);
                if (view instanceof GestureController.GestureCallback) {
                    ret |= ((GestureController.GestureCallback) view).onScroll2(e1, e2, distanceX, distanceY);
                }
            }
            return ret;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int i = 0, size = components.size();
            boolean ret = false;
            for (; i < size; i++) {
                PlayerContract.PlayerView view = components.valueAt(i);
                if (view instanceof GestureController.GestureCallback) {
                    ret |= ((GestureController.GestureCallback) view).onSingleTapConfirmed(e);
                }
            }
            return ret;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            int i = 0, size = components.size();
            boolean ret = false;
            for (; i < size; i++) {
                PlayerContract.PlayerView view = components.valueAt(i);
                if (view instanceof GestureController.GestureCallback) {
                    ret |= ((GestureController.GestureCallback) view).onDoubleTap(e);
                }
            }
            return ret;
        }
    }
}
