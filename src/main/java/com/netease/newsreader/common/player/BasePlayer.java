/*
 * Drives one Player2 behind the PlayerControl interface: play() hands the current BaseSource to
 * SourceResolver, and SourceCallback creates the player on the first resolved URI, attaches
 * PlayerEventHandler and prepares it. PlayerEventHandler turns the player's callbacks into
 * PlayerListener events, reapplies mute and the saved resume position once prepared, and sends
 * errors to a retry-or-fail step. The position is kept in lastPosition and written to
 * MediaInfoCache when playback is stopped, released or given up, then read back on the next
 * prepare. Callers set media before play(); most controls sent while no player exists are only
 * logged.
 */
package com.netease.newsreader.common.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.player.MediaSource2;
import com.netease.cm.core.module.player.Player2;
import com.netease.cm.core.module.player.UrlMediaSource;
import com.netease.cm.core.module.player.mediaplayer.MediaPlayerImpl;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.http.TraceHttpClient;
import com.netease.newsreader.common.player.cache.exo.ExoMediaPlayer;
import com.netease.newsreader.common.player.nelive.NELivePlayerImpl;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.RetrySource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.player.playback.AudioFocusController;
import com.netease.newsreader.common.player.playback.MediaInfoCache;
import com.netease.newsreader.common.player.playback.PlayerMonitor;
import com.netease.newsreader.common.player.playback.PlayerSelector;
import com.netease.newsreader.common.player.playback.SourceResolver;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.support.NRSupport;

import java.util.concurrent.CopyOnWriteArraySet;

public class BasePlayer implements PlayerControl {
    /**
     * Last position from onProgress; used when the player reports 0, set to the duration on state
     * 4, and cleared after a save or on a fresh play().
     */
    private long lastPosition = 0L;
    private AudioFocusController audioFocusManager;
    /**
     * Set by release() and cleared by startPlayback(); onPrepared checks it so a prepare that
     * finishes after release() releases the player again.
     */
    private boolean released;
    private boolean mute;
    /**
     * Lets onPrepared run once per start; onPlaybackStarted and onPlaybackFinished clear it.
     */
    private boolean prepared;
    /**
     * Starts at 1, so a first report of state 1 does not count as a change in onStateChanged.
     */
    private int lastState;
    /**
     * A set, so adding the same listener twice has no effect; the copy-on-write list lets a
     * listener add or remove listeners while a loop over them is running.
     */
    private CopyOnWriteArraySet<PlaybackInfo.PlayerListener> listeners = new CopyOnWriteArraySet<>();
    private BaseSource media;
    private PlayerEventHandler playerListener = new PlayerEventHandler();
    private PlayerMonitor playFlowTracker;
    /**
     * Null until the first resolved URI and again after release(); every method checks it before
     * use.
     */
    private Player2 player;

    /**
     * playerListener is set by its field initializer before this body runs, so the focus
     * controller gets a live callback.
     */
    public BasePlayer(Context context) {
        audioFocusManager = new AudioFocusController(context, playerListener);
        playFlowTracker = new PlayerMonitor(this);
        lastState = 1;

    }

    @Override
    public void addListener(PlaybackInfo.PlayerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PlaybackInfo.PlayerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setMedia(BaseSource media) {
        this.media = media;
    }

    @Override
    public void play() {
        startPlayback(media, true);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // With no player the value is dropped; onPrepared later sets play-when-ready from the
        // resume entry.
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
        Logger.info("BasePlayer","Action ----------- setPlayWhenReady ----- " + playWhenReady);
    }

    @Override
    public void seekTo(long position) {
        if (player != null) {
            // The play-flow tracker is marked before the player seeks, and only when a player
            // exists.
            playFlowTracker.markStuck();
            player.seekTo(position);
        }
        Logger.info("BasePlayer","Action ----------- seekTo ----- " + position);
    }

    @Override
    public void stop() {
        if (player != null) {
            // Progress is saved before the player is stopped, so savePlaybackProgress still reads
            // the player's position.
            onPlaybackFinished();
            player.stop();
        }
        Logger.info("BasePlayer","Action ----------- stop ----- ");
    }

    @Override
    public void release() {
        // Set even with no player, so a prepare still under way is released when onPrepared
        // arrives.
        released = true;
        if (player != null) {
            onPlaybackFinished();
            // The listener is removed before release, so the released player sends no more
            // callbacks here; nulling the field makes the next resolve build a new player.
            player.getPlayback().removeListener(playerListener);
            player.release();
            player = null;
        }
        Logger.info("BasePlayer","Action ----------- release ----- ");
    }

    @Override
    public void setVideoSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
        Logger.info("BasePlayer","Action ----------- setVideoSurface ----- " + (surface == null ? "null" : surface));
    }

    @Override
    public void setMute(boolean mute) {
        // Kept even without a player; onPrepared calls setMute(mute) to apply it to the new
        // player.
        this.mute = mute;
        if (player != null) {
            player.setVolume(mute ? 0f : 1f);
        }
        // Audio focus is requested when unmuted and abandoned when muted, whether or not anything
        // is playing.
        setAudioFocus(!mute);
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public int getPlaybackState() {
        if (player != null) {
            return player.getPlayback().getState();
        }
        // With no player, state, duration and positions read as 0.
        return 0;
    }

    @Override
    public long getDuration() {
        if (player != null) {
            return player.getPlayback().getDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.getPlayback().getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getBufferedPosition() {
        if (player != null) {
            return player.getPlayback().getBufferedPosition();
        }
        return 0;
    }

    @Override
    public boolean getPlayWhenReady() {
        if (player != null) {
            return player.getPlayback().isPlayWhenReady();
        }
        // With no player this reports true, which is also what a save would record as the flag.
        return true;
    }

    @Override
    public BaseSource getMedia() {
        return media;
    }

    @Override
    public PlayFlow getPlayFlow() {
        return playFlowTracker.getRecord();
    }

    /**
     * whether the player is still preparing
     */
    public boolean isPlayingAdvanced() {
        // True only while the player reports it is preparing; false with no player.
        return player != null && player.getPlayback().isPreparing();
    }

    private void startPlayback(BaseSource media, boolean resetState) {
        // Cleared before the null check, so even a play() with no media undoes an earlier
        // release().
        released = false;
        if (resetState) {
            lastPosition = 0;
        }
        // No media means nothing to resolve; no listener is told.
        if (media == null) {
            return;
        }
        TraceHttpClient.getInstance().reset();
        // Resolution is asynchronous; a new SourceCallback receives the URI, and
        // onPlaybackFinished cancels a pending one.
        SourceResolver.getInstance().resolve(media, new SourceCallback());
    }

    private void notifyProgress(long position) {
        for (PlaybackInfo.PlayerListener listener : listeners) {
            // Duration is read from the player for each listener call.
            listener.onProgress(position, getDuration());
        }
    }

    private void onPlaybackStarted() {
        NRSupport.getInstance().getEventTracker().mark("key_player_begin");
        // Cleared so the onPrepared that follows this new prepare is not skipped.
        prepared = false;
        String name = getPlayerName(player);
        for (PlaybackInfo.PlayerListener listener : listeners) {
            listener.onPlayerNameChanged(name);
        }
    }

    private void onPlaybackFinished() {
        NRSupport.getInstance().getEventTracker().mark("key_player_finish");
        prepared = false;
        // Cancels any resolution still pending so its callback cannot restart playback after a
        // stop.
        SourceResolver.getInstance().cancelResolve();
        setAudioFocus(false);
        // Runs before onPlayerReset, while position and duration are still readable.
        savePlaybackProgress();
        for (PlaybackInfo.PlayerListener listener : listeners) {
            listener.onPlayerReset();
        }
    }

    private void setAudioFocus(boolean value) {
        if (value) {
            audioFocusManager.requestFocus();
        } else {
            audioFocusManager.abandonFocus();
        }
    }

    private void handleFailure(NewsPlayerFailure failure) {
        // media.retry() decides whether another attempt is allowed; a retry resolves the same
        // media again and keeps lastPosition, so onPrepared can resume there.
        if (media.retry()) {
            startPlayback(media, false);
        } else {
            // Only when no retry remains: a failure toast, onError to every listener, then the
            // same teardown as stop().
            ToastHelper.showText(CoreContext.getContext(), "播放失败");
            for (PlaybackInfo.PlayerListener listener : listeners) {
                listener.onError(failure);
            }
            onPlaybackFinished();
        }
        // Logged on both paths.
        Logger.error("BasePlayer", failure.getStackTraceMessage());
    }

    private void onStateChangedInternal(int state) {
        switch (state) {
            case 1:
                break;
            case 4:
                // save position while playback is finished
                lastPosition = getDuration();
                MediaInfoCache.getInstance().removeEntry(media);
                setAudioFocus(false);
                break;
            default:
                break;
        }
    }

    private String getPlayerName(Player2 player) {
        // Chosen by the player's class; any other type gives an empty name.
        if (player instanceof ExoMediaPlayer) {
            return "ExoPlayer";
        } else if (player instanceof NELivePlayerImpl) {
            return "NEPlayer";
        } else if (player instanceof MediaPlayerImpl) {
            return "MediaPlayer";
        }
        return "";
    }

    private boolean checkResumeProgress() {
        // Called from onPrepared, when the duration is known. Example: entry position 30000,
        // duration 120000 seeks to 30000 and returns the saved flag; position 0 or at least 120000
        // drops the entry instead. With no entry it returns true.
        MediaInfoCache.CacheEntry entry = MediaInfoCache.getInstance().getEntry((MediaSource2) media);
        long pos = entry == null ? 0 : entry.getPosition();
        boolean playWhenReady = entry == null || entry.isFlagged();
        if (pos > 0 && pos < getDuration()) {
            seekTo(pos);
        } else {
            MediaInfoCache.getInstance().removeEntry(media);
        }
        return playWhenReady;
    }

    private void savePlaybackProgress() {
        // Prefers the live position. Example: player reports 0 after an error, lastPosition 45000,
        // so 45000 is saved; if both are 0 nothing is written and lastPosition stays as is.
        long pos = getCurrentPosition() > 0 ? getCurrentPosition() : lastPosition;
        if (pos > 0) {
            MediaInfoCache.CacheEntry entry = new MediaInfoCache.CacheEntry();
            // A negative duration is stored as 0.
            entry.setDuration(Math.max(0L, getDuration()));
            entry.setFlagged(getPlayWhenReady());
            entry.setPosition(pos);
            // The mute state is stored in the entry's primed field.
            entry.setPrimed(isMute());
            MediaInfoCache.getInstance().putEntry(media, entry);
            lastPosition = 0L;
        }
    }

    private boolean shouldUseThirdPartySource() {
        // True only for RetrySource media when the server config enables it; then SourceCallback
        // asks PlayerSelector for strategy 3 instead of its default choice.
        return media != null
                && media.isTypeOf(RetrySource.class)
                && ServerConfigManager2.getInstance().isNePlayer();
    }

    /**
     * One object serves as the player's playback listener and as the focus controller's focus-lost
     * callback.
     */
    private class PlayerEventHandler implements
            Player2.Playback2.PlaybackListener,
            AudioFocusController.FocusLostCallback {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            for (PlaybackInfo.PlayerListener listener : listeners) {
                listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }

        @Override
        public void onStateChanged(int state) {
            // Once ready, not preparing and not muted, focus is requested if play-when-ready is
            // set and abandoned if not.
            if (state == 3 && !isPlayingAdvanced() && !isMute()) {
                setAudioFocus(getPlayWhenReady());
            }
            // Internal handling runs only on a real change, but listeners below get every report,
            // repeats included.
            if (state != lastState) {
                lastState = state;
                onStateChangedInternal(state);
            }
            for (PlaybackInfo.PlayerListener listener : listeners) {
                listener.onPlaybackStateChanged(state);
            }
        }

        @Override
        public void onPrepared() {
            if (released) {
                // Prepare finished after release(); release() again frees this player and nulls
                // it.
                release();
                return;
            }
            if (prepared) {
                return;
            }
            prepared = true;
            // Applies stored mute to the new player first, then sets play-when-ready only after
            // checkResumeProgress has seeked.
            setMute(mute);
            setPlayWhenReady(checkResumeProgress());
            PlayFlow record = playFlowTracker.getRecord();
            for (PlaybackInfo.PlayerListener listener : listeners) {
                listener.onPlayFlowReady(record);
            }
        }

        @Override
        public void onError(Exception error) {
            NewsPlayerFailure failure = PlayerUtils.toPlayerFailure(error);
            handleFailure(failure);
        }

        @Override
        public void onProgress(long position) {
            if (player == null) {
                return;
            }
            // Repeatable media neither updates lastPosition nor notifies progress, so no resume
            // position is kept for it.
            if (VideoSourceHelper.isRepeatable(media)) {
                return;
            }
            lastPosition = position;
            notifyProgress(position);
        }

        @Override
        public void onFocusLost() {
            // Losing audio focus is passed to listeners as onBufferingStarted.
            for (PlaybackInfo.PlayerListener listener : listeners) {
                listener.onBufferingStarted();
            }
        }

    }

    private class SourceCallback implements SourceResolver.ResolveCallback {
        @Override
        public void onResolved(Uri uri) {
            // A null or empty URI is ignored without any listener being told.
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                return;
            }
            // The player is built only on the first resolve; later sources, retries included,
            // reuse it with the same strategy.
            if (player == null) {
                if (shouldUseThirdPartySource()) {
                    player = PlayerSelector.getInstance().createPlayerForStrategy(uri, 3);
                } else {
                    player = PlayerSelector.getInstance().createPlayer(uri);
                }
                player.getPlayback().addListener(playerListener);
            }
            // Runs before prepare so prepared is cleared and listeners hear the player name first.
            onPlaybackStarted();
            player.setSource(new UrlMediaSource(uri.toString()));
            player.prepare();
            Logger.info("BasePlayer","Action ----------- prepare ----- url --- " + uri.toString());
        }
    }


}
