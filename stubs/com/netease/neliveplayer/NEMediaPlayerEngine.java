// Stand-in for the live player SDK's native media engine (libnelpengine / libnelprender /
// libneliveplayer), which cannot be had. It keeps the settings it is given and answers queries
// from them, but it has no demuxer or decoder: preparing a source reports error -10001
// (no decoder) through the player's event path, the same way the native engine reports errors.
package com.netease.neliveplayer;

import android.graphics.Bitmap;
import android.view.Surface;

import com.netease.neliveplayer.misc.PlayInfo;
import com.netease.neliveplayer.proxy.statistics.StatisticsModel;
import com.netease.neliveplayer.sdk.NEMediaDataSource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NEMediaPlayerEngine {

    /** Error code the stand-in reports on prepare: there is no decoder. */
    public static final int ERROR_NO_DECODER = -10001;

    /**
     * Callbacks the engine makes into its player besides the event path.
     */
    public interface EngineListener {
        void onVideoRawData(byte[] data, int width, int height);

        void onAudioRawData(byte[] data, int sampleRate, int channels, int dataSize);

        void onReleaseSuccess();
    }

    private static long nextHandle = 1L;

    private final EngineListener listener;
    private final WeakReference<Object> weakPlayer;
    private long nativeHandle;

    private Surface surface;
    private String path;
    private NEMediaDataSource mediaDataSource;
    private String format;
    private int logLevel;
    private float volume = 1.0f;
    private boolean mute;
    private float playbackSpeed = 1.0f;
    private int bufferStrategy;
    private int bufferSize;
    private int launchDelay;
    private int bufferTime;
    private int[] bufferParams;
    private int teleserviceDelayTime;
    private int analyzeDuration;
    private boolean allowStatistic;
    private boolean stableOpen;
    private int flvKeyLen;
    private byte[] hlsKey;
    private String subtitleFile;
    private final Map<String, Long> options = new HashMap<>();

    public NEMediaPlayerEngine(EngineListener listener) {
        this.listener = listener;
        this.weakPlayer = new WeakReference<Object>(listener);
        synchronized (NEMediaPlayerEngine.class) {
            nativeHandle = nextHandle++;
        }
    }

    public long getNativeMediaPlayer() {
        return nativeHandle;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setDataSource(NEMediaDataSource dataSource) {
        mediaDataSource = dataSource;
        path = null;
    }

    public void setDataSource(String path, String[] keys, String[] values) throws IOException {
        this.path = path;
        mediaDataSource = null;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setTeleserviceDelayTime(int ms) {
        teleserviceDelayTime = ms;
    }

    public void setLaunchDelay(int ms) {
        launchDelay = ms;
    }

    public void setBufferTime(int ms) {
        bufferTime = ms;
    }

    public void setBufferParam(int... params) {
        bufferParams = params;
    }

    public void setBufferStrategy(int strategy) {
        bufferStrategy = strategy;
    }

    public void setBufferSize(int size) {
        bufferSize = size;
    }

    public void setAnalyzeDuration(int ms) {
        analyzeDuration = ms;
    }

    public void setHlsKey(byte[] key, int keyLen) {
        hlsKey = key;
    }

    public void setFlvKeyLen(int len) {
        flvKeyLen = len;
    }

    public int initDecryption(byte[] key) {
        // NELP_ENCRYPTION_UNSUPPORT_PROTOCAL: no decryptor without the native engine.
        return 2;
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setSubtitleFile(String path) {
        subtitleFile = path;
    }

    public void setAllowStatistic(boolean allow) {
        allowStatistic = allow;
    }

    public void setStableOpen(boolean open) {
        stableOpen = open;
    }

    public void prepareAsync(byte[] key) {
        if (path == null && mediaDataSource == null) {
            NELivePlayerImpl.postEventFromNative(weakPlayer, 100, -10000, 0, null);
            return;
        }
        NELivePlayerImpl.postEventFromNative(weakPlayer, 100, ERROR_NO_DECODER, 0, null);
    }

    /**
     * start, pause, stop and seekTo have empty bodies in this stub, so nothing plays or moves,
     * unlike the real engine, which starts, pauses, stops and seeks playback of the prepared
     * source.
     */
    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    /**
     * Always false in this stub, since nothing is ever played, whereas the real engine reports
     * whether playback is running.
     */
    public boolean isPlay() {
        return false;
    }

    public void seekTo(long msec) {
    }

    /**
     * Position and duration queries return a fixed 0 in this stub, while the real engine reports
     * them from the media being played.
     */
    public long getCurrentPosition() {
        return 0L;
    }

    public long getCurrentRealPosition() {
        return 0L;
    }

    public long getCurrentStablePosition() {
        return 0L;
    }

    public long getDuration() {
        return 0L;
    }

    public long getPlayableDuration() {
        return 0L;
    }

    /**
     * Volume, mute and speed are only stored in this stub and change no audio output, unlike the
     * real engine, which applies them to playback.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
    }

    public boolean getSnapshot(Bitmap bitmap) {
        return false;
    }

    public String getVideoCodecInfo() {
        return null;
    }

    public String getAudioCodecInfo() {
        return null;
    }

    public void adjustJitterBuffer() {
    }

    public void adjustBufferSize() {
    }

    public StatisticsModel getStatisticsData() {
        return new StatisticsModel();
    }

    public int registerGetVideoRawDataCB(int format) {
        return -1;
    }

    public int registerGetAudioRawDataCB() {
        return -1;
    }

    /**
     * Reads a definition index file: one "definitionType url" pair per line.
     */
    public ArrayList<PlayInfo> parsePlayInfoList(String idxPath) {
        ArrayList<PlayInfo> list = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(idxPath));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 2) {
                    try {
                        list.add(new PlayInfo(Integer.parseInt(parts[0]), parts[1]));
                    } catch (NumberFormatException ignored) {
                        // not a definition line
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
        return list;
    }

    public void reset() {
        path = null;
        mediaDataSource = null;
        format = null;
    }

    public void release() {
        reset();
        surface = null;
        nativeHandle = 0L;
        if (listener != null) {
            listener.onReleaseSuccess();
        }
    }
}
