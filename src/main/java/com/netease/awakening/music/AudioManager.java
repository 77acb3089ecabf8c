/*
 * Keeps one shared client for a music playback service, which it reaches through a
 * MediaBrowserCompat connection to MusicService. Calling init stores the context, checks the
 * package against the calling uid and then connects. When the connection completes, the callback
 * builds a MediaControllerCompat and its transport controls, then pushes the current state,
 * metadata and queue to every registered listener. Later controller callbacks fan out to the same
 * listeners and reset the play order on each queue change. Playback commands go through the
 * transport controls or named custom actions. Until the connection completes, every command
 * quietly does nothing.
 */
package com.netease.awakening.music;

import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import com.netease.awakening.listener.IRecordListener;
import com.netease.awakening.listener.OnAudioDecodeInfoListener;
import com.netease.awakening.music.bean.IMusicInfo;
import com.netease.awakening.music.playback.Playback;
import com.netease.awakening.music.utils.MusicConvertUtil;
import com.netease.awakening.music.utils.net.NetUtils;
import com.netease.awakening.order.IOrder;
import com.netease.awakening.order.SequenceOrder;
import com.netease.awakening.setting.SettingConfig;

import java.util.ArrayList;
import java.util.List;

public class AudioManager {
    private static final String TAG = "AudioManager";
    /**
     * Read through playNextOnCopmplt() and set through playNextOnComplt(); starts as true.
     */
    private boolean playNextOnCopmplt = true;
    /**
     * Set only through setNotificationClaz and held here as a raw Class.
     */
    public Class clazz;
    private Context context = null;
    private MediaControllerCompat mediaControllerCompat;
    private List<OnAudioStatusChangeListener> onAudioStatusChangeListeners = new ArrayList<>();
    private IRecordListener mRecordListener = null;
    private OnAudioDecodeInfoListener mAudioDecodeInfoListener;
    private String soPath = "";
    private Object connectLock = new Object();
    /**
     * Starts as SequenceOrder and is put back to a new SequenceOrder by every queue change, so a
     * custom order lasts only until the next queue update.
     */
    private IOrder order = new SequenceOrder();

    private MediaBrowserCompat mMediaBrowser;
    /**
     * Last list handed to playMusicList or updatePlayList. It is compared element by element with
     * List.equals to decide whether the whole queue must be sent to the service again.
     */
    private List<? extends IMusicInfo> playList;
    /**
     * Metadata converted from playList, rebuilt each time a new list is accepted and before the
     * matching custom action is sent.
     */
    private List<MediaMetadataCompat> mediaMetadataCompatList;
    /**
     * Null until connectToSession runs. While it is null, play, pause, stop, skip, seek and speed
     * calls do nothing.
     */
    private MediaControllerCompat.TransportControls transportControls;

    private Playback playback;

    private static volatile AudioManager instance;

    private AudioManager() {
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock once the instance
     * exists.
     */
    public static AudioManager getInstance() {
        if (instance == null) {
            synchronized (AudioManager.class) {
                if (instance == null) {
                    instance = new AudioManager();
                }
            }
        }
        return instance;
    }


    /**
     * Needs context to be set by init first, because the ComponentName is built from it. The
     * browser is created once and reused, and connect is skipped if it is already connected. The
     * result arrives later in mConnectionCallback.onConnected, and a failure to start is only
     * logged.
     */
    public synchronized void connect() {
        if (mMediaBrowser == null) {
            mMediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, MusicService.class), mConnectionCallback, null);
        }
        if (mMediaBrowser == null) {
            return;
        }

        if (!mMediaBrowser.isConnected()) {
            try {
                mMediaBrowser.connect();
            } catch (Exception e) {
                Log.e(TAG, "connect failed : \n" + e.getMessage());
            }
        }
    }

    /**
     * Unregisters the controller callback before dropping the controller, so no more state events
     * reach the listeners. The browser is disconnected only if it is still connected.
     */
    public void disconnect() {
        if (mediaControllerCompat != null) {
            mediaControllerCompat.unregisterCallback(mMediaControllerCallback);
            mediaControllerCompat = null;
        }
        if (mMediaBrowser != null && mMediaBrowser.isConnected()) {
            mMediaBrowser.disconnect();
        }
    }

    public boolean isConnected() {
        return mMediaBrowser != null && mMediaBrowser.isConnected();
    }

    /**
     * Buffering counts as playing. With no controller or no state yet, the answer is false.
     */
    public boolean isPlaying() {
        if (mediaControllerCompat == null) {
            return false;
        }
        final PlaybackStateCompat playbackStateCompat = mediaControllerCompat.getPlaybackState();
        if (playbackStateCompat == null) {
            return false;
        }
        return playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING || playbackStateCompat.getState() == PlaybackStateCompat.STATE_BUFFERING;
    }

    public String getMusicSource() {
        MediaMetadataCompat mediaMetadataCompat = getMediaMetadata();
        if (mediaMetadataCompat == null) {
            return null;
        }
        // Reads the custom "SOURCE" string from the current track's metadata; null when not
        // connected or nothing is loaded.
        return mediaMetadataCompat.getString("SOURCE");
    }

    public boolean isRemoteMusic() {
        String source = getMusicSource();
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        if (source.startsWith("http")) {
            return true;
        } else {
            return false;
        }
    }

    public void setSoPath(String soPath) {
        this.soPath = soPath;
    }

    public String getSoPath() {
        return soPath;
    }

    /**
     * 是否有播放列表
     */
    public boolean hasPlayQueue() {
        List<MediaSessionCompat.QueueItem> queueItems = getQueue();
        return queueItems != null && !queueItems.isEmpty();
    }

    /**
     * Takes the media id from the description of the controller's current metadata; null when not
     * connected or no track is loaded.
     */
    public String getCurrentPlayMediaId() {
        if (mediaControllerCompat == null) {
            return null;
        }
        MediaMetadataCompat metadataCompat = mediaControllerCompat.getMetadata();
        if (metadataCompat == null) {
            return null;
        }
        MediaDescriptionCompat mediaDescriptionCompat = metadataCompat.getDescription();
        return mediaDescriptionCompat.getMediaId();
    }

    public PlaybackStateCompat getPlaybackState() {
        if (mediaControllerCompat == null) {
            return null;
        }
        return mediaControllerCompat.getPlaybackState();
    }

    public MediaMetadataCompat getMediaMetadata() {
        if (mediaControllerCompat == null) {
            return null;
        }
        return mediaControllerCompat.getMetadata();
    }

    public List<MediaSessionCompat.QueueItem> getQueue() {
        if (mediaControllerCompat == null) {
            return null;
        }
        return mediaControllerCompat.getQueue();
    }

    /**
     * Wraps the single item in a one-element list and plays index 0. Calling it again with an
     * equal item matches the cached list, so the call takes the playFromMediaId path instead of
     * resending the queue.
     */
    public void playMusic(Context context, IMusicInfo iMusicInfo) {
        if (iMusicInfo == null) {
            return;
        }
        List<IMusicInfo> playList = new ArrayList<>(1);
        playList.add(iMusicInfo);
        playMusicList(context, playList, 0);
    }

    /**
     * 播放音乐列表里的指定音乐
     * 已经播放的音乐列表再次传入将不会更新列表，直接播放列表中指定的一首
     *
     * @param context     context
     * @param playList    play list
     * @param currentPlay indicates the current play music
     */
    public <T extends IMusicInfo> void playMusicList(Context context, List<T> playList, int currentPlay) {
        // Returns early without touching the cache, so a call made before the connection completes
        // leaves playList unchanged.
        if (playList == null || playList.isEmpty()) {
            return;
        }
        if (mediaControllerCompat == null) {
            return;
        }
        // 没有播放列表，或者当前播放列表不是播放接口传入的播放列表，需要更新列表(会将playlist下标为index的音频播放)
        if (this.playList == null || !playList.equals(this.playList)) {
            this.playList = playList;
            Bundle bundle = new Bundle();
            mediaMetadataCompatList = MusicConvertUtil.convertToMediaMetadataList(playList);
            bundle.putInt("com.netease.awakeing.music.KEY_MUSIC_QUEUE_PLAY_INDEX", currentPlay);
            mediaControllerCompat.getTransportControls().sendCustomAction("com.netease.awakeing.music.MUSIC_QUEUE_PLAY", bundle);
        } else {
            // On the same-list path, an index outside 0..size-1 is ignored and nothing plays.
            if (currentPlay >= 0 && currentPlay < this.playList.size()) {
                mediaControllerCompat.getTransportControls().playFromMediaId(playList.get(currentPlay).getMediaId(), null);
            }
        }
    }

    /**
     * Same equality check as playMusicList. A new list is cached and converted, then announced
     * through the update action with an empty bundle. An equal list sends nothing.
     */
    public <T extends IMusicInfo> void updatePlayList(List<T> playList, int currentPlay) {
        if (playList == null || playList.isEmpty()) {
            return;
        }
        if (mediaControllerCompat == null) {
            return;
        }
        // 没有播放列表，或者当前播放列表不是播放接口传入的播放列表，需要更新列表
        if (this.playList == null || !playList.equals(this.playList)) {
            this.playList = playList;
            Bundle bundle = new Bundle();
            mediaMetadataCompatList = MusicConvertUtil.convertToMediaMetadataList(playList);
            mediaControllerCompat.getTransportControls().sendCustomAction("com.netease.awakeing.music.MUSIC_QUEUE_UPDATE", bundle);
        }
    }

    public void play() {
        if (transportControls != null) {
            transportControls.play();
        }
    }

    public void pause() {
        if (transportControls != null) {
            transportControls.pause();
        }
    }

    public void stop() {
        if (transportControls != null) {
            transportControls.stop();
        }
    }

    public void skipToPrevious() {
        if (transportControls != null) {
            transportControls.skipToPrevious();
        }
    }

    public void skipToNext() {
        if (transportControls != null) {
            transportControls.skipToNext();
        }
    }

    /**
     * The position goes straight to the transport controls, which take it in milliseconds.
     */
    public void seekTo(long pos) {
        if (transportControls != null) {
            transportControls.seekTo(pos);
        }
    }

    /**
     * Zero or negative speeds are dropped; for example 1.5 is sent through the speed custom
     * action, while 0 is ignored.
     */
    public void setSpeed(float speed) {
        if (speed <= 0.0f) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putFloat("com.netease.awakeing.music.KEY_SPEED", speed);
        if (transportControls != null) {
            transportControls.sendCustomAction("com.netease.awakeing.music.ACTION_SET_SPEED", bundle);
        }
    }

    /**
     * The callback is registered first so that later changes are not missed. The current snapshot
     * is then pushed by hand, because the controller callbacks fire only on changes. Pushing the
     * queue here also resets the play order.
     */
    private void connectToSession(MediaSessionCompat.Token token) throws RemoteException {
        mediaControllerCompat = new MediaControllerCompat(context, token);
        mediaControllerCompat.registerCallback(mMediaControllerCallback);

        transportControls = mediaControllerCompat.getTransportControls();
        onPlaybackStateChanged(getPlaybackState());
        onMetadataChanged(getMediaMetadata());
        List<MediaSessionCompat.QueueItem> mediaQueue = getQueue();
        Log.d(TAG, "queue : " + (mediaQueue == null ? "null" : "size = " + mediaQueue.size()));
        onQueueChanged(mediaQueue);
    }

    /**
     * An exception thrown by one listener ends the loop, so listeners later in the list miss that
     * update; the same holds for the two dispatchers below.
     */
    private void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
        try {
            for (OnAudioStatusChangeListener onAudioStatusChangeListener : onAudioStatusChangeListeners) {
                onAudioStatusChangeListener.onPlaybackStateChanged(state);
            }
        } catch (Exception e) {
            // don't care
        }
    }

    private void onMetadataChanged(MediaMetadataCompat metadata) {
        try {
            for (OnAudioStatusChangeListener onAudioStatusChangeListener : onAudioStatusChangeListeners) {
                onAudioStatusChangeListener.onMetadataChanged(metadata);
            }
        } catch (Exception e) {
            // don't care
        }
    }

    private void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
        // The order is reset before listeners run, so they already see sequence mode when they
        // handle the new queue.
        resetPlayOrderMode();
        try {
            for (OnAudioStatusChangeListener onAudioStatusChangeListener : onAudioStatusChangeListeners) {
                onAudioStatusChangeListener.onQueueChanged(queue);
            }
        } catch (Exception e) {
            // don't care
        }
    }

    /**
     * MediaController 的回调
     */
    private final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            Log.d(TAG, "mediaControllerCallback.onPlaybackStateChanged: state is " + state.getState());
            AudioManager.this.onPlaybackStateChanged(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            Log.d(TAG, "mediaControllerCallback.onMetadataChanged: " + metadata);
            AudioManager.this.onMetadataChanged(metadata);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            Log.d(TAG, "mediaControllerCallback.onQueueChanged: " + (queue == null ? "null" : queue.size()));
            AudioManager.this.onQueueChanged(queue);
        }
    };

    /**
     * Connect 的回调
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            Log.d(TAG, "onConnected");
            try {
                connectToSession(mMediaBrowser.getSessionToken());
            } catch (RemoteException e) {
                Log.e(TAG, "could not connect media controller");
            } catch (Exception e) {
                Log.e(TAG, "could not connect media controller");
            }
        }
    };

    /**
     * Keeps a single listener, and a new one replaces the old one.
     */
    public void addOnRecorListener(IRecordListener listener) {
        mRecordListener = listener;
    }

    public IRecordListener getRecordListener() {
        return mRecordListener;
    }

    /**
     * If already connected, the new listener gets the current state, metadata and queue right
     * away; the others are not notified again. The same listener can be added twice and would then
     * receive every event twice.
     */
    public void addOnAudioStatusListener(OnAudioStatusChangeListener onAudioStatusListener) {
        onAudioStatusChangeListeners.add(onAudioStatusListener);
        if (mediaControllerCompat != null) {
            onAudioStatusListener.onPlaybackStateChanged(getPlaybackState());
            onAudioStatusListener.onMetadataChanged(getMediaMetadata());
            onAudioStatusListener.onQueueChanged(getQueue());
        }
    }

    /**
     * Removes one occurrence of the listener.
     */
    public void removeAudioStateListener(OnAudioStatusChangeListener onAudioStatusListener){
        onAudioStatusChangeListeners.remove(onAudioStatusListener);
    }

    /**
     * The context is stored even when the package check fails; in that case connect is never
     * called.
     */
    public void init(Context context) {
        this.context = context;
        // When not inside a binder call, Binder.getCallingUid returns this process's own uid, so
        // the check passes when the context's package belongs to that uid.
        if (!isValidPackage(this.context.getPackageName(), Binder.getCallingUid())) {
            return;
        }
        connect();
    }

    public void addGetAudioDecodeInfoListener(OnAudioDecodeInfoListener audioDecodeInfoListener) {
        mAudioDecodeInfoListener = audioDecodeInfoListener;
    }

    /**
     * Linear search of the cached play list by source. It returns the encrypt id of the first
     * match, an empty string when nothing matches, and null for an empty source or an empty or
     * missing list.
     */
    public String getEncryptIdBySource(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        if (playList == null || playList.size() == 0) {
            return null;
        }
        String encryptId = "";
        for (int i = 0; i < playList.size(); i++) {
            IMusicInfo info = playList.get(i);
            if (source.equals(info.getSource())) {
                encryptId = info.getEncryptId();
                break;
            }
        }
        return encryptId;
    }

    public OnAudioDecodeInfoListener getAudioDecodeInfoListener() {
        return mAudioDecodeInfoListener;
    }

    public boolean playNextOnCopmplt() {
        return playNextOnCopmplt;
    }

    public void playNextOnComplt(boolean play) {
        this.playNextOnCopmplt = play;
    }

    /**
     * Allowed when there is no network at all, when on Wi-Fi, or when the setting permits mobile
     * data. Example: on cellular with that setting off, the result is false.
     */
    public boolean isNetWorkAllow() {
        boolean isConnectedAndNonWifiAllowed = !NetUtils.isConnected(context) || NetUtils.isWIFI(context) || SettingConfig.is2g3gPlayAllowed(context);
        boolean isAllow = isConnectedAndNonWifiAllowed;
        return isAllow;
    }

    /**
     * 是否允许播放
     */
    public boolean isAllowPlay() {
        return isNetWorkAllow();
    }

    /**
     * Pauses only when both conditions hold: something is playing and playing is not allowed.
     */
    public void pauseWhenNotAllow() {
        if (isPlaying() && !isAllowPlay()) {
            pause();
        }
    }

    public Context getAppContext() {
        return context;
    }

    /**
     * True only if the package manager lists packageName among the packages owned by callingUid. A
     * null name or no packages for the uid gives false.
     */
    private boolean isValidPackage(String packageName, int callingUid) {
        if (packageName == null) {
            return false;
        }
        String[] packages = context.getPackageManager().getPackagesForUid(callingUid);
        if (packages != null) {
            for (String pkg : packages) {
                if (pkg.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<? extends IMusicInfo> getPlayList() {
        return playList;
    }

    public void setPlayback(Playback playback) {
        this.playback = playback;
    }

    /**
     * Returns 0 when no Playback has been set; otherwise asks the Playback for its current
     * position.
     */
    public long getCurrentPos() {
        if (playback == null) {
            return 0L;
        }
        return playback.getPosition();
    }

    /**
     * Falls back to normal speed 1.0 when no Playback has been set.
     */
    public float getCurrentSpeed() {
        if (playback == null) {
            return 1.0f;
        }
        return playback.getSpeed();
    }

    public List<MediaMetadataCompat> getMediaMetadataCompatList() {
        return mediaMetadataCompatList;
    }

    public void setNotificationClaz(Class clazz) {
        this.clazz = clazz;
    }

    /**
     * 设置播放顺序
     *
     * @param order
     */
    public void setPlayOrderMode(IOrder order) {
        this.order = order;
    }

    /**
     * 重置为顺序播放模式
     */
    public void resetPlayOrderMode() {
        this.order = new SequenceOrder();
    }

    public IOrder getCurrentOrder() {
        return order;
    }

    /**
     * Delegates to the current order object, which starts as SequenceOrder and is replaced by
     * setPlayOrderMode or by a queue change.
     */
    public int getCurrentOrderMode() {
        return order.getOrderMode();
    }

    /**
     * Called on every controller change and also with the current snapshot, both when the
     * connection is made and when a listener is added while already connected.
     */
    public interface OnAudioStatusChangeListener {
        void onPlaybackStateChanged(@NonNull PlaybackStateCompat state);

        void onMetadataChanged(MediaMetadataCompat metadata);

        void onQueueChanged(List<MediaSessionCompat.QueueItem> queue);
    }

    public String getVersion() {
        return "1.4.15";
    }
}
