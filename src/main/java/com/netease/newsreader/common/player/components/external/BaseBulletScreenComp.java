/*
 * Wraps a danmaku view so its scroll clock follows the player: pause, resume, seek and stop track
 * player events and playback states, but only while the source carries a VideoSource. Visibility
 * is split into a remembered request and the global danmaku setting, and is applied only when no
 * patch ad is playing. hideView hides without touching the request, so a later play flow restores
 * it. When a play flow is ready, start2 starts the view and seeks to a position taken from
 * MediaInfoCache. An orientation listener switches the layout between a short bottom strip and
 * full height.
 */
package com.netease.newsreader.common.player.components.external;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.cm.core.CoreContext;
import com.netease.meteor.MeteorView;
import com.netease.newsreader.common.player.EmptyPlayerListener;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.components.internal.ScreenOrientationController;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.player.playback.MediaInfoCache;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.player.components.internal.PatchAdComponent;
import com.netease.resource.R;

/**
 * 弹幕功能，对 {@link MeteorView} 进行封装
 *
 */
public class BaseBulletScreenComp extends MeteorView implements DanmakuComp {

    /**
     * Set by insert and read by every helper, so insert must precede any event or listener
     * callback.
     */
    private PlayerContract.PlayerCore playerController;

    /**
     * 控件显示意愿，也即根据业务决定是否需要显示。
     * 该情况需要结合 {@link PlayerSettings#isVideoDanmakuSwitch()} 共同决定组件是否显示。
     */
    private boolean visibleRequested = PlayerSettings.isVideoDanmakuSwitch();


    private BulletPlayerListener listener = new BulletPlayerListener();

    private OrientationListener orientationListener = new OrientationListener();

    public BaseBulletScreenComp(Context context) {
        this(context, null);
    }

    public BaseBulletScreenComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBulletScreenComp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 获取当前是否正在播放贴片广告内容
     *
     * @return true 正在播放贴片广告
     */
    private boolean isAdPlaying() {
        return playerController.getPlayerOf(PatchAdComponent.class).isPlaying();
    }

    /**
     * True only when the current source can be viewed as a VideoSource; this gates every pause,
     * resume and seek driven by events or states.
     */
    private boolean isVideoPlaying() {
        return VideoSourceHelper.hasSource(playerController.getState().getSource(), VideoSource.class);
    }

    /**
     * The request is stored even when a patch ad blocks applying it, so onPlayFlowReady can
     * reapply it later. Showing needs both the request and the global switch; for example, a true
     * request with the switch off stays hidden.
     */
    @Override
    public void setVisible(boolean visible) {
        this.visibleRequested = visible;
        if (isAdPlaying()) {
            return;
        }
        super.setVisible(visibleRequested && PlayerSettings.isVideoDanmakuSwitch());
    }

    @Override
    public void insert(PlayerContract.PlayerCore controller) {
        playerController = controller;
        playerController.addListener(listener);
        playerController.getPlayerOf(ScreenOrientationController.class).addListener(orientationListener);
    }

    @Override
    public void detachPlayer() {
        // Releases the view before unregistering; both listeners added in insert are removed here.
        release();
        playerController.removeListener(listener);
        playerController.getPlayerOf(ScreenOrientationController.class).removeListener(orientationListener);
    }

    @Override
    public void onEvent(int eventType, Object data) {
        switch (eventType) {
            case 2: {
                if (isVideoPlaying()) {
                    // Event data is cast to boolean: true resumes, false pauses.
                    boolean shouldPlay = (boolean) data;
                    if (shouldPlay) {
                        resume();
                    } else {
                        pause();
                    }
                }
            }
            break;
            case 3: {
                if (isVideoPlaying()) {
                    // Event data is a long position passed straight to seekTo.
                    long position = (long) data;
                    seekTo(position);
                }
            }
            break;
            case 4: {
                stop();
            }
            break;
            // Event 9 stops and hides, and event 7 only hides; neither changes visibleRequested.
            case 9: {
                stop();
                hideView();
            }
            break;
            case 7: {
                hideView();
            }
        }
    }

    /**
     * 设置是否处于全屏状态
     *
     * @param isFullScreen 是否为全屏
     */
    public void setFullScreenMode(boolean isFullScreen) {
        // Only FrameLayout params are adjusted; under any other parent the call does nothing.
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (!(lp instanceof FrameLayout.LayoutParams)) {
            return;
        }

        final FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
        // Fullscreen gives a fixed-height strip anchored to the bottom with a bottom margin;
        // otherwise the view fills the height below a top margin. All sizes come from dimension
        // resources of the application context.
        if (isFullScreen) {
            flp.height = CoreContext.getContext().getResources().getDimensionPixelSize(R.dimen.news_video_meteor_portrait_height);
            flp.gravity = Gravity.BOTTOM;
            flp.setMargins(0, 0, 0, CoreContext.getContext().getResources().getDimensionPixelSize(R.dimen.news_video_meteor_margin_bottom));
        } else {
            flp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            flp.setMargins(0, CoreContext.getContext().getResources().getDimensionPixelSize(R.dimen.news_video_meteor_margin_top), 0, 0);
        }
        setLayoutParams(flp);
    }

    /**
     * 直接隐藏弹幕视图，不改变显示意愿。
     */
    private void hideView() {
        super.setVisible(false);
    }

    @Override
    public void start2() {
        // Starts the underlying view before any seek or pause, so those act on a running clock.
        super.start();

        if (isVideoPlaying()) {
            // Resumes unless the player status is 2.
            if (playerController.getState().getStatus() != 2) {
                resume();
            }
            final MediaInfoCache.CacheEntry entry = MediaInfoCache.getInstance().getEntry(playerController.getState().getSource());
            // Danmaku keep running unless a cache entry exists whose flag is cleared.
            boolean shouldPause = entry != null && !entry.isFlagged();
            // The entry's duration serves as the resume position; with no entry it is 0.
            final long pos = entry == null ? 0 : entry.getDuration();

            // For example, a cached 60000 against a player duration of 60000 seeks to 0, while
            // 45000 of 60000 seeks to 45000.
            if (pos >= playerController.getState().getDuration()) {
                // 如果上次的播放进度已经达到最大总时长，则重置弹幕数据到 0 点
                seekTo(0);
            } else {
                seekTo(pos);
            }
            if (shouldPause) {
                pause();
            }
        }
    }

    private class OrientationListener extends PlayerListenerAdapter {
        @Override
        public void onFullScreenChanged(boolean isFullscreen) {
            super.onFullScreenChanged(isFullscreen);
            // The bottom-strip layout is used only when the source is also auto-play; otherwise
            // the full-height layout applies.
            setFullScreenMode(isFullscreen && VideoSourceHelper.isAutoPlay(playerController.getState().getSource()));
        }
    }

    private class BulletPlayerListener extends EmptyPlayerListener {
        @Override
        public void onPlayFlowReady(PlayFlow playFlow) {
            // Reapplies the stored request, undoing an earlier hideView, before restarting.
            setVisible(visibleRequested);
            start2();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case 1: {
                    stop();
                    hideView();
                }
                break;
                case 2: {
                    if (isVideoPlaying()) {
                        pause();
                    }
                }
                break;
                case 3: {
                    // Resumes only when the player reports that it is actually playing.
                    if (isVideoPlaying() && playerController.getState().isPlaying()) {
                        resume();
                    }
                }
                break;
                // State 4 also resets the view's data, unlike state 1, which only stops and hides.
                case 4: {
                    stop();
                    reset();
                    hideView();
                }
                break;
            }
        }
    }

}
