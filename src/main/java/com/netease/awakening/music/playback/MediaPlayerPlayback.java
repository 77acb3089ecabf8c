/*
 * Plays one media id at a time on a MediaPlayer, which is created when play gets a new or
 * unprepared track and released on stop. play asks the SourceProvider for the source, prepares
 * asynchronously and starts in onPrepared unless a pause came in meanwhile. pendingSeek holds the
 * position while no prepared player exists, so a seek before preparation, or the position at stop,
 * is applied at the next preparation of the same id. Every state change reaches the callback
 * through setStateAndNotify, except setState and stop without notification.
 */
package com.netease.awakening.music.playback;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Playback on android.media.MediaPlayer; the track source comes from the music service.
 */
public class MediaPlayerPlayback implements Playback {

    /** Finds the source (path or url) of a media id. */
    public interface SourceProvider {
        String getSource(String mediaId);
    }

    private final SourceProvider sourceProvider;
    private MediaPlayer mediaPlayer;
    private Callback callback;
    private int state = PlaybackStateCompat.STATE_NONE;
    private String currentMediaId;
    /**
     * Reset to 0 when play switches to another media id.
     */
    private long pendingSeek = 0;
    private float speed = 1.0f;
    /**
     * Only onPrepared sets this and releasePlayer clears it; calls that need a prepared player
     * check it.
     */
    private boolean prepared;

    public MediaPlayerPlayback(SourceProvider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop(boolean notifyListeners) {
        // Saves the position before releasing, so a later play of the same id resumes there.
        pendingSeek = getCurrentStreamPosition();
        releasePlayer();
        state = PlaybackStateCompat.STATE_STOPPED;
        if (notifyListeners && callback != null) {
            callback.onPlaybackStatusChanged(state);
        }
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentStreamPosition() {
        // Before preparation, and after stop, this reports the stored position instead of asking
        // the player.
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : pendingSeek;
    }

    @Override
    public long getPosition() {
        return getCurrentStreamPosition();
    }

    @Override
    public void seekTo(long position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) position);
        } else {
            // onPrepared applies it once the player is ready.
            pendingSeek = position;
        }
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        // Takes effect now only while playing; otherwise it is applied after the next start.
        applySpeed();
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void play(String mediaId) {
        boolean changed = currentMediaId == null || !currentMediaId.equals(mediaId);
        // The same id with a prepared player resumes instead of reloading. The same id after stop
        // or before preparation recreates the player but keeps pendingSeek.
        if (!changed && mediaPlayer != null && prepared) {
            mediaPlayer.start();
            applySpeed();
            setStateAndNotify(PlaybackStateCompat.STATE_PLAYING);
            return;
        }
        if (changed) {
            pendingSeek = 0;
        }
        currentMediaId = mediaId;
        // The old player is released before the source lookup, so a missing source leaves no
        // player, with currentMediaId already set to the new id.
        releasePlayer();
        String source = sourceProvider.getSource(mediaId);
        if (source == null) {
            if (callback != null) {
                callback.onError("no source for " + mediaId);
            }
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Seeks to the stored position, for example the 30000 ms saved by stop.
                if (pendingSeek > 0) {
                    mp.seekTo((int) pendingSeek);
                }
                // A pause called while buffering sets STATE_PAUSED, so the prepared player waits
                // without starting.
                if (state == PlaybackStateCompat.STATE_PAUSED) {
                    return;
                }
                mp.start();
                applySpeed();
                setStateAndNotify(PlaybackStateCompat.STATE_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) {
                    callback.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callback != null) {
                    callback.onError("MediaPlayer error " + what + " (" + extra + ")");
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(source);
            setStateAndNotify(PlaybackStateCompat.STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Reports paused even with no player, and onPrepared reads this state to stay paused.
        setStateAndNotify(PlaybackStateCompat.STATE_PAUSED);
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public String getCurrentMediaId() {
        return currentMediaId;
    }

    private void applySpeed() {
        // PlaybackParams exist from API 23 on; on older versions the speed is stored but not
        // applied.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying() && Build.VERSION.SDK_INT >= 23) {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            mediaPlayer.setPlaybackParams(params.setSpeed(speed));
        }
    }

    private void setStateAndNotify(int newState) {
        state = newState;
        if (callback != null) {
            callback.onPlaybackStatusChanged(newState);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
