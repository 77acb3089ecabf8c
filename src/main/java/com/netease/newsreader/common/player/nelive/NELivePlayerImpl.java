/*
 * Adapts the NELivePlayer SDK to Player2, tracking playback state itself as an int and
 * broadcasting every change to registered listeners. prepare discards any previous player, then
 * creates, binds and asynchronously prepares a new one. onPrepared then applies the requested
 * play-when-ready flag and any positive seek that arrived early, so both may be set before
 * preparation finishes. The surface, play flag and seek position live in fields so they can be
 * reapplied to each new player, while NELiveEventListener handles SDK callbacks and progress
 * ticks.
 */
package com.netease.newsreader.common.player.nelive;

import android.media.MediaPlayer;
import android.view.Surface;

import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.player.MediaSource2;
import com.netease.cm.core.module.player.Player2;
import com.netease.cm.core.module.player.Player2.Playback2.PlaybackListener;
import com.netease.cm.core.module.player.mediaplayer.ProgressTicker;
import com.netease.neliveplayer.sdk.NELivePlayer;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class NELivePlayerImpl implements Player2 {

    /**
     * preparing is true between prepareAsync and onPrepared or an error; prepared becomes true in
     * onPrepared and is cleared on completion or error.
     */
    private boolean preparing;
    private boolean prepared;

    /**
     * Requested play flag, kept even before a player exists so onPrepared can apply it.
     */
    private boolean playWhenReady;

    private NELiveEventListener eventListener;

    private NELivePlayer player;
    private Playback2 controls;

    // 1 idle, 2 buffering, 3 ready, 4 ended
    private int state;
    /**
     * bufferedPosition is derived from the buffering percentage; seekPosition holds the last
     * requested seek so it can be applied once the player is ready.
     */
    private long bufferedPosition, seekPosition;

    /**
     * Kept so bindPlayer can attach it to each newly created player.
     */
    private Surface surface;
    private MediaSource2 source;

    private ProgressTicker progressHelper;

    private CopyOnWriteArraySet<PlaybackListener> listeners;

    public NELivePlayerImpl() {
        controls = new NELivePlayerControls();
        eventListener = new NELiveEventListener();
        listeners = new CopyOnWriteArraySet<>();
        progressHelper = new ProgressTicker(eventListener);
    }

    @Override
    public Player2 setSource(MediaSource2 source) {
        // Changing the source releases the current player, which also clears the stored surface
        // and seek position, so a surface has to be set again for the new source.
        release();
        this.source = source;
        return this;
    }

    private void bindPlayer(NELivePlayer player) {
        this.player = player;

        player.setOnPreparedListener(eventListener);
        player.setOnBufferingUpdateListener(eventListener);
        player.setOnInfoListener(eventListener);
        player.setOnCompletionListener(eventListener);
        player.setOnErrorListener(eventListener);
        // Decoding is forced to software for every player this class creates.
        player.setHardwareDecoder(false);

        // Reapplies a surface that was set while no player existed.
        if (surface != null) {
            setSurface(surface);
        }
    }

    private void setDataSource() {
        try {
            player.setDataSource(source.getUrl());
        } catch (IOException e) {
            e.printStackTrace();
            // A failure here reaches listeners as a plain Exception carrying the IOException
            // message.
            notifyError(new Exception("MediaPlayer setDataSource IOException ---- " + e.getMessage()));
        }
    }

    @Override
    public Player2 prepare() {
        // Repeated calls while an asynchronous prepare is in flight are ignored.
        if (!preparing) {
            NELivePlayer player;

            // The previous player is discarded before the null check, so a null source throws only
            // after teardown. The surface and pending seek position survive the teardown.
            Surface lastSurface = surface;
            long lastSeekPosition = seekPosition;
            release();
            surface = lastSurface;
            seekPosition = lastSeekPosition;

            if (source == null) {
                throw new NullPointerException("在加载音视频之前必须给播放器设置需要播放的Media");
            }

            try {
                // A failed create is attempted once more; a second failure propagates to the
                // caller.
                player = NELivePlayer.create();
            } catch (Throwable e) {
                e.printStackTrace();
                player = NELivePlayer.create();
            }

            bindPlayer(player);
            setDataSource();

            prepared = false;
            preparing = true;

            player.prepareAsync();

            // State 2 is broadcast right after prepareAsync; onPrepared moves it to 3.
            setState(2);
        }
        return this;
    }

    @Override
    public Player2 setPlayWhenReady(boolean ready) {
        if (source == null) {
            Logger.debug("NEPlayer", "media is null");
            return this;
        }

        // Stored even when nothing can start yet, so onPrepared applies it later.
        playWhenReady = ready;
        if (player == null) {
            return this;
        }

        // Start or pause is only sent once prepared and ready, or after completion. From ended,
        // setPlayWhenReady(true) first sets state 3, restarts the ticker and marks prepared, then
        // calls start to play again.
        if ((prepared && isInState(3)) || isInState(4)) {
            if (isInState(4)) {
                setState(3);
                progressHelper.start();
                prepared = true;
            }

            if (ready) {
                player.start();
            } else {
                player.pause();
            }
        }

        return this;
    }

    @Override
    public Player2 seekTo(long position) {
        if (source == null) {
            Logger.debug("NEPlayer", "media is null");
            return this;
        }
        // Recorded first so a seek requested while preparing is applied in onPrepared; both state
        // checks are false with no player, so the call below never sees a null player.
        seekPosition = position;
        if(!isInState(3) && !isInState(4)){
            return this;
        }
        // Narrowed to int, so positions must stay within int range (2,147,483,647 ms, about 24.8
        // days).
        player.seekTo((int) position);
        return this;
    }

    @Override
    public Player2 setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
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
        progressHelper.stop();
        // Only a ready player is stopped and moved to idle; a buffering or ended player keeps its
        // state. The player object itself lives on until release.
        if (isInState(3)) {
            player.stop();
            setState(1);
        }
        preparing = false;
    }

    @Override
    public void release() {
        progressHelper.stop();
        surface = null;
        if (player != null) {
            // State 1 is broadcast only when a player existed; surface and seek position are
            // cleared either way.
            player.reset();
            player.release();
            player = null;
            setState(1);
        }
        seekPosition = 0;
        preparing = false;
    }

    @Override
    public Playback2 getPlayback() {
        return controls;
    }

    /**
     * Broadcasts on every call, even when the state is unchanged, so repeated buffering-end info
     * codes each send 3 again.
     */
    private void setState(int state) {
        this.state = state;

        for (PlaybackListener listener : listeners) {
            listener.onStateChanged(this.state);
        }
    }

    private void notifyReady() {
        for (PlaybackListener listener : listeners) {
            listener.onPrepared();
        }
    }

    private void notifyProgressTick() {
        // Ticks report progress only while buffering or ready, and never without a player.
        if (!isInState(2, 3)) {
            return;
        }
        for (PlaybackListener listener : listeners) {
            listener.onProgress(player.getCurrentPosition());
        }
    }

    private void notifyVideoSize(int width, int height) {
        for (PlaybackListener listener : listeners) {
            // Rotation is always reported as 0 and pixel ratio as 1.
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    /**
     * Returns false with no player whatever the state, and true when given an explicit null array.
     * With state 3, isInState(2, 3) is true and isInState(4) is false.
     */
    private boolean isInState(int... expected) {
        if (player == null) {
            return false;
        }
        if (expected == null) {
            return true;
        }
        for (int state : expected) {
            if (this.state == state) {
                return true;
            }
        }
        return false;
    }

    private void notifyError(Exception e) {
        for (PlaybackListener listener : listeners) {
            listener.onError(e);
        }
    }

    private class NELiveEventListener implements ProgressTicker.TickListener, NELivePlayer.OnBufferingUpdateListener, NELivePlayer.OnCompletionListener, NELivePlayer.OnErrorListener, NELivePlayer.OnInfoListener, NELivePlayer.OnPreparedListener {

        @Override
        public void onTick() {
            notifyProgressTick();
        }

        @Override
        public void onBufferingUpdate(NELivePlayer player, int percent) {
            // The percentage is scaled by the current duration: 40 percent of a 120,000 ms
            // duration gives 48,000 ms. It reads the outer player field, not the callback
            // argument.
            bufferedPosition = (long) (percent / 100f * NELivePlayerImpl.this.player.getDuration());
        }

        @Override
        public void onCompletion(NELivePlayer player) {
            // Completion sets state 4, which setPlayWhenReady and seekTo treat as restartable.
            prepared = false;
            progressHelper.stop();
            setState(4);
        }

        @Override
        public boolean onError(NELivePlayer player, int what, int extra) {
            // Resets to idle and clears both preparation flags so a later prepare is not ignored.
            setState(1);
            prepared = false;
            preparing = false;
            progressHelper.stop();
            notifyError(FailureFactory.create(1, "MediaPlayer onError ---- what: " + what + ", extra: " + extra));
            return false;
        }

        @Override
        public boolean onInfo(NELivePlayer player, int what, int extra) {
            switch (what) {
                // Android MediaPlayer buffering info codes drive states 2 and 3; other info codes
                // are ignored.
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    setState(2);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    setState(3);
                    break;
            }
            return false;
        }

        @Override
        public void onPrepared(NELivePlayer player) {
            // State 3 and prepared must be set before setPlayWhenReady and seekTo, which only act
            // in that state. Listeners get onStateChanged(3) and the video size before onPrepared,
            // the reverse of the ExoPlayer adapter's order.
            prepared = true;
            preparing = false;
            setState(3);
            notifyVideoSize(player.getVideoWidth(), player.getVideoHeight());
            if (playWhenReady) {
                setPlayWhenReady(true);
            }

            if(seekPosition > 0){
                seekTo(seekPosition);
            }
            notifyReady();
            progressHelper.start();
        }
    }

    private class NELivePlayerControls implements Playback2 {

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
            // Reports the requested flag, not whether the player is actually playing.
            return source != null && playWhenReady;
        }

        @Override
        public boolean isPreparing() {
            return preparing;
        }

        @Override
        public int getState() {
            // 0 until the first state change, since the field starts uninitialized.
            return state;
        }

        @Override
        public long getBufferedPosition() {
            return bufferedPosition;
        }

        @Override
        public long getCurrentPosition() {
            // Position and duration read 0 unless ready, so buffering and ended states both report
            // 0.
            return isInState(3) ? player.getCurrentPosition() : 0;
        }

        @Override
        public long getDuration() {
            return isInState(3) ? player.getDuration() : 0;
        }

    }
}
