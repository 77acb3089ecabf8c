/*
 * Reports user playback actions as analytics events through GalaxyEventSender, tagged with the
 * current video's id. On event 7 it reads the id from the player source and attaches one shared
 * listener to the screen-mode, function-button, control and progress components. Each callback
 * then sends a state-change event with its own fixed label, but only when a non-empty id was
 * found. insert only stores the player core, so nothing is reported before event 7 arrives.
 */
package com.netease.newsreader.common.player.components.external;

import android.text.TextUtils;

import com.netease.cm.core.module.player.MediaSource2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.PlayerContract.PlayerCore;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.ScreenModeComponent;
import com.netease.newsreader.common.player.patch.VideoSource;

public class PlaybackReportComp implements ExternalPlayerComp {

    PlayerCore playerController;
    /**
     * A single instance is handed to all four components, so every registration passes the same
     * object.
     */
    PlaybackEventListener eventListener = new PlaybackEventListener();
    private String videoId;

    @Override
    public void insert(PlayerCore playerCore) {
        playerController = playerCore;
    }

    @Override
    public void detachPlayer() {

    }

    /**
     * Needs insert to have run first; each call registers eventListener again with every
     * component.
     */
    private void registerListeners(){
        playerController.getPlayerOf(ScreenModeComponent.class).addListener(eventListener);
        playerController.getPlayerOf(FuncButtonComp.class).setGuideListener(eventListener);
        playerController.getPlayerOf(ControlComponent.class).addListener(eventListener);
        playerController.getPlayerOf(ExternalProgressComp.class).setGuideListener(eventListener);
    }

    /**
     * Any source that is not a VideoSource gets an empty id, which turns every report into a
     * no-op.
     */
    private void loadVideoId(){
        MediaSource2 source = playerController.getState().getSource();
        if (source.isTypeOf(VideoSource.class)){
            videoId = source.asType(VideoSource.class).getVid();
        }else {
            videoId = "";
        }
    }

    private boolean hasVideoId(){
        return !TextUtils.isEmpty(videoId);
    }

    @Override
    public void onEvent(int event, Object data) {
        // Only event 7 is handled; all other codes are ignored.
        switch (event){
            case 7:
                loadVideoId();
                registerListeners();
                break;
        }
    }

    private class PlaybackEventListener extends PlayerListenerAdapter {

        @Override
        public void onDanmakuToggled(boolean on, long position) {
            if (hasVideoId()) {
                GalaxyEventSender.sendVideoStateChange(videoId, on ? "开弹幕" : "关弹幕", position, -1);
            }
        }

        @Override
        public void onPlayStateChanged(boolean pause, long position) {
            if (hasVideoId()) {
                GalaxyEventSender.sendVideoStateChange(videoId, pause ? "播放" : "暂停", position, -1);
            }
        }

        @Override
        public void onFullscreenToggled(boolean on, long position) {
            if (hasVideoId()) {
                GalaxyEventSender.sendVideoStateChange(videoId, on ? "全屏" : "取消全屏", position, -1);
            }
        }

        /**
         * The drag and both seek callbacks pass both of their values through; every other callback
         * sends -1 as the last value.
         */
        @Override
        public void onDragSeek(long duration, long position) {
            if (hasVideoId()) {
                GalaxyEventSender.sendVideoStateChange(videoId, "拖动", duration, position);
            }
        }

        @Override
        public void onProgressChanged(long duration) {
            if (hasVideoId()) {
                GalaxyEventSender.sendVideoStateChange(videoId, "重播", duration, -1);
            }
        }

        @Override
        public void onSeekForward(long duration, long position) {
            if (hasVideoId()) {
                GalaxyEventSender.sendVideoStateChange(videoId, "快进", duration, position);
            }
        }

        @Override
        public void onSeekBackward(long duration, long position) {
            if (hasVideoId()) {
                GalaxyEventSender.sendVideoStateChange(videoId, "快退", duration, position);
            }
        }

        @Override
        public void onMuteToggled(boolean on, long position) {
            if (hasVideoId()) {
                GalaxyEventSender.sendVideoStateChange(videoId, on ? "静音" : "开声音", position, -1);
            }
        }

        @Override
        public void onPreviousClick(long position) {
            if (hasVideoId()) {
                GalaxyEventSender.sendVideoStateChange(videoId, "上一个", position, -1);
            }
        }

        @Override
        public void onNextClick(long position) {
            if (hasVideoId()) {
                GalaxyEventSender.sendVideoStateChange(videoId, "下一个", position, -1);
            }
        }
    }
}
