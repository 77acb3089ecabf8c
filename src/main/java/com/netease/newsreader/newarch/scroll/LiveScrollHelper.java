/*
 * Configures a player with control, bottom progress, bullet-screen, gesture and external
 * components and manages danmaku through a DanmakuPresenterImpl. It also acts as that presenter's
 * view, so danmaku results come back through showDanmakuList and messages through onValue.
 * onItemSwitched records the item's video bean, onPause uses it to load comments or clear danmaku,
 * and onStop detaches the presenter and drops the bean. playerListener turns off mute when
 * progress changes or playback completes. Resume and state 4 pause the player, while detach and a
 * scale with alpha above 0.5 release it.
 */
package com.netease.newsreader.newarch.scroll;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.meteor.Danmaku;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.external.DanmakuComp;
import com.netease.newsreader.common.player.components.external.ExternalVideoComp;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.live.share.DanmakuContract;
import com.netease.newsreader.newarch.live.share.DanmakuPresenterImpl;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.video.VideoUtils;

import java.util.List;

public class LiveScrollHelper implements ScrollPlayerContract.ScrollPlayerListener, DanmakuContract.DanmakuView {

    /**
     * Bound by bindHost and nulled by onPlayerReset; attachVideoView already reads it, so bindHost
     * has to come first.
     */
    private ScrollPlayerContract.ScrollPlayerHost host;
    /**
     * Created in attachVideoView with this as its view; it stays null until then, which onStop
     * checks.
     */
    private DanmakuPresenterImpl danmuManager;
    /**
     * The bean of the current item, or null when that bean is not a BaseVideoBean or after onStop.
     */
    private BaseVideoBean videoBean;


    @Override
    public void bindHost(ScrollPlayerContract.ScrollPlayerHost host) {
        this.host = host;
    }

    @Override
    public void onPlayerReset() {
        host = null;
    }

    @Override
    public void attachVideoView(@NonNull Context context, @NonNull NTESVideoView videoView) {
        // Fills slots 6, 7, 9, 8 and 10, then registers playerListener and sets the buttons for
        // the no-danmaku case.
        videoView.setComponent(6, ComponentFactory.createControl(context));
        videoView.setComponent(7, ComponentFactory.createBottomProgress(context));
        videoView.setComponent(9, ComponentFactory.createBulletScreen(context));
        videoView.setComponent(8, ComponentFactory.createGesture(context));
        videoView.setComponent(10, ComponentFactory.createExternalComponent());
        videoView.getComponent(ControlComponent.class).addListener(playerListener);
        updateFuncButtons(false);

        danmuManager = new DanmakuPresenterImpl(this);
    }

    /**
     * Does nothing without a host video view. It hides the buttons, then sets 10, 11 and 14 when
     * danmaku is on, or 10 and 14 otherwise.
     */
    private void updateFuncButtons(boolean danmaku) {
        if(host.getHostVideoView() == null) {
            return;
        }
        host.getHostVideoView().getComponent(FuncButtonComp.class).hide();
        if(danmaku) {
            host.getHostVideoView().getComponent(FuncButtonComp.class).setupFuncButtons(10, 11, 14);
        } else {
            host.getHostVideoView().getComponent(FuncButtonComp.class).setupFuncButtons(10, 14);
        }
    }

    @Override
    public void onItemSwitched(ScrollPlayerContract.ScrollItem item, BaseSource source, boolean init) {
        if(item.getItemBean() instanceof BaseVideoBean) {
            videoBean = (BaseVideoBean) item.getItemBean();
        } else {
            videoBean = null;
        }

        if(host.getHostVideoView() != null) {
            if(init) {
                // The mute_open title is set only on the first switch.
                host.getHostVideoView().getComponent(FuncButtonComp.class).setTitle("mute_open");
            }
            // Danmaku from the previous item are cleared on every switch; the guide listener
            // receives the source's play URL.
            host.getHostVideoView().getComponent(DanmakuComp.class).clearDanmakus();
            host.getHostVideoView().getComponent(ExternalVideoComp.class).setGuideListener(
                    new ExternalVideoComp.VideoInfo("列表", VideoSourceHelper.getPlayUrl(source)).setAutoPlay(init));
        }
    }

    @Override
    public void onProgress(long progress, long duration) { }

    @Override
    public void onPause() {
        if(host.getHostVideoView() == null) {
            return;
        }

        // With danmaku enabled, comments for the reply id load at the host's position and button
        // 11 is added; otherwise the danmaku component is prepared with null.
        if(videoBean != null && videoBean.enableDanmu()) {
            danmuManager.loadComments(videoBean.getReplyid(), host.getPosition());
            updateFuncButtons(true);
        } else {
            updateFuncButtons(false);
            host.getHostVideoView().getComponent(DanmakuComp.class).prepare(null);
        }
        if(host.isFloating()) {
            host.getHostVideoView().getComponent(ControlComponent.class).reset();
        }
    }

    @Override
    public void onResume() {
        // Resume pauses rather than releases, unlike the ad helpers.
        host.pausePlayer();
    }

    @Override
    public void onStateChanged(int state) {
        if(state == 4) {
            host.pausePlayer();
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onScale(float range, float alpha) {
        if (alpha > 0.5F) {
            host.onPlayerRelease();
        }
    }

    @Override
    public void onDetach() {
        host.onPlayerRelease();
    }

    @Override
    public boolean onFullscreenBack(boolean isBackPressedWhenFullscreen) {
        // Returns the flag it receives unchanged.
        return isBackPressedWhenFullscreen;
    }

    @Override
    public void onStop() {
        // Detaches the presenter if one was created; clearing videoBean makes a later onPause skip
        // loading danmaku.
        if(danmuManager != null) {
            danmuManager.onDetach();
        }
        videoBean = null;
    }

    @Override
    public boolean canPlayItem(ScrollPlayerContract.ScrollItem item, int position) {
        // Same checks as the ad decoration helper but without the same-vid check, so a visible
        // item the host already holds is passed to playItem again.
        if (!BaseVideoBean.class.isInstance(item.getItemBean())) {
            return false;
        }
        if(!VideoUtils.shouldAutoPlay((BaseVideoBean) item.getItemBean())) {
            return false;
        }
        if(!ViewUtils.isAreaVisible(item.getItemView2(), 100)) {
            return false;
        }
        if(host == null) {
            return false;
        }
        host.playItem(item, position, true);
        return true;
    }

    @Override
    public boolean isPlayingNow() {
        return true;
    }

    private void setMute(boolean mute) {
        if(host.getHostVideoView() != null) {
            host.getHostVideoView().setMute(mute);
        }
    }

    @Override
    public void showDanmakuList(List<Danmaku> danmakuList, boolean loadByApp, int currentVideoPosition) {
        if(host.getHostVideoView() == null) {
            return;
        }

        // Danmaku are prepared only when loadByApp is true; otherwise the button set drops danmaku
        // and the component is prepared with null.
        if(loadByApp) {
            updateFuncButtons(true);
            host.getHostVideoView().getComponent(DanmakuComp.class).prepare(danmakuList);
        } else {
            updateFuncButtons(false);
            host.getHostVideoView().getComponent(DanmakuComp.class).prepare(null);
        }

    }

    @Override
    public void bindHost(Danmaku host) { }

    @Override
    public void onValue(String message) {
        // Empty or null messages are not shown.
        if(CollectionUtils.isNotEmpty(message)) {
            ToastHelper.showText(BaseApplication.getInstance(), message);
        }
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public void onDestroy() {

    }


    /**
     * Both callbacks turn mute off through setMute, which does nothing without a host video view.
     */
    private PlayerListenerAdapter playerListener = new PlayerListenerAdapter() {
        @Override
        public void onProgressChanged(long i) {
            LiveScrollHelper.this.setMute(false);
        }

        @Override
        public void onComplete() {
            LiveScrollHelper.this.setMute(false);
        }

    };
}
