/*
 * Watches one player through a listener it registers in the constructor, and builds a PlayFlow
 * record for each playback attempt. A player-name change starts a record and the prepare timer.
 * The flow-ready event fills in prepare time, start position and player duration, then reports a
 * load. Progress ticks detect stalls and count them on the record; reset reports that count if it
 * is above zero and drops the record; errors report a failure. Reports go through PlayReporter,
 * tagged "record" or "live" by media type.
 */
package com.netease.newsreader.common.player.playback;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.player.EmptyPlayerListener;
import com.netease.newsreader.common.player.NewsPlayerFailure;
import com.netease.newsreader.common.player.PlayerControl;
import com.netease.newsreader.common.player.patch.AdSource;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.RetrySource;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.report.PlayReporter;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

public class PlayerMonitor {

    private PlayFlow currentRecord;
    private PlayerControl player;

    private long lastPosition;
    /**
     * True once a stall has been counted, so a frozen position counts only once until playback
     * moves again in the ready state. markStuck sets it from outside, which suppresses the next
     * count.
     */
    private boolean stuck;
    /**
     * Uptime in milliseconds when preparation began; used to measure prepare time.
     */
    private long prepareStartTime;

    public PlayerMonitor(PlayerControl player) {
        MonitorEventListener listener = new MonitorEventListener();
        player.addListener(listener);
        this.player = player;
    }

    public void markStuck() {
        stuck = true;
    }

    public PlayFlow getRecord() {
        return currentRecord;
    }

    // event: 1 = prepared, 2 = stuck, 3 = failure
    private void reportEvent(int event) {
        BaseSource media = player.getMedia();
        if (media == null) {
            return;
        }

        // Ad sources are reported as "record" only when the server config enables it. Any other
        // media gets no type, and nothing is reported.
        String type = null;
        if (media.isTypeOf(VideoSource.class)) {
            type = "record";
        } else if (media.isTypeOf(RetrySource.class)) {
            type = "live";
        } else if (media.isTypeOf(AdSource.class)) {
            if (ServerConfigManager2.getInstance().isPlayerReportAdPerformance()) {
                type = "record";
            }
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }

        // currentRecord is read without a null check. Events 1 and 3 are raised only after a null
        // check, and event 2 only from onPlayerReset with a non-null record.
        switch (event) {
            case 1: {
                PlayReporter.reportLoad(currentRecord.copy(), type);
                break;
            }
            case 2: {
                PlayReporter.reportStuck(currentRecord.copy(), type);
                break;
            }
            case 3: {
                PlayReporter.reportFail(currentRecord.copy(), type);
                break;
            }
        }
    }

    private PlayFlow createRecord(String playerName) {
        BaseSource media = player.getMedia();
        if (media == null) {
            return null;
        }

        String playUrl = media.getUrl();
        // Returns null when the player has no media, which makes the later events skip their
        // reports.
        return new PlayFlow(playUrl, playerName, media.isSecurity(),
                VideoSourceHelper.getSourceType(media));
    }

    private class MonitorEventListener extends EmptyPlayerListener {

        @Override
        public void onPlayerNameChanged(String playerName) {
            // Each new player name starts a fresh record and timing window. Any previous record is
            // replaced without being reported.
            prepareStartTime = SystemClock.uptimeMillis();
            currentRecord = createRecord(playerName);
            lastPosition = 0;
            Logger.log("PlayerLog-PlayerMonitor", "start prepare");
        }

        @Override
        public void onPlayerReset() {
            // Only attempts that counted at least one stall produce a stuck report, and the count
            // is reset before the record is dropped.
            if (currentRecord != null && currentRecord.getRetryCount() > 0) {
                Logger.log("PlayerLog-PlayerMonitor", "upload stuck -- times : " + currentRecord.getRetryCount());
                reportEvent(2);
                currentRecord.resetRetryCount();
            }
            Logger.log("PlayerLog-PlayerMonitor", "play finish");
            currentRecord = null;
        }

        @Override
        public void onPlayFlowReady(PlayFlow record) {
            if (currentRecord == null) {
                return;
            }

            // Example: preparation starting at uptime 5000 and ready at 5800 stores a duration of
            // 800 ms on the record.
            long prepareTime = SystemClock.uptimeMillis() - prepareStartTime;
            long currentPosition = player.getCurrentPosition();
            lastPosition = currentPosition;

            currentRecord.setDuration(prepareTime);
            currentRecord.setLastPosition(System.currentTimeMillis());
            currentRecord.updateCacheState(currentPosition);

            if (player != null) {
                long length = player.getDuration();
                // The player's duration is clamped to int range before it is stored, so a very
                // long value becomes Integer.MAX_VALUE rather than overflowing.
                currentRecord.setBufferCount((int) Math.min(length, Integer.MAX_VALUE));
            }

            Logger.log("PlayerLog-PlayerMonitor", "prepare success : " + prepareTime
                    + "ms");
            Logger.log("PlayerLog-PlayerMonitor", "start at position : " + currentPosition);

            reportEvent(1);
        }

        @Override
        public void onError(NewsPlayerFailure error) {
            if (currentRecord != null) {
                // The error's stack trace text is stored on the record before the failure report
                // goes out.
                currentRecord.setCdnUrl(error.getStackTraceMessage());
                reportEvent(3);
            }
            Logger.log("PlayerLog-PlayerMonitor", "on error");
        }

        @Override
        public void onProgress(long position, long bufferedPosition) {
            if (player == null) {
                return;
            }
            if (position < 0) {
                return;
            }

            // checkStuck runs before lastPosition is updated, so it compares this tick against the
            // previous one.
            checkStuck(position);
            // 3 = ready state
            if (lastPosition != position &&
                    player.getPlaybackState() == 3) {
                stuck = false;
            }
            lastPosition = position;
        }

        @Override
        public void onPlaybackStateChanged(int newState) {
            Logger.log("PlayerLog-PlayerMonitor", stateName(newState));
        }

        private void checkStuck(long curPos) {
            // Stalls are only counted while the player intends to play; a paused player holds its
            // position without being stuck.
            if (!player.getPlayWhenReady()) {
                return;
            }

            // Position zero is ignored, so a player that hasn't started is not counted. Example:
            // with playWhenReady set, ticks at 4000 then 4000 count one stall, and further 4000
            // ticks add nothing until stuck is cleared.
            if (curPos == 0 || curPos != lastPosition) {
                return;
            }

            if (stuck) {
                return;
            }

            stuck = true;
            if (currentRecord != null) {
                currentRecord.incrementRetryCount();
            }
            Logger.log("PlayerLog-PlayerMonitor", "on stuck");
        }
    }

    private String stateName(int state) {
        switch (state) {
            case 1:
                return "State Idle";
            case 2:
                return "State Buffering";
            case 3:
                return "State Ready";
            case 4:
                return "State End";
        }
        // Unknown states are logged as the end state.
        return "State End";
    }
}
