/*
 * Measures how long a video was watched and reports it through GalaxyEventSender in two separate
 * ways. A vvx session opens from the player's PlayFlow when the flow is ready or on reset, and
 * closes on completion, error, detach or certain events, sending one duration record with a played
 * fraction. Separately, EventParams pairs start and end events under a session id, and its started
 * flag stops a start or an end from being sent twice in a row. Player callbacks arrive through
 * VvxPlayerListener, registered in insert; video metadata comes from the VideoInfo passed to
 * setGuideListener.
 */
package com.netease.newsreader.common.player.components.external;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.player.MediaSource2;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.player.NewsPlayerFailure;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.PlayerContract.PlayerCore;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.support.NRSupport;

public class VvxEventComp implements ExternalVideoComp {

    protected PlayerCore playerController;
    /**
     * Guard so that beginVvx and endVvx each act once per session.
     */
    private boolean vvxActive;
    private MediaSource2 playerInfo;
    private VideoInfo listener;

    private VvxPlayerListener playListener = new VvxPlayerListener();

    private EventParams eventParams = new EventParams();

    /**
     * beginVvx fills vvxStartTime from the flow's last position and playStartTime from the flow's
     * duration; endVvx reports only when playStartTime is at least 0 and vvxStartTime is above 0,
     * then resets them to -1 and 0.
     */
    private long vvxStartTime = 0, playStartTime = -1;
    private long totalDuration = 0, playedPosition = 0;

    @Override
    public void setGuideListener(VideoInfo gestureGuide) {
        listener = gestureGuide;
    }

    @Override
    public void reset() {
        beginVvx();
    }

    /**
     * Does nothing when a session is already open, when the source is not a VideoSource, or when
     * there is no PlayFlow. It keeps the source so endVvx reports on the video that opened the
     * session.
     */
    private void beginVvx() {
        if (vvxActive) {
            return;
        }
        MediaSource2 source = playerController.getState().getSource();
        if (!VideoSourceHelper.hasSource(source, VideoSource.class)) {
            return;
        }
        PlayFlow flow = playerController.getState().getPlayFlow();
        if (flow == null) {
            return;
        }
        vvxStartTime = flow.getLastPosition();
        playStartTime = flow.getDuration();
        totalDuration = playerController.getState().getDuration();
        vvxActive = true;
        playerInfo = source;
        Logger.debug("BaseGalaxyComp", "AddEvent: VvxStart:" + System.currentTimeMillis());
    }

    /**
     * The session is closed before any other check, so an early return still lets the next
     * beginVvx open a new one; the counters and playerInfo are only reset when a record is
     * actually sent.
     */
    private void endVvx(boolean isFinished) {
        if (!vvxActive) {
            return;
        }
        vvxActive = false;
        if (this.listener == null) {
            return;
        }
        if (!VideoSourceHelper.hasSource(playerInfo, VideoSource.class)) {
            return;
        }
        String url = playerInfo.getUrl();
        if (url == null || playStartTime < 0 || vvxStartTime <= 0) {
            return;
        }
        // Finished playback counts as 1; otherwise it is playedPosition over totalDuration, so
        // 30000 of 120000 gives 0.25, and 0 when the duration is unknown. The value is capped at 1
        // when sent.
        float percent = (isFinished ? 1 : (totalDuration > 0 ? (float) Math.max(playedPosition, 0) / totalDuration : 0));
        long vvxEndTime = System.currentTimeMillis();
        // Clamped so the reported time is never negative.
        long vvxTime = Math.max(0, vvxEndTime - vvxStartTime);
        Logger.debug("BaseGalaxyComp", "AddEvent: VvxEnd:" + System.currentTimeMillis() + ", VvxStart:" + vvxStartTime);
        GalaxyEventSender.sendVideoDuration(listener.getSource(), listener.getTitle(), playStartTime, url, vvxTime,
                Math.min(percent, 1), listener.getUrl(), listener.isAutoPlay() ? "auto" : "",
                (listener.getCoverUrl() == null || TextUtils.equals(listener.getTitle(), listener.getCoverUrl()) ? "" : listener.getCoverUrl()),
                listener.getType(), listener.getTag());
        playStartTime = -1;
        totalDuration = playedPosition = vvxStartTime = 0;
        playerInfo = null;
    }

    /**
     * Must run before reset or any event, since both read playerController.
     */
    @Override
    public void insert(PlayerCore player) {
        playerController = player;
        playerController.addListener(playListener);
    }

    /**
     * Closes any open session as unfinished, stops listening, and ends an open start/end pair.
     */
    @Override
    public void detachPlayer() {
        endVvx(false);

        playerController.removeListener(playListener);
        eventParams.sendEnd();
    }

    /**
     * Event 1 takes a new session id; event 2 carries a Boolean that chooses start or end; 12 and
     * 3 start or end only while playing; 4 and 7 close the session as unfinished and 9 as
     * finished, with 4 and 9 also ending the pair. The Boolean unboxing in case 2 throws if data
     * is null.
     */
    @Override
    public void onEvent(int event, Object data) {
        switch (event) {
            case 1:
                eventParams.captureParams();
                break;
            case 2:
                boolean showing = (boolean) data;
                if (showing) {
                    eventParams.sendStart();
                } else {
                    eventParams.sendEnd();
                }
                break;
            case 12:
                if (playerController.getState().isPlaying()) {
                    eventParams.sendStart();
                }
                break;
            case 3:
                if (playerController.getState().isPlaying()) {
                    eventParams.sendEnd();
                }
                break;
            case 4:
                endVvx(false);
                eventParams.sendEnd();
                break;
            case 9:
                endVvx(true);
                eventParams.sendEnd();
                break;
            case 7:
                endVvx(false);
                break;
            default:
                break;
        }
    }

    /**
     * An empty id set here is replaced with a generated one at the next sendStart.
     */
    public void setVideoId(String videoId) {
        eventParams.setVideoId(videoId);
    }

    private class VvxPlayerListener extends PlayerListenerAdapter {

        /**
         * Opens the session and the start event; when a VideoInfo is set and is not auto-play, it
         * also posts an empty cache entry under the prepared key.
         */
        @Override
        public void onPlayFlowReady(PlayFlow flow) {
            beginVvx();
            eventParams.sendStart();
            if (CollectionUtils.isNotNull(listener) && !listener.isAutoPlay()) {
                NRSupport.getInstance().getCache().postEmpty("key_player_auto_play_prepared");
            }
        }

        @Override
        public void onProgress(long position, long duration) {
            // Latest position, used later as the numerator of the played fraction.
            playedPosition = position;
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // State code 4 closes the session as finished, ends the pair, and forces started to
            // false even when sendEnd did nothing because no VideoInfo was set.
            if (state == 4) {
                endVvx(true);
                eventParams.sendEnd();
                eventParams.setStarted(false);
            }
        }

        @Override
        public void onError(NewsPlayerFailure failure) {
            endVvx(false);
        }

        @Override
        public void onPlayerReset() {
            eventParams.sendEnd();
        }

    }

    /**
     * Holds the session id and the started flag; start and end are only sent while a VideoInfo is
     * set, and each flips started so repeated calls are ignored.
     */
    private class EventParams {

        private String videoId = "";
        private boolean started = false;

        public void captureParams() {
            videoId = currentPageId();
        }


        public void sendStart() {
            if (!started && listener != null) {
                // A missing id is generated here, so the start and its matching end share one id.
                if (TextUtils.isEmpty(videoId)) {
                    videoId = currentPageId();
                }
                GalaxyEventSender.sendVideoDurationStart(listener.getTitle(), videoId, listener.getType());
                started = true;
            }
            Logger.debug("BaseGalaxyComp", "AddEvent: onEventStart isStart:" + started + " ," + "mParams" + listener);
        }

        public void sendEnd() {
            if (started && listener != null) {
                GalaxyEventSender.sendVideoDurationEnd(listener.getTitle(), videoId, listener.getType());
                started = false;
            }
            Logger.debug("BaseGalaxyComp", "AddEvent: onEventEnd isStart:" + started + " ," + "mParams" + listener);
        }

        /**
         * Each call asks SessionIdGenerator for a new id.
         */
        private String currentPageId() {
            return SessionIdGenerator.getInstance().generateId();
        }


        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setStarted(boolean started) {
            this.started = started;
        }
    }

}
