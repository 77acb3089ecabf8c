/*
 * Adapts an ExoPlayer SimpleExoPlayer to the Player2 interface, turning a MediaSource2 URL into an
 * HLS or progressive media source. That source reads through OkHttp and, when enabled, a disk
 * cache. Callers set a source and call prepare, which builds the underlying player lazily, then
 * drive playback; stop keeps the player for reuse while release discards it so the next prepare
 * builds a fresh one. ExoEventListener receives player events, video events and the repeating
 * timer's ticks, and fans them out to the PlaybackListener set registered through the Playback2
 * controls.
 */
package com.netease.newsreader.common.player.cache.exo;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.module.player.MediaSource2;
import com.netease.cm.core.module.player.Player2;
import com.netease.cm.core.module.player.Player2.Playback2.PlaybackListener;
import com.netease.newsreader.common.player.cache.CacheConfig;
import com.netease.newsreader.common.player.playback.RepeatingTimer;
import com.netease.newsreader.common.player.settings.PlayerBufferConfig;

import java.util.concurrent.CopyOnWriteArraySet;

public class ExoMediaPlayer implements Player2 {

    /**
     * Single object registered with the player for state, error and video events and with the
     * progress timer for ticks; this same instance is what release removes from the player.
     */
    private ExoEventListener eventListener;

    /**
     * Created in the constructor, so it binds to the constructing thread's Looper; that thread
     * must have one or the constructor throws. Media sources are given it for event delivery, with
     * no event listener attached.
     */
    private Handler handler;
    private CacheConfig config;
    private Player2.Playback2 controls;
    private SimpleExoPlayer player;
    /**
     * Copy-on-write, so a listener added twice is kept once, and a listener may remove itself
     * during a callback without disturbing the loop in progress.
     */
    private CopyOnWriteArraySet<PlaybackListener> listeners;
    private MediaSource2 source;
    /**
     * Chosen once in the constructor; every media source built later reads through it, so a change
     * to the cache setting affects only players constructed afterwards.
     */
    private DataSource.Factory dataSourceFactory;

    /**
     * True from prepare until the first STATE_READY, STATE_ENDED, error, stop or release; it gates
     * the single onPrepared callback and is what isPreparing reports.
     */
    private boolean prepared;
    private RepeatingTimer progressTracker;

    public ExoMediaPlayer(CacheConfig config) {
        this.config = config;
        this.handler = new Handler();
        this.listeners = new CopyOnWriteArraySet<>();
        this.controls = new ExoPlayerControls();
        this.eventListener = new ExoEventListener();
        // The timer gets the config's timeout seconds and the event listener as tick target; it is
        // started on first readiness and stopped on end, error, stop and release.
        this.progressTracker = new RepeatingTimer(config.getTimeoutSeconds(), eventListener);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        String userAgent = config.getUrl() != null ? config.getUrl() : "NewsPlayer";
        // Network reads go through OkHttp with the config's client; the default factory wraps it
        // so non-network URIs can also be opened, and both share one bandwidth meter.
        DefaultDataSourceFactory upstream = new DefaultDataSourceFactory(CoreContext.getContext(), bandwidthMeter, new OkHttpDataSourceFactory(config.getClient(), userAgent, bandwidthMeter));
        // 判断是否使用缓存
       if(PlayerBufferConfig.getInstance().isCacheEnabled() && CacheHolder.getInstance().cache != null) {
            // The cache factory reads through the shared cache backed by the upstream factory,
            // with flag value 2 and a 20 MiB (20,971,520 byte) size argument. The cache is only
            // used when the setting is on and the holder already has a cache instance.
            this.dataSourceFactory = new CacheDataSourceFactory(CacheHolder.getInstance().cache, upstream, 2, 20 * 1024 * 1024);
       } else {
            this.dataSourceFactory = upstream;
       }
    }

    /**
     * Called lazily from prepare; the listener is added for both player and video events so
     * onVideoSizeChanged reaches the same object.
     */
    private void initPlayer() {
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(CoreContext.getContext()), new DefaultTrackSelector(), createLoadControl());
        // 设置监听器
        player.addListener(eventListener);
        player.addVideoListener(eventListener);
    }

    /**
     * Builds the buffering policy from the cache config: an allocator that trims on reset with 64
     * KiB (65,536 byte) segments, plus priority, retry count and byte limits. The preload and max
     * byte values are narrowed from long to int, so they must stay within int range.
     */
    private LoadControl createLoadControl() {
        return new BufferLoadControl(
                new DefaultAllocator(true, 64 * 1024),
                config.getPriority(),
                config.getRetryCount(),
                (int) config.getPreloadBytes(),
                (int) config.getMaxBytes(),
                -1,
                true
        );
    }

    /**
     * Gates progress ticks; it also returns false with no player, which keeps onTick from touching
     * a null player.
     */
    private boolean isPlayingOrBuffering() {
        if (player == null) {
            return false;
        }
        int state = player.getPlaybackState();
        return state == Player.STATE_BUFFERING || state == Player.STATE_READY;
    }

    /**
     * Picks the source type from the extension of the last path segment: .../index.m3u8 gives an
     * HLS source, .../clip.mp4 gives an extractor source, and a type such as DASH gives null. A
     * null or empty URI also gives null, and prepare then leaves the player unprepared.
     */
    private MediaSource buildMediaSource(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return null;
        }
        switch (Util.inferContentType(uri.getLastPathSegment())) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri, handler, null);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri, handler, null);
            default:
                return null;
        }
    }

    @Override
    public Player2 setSource(MediaSource2 source) {
        // Only stores the source; nothing is loaded until prepare.
        this.source = source;
        return this;
    }

    @Override
    public Player2 prepare() {
        // Reuses the player kept by stop; after release it is null and a new one is built.
        if (player == null) {
            initPlayer();
        }
        // Set before the media source is built, so it stays true even when the URL yields no
        // source and the player is never prepared. A source must have been set, since its URL is
        // read directly.
        prepared = true;
        MediaSource mediaSource = buildMediaSource(Uri.parse(source.getUrl()));
        if (mediaSource != null) {
            player.prepare(mediaSource);
        }
        return this;
    }

    @Override
    public Player2 setPlayWhenReady(boolean ready) {
        // Ignored until a source is set and the player exists, so a flag set before prepare is not
        // remembered.
        if (player != null && source != null) {
            player.setPlayWhenReady(ready);
        }
        return this;
    }

    @Override
    public Player2 seekTo(long position) {
        if (player != null && source != null) {
            // STATE_ENDED stopped the progress timer, so seeking from there restarts it as
            // playback resumes. prepared stays false, so no second onPrepared follows.
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                progressTracker.start();
            }
            player.seekTo(position);
        }
        return this;
    }

    @Override
    public Player2 setSurface(Surface surface) {
        // No-op before prepare creates the player; the surface is not stored, so it has to be set
        // again after prepare.
        if (player != null) {
            player.setVideoSurface(surface);
        }
        return this;
    }

    @Override
    public Player2 setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
        return this;
    }

    @Override
    public void stop() {
        // The player instance is kept, so a later prepare reuses it along with its listeners.
        progressTracker.stop();
        if (player != null) {
            player.stop();
        }
        prepared = false;
    }

    @Override
    public void release() {
        progressTracker.stop();
        if (player != null) {
            // Listeners are detached before release so no further events reach the shared
            // listener, and the field is nulled so getters return 0 and prepare rebuilds.
            player.removeListener(eventListener);
            player.removeVideoListener(eventListener);
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public Playback2 getPlayback() {
        // The same controls object serves the whole lifetime; it reads the current player on each
        // call, so it stays valid across release and re-prepare.
        return controls;
    }

    private class ExoPlayerControls implements Playback2 {

        @Override
        public void addListener(PlaybackListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(PlaybackListener listener) {
            listeners.remove(listener);
        }

        @Override
        public boolean isPlayWhenReady() {
            return player != null && player.getPlayWhenReady();
        }

        @Override
        public boolean isPreparing() {
            return prepared;
        }

        @Override
        public int getState() {
            // Returns 0 with no player, a value distinct from the 1 used for idle.
            return player == null ? 0 : mapPlaybackState(player.getPlaybackState());
        }

        @Override
        public long getBufferedPosition() {
            return player == null ? 0 : player.getBufferedPosition();
        }

        @Override
        public long getCurrentPosition() {
            return player == null ? 0 : player.getCurrentPosition();
        }

        @Override
        public long getDuration() {
            return player == null ? 0 : player.getDuration();
        }

    }

    // 1 idle, 2 buffering, 3 ready, 4 ended
    private int mapPlaybackState(int playbackState) {
        if (playbackState == Player.STATE_IDLE) {
            return 1;
        } else if (playbackState == Player.STATE_BUFFERING) {
            return 2;
        } else if (playbackState == Player.STATE_READY) {
            return 3;
        } else if (playbackState == Player.STATE_ENDED) {
            return 4;
        } else {
            // Any unrecognized state is reported as idle.
            return 1;
        }
    }

    /**
     * Implements both player callback interfaces and the timer's tick interface; only state
     * changes, errors, video size and ticks do work, and the other callbacks are empty.
     */
    private class ExoEventListener implements Player.EventListener, VideoListener, RepeatingTimer.TickListener {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Only READY and ENDED change internal state; every state, idle and buffering
            // included, is then forwarded.
            switch (playbackState) {
                case Player.STATE_READY:
                    // Fires onPrepared once per prepare: the flag is cleared here, so later READY
                    // transitions after rebuffering only produce onStateChanged. Listeners receive
                    // onPrepared before the onStateChanged carrying 3.
                    if (prepared) {
                        prepared = false;
                        progressTracker.start();
                        for (PlaybackListener listener : listeners) {
                            listener.onPrepared();
                        }
                    }
                    break;
                case Player.STATE_ENDED:
                    // End of media stops progress reporting; a later seekTo restarts it.
                    prepared = false;
                    progressTracker.stop();
                    break;
            }
            for (PlaybackListener listener : listeners) {
                listener.onStateChanged(mapPlaybackState(playbackState));
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Errors end any pending preparation and stop ticks; the ExoPlaybackException reaches
            // listeners as is.
            prepared = false;
            progressTracker.stop();
            for (PlaybackListener listener : listeners) {
                listener.onError(error);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            for (PlaybackListener listener : listeners) {
                // Forwarded unchanged, rotation and pixel aspect ratio included.
                listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public void onTick() {
            // Progress is only reported while buffering or ready, so idle and ended states produce
            // no ticks even when the timer fires.
            if (!isPlayingOrBuffering()) {
                return;
            }
            for (PlaybackListener listener : listeners) {
                listener.onProgress(player.getCurrentPosition());
            }
        }
    }

}
