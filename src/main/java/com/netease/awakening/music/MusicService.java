/*
 * Media browser service that owns the media session and a MediaPlayerPlayback, and copies the play
 * queue from AudioManager when a custom action asks for it. Session callbacks choose a queue
 * index, and playIndex hands that entry's media id to the playback. The playback finds the source
 * through indexOf and the entry's "SOURCE" string. Playback callbacks come back as session
 * playback states, and completion moves on through AudioManager's current order. saveRecord passes
 * the current track and position to AudioManager's record listener on track change, pause, stop,
 * completion and destroy.
 */
package com.netease.awakening.music;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.netease.awakening.listener.IRecordListener;
import com.netease.awakening.music.playback.MediaPlayerPlayback;
import com.netease.awakening.music.playback.Playback;

import java.util.ArrayList;
import java.util.List;

/**
 * The media session AudioManager connects to: holds the play queue sent by AudioManager and plays it.
 */
public class MusicService extends MediaBrowserServiceCompat implements Playback.Callback {
    private static final String ACTION_QUEUE_PLAY = "com.netease.awakeing.music.MUSIC_QUEUE_PLAY";
    private static final String ACTION_QUEUE_UPDATE = "com.netease.awakeing.music.MUSIC_QUEUE_UPDATE";
    private static final String ACTION_SET_SPEED = "com.netease.awakeing.music.ACTION_SET_SPEED";
    private static final String KEY_QUEUE_PLAY_INDEX = "com.netease.awakeing.music.KEY_MUSIC_QUEUE_PLAY_INDEX";
    private static final String KEY_SPEED = "com.netease.awakeing.music.KEY_SPEED";

    private MediaSessionCompat session;
    private MediaPlayerPlayback playback;
    private List<MediaMetadataCompat> queue = new ArrayList<>();
    /**
     * Stays -1 until a track is chosen; saveRecord and onPlay treat -1 as no track.
     */
    private int currentIndex = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, "MusicService");
        session.setCallback(new SessionCallback());
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        setSessionToken(session.getSessionToken());
        playback = new MediaPlayerPlayback(new MediaPlayerPlayback.SourceProvider() {
            @Override
            public String getSource(String mediaId) {
                int index = indexOf(mediaId);
                // A media id that is not in the queue gives null, which the playback reports as an
                // error.
                return index < 0 ? null : queue.get(index).getString("SOURCE");
            }
        });
        playback.setCallback(this);
        // Registers the playback with AudioManager for the service's lifetime; onDestroy clears
        // it.
        AudioManager.getInstance().setPlayback(playback);
    }

    @Override
    public void onDestroy() {
        saveRecord();
        playback.stop(false);
        session.release();
        AudioManager.getInstance().setPlayback(null);
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root, and onLoadChildren ignores the parent id and lists the
        // whole queue.
        return new BrowserRoot("__ROOT__", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        for (MediaMetadataCompat metadata : queue) {
            items.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        result.sendResult(items);
    }

    @Override
    public void onCompletion() {
        saveRecord();
        // When AudioManager says not to continue, playback ends in the stopped state after the
        // record is saved.
        if (!AudioManager.getInstance().playNextOnCopmplt()) {
            updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, null);
            return;
        }
        // With SequenceOrder, the last of 3 tracks (index 2) gives -1 and playback stops.
        int next = AudioManager.getInstance().getCurrentOrder().getNextIndex(currentIndex, queue.size());
        if (next < 0) {
            updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, null);
        } else {
            playIndex(next);
        }
    }

    @Override
    public void onPlaybackStatusChanged(int newState) {
        updatePlaybackState(newState, null);
    }

    @Override
    public void onError(String error) {
        updatePlaybackState(PlaybackStateCompat.STATE_ERROR, error);
    }

    private int indexOf(String mediaId) {
        for (int i = 0; i < queue.size(); i++) {
            // Matches on the description's media id; with duplicate ids the first match wins.
            if (queue.get(i).getDescription().getMediaId().equals(mediaId)) {
                return i;
            }
        }
        return -1;
    }

    private void loadQueue() {
        List<MediaMetadataCompat> list = AudioManager.getInstance().getMediaMetadataCompatList();
        // Copies the list, so later changes to AudioManager's list don't reach the queue until the
        // next load; a null list gives an empty queue.
        queue = list == null ? new ArrayList<MediaMetadataCompat>() : new ArrayList<>(list);
        List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
        for (int i = 0; i < queue.size(); i++) {
            // The queue item ids are the queue indices.
            items.add(new MediaSessionCompat.QueueItem(queue.get(i).getDescription(), i));
        }
        session.setQueue(items);
    }

    private void playIndex(int index) {
        // Covers the -1 that indexOf returns and that the order returns at either end, so unknown
        // ids and skips past the ends do nothing.
        if (index < 0 || index >= queue.size()) {
            return;
        }
        // Playing the current index again saves no record, since the track isn't being left.
        if (index != currentIndex) {
            saveRecord();
        }
        currentIndex = index;
        MediaMetadataCompat metadata = queue.get(index);
        session.setActive(true);
        session.setMetadata(metadata);
        // Playing the same media id again lets the playback resume its prepared player instead of
        // restarting it.
        playback.play(metadata.getDescription().getMediaId());
    }

    private void saveRecord() {
        IRecordListener listener = AudioManager.getInstance().getRecordListener();
        // Needs a listener and an index that lies inside the queue.
        if (listener != null && currentIndex >= 0 && currentIndex < queue.size()) {
            listener.onSaveRecord(queue.get(currentIndex), playback.getCurrentStreamPosition());
        }
    }

    private void updatePlaybackState(int state, String error) {
        // The advertised actions are the same in every state; position and speed come from the
        // playback at the moment of the call.
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                .setState(state, playback.getCurrentStreamPosition(), playback.getSpeed());
        if (error != null) {
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, error);
        }
        session.setPlaybackState(builder.build());
    }

    private class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            if (currentIndex < 0) {
                // With an empty queue, playIndex(0) does nothing.
                playIndex(0);
            } else {
                playIndex(currentIndex);
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            playIndex(indexOf(mediaId));
        }

        @Override
        public void onPause() {
            // Pauses first, so the saved position is where playback stopped.
            playback.pause();
            saveRecord();
        }

        @Override
        public void onStop() {
            saveRecord();
            playback.stop(true);
            session.setActive(false);
        }

        @Override
        public void onSeekTo(long pos) {
            playback.seekTo(pos);
            // Reports the playback's current state again so the session carries the new position.
            updatePlaybackState(playback.getState(), null);
        }

        @Override
        public void onSkipToNext() {
            playIndex(AudioManager.getInstance().getCurrentOrder().getNextIndex(currentIndex, queue.size()));
        }

        @Override
        public void onSkipToPrevious() {
            playIndex(AudioManager.getInstance().getCurrentOrder().getPreviousIndex(currentIndex, queue.size()));
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            if (ACTION_QUEUE_PLAY.equals(action)) {
                saveRecord();
                loadQueue();
                // Resetting before playIndex stops the old position being saved against whatever
                // track now sits at the old index in the new queue; the record for the old track
                // was already saved above.
                currentIndex = -1;
                playIndex(extras.getInt(KEY_QUEUE_PLAY_INDEX, 0));
            } else if (ACTION_QUEUE_UPDATE.equals(action)) {
                String playing = playback.getCurrentMediaId();
                loadQueue();
                // The playing track keeps playing; its index is looked up again in the new queue,
                // and becomes -1 if the track is gone.
                currentIndex = playing == null ? -1 : indexOf(playing);
            } else if (ACTION_SET_SPEED.equals(action)) {
                // A missing speed defaults to 1.0, normal speed.
                playback.setSpeed(extras.getFloat(KEY_SPEED, 1.0f));
                updatePlaybackState(playback.getState(), null);
            }
        }
    }
}
