/*
 * Keeps one app-wide floating mini player: a single MiniPlayerView is paired with a host chosen by
 * a mode string, either CommonAudioMiniPlayer for "EasyMoment" or NrAudioMiniPlayer for "VOpen".
 * Each play-state call (showLoading, startPlayer, pausePlayer, changeMiniPlayerState) first runs
 * ensurePlayerView, which builds the view lazily and adds it to the remembered container.
 * attachToLayout and detachFromLayout move the view between activities' content frames. Taps on
 * the view come back through the MiniPlayerEventListener methods, which update the view and
 * forward the action to the host. removePlayer drops the view, so the next state call builds a
 * fresh one.
 */
package com.netease.nr.biz.audio.miniplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.dimen.DimenUtils;
import com.netease.nr.biz.audio.CommonAudioMiniPlayer;
import com.netease.nr.biz.audio.NrAudioMiniPlayer;
import com.netease.nr.biz.audio.miniplayer.view.MiniPlayerView;

/**
 * 迷你播放器控制器（单例），负责播放器视图的创建、挂载与播放状态切换
 */
public class MiniPlayerController implements ThemeManager.ThemeListener, MiniPlayerView.MiniPlayerEventListener {
    /**
     * Frame the view is added to, or will be once it exists; attachToLayout sets it and
     * detachFromLayout clears it only if the same frame is passed.
     */
    private FrameLayout container;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built controller to
     * other threads.
     */
    private static volatile MiniPlayerController sInstance;
    private MiniPlayerView playerView;
    /**
     * Holds "EasyMoment" or "VOpen"; getProvider and isProviderModeMatched read it to pick the
     * host type, and it defaults to "EasyMoment".
     */
    private String playerMode = "EasyMoment";
    /**
     * Cached host; getProvider replaces it when its type no longer matches playerMode.
     */
    private MiniPlayerHost provider;
    private MiniPlayerController() {
    }

    public static MiniPlayerController getInstance() {
        if (sInstance == null) {
            synchronized (MiniPlayerController.class) {
                if (sInstance == null) {
                    sInstance = new MiniPlayerController();
                }
            }
        }
        return sInstance;
    }

    public void showLoading() {
        Logger.log("NR_Awakening_MiniPlayerController", "loading");
        ensurePlayerView();
        playerView.showLoading();
    }

    /**
     * Does work only when there is no view, or the cached host no longer matches the mode. A
     * missing view is created, wired to this controller and added to the container if one is
     * known. In either case the host is refreshed, its cover loaded, the theme listener registered
     * and the entrance event sent. When only the mode changed, the existing view is reused and
     * just gets the new cover.
     */
    private void ensurePlayerView() {
        synchronized (this) {
            if (playerView == null || !isProviderModeMatched()) {
                if (playerView == null) {
                    playerView = new MiniPlayerView(CoreContext.getContext());
                    playerView.setIMiniPlayerEvent(this);
                    playerView.setLayoutParams(createLayoutParams());
                    addPlayerView(playerView);
                }

                provider = getProvider();
                playerView.loadCover(provider.getCoverUrl());
                CommonManager.getInstance().getDeviceManager().addThemeListener(this);

                GalaxyEventSender.sendEntrance("播放器出现");
            }
        }
    }

    /**
     * False while provider is still null, so the first call through ensurePlayerView always
     * refreshes the host.
     */
    private boolean isProviderModeMatched() {
        return (provider instanceof CommonAudioMiniPlayer && playerMode.equals("EasyMoment")) || (provider instanceof NrAudioMiniPlayer && playerMode.equals("VOpen"));
    }

    public void pausePlayer() {
        Logger.log("NR_Awakening_MiniPlayerController", "pause");
        ensurePlayerView();
        playerView.showPaused();
    }

    public void startPlayer() {
        Logger.log("NR_Awakening_MiniPlayerController", "play");
        ensurePlayerView();
        playerView.showPlaying();
        MiniPlayerHost provider = getProvider();
        setCover(provider.getCoverUrl());
    }

    public void attachToActivity(Activity activity) {
        attachToLayout(findContentView(activity));
    }

    /**
     * Guard order: a null frame is just stored. With no view yet the frame is remembered so
     * ensurePlayerView can add the view later. If the view is already in this frame nothing
     * happens, and if the host says it cannot show, the old container is kept unchanged. Otherwise
     * the view is moved from the old frame into the new one.
     */
    public void attachToLayout(FrameLayout container) {
        if (container == null) {
            this.container = container;
            return;
        }
        if (playerView == null) {
            this.container = container;
            return;
        }
        if (playerView.getParent() == container) {
            return;
        }
        MiniPlayerHost provider = getProvider();
        if (!provider.canShowPlayer()) {
            return;
        }
        if (this.container != null && playerView.getParent() == this.container) {
            this.container.removeView(playerView);
        }
        this.container = container;
        container.addView(playerView);
        // Restores the background faded out by hidePlayer and redraws the cover and state from the
        // host after the move.
        revertPlayer();
    }

    public void detachFromActivity(Activity activity) {
        detachFromLayout(findContentView(activity));
    }

    /**
     * Removes the view only while it is attached to a window, and forgets the remembered frame
     * only when it is the one passed in.
     */
    public void detachFromLayout(FrameLayout container) {
        if (playerView != null && container != null && ViewCompat.isAttachedToWindow(playerView)) {
            container.removeView(playerView);
        }
        if (this.container == container) {
            this.container = null;
        }
    }

    /**
     * With no container the view stays detached until attachToLayout adds it.
     */
    private void addPlayerView(MiniPlayerView view) {
        if (playerMode == null || container == null) {
            return;
        }

        container.addView(view);
    }

    /**
     * Pins the player to the bottom-start corner with a fixed 13 px start margin, the same inset
     * FloatingMagnetView uses when settling to an edge.
     */
    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | GravityCompat.START;
        params.setMargins(13, params.topMargin, params.rightMargin, DimenUtils.toPixelOffset(R.dimen.d4));
        return params;
    }

    private boolean hasPlayerView() {
        return playerView != null;
    }

    /**
     * Returns the window's android.R.id.content frame, or null for a null activity or when the
     * lookup or the FrameLayout cast throws.
     */
    private FrameLayout findContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void hidePlayer() {
        Logger.log("NR_Awakening_MiniPlayerController", "hide");
        if (playerView == null) {
            return;
        }
        playerView.fadeOutBackground();
    }

    public void revertPlayer() {
        Logger.log("NR_Awakening_MiniPlayerController", "revert");
        if (playerView == null) {
            return;
        }
        playerView.fadeInBackground();
        MiniPlayerHost provider = getProvider();
        setCover(provider.getCoverUrl());
        changeMiniPlayerState(provider.getPlayStatus());
    }

    public void setCover(String cover) {
        Logger.log("NR_Awakening_MiniPlayerController", "getCover: " + cover);
        if (playerView == null) {
            return;
        }
        playerView.loadCover(cover);
    }

    @Override
    public void onCoverClick() {
        Logger.log("NR_Awakening_MiniPlayerController", "onCoverClick");
        MiniPlayerHost provider = getProvider();
        provider.openDetail();

        GalaxyEventSender.sendEntrance("全局迷你");
    }

    @Override
    public void onPlayClick(int status) {
        // Taps less than 500 ms after the last accepted tap are ignored.
        if (isDoubleClick()) return;

        Logger.log("NR_Awakening_MiniPlayerController", "onPlayClick, status:" + status);
        // 1：当前为暂停状态，点击后开始播放
        if (status == 1) {
            startPlayer();
            getProvider().onPlay();
        } else {
            pausePlayer();
            getProvider().onPause();
        }

        GalaxyEventSender.sendEntrance("播放暂停");
    }

    @Override
    public void onCloseClick() {
        Logger.log("NR_Awakening_MiniPlayerController", "onCloseClick");
        MiniPlayerHost provider = getProvider();
        // The host is dismissed first, then the view switches to paused and slides out. The end of
        // the slide calls onPlayerDismiss, which removes the view.
        provider.dismiss();
        pausePlayer();
        playerView.slideOut();

        GalaxyEventSender.sendEntrance("关闭播放器");
    }

    public void dismissIfNotVOpen() {
        // Skips a view that is already sliding out so the slide and the close event do not run
        // twice.
        if (!isVOpenMode() && playerView != null && !playerView.isClosing()) {
            playerView.slideOut();
            GalaxyEventSender.sendEntrance("关闭播放器");
        }
    }

    @Override
    public void onPlayerDismiss() {
        removePlayer();
    }

    private static long lastClickTime;

    /**
     * Shared by all instances through a static timestamp. Example: taps at 1000, 1300 and 1600 ms.
     * The first is accepted and stored. The second gives 300 < 500, so it returns true without
     * updating the timestamp. The third gives 600 from 1000 and is accepted.
     */
    private static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        if (lastClickTime == 0) {
            lastClickTime = currentTime;
            return false;
        } else {
            long timeD = currentTime - lastClickTime;
            if (timeD < 500) {
                return true;
            }
            lastClickTime = currentTime;
            return false;
        }
    }

    /**
     * The view removal and the nulling are posted to the main looper, so they run later on the UI
     * thread. The theme listener is removed right away, on the calling thread.
     */
    public void removePlayer() {
        Logger.log("NR_Awakening_MiniPlayerController", "remove player");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (playerView == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(playerView) && container != null) {
                    container.removeView(playerView);
                }
                playerView = null;
            }
        });
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
    }

    public void changeMiniPlayerState(int playStatus) {
        Logger.log("NR_Awakening_MiniPlayerController", "changeMiniPlayerState: " + playStatus);
        // 1 and 2 show paused, 3 shows playing, 6 shows loading and 8 slides the player out
        // outside VOpen mode. Other codes only refresh the cover. Every branch except 7 and 8
        // creates the view if it is missing.
        switch (playStatus) {
            case 1:
            case 2:
                pausePlayer();
                break;
            case 3:
                startPlayer();
                break;
            case 7:
                // Code 7 updates an existing view but never creates one.
                if (hasPlayerView()) pausePlayer();
                break;
            case 6:
                showLoading();
                break;
            case 8:
                dismissIfNotVOpen();
                break;
        }
        MiniPlayerHost provider = getProvider();
        setCover(provider.getCoverUrl());
    }

    @Override
    public void applyTheme(boolean isNight) {
        if (playerView == null) {
            return;
        }
        playerView.refreshTheme();
    }

    public MiniPlayerController setEasyMomentMode() {
        this.playerMode = "EasyMoment";
        return this;
    }

    public MiniPlayerController setVOpenMode() {
        this.playerMode = "VOpen";
        return this;
    }

    public boolean isVOpenMode() {
        return "VOpen".equals(playerMode);
    }

    /**
     * Builds a new host only when the cached one is of the wrong type for the mode. For a mode
     * matching neither string, it returns whatever is cached, which may be null.
     */
    private MiniPlayerHost getProvider() {
        if (TextUtils.equals(playerMode, "EasyMoment")) {
            if (!(provider instanceof CommonAudioMiniPlayer)) provider = new CommonAudioMiniPlayer();
        } else if (TextUtils.equals(playerMode, "VOpen")) {
            if (!(provider instanceof NrAudioMiniPlayer)) provider = new NrAudioMiniPlayer();
        }
        return provider;
    }

    public boolean isTouchInside(MotionEvent event) {
        // False when no player view exists.
        return playerView != null && ViewUtils.isEventInView(event, playerView);
    }
}
