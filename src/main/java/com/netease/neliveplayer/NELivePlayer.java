/*
 * Declares the contract of a media player. A caller sets a data source and options such as
 * decoder, buffer strategy and timeout, prepares it asynchronously, controls playback with start,
 * pause, seekTo and stop, and frees it with release. Events reach the caller through the nested
 * listener interfaces registered with the setOn...Listener methods. The int constants name
 * encryption check results, buffer strategies, log levels and event codes. The lifecycle calls
 * declare IllegalStateException, so an implementation may reject them in the wrong state.
 */
package com.netease.neliveplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.sdk.NEMediaInfo;

import java.io.IOException;

public interface NELivePlayer {

    boolean isPlaying();
    long getCurrentPosition();
    long getPlayableDuration();
    long getDuration();
    void prepareAsync(Context context) throws IllegalStateException;
    void setShouldAutoplay(boolean autoplay);
    void start() throws IllegalStateException;
    void pause() throws IllegalStateException;
    void stop() throws IllegalStateException;
    void release();
    void reset();
    void setSurface(Surface surface);
    void seekTo(long msec) throws IllegalStateException;
    void setPlaybackTimeout(long ms);
    void setScreenOnWhilePlaying(boolean on);
    void setBufferStrategy(int type);
    void setLogLevel(int level);
    void setPlaybackSpeed(float speed);
    /**
     * Returns nothing, so any audio data it yields can only arrive through the supplied queue
     * object.
     */
    void getAudioQueue(NEAudioQueue queue);
    void setVolume(float volum);
    void setMute(boolean mute);
    /**
     * The caller supplies the Bitmap, and the boolean return is the only success signal.
     */
    boolean getSnapshot(Bitmap bitmap);
    void setLogPath(int type, String key);
    void setDisplay(SurfaceHolder sh);
    int setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    void setHardwareDecoder(boolean isOpen);


    /**
     * 加密视频源的检查结果。
     */
    int NELP_ENCRYPTION_CHECK_OK             = 1;
    int NELP_ENCRYPTION_UNSUPPORT_PROTOCAL   = 2;
    int NELP_ENCRYPTION_KEY_CHECK_ERROR      = 3;
    int NELP_ENCRYPTION_INPUT_INVALIED       = 4;
    int NELP_ENCRYPTION_GET_KEY_TIMEOUT      = 5;
    int NELP_ENCRYPTION_UNKNOWN_ERROR        = 6;


    /**
     * Value 0 lies outside the 1 to 6 check results above, so it cannot be confused with any of
     * them.
     */
    int NELP_NO_ENCRYPTION                   = 0;

     /**
      * NeLivePlayer的缓冲策略，用于setBufferStrategy。
      */
    int NELPTOPSPEED  = 0;
    int NELPLOWDELAY  = 1;
    int NELPFLUENT    = 2;
    int NELPANTIJITTER = 3;

    /**
     * 日志等级，由低到高。
     */
    int NELP_LOG_UNKNOWN = 0;
    int NELP_LOG_DEFAULT = 1;
    int NELP_LOG_VERBOSE = 2;
    int NELP_LOG_DEBUG = 3;
    int NELP_LOG_INFO = 4;
    int NELP_LOG_WARN = 5;
    int NELP_LOG_ERROR = 6;
    int NELP_LOG_FATAL = 7;
    int NELP_LOG_SILENT = 8;

    /**
     * Values repeat across groups: 3 is NELP_FIRST_VIDEO_RENDERED here but also
     * NELP_ENCRYPTION_KEY_CHECK_ERROR and NELP_LOG_DEBUG, so a number only has meaning together
     * with the group it is compared against.
     */
    int NELP_BUFFERING_START = 701;
    int NELP_BUFFERING_END = 702;
    int NELP_FIRST_VIDEO_RENDERED = 3;
    int NELP_HARDWARE_DECODER_OPEN = 1001;
    int NELP_FIRST_AUDIO_RENDERED = 10002;

    interface OnCompletionListener {
        void onCompletion(NELivePlayer NMPMediaPlayer);
    }

    interface OnInfoListener {
        boolean onInfo(NELivePlayer NMPMediaPlayer, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(NELivePlayer NMPMediaPlayer, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(NELivePlayer NMPMediaPlayer);
    }

    interface OnErrorListener {
        boolean onError(NELivePlayer NMPMediaPlayer, int what, int extra);
    }

    interface OnVideoParseErrorListener {
        void onVideoParseError(NELivePlayer NMPMediaPlayer);
    }


    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(NELivePlayer NMPMediaPlayer, int width, int height, int sar_num, int sar_den);
    }

    interface OnPreparedListener {
        void onPrepared(NELivePlayer NMPMediaPlayer);
    }

    interface Callback {
        void result(int result);
    }

    void setOnPreparedListener(OnPreparedListener l);
    void setOnCompletionListener(OnCompletionListener l);
    void setOnBufferingUpdateListener(OnBufferingUpdateListener l);
    void setOnSeekCompleteListener(OnSeekCompleteListener l);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);
    void setOnVideoParseErrorListener(OnVideoParseErrorListener l);
    void setOnErrorListener(OnErrorListener l);
    void setOnInfoListener(OnInfoListener l);

    String getVersion();
    String getDataSource();
    NEMediaInfo getMediaInfo();
    int getVideoWidth();
    int getVideoHeight();

    /**
     * add player api for encryption
     */
    void initDecryption(Context context, String encryptionKey, String encryptionIV, String encryptionKeyUrl, String encryptionKeyId, NELivePlayer.Callback callback);
}
