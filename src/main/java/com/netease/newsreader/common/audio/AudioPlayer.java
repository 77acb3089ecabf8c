/*
 * Drives a single MediaPlayer through Intent commands: sendCommand packs a command into a Bundle
 * and starts AudioService, which calls handleCommand on the shared instance. A play command resets
 * the player and copies the extras into playParams. It then prepares a local file synchronously or
 * a stream asynchronously, and onPrepared starts the stream. Each transition goes through
 * setState, which updates the notification, the Wi-Fi lock and the mini player, then tells the
 * weakly held PlayerListeners. While playing, a main-thread Handler polls progress every second;
 * release ends the player and clears the singleton.
 */
package com.netease.newsreader.common.audio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.notification.NotificationHelper;
import com.netease.newsreader.common.notification.PushNotifications;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.compat.AndroidCodeCompat;

import java.io.IOException;
import java.util.WeakHashMap;

/**
 * 音频播放类(单例)
 */
public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        AudioFocusHelper.FocusChangeCallback {

    // 服务命令
    public final static String ACTION_STOP = "com.netease.newsreader.AUDIO_STOP";
    /**
     * AudioService maps these action strings to COMMAND_STOP, COMMAND_PAUSE and COMMAND_PLAY when
     * an Intent carries an action instead of a command extra.
     */
    public final static String ACTION_PAUSE = "com.netease.newsreader.AUDIO_PAUSE";
    public final static String ACTION_PLAY = "com.netease.newsreader.AUDIO_PLAY";

    /**
     * 音频状态
     */
    public final static int STATE_ERROR = -1;

    /**
     * getDuration and getCurrentPosition query MediaPlayer only in PREPARED, PLAYING, PAUSED and
     * FINISHED; IDLE, PREPARING, ERROR and RELEASED report 0.
     */
    public final static int STATE_IDLE = 0;

    public final static int STATE_PREPARING = 2; // audio resource loading and prepare

    public final static int STATE_PREPARED = 3; // audio resource prepared

    public final static int STATE_PLAYING = 4;

    public final static int STATE_PAUSED = 5;

    public final static int STATE_FINISHED = 7;

    /**
     * The starting value of state before any playback, and the value release sets.
     */
    public final static int STATE_RELEASED = -2;

    /**
     * 音频播放命令，都封装在提供的 Intent 里面
     */
    public final static int COMMAND_STOP = 0;

    /**
     * sendCommand drops values outside COMMAND_STOP..COMMAND_PLAY, and AudioService ends itself on
     * COMMAND_STOP instead of forwarding it.
     */
    public final static int COMMAND_PAUSE = 1;

    public final static int COMMAND_SEEK_TO = 2;

    public final static int COMMAND_RESET = 3;

    public final static int COMMAND_PLAY = 4; // start playing from source (paused and prepared)

    /**
     * Identifies the track; a COMMAND_PLAY bundle without it resumes the loaded track instead of
     * loading a new one.
     */
    public final static String PARAM_PLAY_KEY = "param_play_key";

    public final static String PARAM_PLAY_COMMAND = "param_commend";

    public final static String PARAM_PLAY_SOURCE = "param_play_source";

    /**
     * When this is non-empty, the local path is played instead of PARAM_PLAY_SOURCE, prepared
     * synchronously, reported as fully buffered and run without a Wi-Fi lock. PARAM_PLAY_SOURCE
     * must still be non-empty, or playback never starts.
     */
    public final static String PARAM_PLAY_LOCAL_SOURCE = "param_play_local_source";

    public final static String PARAM_PLAY_TITLE = "param_play_title";

    public final static String PARAM_PLAY_DESC = "param_play_desc";

    public final static String PARAM_PLAY_COVER_URL = "param_play_cover_url";

    public final static String PARAM_SEEK_TO_PROGRESS = "param_seekto_progress";

    /**
     * Nested Bundle handed unchanged to every listener callback as extras.
     */
    public final static String PARAM_PLAY_EXTRA = "param_play_extra";

    /**
     * Delay in ms between progress callbacks while playing; scheduleProgressUpdate restarts it on
     * each call.
     */
    private final static int PLAYING_PROGRESS_UPDATE_INTERVAL = 1 * 1000;


    /**
     * Static so getCoverUrl works without an instance; it is refreshed from playParams each time
     * setState rebuilds the notification.
     */
    private static String coverUrl = "";

    /**
     * 播放监听器
     */
    public static interface PlayerListener {
        /**
         * 播放进度变更
         */
        void onProgress(String playKey, int total, int progress, Bundle extras);

        /**
         * 播放缓冲进度变更
         */
        void onBuffer(String playKey, int total, int progress, Bundle extras);

        /**
         * 播放状态变更
         */
        void onStateChanged(String playKey, int state, Bundle extras);
    }

    /**
     * Created lazily by getInstance and cleared by release, so the next getInstance builds a fresh
     * MediaPlayer.
     */
    private static AudioPlayer instance;

    // poll progress timer
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Weak keys let an unreferenced listener drop out without removeListener; values are always
     * null, so the map works as a weak set.
     */
    private final WeakHashMap<PlayerListener, Object> listeners = new WeakHashMap<PlayerListener, Object>();

    private final Context appContext;

    private final MediaPlayer mediaPlayer;

    // 处理音频焦点
    private final AudioFocusHelper audioFocusHelper;

    /**
     * Only setState writes this field, which lets setState skip repeated transitions to the same
     * state.
     */
    private int state = STATE_RELEASED;

    // play params
    private Bundle playParams;

    /**
     * Last percentage reported by onBufferingUpdate; reset to 0 by reset and release.
     */
    private int bufferedPercent;

    private WifiManager.WifiLock wifiLock;

    /**
     * Set by release; after that, startPlayback returns at once.
     */
    private boolean released;

    /**
     * Resolved once here; when it is null, setState skips both the mini player update and the
     * listener state notification.
     */
    private AppBridge router;

    /**
     * 获取正在播放的音频key,没有返回null
     */
    public static String getPlayingKey() {
        // getInstance creates a player if none exists, so this call may build one just to answer;
        // the key is null while nothing is loaded.
        AudioPlayer player = getInstance();
        if (player == null)
            return null;
        return player.getPlayKey();
    }

    /**
     * 发送音频播放命令
     *
     * @param command    播放命令
     * @param bundle     播放数据
     */
    public static void sendCommand(Context appContext, int command, Bundle bundle) {
        // Out-of-range commands are dropped before any service start.
        if (command < COMMAND_STOP || command > COMMAND_PLAY)
            return;

        if (bundle == null) {
            bundle = new Bundle();
        }

        // The command travels in the same bundle as the play data and overwrites any command
        // already there.
        bundle.putInt(PARAM_PLAY_COMMAND, command);
        startService(appContext, bundle);
    }

    /**
     * 发送播放命令给service
     *
     * @param bundle     播放信息
     */
    private static void startService(Context appContext, Bundle bundle) {
        Intent intent = new Intent(appContext, AudioService.class);
        intent.putExtras(bundle);
        AndroidCodeCompat.startServiceSafely(appContext, intent);
    }

    /**
     * stop service
     */
    private static void stopService(Context appContext) {
        appContext.stopService(new Intent(appContext, AudioService.class));
    }

    /**
     * 获取音频播放器单例
     */
    public static AudioPlayer getInstance() {
        // Lazy creation uses the process-wide context from CoreContext instead of a caller's
        // context.
        if (instance == null) {
            Context context = CoreContext.getContext();
            instance = new AudioPlayer(context);
        }
        return instance;
    }

    public AudioPlayer(Context context) {
        appContext = context.getApplicationContext();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        // Null below API 8; each use of audioFocusHelper checks for null.
        audioFocusHelper = AudioFocusHelper.create(context, this);
        router = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
    }

    // acquire wifi lock
    private void acquireWifiLock(Context context) {
        // At most one lock is held; calls made while a lock exists do nothing.
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "netease_news_lock");
            if (wifiLock != null)
                wifiLock.acquire();
        }
    }

    // release wifi lock
    private void releaseWifiLock() {
        if (wifiLock != null) {
            wifiLock.release();
            // Cleared so that the next acquireWifiLock creates and acquires a new lock.
            wifiLock = null;
        }
    }

    /**
     * add player listener
     */
    public void addListener(PlayerListener listener) {
        // Duplicates are ignored, so the replay below fires only once per listener.
        if (listener == null || listeners.containsKey(listener))
            return;

        listeners.put(listener, null);
        // fire player state
        if (mediaPlayer != null) {
            notifyProgress(listener);
            notifyBufferProgress(listener);
            notifyState(listener);
        }
    }

    /**
     * remove player listener
     */
    public void removeListener(PlayerListener listener) {
        if (listener == null)
            return;

        listeners.remove(listener);
    }

    /**
     * send progress
     *
     * @param listener - if null, send to all listeners
     */
    private void notifyProgress(PlayerListener listener) {
        String playKey = getPlayKey();
        Bundle extras = getPlayExtras();
        int position = getCurrentPosition();
        int duration = getDuration();
        // Clamped at 0 so listeners never receive negative values.
        position = Math.max(position, 0);
        duration = Math.max(duration, 0);
        if (listener == null) {
            for (PlayerListener playListener : listeners.keySet()) {
                if (playListener != null)
                    playListener.onProgress(playKey, duration, position, extras);
            }
        } else {
            listener.onProgress(playKey, duration, position, extras);
        }
    }

    /**
     * send buffer progress
     *
     * @param listener - if null, send to all listeners
     */
    private void notifyBufferProgress(PlayerListener listener) {
        String playKey = getPlayKey();
        Bundle extras = getPlayExtras();
        int total = getDuration();
        total = Math.max(total, 0);
        int bufferProgress = 0;
        String localSource = playParams != null ? playParams.getString(PARAM_PLAY_LOCAL_SOURCE) : null;
        // Local files count as fully buffered. For streams the percentage is scaled by duration:
        // 40 percent of a 180000 ms track gives 72000. With no duration yet, progress stays 0.
        if (!TextUtils.isEmpty(localSource))
            bufferProgress = total;
        else if (total > 0) {
            float percent = (float) bufferedPercent / 100;
            bufferProgress = (int) ((float) total * percent);
        }
        if (listener == null) {
            for (PlayerListener playListener : listeners.keySet()) {
                if (playListener != null)
                    playListener.onBuffer(playKey, total, bufferProgress, extras);
            }
        } else {
            listener.onBuffer(playKey, total, bufferProgress, extras);
        }
    }

    /**
     * send state
     *
     * @param listener - if null, send to all listeners
     */
    private void notifyState(PlayerListener listener) {
        String playKey = getPlayKey();
        Bundle extras = getPlayExtras();
        int playState = state;
        if (listener == null) {
            for (PlayerListener playListener : listeners.keySet()) {
                if (playListener != null)
                    playListener.onStateChanged(playKey, playState, extras);
            }
        } else {
            listener.onStateChanged(playKey, playState, extras);
        }
    }

    public static String getCoverUrl() {
        return coverUrl;
    }

    /**
     * set state
     *
     * @param state new state
     */
    private void setState(int state) {
        // 当状态与原来相同时不能触发后续操作
        if (this.state == state)
            return;

        // update notification
        int oldState = this.state;
        // The notification is rebuilt when entering PLAYING or PAUSED or when leaving PLAYING (for
        // example PLAYING to FINISHED), but not for PREPARING to PREPARED.
        if (state == STATE_PLAYING || state == STATE_PAUSED || oldState == STATE_PLAYING) {
            String playKey = playParams != null ? playParams.getString(PARAM_PLAY_KEY) : null;
            AppBridge activityUtils = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
            Intent intent = activityUtils.getAudioIntent(appContext, playKey, null, null, true);
            // Without a target intent no notification is shown, and coverUrl keeps its previous
            // value.
            if (intent != null) {
                PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                String title = null;
                String desc = null;
                title = playParams != null ? playParams.getString(PARAM_PLAY_TITLE) : null;
                desc = playParams != null ? playParams.getString(PARAM_PLAY_DESC) : null;
                coverUrl = playParams != null ? playParams.getString(PARAM_PLAY_COVER_URL) : null;
                PushNotifications.showAudioNotification(appContext, state, pendingIntent, title, desc);
            }
        }

        String localPath = playParams != null ? playParams.getString(PARAM_PLAY_LOCAL_SOURCE) : null;
        // Streaming holds a Wi-Fi lock while preparing, prepared or playing, and any other state
        // leaves no lock held; local playback always releases it.
        if (TextUtils.isEmpty(localPath)) { // online mode
            if (state == STATE_PLAYING || state == STATE_PREPARED || state == STATE_PREPARING) {
                acquireWifiLock(appContext);
            } else {
                // release to allow wifi to go into sleep mode
                acquireWifiLock(appContext);
                releaseWifiLock();
            }
        } else { // local mode
            releaseWifiLock();
        }
        // Stored only after the notification and lock steps, which compared against the previous
        // value.
        this.state = state;

        /**
         *  播放器状态修改，更新 MiniPlayer 状态
         */
        if (router != null) {
            // Listeners hear about the new state only when router is non-null.
            router.changeMiniPlayerState(this.state);
            notifyState(null);
        }

    }

    /**
     * process player command
     */
    void handleCommand(Bundle extras) {
        if (extras == null)
            return;
        // A missing command key reads as 0, which is COMMAND_STOP.
        int command = extras.getInt(PARAM_PLAY_COMMAND);
        switch (command) {
            case COMMAND_PAUSE:
                pausePlayer();
                break;
            case COMMAND_PLAY:
                String playKey = extras.getString(PARAM_PLAY_KEY);
                // No key means resume the loaded track, which startPlayer allows only from PAUSED,
                // PREPARED or FINISHED.
                if (TextUtils.isEmpty(playKey)) {
                    startPlayer();
                } else {
                    // reset clears playParams first, so the same-key check in startPlayback never
                    // matches, and even the current key reloads from the start.
                    this.reset();
                    startPlayback(playKey, extras, 0, true);
                }
                break;
            case COMMAND_RESET:
                reset();
                break;
            case COMMAND_SEEK_TO:
                int progress = extras.getInt(PARAM_SEEK_TO_PROGRESS);
                seekTo(progress);
                break;
            case COMMAND_STOP:
                // Stopping the service leads to AudioService.onDestroy, which releases this
                // player.
                stopService(appContext);
                break;
            default:
                break;
        }
    }

    /**
     * reset player
     *
     */
    private void reset() {
        mediaPlayer.reset();
        bufferedPercent = 0;
        // setState runs while playParams still holds the old track, so the notification and
        // listeners get the old key; the params are cleared only afterwards.
        setState(STATE_IDLE);
        playParams = null;
        // With state IDLE and no params, these send zero duration, position and buffer.
        notifyBufferProgress(null);
        notifyProgress(null);
    }

    /**
     * start playing
     *  @param playKey  audio key
     * @param extras   audio parameters
     * @param resumeAt location to start (in ms)
     * @param start    if true, a key that is already loaded is ignored
     */
    private void startPlayback(String playKey, Bundle extras, int resumeAt, boolean start) {
        if (released)
            return;

        // With start true, a request for the already loaded key is ignored; handleCommand calls
        // this only after reset, so that check does not block it.
        if (TextUtils.isEmpty(playKey) || start && playKey.equals(getPlayKey()))
            return;

        // reset audio audio controller
        reset();

        // update initial play parameters
        if (extras == null) {
            // Missing extras leave no source to play, so this is reported as an error.
            setState(STATE_ERROR);
            return;
        }
        // Params are saved before the source check, so an empty PARAM_PLAY_SOURCE leaves the key
        // recorded while the state stays IDLE.
        savePlayParams(playKey, extras);
        String playSource = extras.getString(PARAM_PLAY_SOURCE);
        if (TextUtils.isEmpty(playSource))
            return;
        String localSource = extras.getString(PARAM_PLAY_LOCAL_SOURCE);
        try {
            // A partial wake lock keeps the CPU running during playback with the screen off.
            mediaPlayer.setWakeMode(appContext, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Local files are prepared on the calling thread, then seeked and started right here.
            if (!TextUtils.isEmpty(localSource)) {
                mediaPlayer.setDataSource(localSource);
                mediaPlayer.prepare();
                setState(STATE_PREPARED);
                // The only caller passes 0, which seeks to the start; a negative value skips the
                // seek.
                if (resumeAt >= 0) {
                    mediaPlayer.seekTo(resumeAt);
                }
                notifyBufferProgress(null);
                startPlayer();
            } else {
                // notify preparing at first
                mediaPlayer.setDataSource(playSource);
                // PREPARING is published before prepareAsync, so listeners see it before
                // onPrepared moves the player to PREPARED.
                setState(STATE_PREPARING);
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            // On IOException, the player moves to ERROR so listeners learn playback failed.
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    /**
     * save play parameter
     */
    private void savePlayParams(String playKey, Bundle extras) {
        // A new Bundle receives the extras' entries, so keys added to the caller's bundle later do
        // not change playParams.
        playParams = new Bundle();
        if (extras != null)
            playParams.putAll(extras);
        if (!TextUtils.isEmpty(playKey))
            playParams.putString(PARAM_PLAY_KEY, playKey);
    }

    /**
     * start player timing
     */
    private void startPlayer() {
        int state = getState();
        if (state != STATE_PAUSED && state != STATE_PREPARED && state != STATE_FINISHED)
            return;
        // Playback starts before focus is requested, and the focus result is not checked, so a
        // denied request does not stop playback.
        mediaPlayer.start();
        // request audio focus
        if (audioFocusHelper != null)
            audioFocusHelper.requestFocus();
        setState(STATE_PLAYING);
        // 更新
        scheduleProgressUpdate();
        notifyProgress(null);
    }

    /**
     * schedule progress poll task
     */
    private void scheduleProgressUpdate() {
        // Removing first keeps at most one pending tick, so repeated calls from startPlayer and
        // seekTo do not multiply callbacks.
        handler.removeCallbacks(progressTicker);
        handler.postDelayed(progressTicker, PLAYING_PROGRESS_UPDATE_INTERVAL);
    }

    private final Runnable progressTicker = new Runnable() {

        @Override
        public void run() {
            // The chain ends once the state leaves PLAYING or MediaPlayer stops playing;
            // startPlayer or seekTo restarts it.
            if (mediaPlayer != null && state == STATE_PLAYING && mediaPlayer.isPlaying()) {
                notifyProgress(null);

                scheduleProgressUpdate();
            }
        }
    };

    private String getPlayKey() {
        return playParams != null ? playParams.getString(PARAM_PLAY_KEY) : null;
    }

    /**
     * 获取 key 为 param_play_extra 的信息
     */
    public Bundle getPlayExtras() {
        return playParams != null ? playParams.getBundle(PARAM_PLAY_EXTRA) : null;
    }

    public int getState() {
        return state;
    }

    // #### AUDIO FOCUS
    // ###########################################
    @Override
    public void onFocusChange(int focusChange) {
        // Ducking drops the volume to 10 percent only while playing. Regaining focus restores full
        // volume but does not resume a pause that a loss caused.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // restore volume
                mediaPlayer.setVolume(1.0f, 1.0f);

                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: play may not
                // resume.
                pausePlayer();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time, but we have to stop play - we
                // will probably resume soon.
                pausePlayer();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing at an attenuated level
                if (mediaPlayer.isPlaying())
                    mediaPlayer.setVolume(0.1f, 0.1f);
                break;

        }
    }

    /**
     * pause player
     */
    private void pausePlayer() {
        // Ignored unless playing, so focus losses that arrive while paused or preparing change
        // nothing.
        if (getState() != STATE_PLAYING)
            return;
        mediaPlayer.pause();
        setState(STATE_PAUSED);
    }

    /**
     * seek to position
     *
     * @param progress time in ms
     */
    private void seekTo(int progress) {
        // Targets outside 0..duration are dropped, as is any seek while duration is 0, such as
        // during PREPARING; seeking to 200000 in a 180000 ms track does nothing.
        if (progress < 0)
            return;
        int position = getDuration();
        if (position <= 0 || progress > position)
            return;
        mediaPlayer.seekTo(progress);
        // update progress
        scheduleProgressUpdate();
    }

    /**
     * get play duration
     *
     * @return player duration, 0 if not ready
     */
    private int getDuration() {
        int playerState = getState();
        // MediaPlayer is asked only in states where a source has been prepared; all other states
        // report 0.
        if (playerState == STATE_PAUSED || playerState == STATE_PREPARED || playerState == STATE_PLAYING
                || playerState == STATE_FINISHED)
            return mediaPlayer.getDuration();
        else
            return 0;
    }

    /**
     * get current play progress
     *  @return progress in ms
     */
    private int getCurrentPosition() {
        int playerState = getState();
        if (playerState == STATE_PAUSED || playerState == STATE_PREPARED || playerState == STATE_PLAYING
                || playerState == STATE_FINISHED)
            return mediaPlayer.getCurrentPosition();
        else
            return 0;
    }

    /**
     * release the media player
     */
    void release() {
        // released is set first, so no later startPlayback touches the released MediaPlayer. The
        // RELEASED state is sent while playParams still names the track, and only then are the
        // params cleared.
        released = true;
        releaseWifiLock();
        setState(STATE_RELEASED);
        if (audioFocusHelper != null)
            audioFocusHelper.abandonFocus();
        mediaPlayer.release();
        bufferedPercent = 0;
        playParams = null;
        // The next getInstance builds a new player; this object remains unusable.
        instance = null;
        // Same notification id that AudioService passes to startForeground.
        NotificationHelper.cancelNotification(2000002);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // A repeated percentage is dropped to avoid duplicate buffer callbacks.
        if (percent == bufferedPercent)
            return;

        bufferedPercent = percent;
        notifyBufferProgress(null);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_FINISHED);
        router.changeMiniPlayerState(state);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(STATE_ERROR);
        // Returning false lets MediaPlayer also call onCompletion, which moves the state from
        // ERROR on to FINISHED.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reached for asynchronous preparation; because startPlayer accepts PREPARED, a stream
        // starts as soon as it is ready.
        setState(STATE_PREPARED);
        startPlayer();
    }

    void cancelNotification() {
        // Called from AudioService.onTaskRemoved; playback itself is left running.
        NotificationHelper.cancelNotification(2000002);
    }

}
