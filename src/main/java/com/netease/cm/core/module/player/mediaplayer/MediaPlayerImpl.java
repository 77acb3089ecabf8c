/*
 * Wraps Android's MediaPlayer behind the player contract, tracking its own numeric state plus
 * prepared and preparing flags. prepare builds a fresh MediaPlayer for the current source, and the
 * inner event listener drives state from its callbacks. On preparation it applies the pending play
 * flag and seek position, then starts a one-second progress ticker. Play and seek requests made
 * before readiness are stored and replayed when preparation completes. Events go to a
 * copy-on-write listener set, so listeners can be added or removed during notification.
 */
package com.netease.cm.core.module.player.mediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.VisibleForTesting;
import android.view.Surface;

import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.player.MediaSource2;
import com.netease.cm.core.module.player.Player2;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class MediaPlayerImpl implements Player2 {

    /**
     * Null whenever no player is attached; isInState then reports false, which makes most
     * state-dependent calls do nothing.
     */
    private MediaPlayer mediaPlayer;

    private ProgressTicker progressTicker;

    private MediaSource2 source;

    /**
     * Requested position in ms, replayed on preparation when positive. prepare keeps it across its
     * own release, but release and setSource reset it to 0.
     */
    private long seekPosition;

    private PlayerEventListener listener;

    private Surface surface;
    private boolean prepared;
    /**
     * True while prepareAsync is pending; a second prepare during that time is ignored.
     */
    private boolean preparing;
    // 1 idle/stopped, 2 buffering, 3 ready, 4 ended
    private int state;
    /**
     * Stored even with no player, so it takes effect once preparation finishes.
     */
    private boolean playWhenReady;
    /**
     * Buffered position in ms, derived from the last buffering percentage and the duration.
     */
    private long bufferedPosition;

    private CopyOnWriteArraySet<Playback2.PlaybackListener> listeners;

    private Playback2 playback;

    public MediaPlayerImpl() {
        playback = new PlaybackControl();
        listener = new PlayerEventListener();
        listeners = new CopyOnWriteArraySet<>();
        progressTicker = new ProgressTicker(listener);
    }

    @Override
    public Player2 setSource(MediaSource2 mediaSource2) {
        // A new source tears down the current player; prepare() is needed again before playback.
        // The surface is kept across it so the next player gets it.
        Surface lastSurface = surface;
        release();
        surface = lastSurface;
        source = mediaSource2;
        return this;
    }

    @VisibleForTesting
    void attachMediaPlayer(MediaPlayer player) {
        mediaPlayer = player;
        // One listener object handles every MediaPlayer callback and the ticker ticks.
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnInfoListener(listener);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        mediaPlayer.setOnBufferingUpdateListener(listener);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A surface set before this player existed is applied now.
        if (surface != null) {
            setSurface(surface);
        }
    }

    @VisibleForTesting
    void setDataSource() {
        // On failure, listeners get an Exception carrying the IOException message, and release
        // leaves mediaPlayer null.
        try {
            mediaPlayer.setDataSource(source.getUrl());
        } catch (IOException e) {
            e.printStackTrace();
            notifyError(new Exception("MediaPlayer setDataSource IOException ---- " + e.getMessage()));
            release();
        }
    }

    @Override
    public Player2 prepare() {
        // Returns early while an earlier prepareAsync is still pending.
        if (preparing) {
            return this;
        }

        // release() also zeroes seekPosition and clears the surface; both are kept across it so the
        // new player gets them.
        Surface lastSurface = surface;
        long lastSeekPosition = seekPosition;
        release();
        surface = lastSurface;
        seekPosition = lastSeekPosition;

        // The check comes after release, so a missing source still tears down any current player
        // before the exception is thrown.
        if (source == null) {
            throw new NullPointerException("在加载音视频之前必须给播放器设置需要播放的Media");
        }
        attachMediaPlayer(new MediaPlayer());
        // An IOException is reported to listeners and releases the player, so prepare stops here.
        setDataSource();
        if (mediaPlayer == null) {
            return this;
        }
        prepared = false;
        preparing = true;
        // prepareAsync returns immediately; readiness arrives through onPrepared, which moves the
        // state from buffering (2) to ready (3).
        mediaPlayer.prepareAsync();
        setState(2);
        return this;
    }

    @Override
    public Player2 setPlayWhenReady(boolean playWhenReady) {
        // Without a source, the flag is not stored at all.
        if (source == null) {
            Logger.warn("ProtoPlayer", "media is null");
            return this;
        }
        this.playWhenReady = playWhenReady;
        // With no player, only the flag is stored, and onPrepared applies it later.
        if (mediaPlayer == null) {
            return this;
        }


        // Reads as (prepared && ready) || ended. Ended playback is moved back to ready, with the
        // ticker restarted and prepared set, before start or pause. For example, after completion,
        // setPlayWhenReady(true) sets state 3 and calls start.
        if (prepared && isInState(3) || isInState(4)) {
            if (isInState(4)) {
                setState(3);
                progressTicker.start();
                prepared = true;
            }
            if (playWhenReady) {
                this.mediaPlayer.start();
            } else {
                this.mediaPlayer.pause();
            }
        }
        return this;
    }


    @Override
    public Player2 seekTo(long positionMs) {
        if (source == null) {
            Logger.warn("ProtoPlayer", "media is null");
            return this;
        }

        // Stored even when the player is not ready, so onPrepared can seek there later.
        this.seekPosition = positionMs;

        if (isInState(3) || isInState(4)) {
            // MediaPlayer takes int milliseconds, so the long is narrowed; values beyond the int
            // range are truncated to their low 32 bits.
            mediaPlayer.seekTo((int) positionMs);
        }


        return this;
    }

    @Override
    public Player2 setSurface(Surface surface) {
        // Remembered so that a later player gets it, even when none is attached now.
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        return this;
    }

    @Override
    public Player2 setVolume(float volume) {
        // Ignored without a player; the volume is not kept for later players.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(volume, volume);
        }
        return this;
    }

    @Override
    public void stop() {
        progressTicker.stop();
        // Only a ready player is stopped and moved to state 1. When buffering or ended, the ticker
        // stops but the player is left as it is.
        if (isInState(3)) {
            mediaPlayer.stop();
            setState(1);
        }
        preparing = false;
    }

    @Override
    public void release() {
        progressTicker.stop();
        // Clears the surface; setSource and prepare save and restore it around this call.
        surface = null;

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            // State 1 is reported only when a player actually existed.
            setState(1);
        }
        seekPosition = 0;
        preparing = false;
    }

    @Override
    public Playback2 getPlayback() {
        return playback;
    }

    private class PlayerEventListener implements MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnPreparedListener,
            ProgressTicker.TickListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Ready is set before play and seek are replayed, since both act only on a ready
            // player.
            prepared = true;
            preparing = false;
            setState(3);
            notifyVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
            if (playWhenReady) {
                setPlayWhenReady(true);
            }
            // A zero position skips the seek.
            if (seekPosition > 0l) {
                seekTo(seekPosition);
            }
            notifyPrepared();
            progressTicker.start();
        }


        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Buffering pauses map to state 2 and back to 3. Returning false marks the info as not
            // handled.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    setState(2);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    setState(3);
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // With prepared cleared, setPlayWhenReady acts here only through its ended-state
            // branch.
            prepared = false;
            progressTicker.stop();
            setState(4);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            setState(1);
            prepared = false;
            preparing = false;
            progressTicker.stop();
            notifyError(FailureFactory.create(1, "MediaPlayer onError ---- " + "what: " + what + ", extra: " + extra));
            // Returning false lets MediaPlayer follow up with its completion callback.
            return false;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Percentage of the duration, e.g. 40 percent of a 200000 ms track gives 80000 ms.
            bufferedPosition = (long) (percent / 100f * mediaPlayer.getDuration());
        }

        @Override
        public void onTick() {
            notifyProgress();
        }

    }

    private void setState(int state) {
        this.state = state;
        // Every listener is notified on each call, even when the state is unchanged.
        for (Playback2.PlaybackListener listener : listeners) {
            listener.onStateChanged(this.state);
        }
    }

    private void notifyPrepared() {
        for (Playback2.PlaybackListener listener : listeners) {
            listener.onPrepared();
        }
    }

    private void notifyError(Exception exception) {
        for (Playback2.PlaybackListener list : listeners) {
            list.onError(exception);
        }
    }

    private void notifyProgress() {

        // Progress is sent only while buffering or ready with a player attached; otherwise ticks
        // are dropped.
        if (!isInState(2, 3)) {
            return;
        }

        for (Playback2.PlaybackListener list : listeners) {
            list.onProgress(mediaPlayer.getCurrentPosition());
        }
    }

    private void notifyVideoSizeChanged(int width, int height) {
        for (Playback2.PlaybackListener list : listeners) {
            // Rotation is always reported as 0 and the pixel ratio as 1.
            list.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    /**
     * Returns false whenever no player is attached. A call with no arguments gets an empty array
     * and returns false; only a null array returns true.
     */
    private boolean isInState(int... checkState) {

        if (mediaPlayer == null) {
            return false;
        }
        if (checkState == null) {
            return true;
        }

        for (int s : checkState) {
            if (state == s) {
                return true;
            }
        }

        return false;
    }

    private class PlaybackControl implements Playback2 {


        @Override
        public void addListener(PlaybackListener playbackListener) {
            listeners.add(playbackListener);
        }

        @Override
        public void removeListener(PlaybackListener playbackListener) {
            listeners.remove(playbackListener);
        }

        @Override
        public boolean isPlayWhenReady() {
            // Reports false without a source, even if the flag was set.
            return source != null && playWhenReady;
        }

        @Override
        public boolean isPreparing() {
            return preparing;
        }


        @Override
        public int getState() {
            return state;
        }

        @Override
        public long getBufferedPosition() {
            return bufferedPosition;
        }

        @Override
        public long getCurrentPosition() {
            // Position and duration read 0 unless ready, e.g. while buffering or after completion.
            return isInState(3) ? mediaPlayer.getCurrentPosition() : 0L;
        }

        @Override
        public long getDuration() {
            return isInState(3) ? (long) mediaPlayer.getDuration() : 0L;
        }
    }
}
