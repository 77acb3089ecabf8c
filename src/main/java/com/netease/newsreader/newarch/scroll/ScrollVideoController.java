/*
 * Drives one shared video view for list items. play builds a source from the item bean, either a
 * video bean or an ad bean. It then switches to a listener keyed by the item's bottom offset,
 * which the factory creates lazily and binds to an internal host callback, and starts playback.
 * Player events, page pause and resume, activation changes and target visibility are forwarded to
 * that current listener. Indexes and saved positions use Integer.MIN_VALUE to mean none.
 * stopPlayer parks the playing index as pending and onActivate restores it. stopSurfaceIfPlaying
 * sets a flag that blocks stopPlayer until onPageResumed.
 */
package com.netease.newsreader.newarch.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.NewsPlayerFailure;
import com.netease.newsreader.common.player.SoleVideoView;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.PatchAdComponent;
import com.netease.newsreader.common.player.components.internal.SurfaceComponent;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.patch.AdSource;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.VideoSourceFactory;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.nr.base.activity.BaseApplication;

public class ScrollVideoController extends ListVideoControllerBase {
    /**
     * The listener chosen by the last switchController. It is null before the first play and after
     * release, so every use checks for null.
     */
    ScrollPlayerContract.ScrollPlayerListener currentController;

    /**
     * 滚动播放器添加的监听
     */
    ScrollListener listener2;

    /**
     * 当前播放的item
     */
    private ScrollPlayerContract.ScrollItem currentItem;

    /**
     * Keyed by an item's bottom offset, not its list position. Each entry is bound to the shared
     * callback once, when created. release resets every entry and then empties the map.
     */
    private SparseArray<ScrollPlayerContract.ScrollPlayerListener> controllers = new SparseArray<>();
    /**
     * 当前页面是否在后台
     */
    private boolean isInBackground;
    /**
     * 当前页的参数
     */
    private String tabName = "列表";
    /**
     * 当前播放的position,默认是无效
     */
    private int playingIndex = Integer.MIN_VALUE;

    /**
     * 未生效的position
     */
    private int pendingIndex = Integer.MIN_VALUE;
    /**
     * 未生效的位置
     */
    private long pendingPosition = Integer.MIN_VALUE;
    /**
     * 当前item是否已经回调过onDetach
     */
    private boolean hasRequestedPlay;
    /**
     * 是否已在stopSurfaceIfPlaying中暂停
     */
    private boolean isPausedByUser;
    /**
     * Holds the fromUser argument of the last successful play. playPending reuses it,
     * onPlayFlowReady reads it to call setAutoPlay(true), and the host callback reports it as
     * isFloating.
     */
    boolean isAutoPlay;
    /**
     * 不执行下次onResume操作
     */
    private boolean skipNextResume = false;

    /**
     * A single instance shared by every listener, mapping host requests back onto this controller;
     * for example, playItem runs play with all its guards.
     */
    private ScrollPlayerContract.ScrollPlayerHost callback = new ControllerCallbackImpl();

    /**
     * Replacing the factory affects only listeners created afterwards, because entries already in
     * controllers are kept.
     */
    private ScrollPlayerContract.ScrollPlayerFactory controllerFactory = new ScrollHelperFactory();

    public ScrollVideoController(ViewGroup container, View targetView, Fragment fragment){
        super(container,targetView,fragment);
    }

    public ScrollVideoController(View targetView, Fragment fragment){
        // Delegates with a null container.
        this(null,targetView,fragment);
    }

    @Override
    protected NTESVideoView createVideoView(Context context) {
        return new SoleVideoView(context);
    }

    /**
     * On a cache miss it asks the factory and binds the result. A null from the factory is not
     * cached, so the factory is asked again on the next call and null is returned each time.
     */
    private ScrollPlayerContract.ScrollPlayerListener getOrCreateController(int position) {
        ScrollPlayerContract.ScrollPlayerListener controller = controllers.get(position);
        if (controller == null) {
            controller = controllerFactory.createListener(position);
            bindController(position, controller);
        }
        return controller;
    }

    private void bindController(int position, ScrollPlayerContract.ScrollPlayerListener controller) {
        if (null != controller) {
            controller.bindHost(callback);
            controllers.put(position, controller);
        }
    }

    public ScrollVideoController setListener(ScrollListener listener2) {
        this.listener2 = listener2;
        return this;
    }

    public void setControllerFactory(ScrollPlayerContract.ScrollPlayerFactory controllerFactory) {
        this.controllerFactory = controllerFactory;
    }

    /**
     * Returns false with no changes if position equals playingIndex, the item, its view or its
     * bean is missing, there is no video view, or the bean is neither a BaseVideoBean nor an
     * AdItemBean. The MIN_VALUE sentinel in playingIndex lets any real position through the first
     * check.
     */
    public boolean play(ScrollPlayerContract.ScrollItem item, int position, boolean fromUser) {
        if (playingIndex == position) {
            return false;
        }

        if (item == null) {
            return false;
        }

        View itemView = item.getItemView2();
        IListBean itemBean = item.getItemBean();
        if (itemView == null || itemBean == null) {
            return false;
        }

        NTESVideoView videoView = getVideoView();
        if (videoView == null) {
            return false;
        }

        BaseSource source = null;
        if (itemBean instanceof BaseVideoBean) {
            // Video sources receive the top offset directly.
            source = VideoSourceFactory.createSource((BaseVideoBean) itemBean, item.getTopOffset());
        } else if (itemBean instanceof AdItemBean) {
            source = new AdSource((AdItemBean) itemBean);
            // An ad source gets setMode only for a nonzero top offset, so zero leaves the
            // AdSource's own default mode.
            if (0 != item.getTopOffset()) {
                ((AdSource) source).setMode(item.getTopOffset());
            }
        }

        if (source == null) {
            return false;
        }
        // The listener switch happens before onBeforePlay and startPlayback. If the start fails,
        // the switch is kept.
        switchController(item.getBottomOffset());

        if (null != listener2) {
            listener2.onBeforePlay();
        }

        // Uses the listener just chosen by switchController. With no listener the view is unmuted.
        videoView.setMute((currentController != null && currentController.onFullscreenBack(fromUser)));
        // The event listener is detached before startPlayback and re-added only on success, so a
        // failed start leaves the view without it.
        getVideoView().removeListener(getListener());
        boolean result = super.startPlayback(item.getItemView2(), source);

        if (result) {
            // State is committed only after startPlayback succeeds. Resetting hasRequestedPlay
            // lets the new item send one onDetach of its own.
            playingIndex = position;
            isAutoPlay = fromUser;
            currentItem = item;
            hasRequestedPlay = false;
            videoView.addListener(getListener());
            if (null != currentController) {
                currentController.onItemSwitched(item, source, fromUser);
            }

            return true;
        }

        return false;
    }

    /**
     * Components are recreated, reconfigured and attached only when the listener actually changes.
     * Two items with the same bottom offset reuse the same components.
     */
    private void switchController(int type) {
        ScrollPlayerContract.ScrollPlayerListener newController = getOrCreateController(type);
        if (currentController != newController) {
            getVideoView().recreateComponents();
            configurePlayerControls();

            if (null != newController) {
                newController.attachVideoView(getActivity(), getVideoView());
            }
            currentController = newController;
        }
    }

    /**
     * Must run after recreateComponents, because the new component instances need these settings
     * applied again. Ratio 0 and scale type 0 are passed as given.
     */
    private void configurePlayerControls() {
        if (getVideoView() != null) {
            ControlComponent controlComponent = getVideoView().getComponent(ControlComponent.class);
            controlComponent.setClickEnable(true);
            controlComponent.hide();
            controlComponent.hideViews(0, 1, 2, 3, 4);
            controlComponent.show();

            getVideoView().setRatio(0f);
            getVideoView().getComponent(SurfaceComponent.class).setScaleType(0);
        }
    }

    @Override
    protected boolean shouldTrackKeys() {
        // Key tracking is on only while the current listener reports isReady, and is off when
        // there is none.
        if (currentController != null) {
            return currentController.isReady();
        }
        return false;
    }

    /**
     * Does nothing while stopSurfaceIfPlaying has paused the surface. Otherwise it stops, tells the
     * controller, and keeps the index as pending through saveAndReset.
     */
    @Override
    public void stopPlayer(boolean removePostable) {
        if (isPausedByUser) {
            return;
        }
        // Controls are hidden before the base stop and the listener is told after it. After
        // saveAndReset, playingIndex is MIN_VALUE, so play accepts the same position again.
        setControlsVisible(false);
        super.stopPlayer(removePostable);
        if (null != currentController) {
            currentController.onStop();
        }
        getVideoView().removeListener(getListener());
        getVideoView().setVisibility(View.GONE);
        saveAndReset();

    }

    /**
     * 添加targetView
     *
     * @param view targetView
     */
    @Override
    protected void attachAnchor(View view) {
        super.attachAnchor(view);
        // A new anchor gets its own single onDetach notification.
        hasRequestedPlay = false;
    }

    public void onPageResumed() {
        isInBackground = false;
        isPausedByUser = false;
        // Resume happens only if the listener reports isPlayingNow and no skip was requested. The
        // skip flag is consumed on the next line either way.
        super.resumeIfEnabled(currentController != null && currentController.isPlayingNow() && !skipNextResume);
        skipNextResume = false;
    }

    /**
     * Marks the host as in the background, which makes tryPlay refuse. A surface stopped by
     * stopSurfaceIfPlaying is handled by onHostPaused instead of a normal pause.
     */
    public void onPagePaused() {
        isInBackground = true;
        if (isPausedByUser) {
            onHostPaused();
        } else {
            // Uses the same condition as onPageResumed, so a pending skip also suppresses this
            // pause.
            super.pauseIfEnabled(currentController != null && currentController.isPlayingNow() && !skipNextResume);
        }
    }

    /**
     * Example: stopPlayer at index 5 leaves pendingIndex 5, and onDeactivate saves 12000.
     * onActivate(true) sees 12000 >= 0, replays through playPending, and then sets playingIndex to
     * 5. Without a saved position it stops instead and clears pendingIndex, so nothing is
     * restored.
     */
    @Override
    public void onActivate(boolean isCoverVisible) {
        super.onActivate(isCoverVisible);
        if (isCoverVisible) {
            if (pendingPosition >= 0) {
                playPending();
                pendingPosition = Integer.MIN_VALUE;
            } else {
                stopPlayback();
                pendingIndex = Integer.MIN_VALUE;
                tryExitFullScreen();
            }
        } else {
            // While the cover is hidden, pendingPosition is kept for a later onActivate(true).
            tryExitFullScreen();
        }
        if (isCoverVisible && pendingIndex != Integer.MIN_VALUE) {
            playingIndex = pendingIndex;
        }
        pendingIndex = Integer.MIN_VALUE;
    }

    private void playPending() {
        // Replays the last item at the parked index. onDestroy then goes to whichever listener
        // play left current.
        play(currentItem, pendingIndex, isAutoPlay);
        if (null != currentController) {
            currentController.onDestroy();
        }
    }

    @Override
    public void onDeactivate(boolean defaultView) {
        // Remains MIN_VALUE when there is no video view, which onActivate reads as nothing to
        // replay. State 4 saves the duration, and a visible control view 4 forces 0. Because 0
        // passes the >= 0 check, it still triggers a replay.
        long savePosition = Integer.MIN_VALUE;
        if (getVideoView() != null) {
            if (getPlaybackState() == 4) {
                savePosition = getVideoView().getDuration();
            } else {
                savePosition = getVideoView().getCurrentPosition();
            }
            if (getVideoView().getComponent(ControlComponent.class).isViewVisible(4)) {
                savePosition = 0;
            }
        }

        setControlsVisible(false);
        super.onDeactivate(defaultView);

        // Stored only after the base deactivation has run.
        pendingPosition = savePosition;
    }

    @Override
    public void hideVideo() {
        super.hideVideo();
        // Unlike saveAndReset, clearPending drops the index entirely, so no later onActivate
        // restores it.
        clearPending();
    }

    @Override
    protected void onDisabled() {
        clearPending();
        super.onDisabled();
    }

    private void saveAndReset() {
        // Parks the playing index so that onActivate(true) can restore it, and clears any saved
        // position.
        pendingIndex = playingIndex;
        playingIndex = Integer.MIN_VALUE;
        pendingPosition = Integer.MIN_VALUE;
    }

    private void clearPending() {
        pendingIndex = Integer.MIN_VALUE;
        playingIndex = Integer.MIN_VALUE;
        pendingPosition = Integer.MIN_VALUE;
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();

        //只回调一次onDetach
        if (hasRequestedPlay) {
            return;
        }

        hasRequestedPlay = true;
        if (currentController != null) {
            currentController.onDetach();
        }
    }

    @Override
    public void onTargetHidden() {
        if (null != listener2) {
            // ScrollListener hears every hide, even after onDetach has already been sent.
            listener2.onTargetHidden();
        }
        if (hasRequestedPlay) {
            return;
        }
        hasRequestedPlay = true;
        if (currentController != null) {
            currentController.onDetach();
        }

    }

    @Override
    public void onTargetMoved(View decorView, Rect targetRect, Rect visibleRect) {
        // Uses the target rect's size, not its location, and abs tolerates reversed edges.
        int visibleHeight = Math.abs(targetRect.bottom - targetRect.top);
        int visibleWidth = Math.abs(targetRect.right - targetRect.left);

        //比例是在原宽高基础上的
        float yratio = 0f;
        float xratio = 0f;

        // A target at least as large as the decor view in both dimensions sends no update.
        if (visibleHeight < decorView.getHeight() || visibleWidth < decorView.getWidth()) {

            // Each ratio is the fraction of the decor size the target does not cover. For example,
            // decor 1080x1920 with target 1080x960 gives x 0 and y (1920-960)/1920 = 0.5. A zero
            // decor dimension gives 0.
            xratio = decorView.getWidth() > 0 ? (float) (decorView.getWidth() - visibleWidth) / decorView.getWidth() : 0;
            yratio = decorView.getHeight() > 0 ? (float) (decorView.getHeight() - visibleHeight) / decorView.getHeight() : 0;
            updateVisibleRatio(xratio, yratio);
        }
    }

    private void updateVisibleRatio(float x, float y) {
        // Scale updates are dropped while fullscreen or while shouldRestart is true.
        if (isFullScreen()) {
            return;
        }
        if (shouldRestart()) {
            return;
        }

        if (null != currentController) {
            currentController.onScale(x, y);
        }

    }

    @Override
    public void release() {
        setControlsVisible(false);
        tryExitFullScreen();

        // Every listener is reset before the map is cleared and before the base release. Nulling
        // currentController makes the next play create fresh listeners.
        for (int i = 0; i < controllers.size(); i++) {
            controllers.valueAt(i).onPlayerReset();
        }

        controllers.clear();
        currentController = null;

        super.release();
    }

    /**
     * Performs checks only and never starts playback. isWifi true means the item may play only on
     * Wi-Fi. The final answer comes from canPlayItem on the listener for the item's bottom offset,
     * which may be created here.
     */
    public boolean tryPlay(ScrollPlayerContract.ScrollItem item, int position, boolean isWifi) {
        if (isInBackground) {
            return false;
        }

        if (!shouldRestart()) {
            return false;
        }

        if (item == null || item.getItemBean() == null || !NetworkUtils2.isNetworkConnected(getActivity())) {
            return false;
        }

        boolean currentWifi = NetworkUtils2.isWifi(getActivity());
        if (isWifi && !currentWifi) {
            return false;
        }

        ScrollPlayerContract.ScrollPlayerListener controller = getOrCreateController(item.getBottomOffset());
        if (controller != null) {
            return controller.canPlayItem(item, position);
        }
        return false;
    }

    @Override
    protected ListVideoControllerBase.PlayerEventListener createListener() {
        return new PlayerEventListener() {
            @Override
            public void onPlayFlowReady(PlayFlow flow) {
                super.onPlayFlowReady(flow);
                // setAutoPlay(true) is called only when the last play passed fromUser as true.
                if (isAutoPlay) {
                    setAutoPlay(true);
                }

                // Controls become visible only if the listener says the media is seekable. The
                // listener is then sent onPause.
                setControlsVisible(currentController != null && currentController.isSeekable());
                if (null != currentController) {
                    currentController.onPause();
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                super.onPlaybackStateChanged(playbackState);
                if (currentController != null) {
                    currentController.onStateChanged(playbackState);
                }
                // On state 4, onBeforePlayFinished always comes before onPlayFinished.
                if (null != listener2 && playbackState == 4) {
                    listener2.onBeforePlayFinished();
                    listener2.onPlayFinished();
                }
            }

            @Override
            public void onProgress(long currentPosition, long bufferedPosition) {
                super.onProgress(currentPosition, bufferedPosition);
                if (null != currentController) {
                    currentController.onProgress(currentPosition, bufferedPosition);
                }
            }

            @Override
            public void onError(NewsPlayerFailure failure) {
                super.onError(failure);
                if (currentController != null) {
                    // A player error is forwarded to the listener as onResume.
                    currentController.onResume();
                }
            }


        };
    }

    /**
     * 不重新绑定videoView
     *
     * @param videoView 自定义videoView
     */
    @Override
    protected void bindVideoView(NTESVideoView videoView) {

    }

    /**
     * Stops only the surface, and only on API 23 or higher, on Wi-Fi, with no patch ad playing,
     * for the current media, and in state 2 or 3. The isPausedByUser flag it sets makes stopPlayer
     * a no-op until onPageResumed clears it.
     */
    public boolean stopSurfaceIfPlaying(String key) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        //wifi状态可播
        boolean wifi = NetworkUtils2.isWifi(BaseApplication.getInstance());
        // Checks Wi-Fi through the application context, unlike tryPlay, which uses the activity.
        if (!wifi) {
            return false;
        }

        NTESVideoView videoView = getVideoView();
        if (videoView == null) {
            return false;
        }

        if (videoView.getComponent(PatchAdComponent.class).isPlaying()) {
            return false;
        }

        if (!isCurrentMedia(key)) {
            return false;
        }
        int state = videoView.getPlaybackState();
        if (state != 2 && state != 3) {
            return false;
        }

        // Only the surface component is stopped here; stopPlayer is not called.
        videoView.getComponent(SurfaceComponent.class).stop();
        isPausedByUser = true;

        return true;
    }

    public int getPlayingPosition() {
        // Returns Integer.MIN_VALUE when nothing is playing, including after stopPlayer or
        // clearPending.
        return playingIndex;
    }

    public ScrollPlayerContract.ScrollItem getCurrentItem() {
        return currentItem;
    }

    public void resetPlayRecord(String key) {
        // Drops one key, whereas onListRefreshed clears them all.
        removeActiveKey(key);
    }

    public void onListRefreshed() {
        clearActiveKeys();
    }

    public void setActive(boolean active) {
        setEnabled(active);
    }

    public boolean consumeEvent() {
        // The returned value is tryExitFullScreen's result, so a true return means the back event
        // was used.
        return tryExitFullScreen();
    }

    // ---- other names the video list presenters use ----

    public void setPageVisible(boolean visible) {
        // This and the following methods up to getCurrentBean only forward to the main methods
        // with no extra logic.
        setActive(visible);
    }

    public boolean handleBackPressed() {
        return consumeEvent();
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public NTESVideoView getPlayer() {
        return getVideoView();
    }

    public ScrollPlayerContract.ScrollItem getActiveItem() {
        return getCurrentItem();
    }

    public View getAnchorView() {
        return anchorView;
    }

    public boolean prepareTransfer(String key) {
        // A true result also sets isPausedByUser, as stopSurfaceIfPlaying does.
        return stopSurfaceIfPlaying(key);
    }

    public boolean isItemVisible(ScrollPlayerContract.ScrollItem item, int position, boolean isWifi) {
        // Runs the full tryPlay checks, including network state, and may create a listener as a
        // side effect.
        return tryPlay(item, position, isWifi);
    }

    public IListBean getCurrentBean() {
        // Returns null until the first successful play. The item is kept after stopPlayer.
        if (null != currentItem) {
            return currentItem.getItemBean();
        }

        return null;
    }

    /**
     * Applies only to the next onPageResumed. Until then it also suppresses the pause in
     * onPagePaused.
     */
    public void setSkipNextResume() {
        this.skipNextResume = true;
    }

    /**
     * 当前列表页的tab
     *
     * @return 列表页tab
     */
    private String getTabName() {
        return tabName;
    }

    public ScrollVideoController setTabName(String tabName) {
        // Listeners read this value through the host's getRef.
        this.tabName = tabName;
        return this;
    }

    private boolean isAutoPlay() {
        return isAutoPlay;
    }

    /**
     * 内部回调
     */
    private final class ControllerCallbackImpl implements ScrollPlayerContract.ScrollPlayerHost {
        @Override
        public boolean playItem(ScrollPlayerContract.ScrollItem item, int position, boolean fromUser) {
            // Goes through play, so a request for the current playingIndex is refused.
            return ScrollVideoController.this.play(item, position, fromUser);
        }

        @Override
        public void onPlayerRelease() {
            ScrollVideoController.this.stopPlayback();
        }

        @Override
        public void pausePlayer() {
            // Only exits fullscreen; it does not pause playback.
            ScrollVideoController.this.tryExitFullScreen();
        }

        @Override
        public void setCoverView(View view) {
            ScrollVideoController.this.attachAnchor(view);
        }

        @Override
        public void setPlayingState(boolean playing) {
            // Passes the flag straight to pausePlayback.
            pausePlayback(playing);
        }

        @Override
        public boolean isSameRef(String ref) {
            return ScrollVideoController.this.isKeyActive(ref);
        }

        @Override
        public boolean isCompleted() {
            // Answers with canAutoResume.
            return ScrollVideoController.this.canAutoResume();
        }

        @Override
        public boolean canPlayRef(String ref) {
            return ScrollVideoController.this.isCurrentMedia(ref);
        }

        @Override
        public boolean isFloating() {
            // Reports isAutoPlay, which is the fromUser value of the last successful play.
            return ScrollVideoController.this.isAutoPlay();
        }

        @Override
        public int getPosition() {
            return ScrollVideoController.this.getPlayingPosition();
        }

        @Override
        public String getRef() {
            // Returns the tab name set through setTabName.
            return ScrollVideoController.this.getTabName();
        }

        @Override
        public ScrollPlayerContract.ScrollItem getCurrentItem() {
            return ScrollVideoController.this.getCurrentItem();
        }

        @Override
        public NTESVideoView getHostVideoView() {
            return ScrollVideoController.this.getVideoView();
        }

        @Override
        public Context getHostContext() {
            return ScrollVideoController.this.getActivity();
        }

        @Override
        public Fragment getHostFragment() {
            return ScrollVideoController.this.getFragment();
        }

    }

    /**
     * onBeforePlay fires in play before startPlayback, even if the start then fails. The default
     * methods let implementers leave out the finish-preamble and target-hidden events.
     */
    public interface ScrollListener {
        /**
         * 播放前回调接口
         */
        void onBeforePlay();

        /**
         * 播放完成
         */
        void onPlayFinished();

        /**
         * 播放完成前
         */
        default void onBeforePlayFinished() {
        }

        /**
         * 播放区域被隐藏
         */
        default void onTargetHidden() {
        }
    }
}
