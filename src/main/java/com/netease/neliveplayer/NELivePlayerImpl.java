/*
 * Wraps a native playback engine as a live and on-demand video player, adding GSLB server
 * selection, CDN fallback, prepare and buffering timeouts, definition switching and periodic
 * statistics reporting. A call to prepareAsync either prepares the engine at once or first sends a
 * GSLB request, and handleGslbResult finishes the same steps when the answer or a 3 s timeout
 * arrives. Native events come in through the static postEventFromNative and are queued on
 * EventHandler. There they drive the prepared, buffering, seek, error and timing state that the
 * public methods read. Errors before prepare move through the remaining CDN candidates before the
 * user's error listener is called. release sets the volatile released flag so the repeating tasks
 * stop, sends pending statistics and frees the engine shortly afterwards on a pool thread.
 */
package com.netease.neliveplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.misc.PlayInfo;
import com.netease.neliveplayer.proxy.dc.sdk.DCClient;
import com.netease.neliveplayer.proxy.device.DeviceInfo;
import com.netease.neliveplayer.proxy.gslb.GslbRequester;
import com.netease.neliveplayer.proxy.gslb.NEGslbOutParam;
import com.netease.neliveplayer.proxy.gslb.PlayerRules;
import com.netease.neliveplayer.proxy.gslb.PreloadUtils;
import com.netease.neliveplayer.proxy.gslb.ServerChooser;
import com.netease.neliveplayer.proxy.log.LogRecorder;
import com.netease.neliveplayer.proxy.storage.sqlite.UploadLogEntry;
import com.netease.neliveplayer.proxy.statistics.GslbUrlEntry;
import com.netease.neliveplayer.proxy.statistics.StatisticsModel;
import com.netease.neliveplayer.proxy.statistics.StatisticsReporter;
import com.netease.neliveplayer.proxy.statistics.StatisticsSamples;
import com.netease.neliveplayer.proxy.token.TransferTokenParser;
import com.netease.neliveplayer.sdk.NECallback;
import com.netease.neliveplayer.sdk.NEDefinitionData;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.NEMediaDataSource;
import com.netease.neliveplayer.sdk.NEMediaInfo;
import com.netease.neliveplayer.util.CallbackHelper;
import com.netease.neliveplayer.util.LibraryLoader;
import com.netease.neliveplayer.util.crash.CrashHandler;
import com.netease.neliveplayer.util.log.DebugLog;
import com.netease.neliveplayer.util.log.InfoLog;
import com.netease.neliveplayer.util.thread.HandlerPool;
import com.netease.neliveplayer.util.thread.WorkerHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class NELivePlayerImpl extends AbstractNELivePlayer implements NEMediaPlayerEngine.EngineListener {

    //data
    private String dataSource;
    /**
     * Kept from setDisplay because content and definition switches take their surface from this
     * holder. A surface given only through setSurface is not applied again by those switches.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Surface last given to the engine by setDisplay or setSurface. switchUrl and the decode-error
     * replay hand it back to the engine after a reset.
     */
    private Surface mSurface;
    /**
     * Every playback call goes to this engine. When its native handle reads 0, EventHandler and
     * TimeoutRunnable drop their work.
     */
    NEMediaPlayerEngine engine;
    /**
     * Bound to the creating thread's looper, or the main looper. Native events, prepare and
     * buffering timeouts, the GSLB timeout and the delayed CDN switch all run on it.
     */
    private EventHandler eventHandler;

    /**
     * Latest engine snapshot, refreshed each second by updateStatisticsData and read by
     * sampleStatistics. Until the first refresh it is null, and a sample then records only its
     * time and resolution.
     */
    private StatisticsModel statisticsModel;
    /**
     * Created lazily by sendConnectionStatus, updateHardwareDecoder or startStatistics. Most
     * report context is held in static fields of StatisticsReporter rather than on this instance.
     */
    private StatisticsReporter statisticsReporter;
    /**
     * Created by startStatistics. It is loaded from the sample arrays just before each report JSON
     * is built.
     */
    private StatisticsSamples statisticsSamples;
    TransferTokenParser tokenParser;
    /**
     * Set by the first handleError call, so later errors from the same attempt are ignored.
     * resetInternal, resetPlayer and release clear it, which lets each CDN retry report its own
     * error. While it is set, realTime and syncTimestamp return their cached values.
     */
    private boolean errorHandled = false;
    /**
     * Delay before a prepare or buffering timeout fires. setPlaybackTimeout sets it to the timeout
     * in seconds plus 5 s, so a timeout of 10 gives 15000, the default.
     */
    private long prepareTimeoutMs = 15000L;
    /**
     * When true, buffering that lasts 5 s switches to the lowest definition in playInfoList.
     */
    private boolean autoSwitchDefinition = false;
    /**
     * Holds the GSLB requestId, not an address. startStatistics reports it as the request id, or
     * "unknown" when it is null.
     */
    private String gslbIp;
    /**
     * Set when the source contains .live.example or .vod.example. It gates CDN fallback,
     * block-time recording and connection status reports. Only resetPlayer and release clear it.
     */
    private boolean isNeteaseSource = false;
    /**
     * Set for .live.example sources, or after prepare when the duration is not positive. It limits
     * GSLB buffer rules to live play and makes startStatisticsTasks start the jitter and
     * buffer-size tasks.
     */
    private boolean isNeteaseLive = false;
    /**
     * Set by startStatistics. It gates sampling, the partial report on release and reset, and
     * cancelStatistics.
     */
    private boolean statisticsEnabled = false;
    private final int code1 = 1;
    private final int code2 = 2;
    private final int code3 = 3;
    private final int code4 = 4;
    private int launchDelay;
    private int bufferTime;
    private int bufferParam1;
    private int bufferParam2;
    private int bufferParam3;
    private int bufferParam4;
    private int bufferParam5;
    private int bufferParam6;
    private int bufferParam7;
    private int bufferParam8;
    private int bufferParam9;
    private int bufferParam10;
    private int bufferParam11;
    private int bufferParam12;
    private int bufferParam13;
    private int bufferParam14;
    private int bufferParam15;
    private int bufferParam16;
    private int bufferParam17;
    private int bufferParam18;
    private int bufferParam19;
    private int bufferParam20;
    private int bufferParam21;
    private int bufferParam22;
    private int bufferParam23;
    private int bufferParam24;
    private int bufferParam25;
    /**
     * Last percent given to onBufferingUpdate. The starting value of -1 lets the first update
     * through, and a repeated value is not sent again.
     */
    private long lastBufferPercent = -1L;
    private int lastBlockTime;
    private final int code5 = 842094169;
    private final int code6 = 909203026;
    private final int code7 = 842225234;
    private final int code8 = 10001;
    private final int code9 = 10002;
    private final int code10 = 10003;
    private final int code11 = 20001;
    private final int code12 = 20002;
    private final int code13 = 20003;
    private final int code14 = 20004;
    private final int code15 = 0;
    private final int code16 = 1;
    private final int code17 = 2;
    private final int code18 = 3;
    private final int code19 = 20005;
    private final int code20 = 20006;
    private final int code21 = 20007;
    private final int code22 = 20008;
    private final int code23 = 20009;
    private final int code24 = 20010;

    /**
     * First positive duration read from the engine, kept until resetInternal. A value of 0 means
     * unknown, so a live stream that reports 0 or less is asked again on every call.
     */
    private long duration = 0L;
    /**
     * handleDataSourcePath posts IdxParseTask with this player and then waits on this monitor for
     * at most 3 s.
     */
    final Object lock = new Object();
    /**
     * Definitions parsed from an .idx file. The first entry is played first, and both manual and
     * automatic definition switches look up their URLs here.
     */
    List<PlayInfo> playInfoList = new ArrayList<>();

    /**
     * Volatile because the repeating tasks read it on worker threads; once it is true they stop
     * posting themselves again. prepareAsync sets it back to false.
     */
    private volatile boolean released = false; // 标识当前播放器是否已释放

    //buffer info
    private boolean notBuffering = true;
    //seek info
    private boolean seeking = false;

    /**
     * Set from the GSLB rules. For sources that fail the .live.example/.vod.example check,
     * statistics start only when this is true.
     */
    private boolean statisticsFromGslb;

    private final int code25 = 2;

    //url info

    String currentUrl;
    /**
     * cdnIndex points into gslbOutParam.candidates. Fallback proceeds only while cdnIndex <
     * cdnCount - 1.
     */
    private int cdnCount = 0;
    private int cdnIndex = 0;

    //flag
    private boolean prepared = false;
    /**
     * True after setDataSource(NEMediaDataSource). prepare then skips GSLB and does not set a URL
     * on the engine, which already holds the object.
     */
    private boolean isDataSourceObject = false;
    /**
     * Chosen by URL prefix. A URL starting with neither rtmp nor http leaves both flags at their
     * earlier values. Together they pick the prepare timeout code and the name of the timeout
     * option.
     */
    private boolean rtmpSource;
    private boolean httpSource;

    /**
     * Set true only by applyPlayerRules for a live source. While it is true, the GSLB launch and
     * buffer values are range-checked and passed to the engine.
     */
    private boolean useDownTactics = false;
    /**
     * Name of the active candidate's CDN type. It is copied into the statistics context, and
     * "unknown" remains until a candidate is taken.
     */
    private String cdnType = "unknown";
    /**
     * Remembers hardware decoding, set by setHardwareDecoder or native message 1001. The
     * decode-error replay and the content and definition switches use it to enable mediacodec
     * again after an engine reset.
     */
    private boolean mediaCodecOn = false;
    /**
     * Last value passed to setVolume. The buffering-end handler restores it after a seek muted the
     * engine.
     */
    private float userVolume = 0.5f;
    private boolean userMute = false;
    /**
     * True between a 701 info sent to the listener and its matching 702. A buffering end is
     * therefore reported only for a start that was reported.
     */
    private boolean bufferingNotified;
    /**
     * True from the start of a definition switch until its first rendered video frame or its
     * failure. While it is set, getCurrentPosition returns seekPositionOnSwitch.
     */
    private boolean switchingDefinition;
    private long seekPositionOnSwitch;
    /**
     * Callback of the manual definition switch in progress. The first-frame event or handleError
     * completes it.
     */
    private NECallback<Void> definitionCallback;

    /**
     * Set while a content switch resets the engine, so onReleaseSuccess sends no broadcast for
     * that reset. release sets it back to false.
     */
    private boolean releasing;
    /**
     * Alternates with each onReleaseSuccess. prepareAsync clears it, so the first release notice
     * after a prepare broadcasts.
     */
    private boolean releaseBroadcastSent = false;

    /**
     * Monitor shared by two sides. The BUFFERING thread waits on it for up to 1 s after a
     * buffering start, and the buffering-end handler notifies it.
     */
    private final byte[] bufferingLock = new byte[0];
    /**
     * Whichever of the buffering-start waiter and the buffering-end handler calls getAndSet first
     * claims this flag. Only that one posts its event for the buffering start.
     */
    private AtomicBoolean bufferingPosted = new AtomicBoolean(false);


    //log level
    private int logLevel;
    /**
     * Collects the session log content, including the URL. applyPlayerRules decides whether it is
     * uploaded, and release uploads it or closes its writer.
     */
    private LogRecorder logRecorder;

    //decryption key
    byte[] decryptionKey = null;
    private int decryptionKeyLength;

    //cache
    private long cachedRealTime;
    /**
     * Like cachedRealTime above, this is the last non-negative stable position read by
     * syncTimestamp. It is returned as is after an error.
     */
    private long cachedSyncTimestamp;

    /**
     * Optional decoder chooser. onSelectCodec uses DefaultCodecSelector when this is null, and
     * resetListeners clears it.
     */
    private CodecSelector codecSelector;
    /**
     * Supplies segment URLs for native request 65536. Without it, that request is answered with
     * false.
     */
    private SegmentUrlProvider segmentUrlProvider;
    /**
     * Checked first by onNativeInvoke. When it reports cancelled, every native request counts as
     * handled.
     */
    private CancelCheck cancelCheck;
    /**
     * Latest GSLB answer. Its candidate list drives CDN fallback and its rules set the launch and
     * buffer values. Only the GSLB callback sets it, and release clears it.
     */
    private NEGslbOutParam gslbOutParam;

    private NELivePlayer.OnVideoFrameFilterListener videoFrameFilterListener;
    private NELivePlayer.NEVideoRawData videoRawData;
    private NELivePlayer.OnAudioFrameFilterListener audioFrameFilterListener;
    private NELivePlayer.NEAudioRawData audioRawData;
    private NELivePlayer.OnCurrentRealTimeListener realTimeListener;
    private NELivePlayer.OnCurrentSyncTimestampListener syncTimestampListener;
    private NELivePlayer.OnCurrentSyncContentListener syncContentListener;

    /**
     * Last status sent by sendConnectionStatus: 1 after the first frame, 2 on failure before
     * prepare. resetPlayer and release set it back to 0.
     */
    private int connectionStatus = 0;
    private Runnable connectionStatusTask = new Runnable() {
        @Override
        public final void run() {
            sendConnectionStatus(connectionStatus);
        }
    };

    /**
     * Compare-and-set gate between the GSLB callback and its 3 s timeout, so handleGslbResult runs
     * once per request. resetInternal and release clear it.
     */
    private AtomicBoolean gslbResponded = new AtomicBoolean(false);

    //video params
    private int videoWidth;
    private int videoHeight;
    //sar
    private int videoSarNum;
    private int videoSarDen;
    private Runnable gslbTimeoutTask = new Runnable() {
        @Override
        public final void run() {
            DebugLog.info("NEMediaPlayer", "GslbTask onResponse time out");
            // Runs only if the callback has not already claimed the gate. handleGslbResult then
            // continues with the gslbOutParam this player already holds, which the pending request
            // has not set.
            if (gslbResponded.compareAndSet(false, true)) {
                handleGslbResult();
            }
        }
    };

    // location
    private Location location;

    //抖动信息
    private Runnable jitterBufferTask = new Runnable() {
        @Override
        public final void run() {
            // Posts itself again every second on the shared worker handler until release.
            // startStatisticsTasks starts it for live sources, and cancelStatistics or release
            // remove it.
            if (!released) {
                engine.adjustJitterBuffer();
                WorkerHandler.getInstance().handler.postDelayed(jitterBufferTask, 1000L);
            }
        }
    };
    //缓冲区信息
    private Runnable bufferSizeTask = new Runnable() {
        @Override
        public final void run() {
            // Same one-second chain as the jitter task, but for the engine's buffer-size
            // adjustment.
            if (!released) {
                engine.adjustBufferSize();
                WorkerHandler.getInstance().handler.postDelayed(bufferSizeTask, 1000L);
            }
        }
    };
    //日志采集
    private Runnable statisticsTask = new Runnable() {
        @Override
        public final void run() {
            // Posts itself again every sampleIntervalSec seconds on the statistics thread. Each
            // run stores one sample, and a full window triggers an upload.
            if (!released) {
                sampleStatistics();
                statisticsHandler.postDelayed(statisticsTask, sampleIntervalSec * 1000);
            }
        }
    };

    /**
     * Obtained only when there is no proxy config or the proxy config enables statistics. All
     * sampling and data tasks run on it.
     */
    private Handler statisticsHandler;
    /**
     * Seconds between samples. Each sample array holds 60 / sampleIntervalSec entries, which is 60
     * with the value 1.
     */
    private int sampleIntervalSec = 1;
    private final int sampleWindowSec = 60;
    /**
     * Parallel arrays indexed by sampleCount: index i of every array belongs to the same sample.
     */
    private long[] sampleTimes;
    private int[] sampleRealVKbps;
    private int[] sampleRealVFps;
    private int[] sampleRealPVFps;
    private int[] sampleRealAKbps;
    private int[] sampleRealBlockNum;
    private int[] sampleRealFlushBufNum;
    private int[] sampleBsContent;
    private long[] sampleDecodeTimes;
    private long[] samplePtsDiffs;
    private long[] sampleDisplayTimeDiffs;
    private long[] sampleTimeDelays;
    private long[] sampleVCacheDurations;
    private long[] sampleVCacheBytes;
    private long[] sampleVCachePackets;
    private long[] sampleACacheDurations;
    private long[] sampleACacheBytes;
    private long[] sampleACachePackets;
    private float[] sampleAvPtsDiffs;
    /**
     * Grows by one entry per block event rather than per sample. It is cleared after each report.
     */
    private ArrayList<String> sampleBlockTimes;
    private String[] sampleResolutions;

    /**
     * Next free index in the sample arrays and the number of samples in the current window.
     */
    private int sampleCount;

    //定时统计任务
    private Runnable statisticsDataTask = new Runnable() {
        @Override
        public final void run() {
            if (!released) {
                // Refreshes statisticsModel every second. sampling therefore reads values at most
                // about a second old.
                updateStatisticsData();
                statisticsHandler.postDelayed(statisticsDataTask, 1000L);
            }
        }
    };

    /**
     * Milliseconds between realTimeTask runs. release sets it back to 1000.
     */
    private long realTimeInterval = 1000L;
    private long syncTimestampInterval = 1000L;

    private Runnable syncTimestampTask = new Runnable() {
        @Override
        public final void run() {
            if (!released) {
                // The listener is called first, then the task posts itself again on its own
                // handler. Setting syncTimestampHandler to null ends the chain.
                if (syncTimestampListener != null) {
                    syncTimestampListener.onCurrentSyncTimestamp(syncTimestamp());
                }
                if (syncTimestampHandler != null) {
                    syncTimestampHandler.postDelayed(syncTimestampTask, syncTimestampInterval);
                }
            }
        }
    };

    private Runnable realTimeTask = new Runnable() {
        @Override
        public final void run() {
            if (!released) {
                // Same pattern as the sync timestamp task, using realTimeInterval and
                // realTimeHandler.
                if (realTimeListener != null) {
                    realTimeListener.onCurrentRealTime(realTime());
                }
                if (realTimeHandler != null) {
                    realTimeHandler.postDelayed(realTimeTask, realTimeInterval);
                }
            }
        }
    };

    // time diff
    private long initStartMillis; //InitPlayer开始时间
    private long initPlayerDuration; // InitPlayer 耗时
    private int firstScreenTime = 0; // 起播时长
    private int gslbDuration = 0; // gslb 耗时
    private int netConnectDuration = 0; // netConnect 耗时
    private int parseStreamDuration = 0; // parseStream 耗时
    private int receiveFirstPktDuration = 0; // receiveFirstPkt 耗时
    private int firstPicRenderDuration = 0; // firstRender 耗时
    private long prepareStartTime; //prepareAsync开始时间
    private long prepareDuration = 0L; // prepareAsync 耗时

    /**
     * Each handler is fetched from HandlerPool when a listener is set, and set to null when the
     * listener is removed or the player is released.
     */
    private Handler realTimeHandler;
    private Handler syncTimestampHandler;

    /* ***************************************************************************************** */
    /* ********************************************构造函数******************************************/
    /* ***************************************************************************************** */
    // initPlayer
    public NELivePlayerImpl() throws UnsatisfiedLinkError {
        super();
        // Setup timing starts here. initPlayerDuration below comes from it, firstScreenTime adds
        // that duration, and startStatistics reports this instant as createTime.
        initStartMillis = System.currentTimeMillis();
        DebugLog.info("NEMediaPlayer", "[user call]create initPlayer");

        //注册crash收集
        CrashHandler crashHandler = CrashHandler.getInstance();
        Context context = NESDKManager.getContext();
        // Replaces the process-wide default handler for uncaught exceptions. release puts
        // crashHandler.defaultHandler back.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler.UncaughtHandler(crashHandler, context));

        //内核so库支持两种加载方式：动态加载与常规加载
        if (NESDKManager.getDynamicLoadingConfig() != null && NESDKManager.getDynamicLoadingConfig().isDynamicLoading) {
            // Dynamic loading takes file names and regular loading takes short library names. Both
            // paths load the same three libraries in the same order.
            InfoLog.info("NEMediaPlayer", "loadNativeLibs dynamicLoadLibrary");
            LibraryLoader.loadDynamicLibrary("libnelpengine.so");
            LibraryLoader.loadDynamicLibrary("libnelprender.so");
            LibraryLoader.loadDynamicLibrary("libneliveplayer.so");
        } else {
            InfoLog.info("NEMediaPlayer", "loadNativeLibs loadLibrary");
            LibraryLoader.loadLibrary("nelpengine");
            LibraryLoader.loadLibrary("nelprender");
            LibraryLoader.loadLibrary("neliveplayer");
        }

        Looper looper;
        // Events go to the calling thread's looper when it has one, and otherwise to the main
        // looper. A player created on a thread without a looper therefore handles its events on
        // the main thread.
        if ((looper = Looper.myLooper()) != null) {
            this.eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            this.eventHandler = new EventHandler(this, looper);
        } else {
            this.eventHandler = null;
        }

        if (NESDKManager.getProxyConfig() == null || NESDKManager.getProxyConfig().enableStatistics) {
            statisticsHandler = HandlerPool.getInstance().getHandler("StatisticsHandler");
        }

        if (engine != null) {
            engine = null;
        }
        // The engine gets this player as its EngineListener, which receives raw audio and video
        // frames and the release notice.
        engine = new NEMediaPlayerEngine(this);
        if (NESDKManager.getProxyConfig() == null || NESDKManager.getProxyConfig().enableStatistics) {
            Handler mHandlerLocation = HandlerPool.getInstance().getHandler("Default");
            mHandlerLocation.post(new Runnable() {

                @Override
                public final void run() {
                    // Requested on a pool thread so the constructor does not wait for it.
                    // sendConnectionStatus asks DeviceInfo again if this is still null.
                    location = DeviceInfo.Holder.INSTANCE.requestLocation();
                }

            });
        }
        initPlayerDuration = System.currentTimeMillis() - initStartMillis;
        // The two string literals differ, so the level here is always 4.
        logLevel = !"rel".equals("dev") ? 4 : 3;

        logRecorder = new LogRecorder(logLevel);
        if (engine != null) {
            engine.setLogLevel(logLevel);
        }

        DebugLog.info("NEMediaPlayer", "initPlayer completed");
    }

    /**
     * Entry point for native events. The native side passes the player inside a WeakReference, so
     * events for a collected player are dropped. For what 200 with arg1 2, start() is called at
     * once on the calling thread, and the event is still queued to EventHandler like any other.
     */
    protected static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        if (weakThiz == null) {
            return;
        }
        NELivePlayerImpl player = (NELivePlayerImpl) ((WeakReference) weakThiz).get();
        if (player == null) {
            return;
        }
        if (what == 200 && arg1 == 2) {
            player.start();
        }
        if (player.eventHandler != null) {
            Message msg = player.eventHandler.obtainMessage(what, arg1, arg2, obj);
            player.eventHandler.sendMessage(msg);
        }
    }

    /**
     * Answers synchronous native requests. A cancelled CancelCheck makes every request count as
     * handled without doing anything. For what 65536, the provider's next URL is written into args
     * under "url". A missing or negative segment_index, or a null URL, throws; with no provider
     * the answer is false.
     */
    protected static boolean onNativeInvoke(Object weakThiz, int what, Bundle args) {
        DebugLog.info("NEMediaPlayer", String.format(Locale.US, "onNativeInvoke, what -> %d", Integer.valueOf(what)));
        if (weakThiz == null || !(weakThiz instanceof WeakReference)) {
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");
        }

        NELivePlayerImpl player = (NELivePlayerImpl) ((WeakReference) weakThiz).get();
        if (player == null) {
            throw new IllegalStateException("<null weakPlayer>.onNativeInvoke()");
        }
        if (player.cancelCheck != null && player.cancelCheck.isCancelled()) {
            return true;
        }
        SegmentUrlProvider segmentUrlProvider;
        switch (what) {
            case 65536:
                segmentUrlProvider = player.segmentUrlProvider;
                if (segmentUrlProvider == null) {
                    return false;
                }

                int segmentIndex = args.getInt("segment_index", -1);
                if (segmentIndex < 0) {
                    throw new InvalidParameterException("onNativeInvoke(invalid segment index)");
                }

                String newUrl = segmentUrlProvider.nextUrl();
                if (newUrl == null) {
                    throw new RuntimeException(new IOException("onNativeInvoke() = <NULL newUrl>"));
                }

                args.putString("url", newUrl);
                return true;

            default:
                return false;
        }
    }

    @Override
    protected final void finalize() throws Throwable {
    }

    /**
     * Called by native code to choose a decoder name. The player's own CodecSelector is used
     * first, then DefaultCodecSelector. The result is null when the argument is not a
     * WeakReference or the player is gone.
     */
    protected static String onSelectCodec(Object weakThiz, String mimeType, int profile, int level) {
        String result = null;
        if (weakThiz != null && weakThiz instanceof WeakReference) {
            NELivePlayerImpl player = (NELivePlayerImpl) ((WeakReference) weakThiz).get();
            if (player == null) {
                return null;
            }
            CodecSelector callback = player.codecSelector;
            if (callback == null) {
                callback = NELivePlayerImpl.DefaultCodecSelector.INSTANCE;
            }
            result = callback.selectCodec(mimeType, profile, level);
        }
        return result;
    }

    /**
     * Stores the holder as well as its surface, so later content and definition switches can take
     * the surface from it again. A null holder clears the engine surface.
     */
    @Override
    public final void setDisplay(SurfaceHolder sh) {
        DebugLog.info("NEMediaPlayer", "[user call]setDisplay: " + (sh == null ? "null" : Integer.toHexString(sh.hashCode())));
        this.surfaceHolder = sh;
        Surface surface;
        if (sh != null) {
            surface = sh.getSurface();
        } else {
            surface = null;
        }
        this.mSurface = surface;
        if (engine != null) {
            engine.setSurface(surface);
        }
        DebugLog.info("NEMediaPlayer", "mSurface: " + (this.mSurface == null ? "null" : Integer.toHexString(this.mSurface.hashCode())) + " mMPEngine:" + (this.engine == null ? "null" : Integer.toHexString(this.engine.hashCode())));
    }

    /**
     * Unlike setDisplay, this leaves surfaceHolder as it was, so later switches still read their
     * surface from the previous holder.
     */
    @Override
    public final void setSurface(Surface surface) {
        DebugLog.info("NEMediaPlayer", "[user call]setSurface: " + (surface == null ? "null" : Integer.toHexString(surface.hashCode())));
        this.mSurface = surface;
        engine.setSurface(surface);
    }

    /**
     * Returns false only for a null path or a push URL. Nothing reaches the engine here;
     * prepareAsync or handleGslbResult passes the URL on later.
     */
    @Override
    public final boolean setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        DebugLog.info("NEMediaPlayer", "[user call]setDataSource path: " + path);

        isDataSourceObject = false;
        if (!handleDataSourcePath(path)) {
            DebugLog.info("NEMediaPlayer", "handPath false");
            return false;
        }
        return true;
    }

    /**
     * The object goes to the engine at once, and its path only sets the URL flags and the logged
     * URL. The result of the path check is not used, so a push URL still returns true here.
     */
    @Override
    public final boolean setDataSource(NEMediaDataSource dataSource) throws IllegalArgumentException, SecurityException, IllegalStateException {
        DebugLog.info("NEMediaPlayer", "[user call]setDataSource NEMediaDataSource: " + (dataSource == null ? "null" : Integer.toHexString(dataSource.hashCode())));
        isDataSourceObject = true;
        if (dataSource != null) {
            handleDataSourcePath(dataSource.getPath());
            this.engine.setDataSource(dataSource);
            return true;
        }
        return false;
    }

    /**
     * Records the URL, expands an .idx list, sets the source flags and logs the URL. It returns
     * false only for a null path or a push URL.
     */
    private boolean handleDataSourcePath(String path) {
        if (path == null) {
            DebugLog.error("NEMediaPlayer", "path is null");
            return false;
        }
        //推流地址不可用于播放
        if (path.contains(".live.example") && path.startsWith("rtmp")) {
            String flag = path.substring(7, 8);
            if (flag != null && flag.equals("p")) {
                DebugLog.error("NEMediaPlayer", "path is push url,please use pull url");
                return false;
            }
        }
        dataSource = path;
        currentUrl = path;
        //多清晰度索引文件
        if (path.endsWith(".idx")) {
            try {
                // Parsing runs on the worker thread while the calling thread waits on lock for at
                // most 3 s. playInfoList is then read in whatever state the task has left it.
                WorkerHandler.getInstance().handler.post(new IdxParseTask(this, path));
                synchronized (lock) {
                    lock.wait(3000L);
                }
                if (playInfoList != null && playInfoList.size() > 0) {
                    List<NEDefinitionData> definitionList = new ArrayList<>();
                    for (PlayInfo playInfo : playInfoList) {
                        NEDefinitionData definitionData = new NEDefinitionData();
                        definitionData.definitionType = NEDefinitionData.DefinitionType.typeOfValue(playInfo.getDefinitionType());
                        definitionData.url = playInfo.getUrl();
                        definitionList.add(definitionData);
                        DebugLog.info("NEMediaPlayer", "PlayInfo-> " + playInfo);
                    }
                    // The first parsed definition is the one played first, so it is the one marked
                    // in use for the definition listener.
                    definitionList.get(0).isUse = true;
                    DebugLog.info("NEMediaPlayer", "NEPlayInfo->  definitionType=" + definitionList.get(0).definitionType
                            + " isUse=" + definitionList.get(0).isUse);
                    // The first parsed URL replaces the .idx path in both dataSource and
                    // currentUrl.
                    dataSource = playInfoList.get(0).getUrl();
                    currentUrl = dataSource;
                    if (onDefinitionListener != null) {
                        onDefinitionListener.onParseDefinition(definitionList);
                    }
                } else {
                    // In this case dataSource and currentUrl stay on the .idx path.
                    DebugLog.error("NEMediaPlayer", "error,the path list in document is empty. ");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            dataSource = path;
            currentUrl = path;
        }
        // A URL starting with "https" also starts with "http", so both are classed as HTTP
        // sources.
        if (dataSource.startsWith("rtmp")) {
            rtmpSource = true;
            httpSource = false;
        } else if (dataSource.startsWith("http") || dataSource.startsWith("https")) {
            rtmpSource = false;
            httpSource = true;
        }
        if (dataSource.contains(".live.example") || dataSource.contains(".vod.example")) {
            isNeteaseSource = true;
        }
        if (dataSource.contains(".live.example")) {
            isNeteaseLive = true;
        }
        // The URL stored here decides at release whether the log is uploaded: an empty "url" skips
        // the upload.
        if (this.logRecorder != null) {
            LogRecorder recorder = this.logRecorder;
            String url = dataSource;
            try {
                recorder.logContent.put("url", url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public final String getDataSource() {
        DebugLog.info("NEMediaPlayer", "[user call]getDataSource ");
        return this.dataSource;
    }

    /**
     * Applied on every prepare path before any GSLB values. framedrop returns to 1 here until a
     * video-size event picks a value for the resolution.
     */
    private void setDefaultOptions() {
        setOption(1, "reconnect", 1L);
        setOption(4, "framedrop", 1L);
        setOption(2, "skip_loop_filter", 0L);
        setOption(4, "mediacodec-handle-resolution-change", 1L);
        setOption(4, "enable-accurate-seek", 1L);
    }

    /**
     * Two paths. Without GSLB, preparation finishes here; that covers an object source, no URL, a
     * URL that is neither rtmp nor http, or GSLB turned off in the proxy config. Otherwise a GSLB
     * request is sent, and handleGslbResult runs the same remaining steps later.
     */
    @Override
    public final void prepareAsync() throws IllegalStateException {
        DebugLog.info("NEMediaPlayer", "[user call]prepareAsync");

        //准备播放前的预处理：gslb、参数设置
        if (isDataSourceObject || dataSource == null || !(rtmpSource || httpSource)
                || (NESDKManager.getProxyConfig() != null && !NESDKManager.getProxyConfig().enableGslb)) {
            DebugLog.info("NEMediaPlayer", "prepareAsyncNotWithGslb");
            long prepareAsyncStartTime = System.currentTimeMillis();
            // Clearing released lets the repeating tasks run again after an earlier release of
            // this instance.
            this.released = false;
            this.releaseBroadcastSent = false;
            //gslb处理
            if (!isDataSourceObject && dataSource != null && (rtmpSource || httpSource)
                    && (NESDKManager.getProxyConfig() == null || NESDKManager.getProxyConfig().enableGslb)) {
                requestGslb(dataSource);
                if (gslbOutParam != null) {
                    gslbIp = gslbOutParam.requestId;
                    //update teleserviceTimeMs
                    if (engine != null) {
                        engine.setTeleserviceDelayTime(gslbOutParam.teleserviceDelayTime);
                    }
                    if (gslbOutParam.candidates != null && gslbOutParam.candidates.size() > 0) {
                        ServerChooser.ChooseCandidate serverBean = gslbOutParam.candidates.get(0);
                        if (serverBean != null && serverBean.url != null) {
                            currentUrl = serverBean.url;
                            cdnType = serverBean.cndType.name();
                            cdnIndex = 0;
                        }
                    }
                    if (gslbOutParam.candidates != null) {
                        cdnCount = gslbOutParam.candidates.size();
                    }
                    InfoLog.debug("NEMediaPlayer", "NEMediaPlayer set url,cdnCount:" + cdnCount + ",url:" + currentUrl);
                }
            }
            // On this path gslbDuration measures the time from the prepare call up to this point.
            gslbDuration = (int) (System.currentTimeMillis() - prepareAsyncStartTime);

            //设置默认参数
            setDefaultOptions();

            if (!isDataSourceObject && dataSource != null && (rtmpSource || httpSource)
                    && (NESDKManager.getProxyConfig() == null || NESDKManager.getProxyConfig().enableGslb)) {
                dealGslbResponse(gslbOutParam);
            }

            // Statistics start for sources that pass the .live.example/.vod.example check, or for
            // other sources when the GSLB rules asked for statistics; the two-part test comes down
            // to that.
            if ((NESDKManager.getProxyConfig() == null || NESDKManager.getProxyConfig().enableStatistics)
                    && (isNeteaseSource || (!isNeteaseSource && statisticsFromGslb))) {
                startStatistics();
            }

            DebugLog.info("NEMediaPlayer", "prepareAsync mUseDownTactics = " + useDownTactics);
            // Launch delay and buffer time are applied only when the delay is below the buffer
            // time and each value lies in its own range. A delay of 500 with a buffer time of 3000
            // sets both; a delay of 3000 with 2000 sets neither.
            if (useDownTactics) {
                //设置起播参数 & 更新缓冲参数，不为0，并采信
                if (launchDelay < bufferTime) {
                    //NELP_LAUNCH_DELAY
                    if (launchDelay >= 100 && launchDelay <= 10000) {
                        engine.setLaunchDelay(launchDelay);
                    }
                    //bufferTime
                    if (bufferTime >= 1000 && bufferTime < 20000) {
                        engine.setBufferTime(bufferTime);
                    }
                }
                // The first twelve values must lie in fixed ranges and also satisfy bufferParam2 <
                // bufferParam3 and bufferParam2 ≤ bufferParam1 ≤ bufferParam3. bufferParam9 may
                // also be 0, and values 13 to 25 are passed unchecked. For example 2000, 1500,
                // 5000 for the first three passes the ordering, while 1000, 1500, 5000 fails it. A
                // single failing value drops the whole set.
                if (bufferParam1 >= 1000 && bufferParam1 <= 10000 && bufferParam2 >= 1000 && bufferParam2 <= 4000
                        && bufferParam3 >= 4000 && bufferParam3 <= 10000 && bufferParam4 >= 3000 && bufferParam4 <= 10000
                        && bufferParam5 >= 5000 && bufferParam5 <= 15000 && bufferParam6 >= 5 && bufferParam6 <= 50
                        && bufferParam7 >= 5 && bufferParam7 <= 30 && bufferParam8 >= 5 && bufferParam8 <= 30
                        && (bufferParam9 == 0 || (bufferParam9 >= 1000 && bufferParam9 <= 10000))
                        && bufferParam10 >= 10000 && bufferParam10 <= 60000 && bufferParam11 >= 8000 && bufferParam11 <= 30000
                        && bufferParam12 >= 5000 && bufferParam12 <= 20000 && bufferParam2 < bufferParam3
                        && bufferParam1 >= bufferParam2 && bufferParam1 <= bufferParam3) {
                    engine.setBufferParam(bufferParam1, bufferParam2, bufferParam3, bufferParam4, bufferParam5, bufferParam6, bufferParam7,
                            bufferParam8, bufferParam9, bufferParam10, bufferParam11, bufferParam12, bufferParam13, bufferParam14, bufferParam15,
                            bufferParam16, bufferParam17, bufferParam18, bufferParam19, bufferParam20, bufferParam21, bufferParam22, bufferParam23,
                            bufferParam24, bufferParam25);
                }
            }

            try {
                if (!isDataSourceObject) {
                    // ".flv" anywhere in the URL forces the flv format before the URL is set.
                    if (currentUrl != null && currentUrl.contains(".flv")) {
                        engine.setFormat("flv");
                    }
                    DebugLog.info("NEMediaPlayer", "finally use url:" + currentUrl);
                    engine.setDataSource(currentUrl, null, null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            prepareDuration = System.currentTimeMillis() - prepareAsyncStartTime;
            DebugLog.debug("NEMediaPlayer", "prepareDuration: " + prepareDuration);

            //异常超时
            handleMultiCdnUrl();
            // The CDN switch check and the prepare timeout are armed before the engine prepare
            // starts. message 1 removes the timeout, and the delayed CDN check tests prepared
            // again when it runs.
            handlePrepareTimeout();

            prepareWithKey(decryptionKey);
        } else {
            DebugLog.info("NEMediaPlayer", "prepareAsyncWithGslb");
            // prepareStartTime is the base for the gslbDuration and prepareDuration computed later
            // in handleGslbResult.
            prepareStartTime = System.currentTimeMillis();
            this.released = false;
            this.releaseBroadcastSent = false;
            //gslb处理
            if (!isDataSourceObject && dataSource != null && (rtmpSource || httpSource)
                    && (NESDKManager.getProxyConfig() == null || NESDKManager.getProxyConfig().enableGslb)) {
                requestGslb(dataSource);
            }
        }
    }

    /**
     * For .m3u8 URLs the key goes to the HLS key setter, with a length of 16 when no key is set,
     * and the engine prepares with no key. For other URLs the key, which may be null, goes
     * straight to the engine prepare.
     */
    private void prepareWithKey(byte[] key) {
        if (currentUrl != null && currentUrl.contains(".m3u8")) {
            int keyLen = key == null ? 16 : key.length;
            engine.setHlsKey(key, keyLen);
            engine.prepareAsync(null);
        } else {
            engine.prepareAsync(key);
        }

    }

    /**
     * Arms a TimeoutRunnable that fires after prepareTimeoutMs with the error code -1002 for RTMP
     * sources and -1001 otherwise. The global close-timeout-protect setting turns off both arming
     * and removal.
     */
    private void handlePrepareTimeout() {
        DebugLog.info("NEMediaPlayer", "handlePrepareTimeout");
        if (NESDKManager.isCloseTimeOutProtect()) {
            DebugLog.info("NEMediaPlayer", "handlePrepareTimeout,isCloseTimeOutProtect is true");
            return;
        }
        Message message = new Message();
        if (rtmpSource) {
            message.arg1 = -1002;
        } else {
            message.arg1 = -1001;
        }
        prepareTimeoutTask = new TimeoutRunnable(this, message);

        eventHandler.postDelayed(prepareTimeoutTask, prepareTimeoutMs);
    }

    /**
     * Cancels the armed prepare timeout. It is called when the engine reports prepared and before
     * switchUrl arms a fresh one.
     */
    private void removePrepareTimeout() {
        DebugLog.info("NEMediaPlayer", "removePrepareTimeout");
        if (NESDKManager.isCloseTimeOutProtect()) {
            DebugLog.info("NEMediaPlayer", "removePrepareTimeout,isCloseTimeOutProtect is true");
            return;
        }
        if (prepareTimeoutTask != null) {
            eventHandler.removeCallbacks(prepareTimeoutTask);
            prepareTimeoutTask = null;
        }
    }

    /**
     * Gives each candidate 3 s: if the player is still not prepared by then, the next candidate is
     * tried, and switchUrl calls this again for the one after. With three candidates and no
     * prepare, index 1 is tried at 3 s and index 2 at 6 s, then nothing more. The condition is
     * checked again when the delay ends, since the player may have prepared in the meantime.
     */
    private void handleMultiCdnUrl() {
        DebugLog.info("NEMediaPlayer", "handleMultiCdnUrl");

        if (!prepared && isNeteaseSource && cdnCount > 1
                && cdnIndex < cdnCount - 1) {
            eventHandler.postDelayed(new Runnable() {

                @Override
                public final void run() {
                    if (!prepared && isNeteaseSource && cdnCount > 1
                            && cdnIndex < cdnCount - 1) {
                        switchUrl();
                    }
                }

            }, 3000L);
        }
    }

    /**
     * Resets the engine and prepares the next candidate. cdnIndex is incremented before it is
     * read, so callers check cdnIndex < cdnCount - 1 first. resetInternal clears errorHandled, so
     * a failure of the new candidate is handled again.
     */
    private void switchUrl() {
        resetInternal();
        DebugLog.info("NEMediaPlayer", "switchUrl");
        if (gslbOutParam != null && gslbOutParam.candidates != null && gslbOutParam.candidates.size() != 0) { //检查多cdn
            ServerChooser.ChooseCandidate candidate = gslbOutParam.candidates.get(++cdnIndex); //获取下一个cdn,从当前位置开始
            cdnType = candidate.cndType.name();
            // The statistics context follows the new candidate, so later reports name the CDN type
            // and URL actually in use.
            StatisticsReporter.cdnType = cdnType;
            StatisticsReporter.pullUrl = candidate.url;
            InfoLog.debug("NEMediaPlayer", "NEMediaPlayer switchUrl,cdnCount:" + cdnCount + ",cdnCurrentIndex:" + cdnIndex + ",url:" + candidate.url);
            // Network timeout for the retry, in seconds: the prepare timeout minus 5 s, or 10 when
            // that is not positive. With the default 15000 ms this gives 10, and
            // setPlaybackTimeout turns 10 back into 15000 ms.
            long timoutMs = prepareTimeoutMs / 1000L - 5 > 0 ? prepareTimeoutMs / 1000L - 5 : 10;
            setPlaybackTimeout(timoutMs);

            try {
                if (candidate.url.contains(".flv")) {
                    engine.setFormat("flv");
                }
                engine.setDataSource(candidate.url, null, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The engine reset drops the surface, so the last known surface is set again before
            // preparing.
            engine.setSurface(mSurface);
            handleMultiCdnUrl();
            // The old prepare timeout is replaced, so the new candidate gets the full
            // prepareTimeoutMs.
            removePrepareTimeout();
            handlePrepareTimeout();
            engine.prepareAsync(decryptionKey);
            return;

        }
        // Without candidates the count is cleared, so handleError and handleMultiCdnUrl stop
        // trying to fall back.
        cdnCount = 0;
        DebugLog.info("NEMediaPlayer", "switchUrl failed");

    }

    /**
     * Passes straight to the engine with no state checks here. postEventFromNative also calls this
     * for native event 200 with arg1 2.
     */
    @Override
    public final void start() throws IllegalStateException {
        DebugLog.info("NEMediaPlayer", "[user call]start ");
        engine.start();
    }

    @Override
    public final void stop() throws IllegalStateException {
        DebugLog.info("NEMediaPlayer", "[user call]stop ");
        engine.stop();
    }

    @Override
    public final void pause() throws IllegalStateException {
        DebugLog.info("NEMediaPlayer", "[user call]pause ");
        engine.pause();
    }

    /**
     * Returns the width from the last message 5, or 0 before it or after a reset. Before prepare
     * it only logs a warning.
     */
    @Override
    public final int getVideoWidth() {
        DebugLog.info("NEMediaPlayer", "[user call]getVideoWidth");
        if (!prepared) {
            DebugLog.info("NEMediaPlayer", "the player not prepared, please wait!");
        }
        return videoWidth;
    }

    @Override
    public final int getVideoHeight() {
        DebugLog.info("NEMediaPlayer", "[user call]getVideoHeight");
        if (!prepared) {
            DebugLog.info("NEMediaPlayer", "the player not prepared, please wait!");
        }
        return videoHeight;
    }

    /**
     * Ignored before prepare and while a previous seek is in progress. seeking clears on seek
     * complete, reset or release. Audio is muted for the seek and restored at the next buffering
     * end.
     */
    @Override
    public final void seekTo(long msec) throws IllegalStateException {
        DebugLog.info("NEMediaPlayer", "[user call]seek to : " + msec);
        if (prepared && engine != null) {
            if (seeking) {
                DebugLog.info("NEMediaPlayer", "the player is seeking, please wait seek completed!");
                return;
            }
            seeking = true;
            // Both volume and mute are changed. The buffering-end handler later sets them back
            // from userVolume and userMute.
            engine.setVolume(0.0F);
            engine.setMute(true);
            engine.seekTo(msec);
        } else {
            DebugLog.info("NEMediaPlayer", "the player not prepared, please wait!");
        }
    }

    /**
     * During a definition switch the position saved before the switch is returned, so the position
     * does not drop while the new stream prepares. Otherwise the result is -1 before prepare.
     */
    @Override
    public final long getCurrentPosition() {
        //切换清晰度期间返回切换前的位置
        if (switchingDefinition) {
            return seekPositionOnSwitch;
        }
        long position = 0;
        if (!prepared) {
            DebugLog.info("NEMediaPlayer", "the player not prepared, please wait!");
            return -1L;
        } else if (prepared) {
            position = engine.getCurrentPosition();
        }
        DebugLog.info("NEMediaPlayer", "[user call]getCurrentPosition:" + position);
        return position;
    }

    /**
     * Returns -1 before prepare. After prepare it caches the first positive engine duration; while
     * the cache holds 0 or less, the engine is asked again on each call.
     */
    @Override
    public final long getDuration() {
        DebugLog.debug("NEMediaPlayer", "[user call]getDuration");
        if (!prepared) {
            DebugLog.info("NEMediaPlayer", "the player not prepared, please wait!");
            return -1L;
        } else if (prepared && duration <= 0) {
            duration = engine.getDuration();
        }

        InfoLog.info("NEMediaPlayer", "getDuration media duration : " + duration);
        return duration;
    }

    /**
     * Returns -1 before prepare; after prepare the engine answers.
     */
    @Override
    public final long getPlayableDuration() {
        DebugLog.info("NEMediaPlayer", "[user call]getPlayableDuration");
        if (!prepared) {
            DebugLog.info("NEMediaPlayer", "the player not prepared, please wait!");
            return -1L;
        }
        return prepared ? engine.getPlayableDuration() : 0;
    }


    /**
     * The order of steps matters. released goes true first, so the repeating tasks stop posting
     * themselves, and pending statistics are sent before listeners and handlers are cleared. The
     * engine is released 10 ms later on the Default pool thread, after the queued work has been
     * removed.
     */
    @Override
    public final void release() {
        DebugLog.info("NEMediaPlayer", "[user call]release player!");
        released = true;
        releasing = false;
        seeking = false;

        DeviceInfo.Holder.INSTANCE.stopLocation();

        // DCClient is stopped only when an SDK config exists and there is no proxy config or it
        // reports directly.
        if (null != NESDKManager.getConfig()
                && (NESDKManager.instance.proxyConfig == null || NESDKManager.instance.proxyConfig.reportDirectly)) {
            InfoLog.info("NESDKCache", " DCClient stop");
            DCClient.stop();
        }

        if (statisticsEnabled) {
            reportStatistics();
        }
        resetListeners();

        if (realTimeHandler != null) {
            realTimeHandler.removeCallbacksAndMessages(null);
            realTimeHandler = null;
        }

        if (syncTimestampHandler != null) {
            syncTimestampHandler.removeCallbacksAndMessages(null);
            syncTimestampHandler = null;
        }

        // Removes every pending callback on the shared worker handler, including the jitter and
        // buffer-size tasks.
        WorkerHandler.getInstance().handler.removeCallbacksAndMessages(null);
        eventHandler.removeCallbacksAndMessages(null);

        Handler mHandlerEngine = HandlerPool.getInstance().getHandler("Default");
        //MediaPlayer Engine release
        mHandlerEngine.postDelayed(new Runnable() {

            @Override
            public final void run() {
                if (engine != null) {
                    engine.release();
                    DebugLog.info("NEMediaPlayer", "release player,mMPEngine release!");
                }
            }

        }, 10L);

        // Puts back the uncaught-exception handler saved by the crash handler and drops the
        // CrashHandler singleton, undoing the constructor's registration.
        CrashHandler crashHandler = CrashHandler.getInstance();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler.defaultHandler);
        crashHandler.defaultHandler = null;
        CrashHandler.instance = null;
        DebugLog.info("NEMediaPlayer", "sendNELog");

        if (this.logRecorder != null) {
            LogRecorder recorder = this.logRecorder;
            DebugLog.info("NELogUtils", " uninit: " + "mCurrentLogFileName " + recorder.currentLogFileName + "#" + recorder.uploadEnabled);
            // With uploading enabled the collected log is uploaded against the row written in
            // applyPlayerRules, unless no URL was recorded. Without uploading, the log writer is
            // closed instead.
            if (recorder.uploadEnabled) {
                if (!"".equals(recorder.logContent.optString("url"))) {
                    recorder.upload(recorder.logContent, recorder.currentLogFileName, recorder.logRowId);
                }
            } else if (recorder.logWriter != null) {
                recorder.logWriter.close();
                recorder.logWriter = null;
            }
            this.logRecorder = null;
        }

        // The state cleared from here on lets the same instance take a new source and prepare
        // again from scratch.
        surfaceHolder = null;
        gslbOutParam = null;

        prepared = false;
        errorHandled = false;

        gslbResponded.set(false);
        connectionStatus = 0;
        isNeteaseSource = false;
        isNeteaseLive = false;
        cdnCount = 0;
        cdnIndex = 0;
        realTimeInterval = 1000L;
    }

    /**
     * Only the engine and per-attempt state are reset; listeners, source flags and statistics stay
     * as they were.
     */
    @Override
    public final void reset() {
        DebugLog.info("NEMediaPlayer", "[user call]reset");
        resetInternal();
    }

    /**
     * Resets the engine and the per-attempt state used by size queries, error handling and the
     * GSLB gate. Source flags, CDN position and statistics are kept, which switchUrl depends on to
     * keep cdnIndex.
     */
    private void resetInternal() {
        DebugLog.info("NEMediaPlayer", "resetInternal");
        if (engine != null) {
            engine.reset();
            DebugLog.info("NEMediaPlayer", "reset player,mMPEngine reset!");
        }
        videoWidth = 0;
        videoHeight = 0;
        duration = 0;
        errorHandled = false;
        gslbResponded.set(false);
        seeking = false;
    }

    /**
     * The value is kept in userVolume, so the end of the buffering after a seek can restore it.
     */
    @Override
    public final void setVolume(float leftVolume) {
        DebugLog.info("NEMediaPlayer", "[user call]set volume : " + leftVolume);
        userVolume = leftVolume;
        engine.setVolume(leftVolume);
    }

    /**
     * Engine codec strings are split at commas. With two or more parts the first is the decoder
     * mode and the second the stream type, so "A,B" gives A and B. A single part "A" gives A and
     * an empty type, and an empty string leaves both fields unset.
     */
    @Override
    public final NEMediaInfo getMediaInfo() {
        DebugLog.info("NEMediaPlayer", "[user call]getMediaInfo");
        NEMediaInfo mediaInfo = new NEMediaInfo();
        mediaInfo.mMediaPlayerName = "NELivePlayer";
        String videoCodecInfo = engine.getVideoCodecInfo(); //从引擎获取视频编码信息
        if (!TextUtils.isEmpty(videoCodecInfo)) {
            String[] videoInfos = videoCodecInfo.split(",");
            if (videoInfos.length >= code2) {
                mediaInfo.mVideoDecoderMode = videoInfos[0];
                mediaInfo.mVideoStreamType = videoInfos[1];
            } else if (videoInfos.length > 0) {
                mediaInfo.mVideoDecoderMode = videoInfos[0];
                mediaInfo.mVideoStreamType = "";
            }
        }

        String audioCodecInfo = engine.getAudioCodecInfo(); //从引擎获取音频编码信息
        if (!TextUtils.isEmpty(audioCodecInfo)) {
            String[] audioInfos = audioCodecInfo.split(",");
            if (audioInfos.length >= code2) {
                mediaInfo.mAudioDecoderMode = audioInfos[0];
                mediaInfo.mAudioStreamType = audioInfos[1];
            } else if (audioInfos.length > 0) {
                mediaInfo.mAudioDecoderMode = audioInfos[0];
                mediaInfo.mAudioStreamType = "";
            }
        }

        return mediaInfo;
    }

    /**
     * Options set while there is no engine are dropped. Category, name and value are passed
     * through unchanged.
     */
    public final void setOption(int category, final String name, long value) {
        if (engine != null) {
            DebugLog.info("NEMediaPlayer", " setOption,category: " + category + ",name:" + name + ",value:" + value);
            engine.setOption(category, name, value);
        }
    }

    /**
     * Clears the listeners this class adds on top of those reset by the parent class. release
     * calls this after sending statistics.
     */
    @Override
    public final void resetListeners() {
        super.resetListeners();
        codecSelector = null;
        videoFrameFilterListener = null;
        audioFrameFilterListener = null;
        //definition
        definitionCallback = null;

        realTimeListener = null;
        syncTimestampListener = null;
        syncContentListener = null;
    }

    @Override
    public final void setBufferStrategy(int strategy) {
        DebugLog.info("NEMediaPlayer", "[user call]setBufferStrategy: " + strategy);
        engine.setBufferStrategy(strategy);
    }

    /**
     * Sizes are clamped to the range in bytes: 2097152 becomes 5242880, and 209715200 becomes
     * 157286400.
     */
    @Override
    public final void setBufferSize(int size) {
        DebugLog.info("NEMediaPlayer", "[user call]setBufferSize: " + size);
        //限制在 5MB ~ 150MB 之间
        if (size < 5242880) {
            size = 5242880;
        } else if (size > 157286400) {
            size = 157286400;
        }
        engine.setBufferSize(size);
    }

    @Override
    public final void setSubtitleFile(String path) {
        DebugLog.info("NEMediaPlayer", "[user call]setSubtitleFile: " + path);
        engine.setSubtitleFile(path);
    }

    /**
     * Sets both the general and the HEVC mediacodec options. mediaCodecOn records the choice so
     * resets can enable hardware decoding again.
     */
    @Override
    public final void setHardwareDecoder(boolean isOpen) {
        DebugLog.info("NEMediaPlayer", "[user call]setHardwareDecoder: " + isOpen);
        if (isOpen) {
            setOption(4, "mediacodec", 1L);
            setOption(4, "mediacodec-hevc", 1L);
            mediaCodecOn = true;
            return;
        }
        setOption(4, "mediacodec", 0L);
        setOption(4, "mediacodec-hevc", 0L);
        mediaCodecOn = false;
    }

    /**
     * Maps to the engine's start-on-prepared option: 1 starts playback once prepared, 0 waits for
     * start().
     */
    @Override
    public final void setShouldAutoplay(boolean isAutoplay) {
        DebugLog.info("NEMediaPlayer", "[user call]setShouldAutoplay: " + isAutoplay);
        setOption(4, "start-on-prepared", isAutoplay ? 1L : 0L);
    }

    @Override
    public final void setAutoSwitchDefinition(boolean isAutoSwitch) {
        DebugLog.info("NEMediaPlayer", "[user call]setAutoSwitchDefinition: " + isAutoSwitch);
        this.autoSwitchDefinition = isAutoSwitch;
    }

    @Override
    public final void setMute(boolean isMute) {
        DebugLog.info("NEMediaPlayer", "[user call]setMute: " + isMute);
        userMute = isMute;
        engine.setMute(isMute);
    }

    @Override
    public final boolean getSnapshot(Bitmap bitmap) {
        DebugLog.info("NEMediaPlayer", "[user call]getSnapshot: " + (bitmap == null ? "null" : Integer.toHexString(bitmap.hashCode())));
        return engine.getSnapshot(bitmap);
    }

    /**
     * A value outside the range falls back to normal speed: 3.0 plays at 1.0, while 0.5 and 2.0
     * are kept.
     */
    @Override
    public final void setPlaybackSpeed(float speed) {
        DebugLog.info("NEMediaPlayer", "[user call]setPlaybackSpeed: " + speed);
        //超出 0.5 ~ 2.0 范围时按原速播放
        float playbackSpeed = speed < 0.5F || speed > 2.0F ? 1.0F : speed;
        engine.setPlaybackSpeed(playbackSpeed);
    }

    /**
     * Accepts 1 to 10 seconds; other values are only logged. A timeout of 4 sets prepareTimeoutMs
     * to 9000 and sends 4000000 µs as rw_timeout for RTMP or timeout for HTTP. When neither source
     * flag is set, only the prepare timeout changes.
     */
    @Override
    public final void setPlaybackTimeout(long timeout) {
        DebugLog.info("NEMediaPlayer", "[user call]setPlaybackTimeout: " + timeout);
        if (timeout > 0L && timeout <= 10L) {
            prepareTimeoutMs = 1000L * timeout + 5000L;
            long timeoutUs = timeout * 1000000L;
            if (rtmpSource) {
                setOption(1, "rw_timeout", timeoutUs);
                return;
            }
            if (httpSource) {
                setOption(1, "timeout", timeoutUs);
            }
            return;
        }
        DebugLog.info("NEMediaPlayer", "return setPlaybackTimeout: " + timeout);
    }

    /**
     * Reports one connection event: 1 after the first frame (message 408), or 2 when a source that
     * passes the .live.example/.vod.example check fails before prepare. The report carries the
     * stage durations, the GSLB candidates and the location, with latitude and longitude 0 when
     * unknown. The network work runs on the worker thread, and failures there are only logged.
     */
    private void sendConnectionStatus(int status) {
        DebugLog.info("NEMediaPlayer", " send connection status: " + status);
        connectionStatus = status;
        if (statisticsReporter == null) {
            statisticsReporter = new StatisticsReporter();
        }
        // Without a location from the constructor's request, the last known one is taken and
        // further location updates are stopped.
        if (location == null) {
            location = DeviceInfo.Holder.INSTANCE.getLocation();
            DeviceInfo.Holder.INSTANCE.stopLocation();
        }
        double latitude = 0;
        double longitude = 0;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        //重新发送gslb及之前的阶段耗时字段
        statisticsReporter.firstScreenTime = Integer.toString(firstScreenTime);
        statisticsReporter.gslbDuration = Integer.toString(gslbDuration);
        statisticsReporter.netConnectDuration = Integer.toString(netConnectDuration);
        statisticsReporter.parseStreamDuration = Integer.toString(parseStreamDuration);
        statisticsReporter.receiveFirstPktDuration = Integer.toString(receiveFirstPktDuration);
        statisticsReporter.firstPicRenderDuration = Integer.toString(firstPicRenderDuration);

        // Each GSLB candidate is reported with its priority, time used, URL and source type, in
        // list order.
        if (gslbOutParam != null && gslbOutParam.candidates != null) {
            ArrayList<GslbUrlEntry> urls = new ArrayList<GslbUrlEntry>();
            GslbUrlEntry urlEntry;
            for (ServerChooser.ChooseCandidate candidate : gslbOutParam.candidates) {
                urlEntry = new GslbUrlEntry();
                urlEntry.priority = candidate.priority;
                urlEntry.time = candidate.useTime;
                urlEntry.url = candidate.url;
                urlEntry.cdnType = candidate.sourceType;
                urls.add(urlEntry);
            }
            statisticsReporter.gslbUrls = urls;
        }

        final String data = statisticsReporter.buildReport(System.currentTimeMillis(), connectionStatus, latitude, longitude);
        WorkerHandler.getInstance().handler.post(new Runnable() {

            @Override
            public final void run() {
                // When a proxy config exists and direct reporting is off, the SDK manager forwards
                // the data instead of this POST.
                if (NESDKManager.getProxyConfig() != null && !NESDKManager.getProxyConfig().reportDirectly) {
                    NESDKManager.uploadData("http://statistic.live.example/sdkstats/report/type=4?version=1", data);
                    return;
                }
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL("http://statistic.live.example/sdkstats/report/type=4?version=1")
                            .openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(data.getBytes());
                    outputStream.close();
                    // The response code is only logged; a failed POST is not retried.
                    int responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        InfoLog.info("NEStatisticsLog", "test: in sendConnstatus finished,data:" + data);
                    }
                    DebugLog.info("NEStatisticsLog", "sendConnstatus, response: " + responseCode);
                } catch (IOException e) {
                    DebugLog.error("NEStatisticsLog", "test: in sendConnstatus, recv code is error: " + e.getMessage());
                } catch (Exception e) {
                    DebugLog.error("NEStatisticsLog", "test: in sendConnstatus, recv code is error2: " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

        });
    }

    /* ***************************************************************************************** */
    /* *********************************************gslb*************************************************/
    /* ***************************************************************************************** */

    //发送gslb请求
    private void requestGslb(String url) {
        //start gslb
        eventHandler.postDelayed(gslbTimeoutTask, 3000L);
        // The 3 s timeout is posted before the request so a quick callback can remove it.
        // Whichever side wins the compare-and-set on gslbResponded runs handleGslbResult, and the
        // other side does nothing.
        PreloadUtils.executeMainGslbTask(url, new GslbRequester.GslbCallback() {

            @Override
            public final void onResult(NEGslbOutParam res) {
                DebugLog.info("NEMediaPlayer", "GslbTask onResponse not time out");

                //callOnGslbResponse
                if (gslbResponded.compareAndSet(false, true)) {
                    eventHandler.removeCallbacks(gslbTimeoutTask);
                    // The answer is stored only by the winning callback, so a late answer after
                    // the timeout never changes the URL being prepared.
                    NELivePlayerImpl.this.gslbOutParam = res;
                    handleGslbResult();
                }
            }

        });

    }

    /**
     * Completes the GSLB prepare path, either from the callback or on eventHandler after the
     * timeout. It takes the first candidate's URL, applies the defaults and the GSLB rules, starts
     * statistics and hands the URL to the engine. It then arms CDN fallback and the prepare
     * timeout before preparing.
     */
    private void handleGslbResult() {
        DebugLog.info("NEMediaPlayer", "handleGslbResult");
        //检查gslb结果
        if (gslbOutParam != null) {
            gslbIp = gslbOutParam.requestId;
            //update teleserviceTimeMs
            if (engine != null) {
                engine.setTeleserviceDelayTime(gslbOutParam.teleserviceDelayTime);
            }
            if (gslbOutParam.candidates != null && gslbOutParam.candidates.size() > 0) {
                ServerChooser.ChooseCandidate serverBean = gslbOutParam.candidates.get(0);
                if (serverBean != null && serverBean.url != null) {
                    // currentUrl changes only when the first candidate has a URL; otherwise the
                    // caller's URL is prepared.
                    currentUrl = serverBean.url;
                    cdnType = serverBean.cndType.name();
                    cdnIndex = 0;
                }
                for (ServerChooser.ChooseCandidate candidate : gslbOutParam.candidates) {
                    if (serverBean != null && serverBean.url != null) {
                        DebugLog.info("NEMediaPlayer", "handleGslbResult,ServerBean:" + candidate.toString());
                    }
                }
            }

            if (gslbOutParam.candidates != null) {
                // cdnCount counts every candidate, even when the first one had no URL.
                cdnCount = gslbOutParam.candidates.size();
            }
            DebugLog.info("NEMediaPlayer", "NEMediaPlayer set url,cdnCount:" + cdnCount + ",url:" + currentUrl);
        }
        // On this path gslbDuration includes the time spent waiting for the GSLB answer or its
        // timeout.
        gslbDuration = (int) (System.currentTimeMillis() - prepareStartTime);

        //设置默认参数
        setDefaultOptions();

        // 处理gslb的返回结果的逻辑
        if (!isDataSourceObject && dataSource != null && (rtmpSource || httpSource)
                && (NESDKManager.getProxyConfig() == null || NESDKManager.getProxyConfig().enableGslb)) {
            // also handle gslbOutParam == null
            dealGslbResponse(gslbOutParam);
        }

        //启动起播日志
        if ((NESDKManager.getProxyConfig() == null || NESDKManager.getProxyConfig().enableStatistics)
                && (isNeteaseSource || (!isNeteaseSource && statisticsFromGslb))) {
            startStatistics();
        }

        DebugLog.info("NEMediaPlayer", "prepareAsync mUseDownTactics = " + useDownTactics);
        // Same launch checks as the non-GSLB path. A delay of 50 is outside its range, so only the
        // buffer time can be set, and a buffer time of 20000 falls outside 1000 to 19999 and is
        // dropped.
        if (useDownTactics) {
            //设置起播参数 & 更新缓冲参数，不为0，并采信
            if (launchDelay < bufferTime) {
                //NELP_LAUNCH_DELAY
                if (launchDelay >= 100 && launchDelay <= 10000) {
                    engine.setLaunchDelay(launchDelay);
                }
                //bufferTime
                if (bufferTime >= 1000 && bufferTime < 20000) {
                    engine.setBufferTime(bufferTime);
                }
            }
            // Same buffer ranges and ordering as in prepareAsync: bufferParam9 of 0 passes, 500
            // does not.
            if (bufferParam1 >= 1000 && bufferParam1 <= 10000 && bufferParam2 >= 1000 && bufferParam2 <= 4000 && bufferParam3 >= 4000 && bufferParam3 <= 10000 &&
                    bufferParam4 >= 3000 && bufferParam4 <= 10000 && bufferParam5 >= 5000 && bufferParam5 <= 15000 &&
                    bufferParam6 >= 5 && bufferParam6 <= 50 && bufferParam7 >= 5 && bufferParam7 <= 30 && bufferParam8 >= 5 && bufferParam8 <= 30 &&
                    (bufferParam9 == 0 || (bufferParam9 >= 1000 && bufferParam9 <= 10000)) &&
                    bufferParam10 >= 10000 && bufferParam10 <= 60000 && bufferParam11 >= 8000 && bufferParam11 <= 30000 && bufferParam12 >= 5000 && bufferParam12 <= 20000 &&
                    bufferParam2 < bufferParam3 && bufferParam1 >= bufferParam2 && bufferParam1 <= bufferParam3) {

                engine.setBufferParam(bufferParam1, bufferParam2, bufferParam3, bufferParam4, bufferParam5, bufferParam6, bufferParam7,
                        bufferParam8, bufferParam9, bufferParam10, bufferParam11, bufferParam12, bufferParam13, bufferParam14, bufferParam15,
                        bufferParam16, bufferParam17, bufferParam18, bufferParam19, bufferParam20, bufferParam21, bufferParam22, bufferParam23,
                        bufferParam24, bufferParam25);
            }
        }

        try {
            if (!isDataSourceObject) {
                if (currentUrl != null && currentUrl.contains(".flv")) {
                    engine.setFormat("flv");
                }
                engine.setDataSource(currentUrl, null, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On this path prepareDuration also counts the GSLB wait, and it feeds firstScreenTime at
        // message 408.
        prepareDuration = System.currentTimeMillis() - prepareStartTime;
        DebugLog.info("NEMediaPlayer", "time prepareDuration: " + prepareDuration);

        //异常超时
        handleMultiCdnUrl();
        handlePrepareTimeout();

        prepareWithKey(decryptionKey);

    }

    /**
     * A missing answer or missing rules turn the GSLB tactics off. For live sources the first
     * candidate's CDN type decides: NULL turns them off, the three listed types apply the rules,
     * and any other type leaves every rule setting as it was. Non-live sources always apply the
     * rules.
     */
    private void dealGslbResponse(NEGslbOutParam p) {
        if (p == null) {
            DebugLog.info("NEMediaPlayer", "dealGslbResponse  outParam == null");
            onGslbError();
            return;
        }
        PlayerRules retParam = p.rules;
        if (retParam == null) {
            DebugLog.info("NEMediaPlayer", "dealGslbResponse  retParam == null");
            onGslbError();
            return;
        }

        if (this.isNeteaseLive && p.candidates != null && p.candidates.size() > 0) {
            ServerChooser.ChooseCandidate serverBean = p.candidates.get(0);
            switch (serverBean.cndType) {
                case NULL:
                    onGslbError();
                    return;
                case SERVER_AUTO:
                case WANGSU:
                case DILIAN:
                    applyPlayerRules(retParam);
                    break;
                default:
                    break;
            }

        } else {
            applyPlayerRules(retParam);
        }
    }

    /**
     * For live sources only, copies the video and then the audio jitter and flush settings into
     * bufferParam1 to bufferParam25 in that order. Every source gets the log upload flag, the
     * statistics flag and the analyze duration.
     */
    private void applyPlayerRules(PlayerRules rules) {
        if (rules == null) {
            return;
        }
        //仅直播采用下发的起播及缓冲参数
        if (isNeteaseLive) {
            launchDelay = rules.launchDelay;
            bufferTime = rules.bufferTime;
            bufferParam1 = rules.jitterBufferSize;
            bufferParam2 = rules.jitterBufferMin;
            bufferParam3 = rules.jitterBufferMax;
            bufferParam4 = rules.jitterBufferUpDuration;
            bufferParam5 = rules.jitterBufferDownDuration;
            bufferParam6 = rules.jitterBufferUpH;
            bufferParam7 = rules.jitterBufferUpL;
            bufferParam8 = rules.jitterBufferDown;
            bufferParam9 = rules.flushBufferSize;
            bufferParam10 = rules.flushBufferDurationH;
            bufferParam11 = rules.flushBufferDurationM;
            bufferParam12 = rules.flushBufferDurationL;
            bufferParam13 = rules.aBufferTime;
            bufferParam14 = rules.aJitterBufferSize;
            bufferParam15 = rules.aJitterBufferMin;
            bufferParam16 = rules.aJitterBufferMax;
            bufferParam17 = rules.aJitterBufferUpDuration;
            bufferParam18 = rules.aJitterBufferDownDuration;
            bufferParam19 = rules.aJitterBufferUpH;
            bufferParam20 = rules.aJitterBufferUpL;
            bufferParam21 = rules.aJitterBufferDown;
            bufferParam22 = rules.aFlushBufferSize;
            bufferParam23 = rules.aFlushBufferDurationH;
            bufferParam24 = rules.aFlushBufferDurationM;
            bufferParam25 = rules.aFlushBufferDurationL;
            useDownTactics = true;
        } else {
            useDownTactics = false;
        }
        if (this.logRecorder != null) {
            LogRecorder recorder = this.logRecorder;
            recorder.uploadEnabled = rules.uploadLog;
            // When uploading is enabled, a database row with status 0 is written now and its id
            // kept, so release can upload the log against that row.
            if (recorder.uploadEnabled) {
                JSONObject content = recorder.logContent;
                String fileName = recorder.currentLogFileName;
                UploadLogEntry entry = new UploadLogEntry();
                entry.sdkLog = content.toString();
                entry.sdkInfo = fileName;
                entry.status = 0;
                entry.createTime = content.optString("create_time");
                recorder.getLogDatabase().insertLog(entry);
                recorder.logRowId = recorder.getLogDatabase().queryLastInsertId();
            }
        }
        // statisticsFromGslb is read by both prepare paths after this call, to decide whether
        // statistics start for sources that fail the .live.example/.vod.example check.
        statisticsFromGslb = rules.uploadStatistics;
        if (engine != null) {
            engine.setAnalyzeDuration(rules.analyzeDuration);
        }
        DebugLog.info("NEMediaPlayer", "gslb DownTactics finished!");
    }

    /**
     * Only switches the tactics off. Launch and buffer values from an earlier answer stay in the
     * fields but are no longer applied.
     */
    private void onGslbError() {
        useDownTactics = false;
        DebugLog.info("NEMediaPlayer", "gslb DownTactics error!");
    }

    /* ***************************************************************************************** */
    /* **************************************抖动及异常处理*************************************************/
    /* ***************************************************************************************** */

    //收到了gslb回调，并启动prepareAsync的超时设置
    private TimeoutRunnable prepareTimeoutTask;

    /**
     * Delayed prepare or buffering timeout. It holds the player weakly, so a pending timeout does
     * not keep a released player alive, and it does nothing once the engine's native
     * handle is 0. message.arg1 carries the code passed to handleError.
     */
    private static final class TimeoutRunnable implements Runnable {

        private final WeakReference<NELivePlayerImpl> playerRef;
        private final WeakReference<Message> messageRef;
        /**
         * Holds the message strongly, so messageRef is never cleared while this runnable lives;
         * only playerRef can lapse.
         */
        private final Message heldMessage;

        public TimeoutRunnable(NELivePlayerImpl player, Message message) {
            this.playerRef = new WeakReference<NELivePlayerImpl>(player);
            this.messageRef = new WeakReference<Message>(message);
            this.heldMessage = message;
        }

        @Override
        public final void run() {
            final NELivePlayerImpl player = playerRef.get();
            final Message message = messageRef.get();
            if (player == null || player.engine == null
                    || message == null || player.engine.getNativeMediaPlayer() == 0L) {
                DebugLog.debug("NEMediaPlayer", "TimeOutRunnable NEMediaPlayer went away with unhandled events in handleMessage");
                return;
            }
            /*
             * Only fires while buffering or not yet prepared.
             * */
            if (!player.notBuffering || !player.prepared) {
                // arg1 is -1001 or -1002 from handlePrepareTimeout, or -1004 from a buffering
                // start.
                DebugLog.error("NEMediaPlayer", "TimeOutRunnable time out");
                player.handleError(message.arg1, message.arg2);
            }
        }

    }

    /**
     * Polled at the start of each onNativeInvoke; returning true makes the request count as
     * handled without any work.
     */
    public interface CancelCheck {

        boolean isCancelled();

    }

    /**
     * Returns a decoder name for the mime type, profile and level, or null.
     */
    public interface CodecSelector {

        String selectCodec(String mimeType, int profile, int level);

    }

    /**
     * Supplies the URL for each segment request; a null result makes onNativeInvoke throw.
     */
    public interface SegmentUrlProvider {

        String nextUrl();

    }

    /**
     * Picks the highest-ranked decoder on the device. Encoders are skipped, supported types are
     * compared to the mime type ignoring case, and the rank comes from City.setupCandidate. Before
     * API 16, for an empty mime type, when no decoder matches, or when the best rank is below 600,
     * it returns null.
     */
    public static final class DefaultCodecSelector implements CodecSelector {

        public static final DefaultCodecSelector INSTANCE = new DefaultCodecSelector();

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public final String selectCodec(String mimeType, int profile,
                                        int level) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                return null;

            if (TextUtils.isEmpty(mimeType))
                return null;

            DebugLog.info("NEMediaPlayer", String.format(Locale.US, "onSelectCodec: mime=%s, profile=%d, level=%d",
                    mimeType, Integer.valueOf(profile), Integer.valueOf(level)));

            ArrayList<City> candidateCodecList = new ArrayList<City>();
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

                DebugLog.debug("NEMediaPlayer", String.format(Locale.US, "  found codec: %s", codecInfo.getName()));
                if (codecInfo.isEncoder()) {
                    continue;
                }

                String[] types = codecInfo.getSupportedTypes();
                if (types != null) {
                    for (String type : types) {
                        if (!TextUtils.isEmpty(type)) {
                            DebugLog.debug("NEMediaPlayer", String.format(Locale.US, "    mime: %s", type));
                            if (type.equalsIgnoreCase(mimeType)) {
                                City candidate = City.setupCandidate(codecInfo, mimeType);
                                if (candidate != null) {
                                    candidateCodecList.add(candidate);

                                    DebugLog.info("NEMediaPlayer", String.format(Locale.US, "candidate codec: %s rank=%d", codecInfo.getName(), Integer.valueOf(candidate.rank)));
                                    candidate.dumpProfileLevels(mimeType);
                                }
                            }
                        }
                    }
                }
            }

            if (candidateCodecList.isEmpty()) {
                return null;
            }

            City bestCodec = candidateCodecList.get(0);

            // Strict comparison keeps the earliest of equal ranks: ranks 700, 800 and 800 select
            // the second codec listed.
            for (City codec : candidateCodecList) {
                if (codec.rank > bestCodec.rank) {
                    bestCodec = codec;
                }
            }

            if (bestCodec.rank < 600) {
                DebugLog.warn("NEMediaPlayer", String.format(Locale.US, "unaccetable codec: %s", bestCodec.codecInfo.getName()));
                return null;
            }

            DebugLog.info("NEMediaPlayer", String.format(Locale.US, "selected codec: %s rank=%d", bestCodec.codecInfo.getName(), Integer.valueOf(bestCodec.rank)));
            return bestCodec.codecInfo.getName();
        }

    }

    /**
     * Runs native events on the player's looper and holds the player weakly. Events that arrive
     * after the player is collected, or after the native handle went to 0, are dropped.
     */
    private static final class EventHandler extends Handler {

        private final WeakReference<NELivePlayerImpl> owner;

        public EventHandler(NELivePlayerImpl player, Looper looper) {
            super(looper);
            owner = new WeakReference<NELivePlayerImpl>(player);
        }

        @Override
        public final void handleMessage(final Message msg) {
            final NELivePlayerImpl player = owner.get();
            if (player == null || player.engine == null
                    || player.engine.getNativeMediaPlayer() == 0L) {
                DebugLog.debug("NEMediaPlayer", "NEMediaPlayer went away with unhandled events in handleMessage");
                return;
            }

            //native callback
            switch (msg.what) {
                case 0:
                    return;

                case 1:
                    DebugLog.info("NEMediaPlayer", "MEDIA_PREPARED");
                    // prepared gates size, position and duration queries, seeks and CDN fallback,
                    // and it stops the pending timeout from firing.
                    player.prepared = true;
                    player.removePrepareTimeout();

                    // A duration of 0 or less marks the stream as live, which makes
                    // startStatisticsTasks start the jitter and buffer-size tasks.
                    if (player.getDuration() <= 0) {
                        player.isNeteaseLive = true;
                    }

                    if (player.onPreparedListener != null) {
                        player.onPreparedListener.onPrepared(player);
                    }

                    player.startStatisticsTasks();
                    return;

                case 2:
                    DebugLog.info("NEMediaPlayer", "MEDIA_PLAYBACK_COMPLETE");
                    // Sampling stops at completion, but the partial window is sent only later by
                    // release or a reset.
                    if (player.statisticsEnabled) {
                        player.cancelStatistics();
                    }
                    player.notifyOnCompletion();
                    return;

                case 3: {
                    // A buffered position of 30000 ms in a 120000 ms stream gives 25. While the
                    // duration is unknown the percent is 0, and results above 100 are capped at
                    // 100.
                    long bufferPosition = msg.arg1;
                    if (bufferPosition < 0) {
                        bufferPosition = 0;
                    }
                    long percent = 0L;
                    if (player.prepared && player.duration <= 0L) {
                        player.duration = player.engine.getDuration();
                        DebugLog.info("NEMediaPlayer", "getDuration media duration : " + player.duration);

                    }
                    if (player.duration > 0) {
                        percent = Math.round(bufferPosition * 100f / player.duration);
                    }
                    if (percent >= 100L) {
                        percent = 100L;
                    }

                    if (player.lastBufferPercent != percent) {
                        DebugLog.info("NEMediaPlayer", "MEDIA_BUFFERING_UPDATE percent:" + percent + " bufferPosition:" + bufferPosition + " duration:" + player.duration);
                        player.lastBufferPercent = percent;
                        int pct = (int) percent;
                        if (player.onBufferingUpdateListener != null) {
                            player.onBufferingUpdateListener.onBufferingUpdate(player, pct);
                        }
                    }
                    return;
                }

                case 4:
                    DebugLog.info("NEMediaPlayer", "MEDIA_SEEK_COMPLETE");
                    // Clearing seeking lets the next seekTo through. The mute set by seekTo stays
                    // until the next buffering end.
                    player.seeking = false;
                    if (player.onSeekCompleteListener != null) {
                        player.onSeekCompleteListener.onSeekComplete(player);
                    }
                    return;

                case 5:
                    DebugLog.info("NEMediaPlayer", "MEDIA_SET_VIDEO_SIZE: w = " + msg.arg1 + " h = " + msg.arg2);
                    //分辨率变化时按画面大小调整丢帧策略
                    if (player.videoWidth != msg.arg1 || player.videoHeight != msg.arg2) {
                        // framedrop is chosen by pixel count: 1920x1080 gives 2073600 and level 5,
                        // 1280x720 gives 921600 and level 3, and 960x540 gives 518400 and level 1.
                        // The option changes only when the size changes.
                        double videoSize = msg.arg1 * msg.arg2;
                        if (videoSize > 1451520.0) {
                            player.setOption(4, "framedrop", 5L);
                        } else if (videoSize > 737280.0) {
                            player.setOption(4, "framedrop", 3L);
                        } else {
                            player.setOption(4, "framedrop", 1L);
                        }
                    }
                    player.videoWidth = msg.arg1;
                    player.videoHeight = msg.arg2;
                    player.notifyOnVideoSizeChanged(player.videoWidth, player.videoHeight, player.videoSarNum, player.videoSarDen);
                    return;

                case 6:
                    // Block times are collected only for sources that pass the
                    // .live.example/.vod.example check, and they go into the next statistics
                    // report.
                    if (player.isNeteaseSource) {
                        player.lastBlockTime = msg.arg1;
                        player.addBlockTime(player.lastBlockTime);
                    }
                    return;

                case 99:
                    return;

                case 100:
                    DebugLog.info("NEMediaPlayer", "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                    // Native errors take the same route as timeouts, including the
                    // one-error-per-attempt guard and CDN fallback.
                    player.handleError(msg.arg1, msg.arg2);
                    return;

                case 200:
                    // Copied into a final local so the delayed buffering runnables can report the
                    // original extra value.
                    final int infoExtra = msg.arg2;
                    switch (msg.arg1) {
                        case 3:
                            DebugLog.info("NEMediaPlayer", "NELP_FIRST_VIDEO_RENDERED");
                            //切换成功,会触发onInfo的firstvideorender，回调
                            if (player.switchingDefinition) {
                                // The first video frame after a definition switch ends the switch.
                                // The callback gets success, and getCurrentPosition reads the
                                // engine again.
                                NECallback<Void> callback = player.definitionCallback;
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                                player.switchingDefinition = false;
                            }
                            player.notifyOnInfo(msg.arg1, msg.arg2);
                            return;
                        case 10002:
                            DebugLog.info("NEMediaPlayer", "NELP_FIRST_AUDIO_RENDERED");
                            player.notifyOnInfo(msg.arg1, msg.arg2);
                            return;
                        case 701:
                            DebugLog.info("NEMediaPlayer", "MEDIA_INFO_BUFFERING_START");
                            // Clearing bufferingPosted starts a new race with the matching 702
                            // handled below.
                            player.bufferingPosted.set(false);
                            player.notBuffering = false;
                            // arg1 is overwritten with -1004 before the copy, so a buffering
                            // timeout reports that code to handleError.
                            msg.arg1 = -1004;

                            if (!NESDKManager.isCloseTimeOutProtect()) {
                                DebugLog.info("NEMediaPlayer", "MEDIA_INFO_BUFFERING_START,isCloseTimeOutProtect false");
                                // Message.obtain makes a copy because the queued message is
                                // recycled once handleMessage returns.
                                player.prepareTimeoutTask = new TimeoutRunnable(player, Message.obtain(msg));
                                player.eventHandler.postDelayed(player.prepareTimeoutTask, player.prepareTimeoutMs);
                            }

                            //处理自动切换多码率
                            if (player.playInfoList != null && player.playInfoList.size() > 0) {
                                // Five seconds after buffering starts, if still buffering, the
                                // lowest definition type in playInfoList is chosen: types 2, 0, 1
                                // pick index 1. Info 801 is sent in every case. The switch itself
                                // needs autoSwitchDefinition, a URL different from dataSource, and
                                // no switch already in progress.
                                player.eventHandler.postDelayed(new Runnable() {

                                    @Override
                                    public final void run() {
                                        if (!player.notBuffering && player.playInfoList != null && player.playInfoList.size() > 0) {
                                            player.notifyOnInfo(801, 0);
                                            int lowestValueIndex = 0;
                                            for (int i = 1; i < player.playInfoList.size(); i++) {
                                                if (player.playInfoList.get(i).getDefinitionType() < player.playInfoList.get(lowestValueIndex).getDefinitionType()) {
                                                    lowestValueIndex = i;
                                                }
                                            }
                                            NEDefinitionData.DefinitionType type = NEDefinitionData.DefinitionType.typeOfValue(player.playInfoList.get(lowestValueIndex).getDefinitionType());
                                            if (player.dataSource != null && player.dataSource.equals(player.playInfoList.get(lowestValueIndex).getUrl())) {
                                                DebugLog.info("NEMediaPlayer", "AutoSwitchDefinition:mDataSource equals sd url,not switch");
                                                return;
                                            }
                                            if (player.switchingDefinition) {
                                                DebugLog.info("NEMediaPlayer", "AutoSwitchDefinition:in switch definition,not switch");
                                                return;
                                            }
                                            if (player.autoSwitchDefinition) {
                                                player.switchDefinitionInternal(type, false);
                                                if (player.onDefinitionListener != null) {
                                                    player.onDefinitionListener.onAutoSwitchDefinition(type);
                                                }
                                            }
                                        }
                                    }

                                }, 5000L);
                            }

                            //缓冲超过1秒才通知缓冲开始
                            HandlerPool.getInstance().getHandler("BUFFERING").post(new Runnable() {

                                @Override
                                public final void run() {
                                    // A start is reported only if buffering lasts about 1 s: this
                                    // thread waits up to 1 s, and whichever of it and the 702
                                    // handler takes bufferingPosted first decides. In a 400 ms
                                    // stall the 702 handler takes the flag and notifies, so
                                    // neither 701 nor 702 reaches the listener. In a 3 s stall the
                                    // wait times out and 701 is posted; 702 later finds the flag
                                    // taken and posts the end.
                                    try {
                                        synchronized (player.bufferingLock) {
                                            player.bufferingLock.wait(1000L);
                                            if (!player.bufferingPosted.getAndSet(true)) {
                                                player.eventHandler.post(new Runnable() {

                                                    @Override
                                                    public final void run() {
                                                        player.notifyOnInfo(701, infoExtra);
                                                        player.bufferingNotified = true;
                                                    }

                                                });
                                            }
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            return;
                        case 702:
                            DebugLog.info("NEMediaPlayer", "MEDIA_INFO_BUFFERING_END");
                            player.notBuffering = true;
                            // Undoes the mute and zero volume set in seekTo. The volume and mute
                            // state restored are the last ones passed to setVolume and setMute,
                            // 0.5 and unmuted if none were.
                            player.engine.setVolume(player.userVolume);
                            player.engine.setMute(player.userMute);

                            if (!NESDKManager.isCloseTimeOutProtect() && player.prepareTimeoutTask != null) {
                                DebugLog.info("NEMediaPlayer", "MEDIA_INFO_BUFFERING_END,isCloseTimeOutProtect false");
                                player.eventHandler.removeCallbacks(player.prepareTimeoutTask);
                                player.prepareTimeoutTask = null;
                            }
                            synchronized (player.bufferingLock) {
                                if (player.bufferingPosted.getAndSet(true)) {
                                    player.eventHandler.post(new Runnable() {

                                        @Override
                                        public final void run() {
                                            // The end is passed on only when the matching start
                                            // was reported, so the listener always sees pairs.
                                            if (player.bufferingNotified) {
                                                player.notifyOnInfo(702, infoExtra);
                                                player.bufferingNotified = false;
                                            }
                                        }

                                    });
                                }
                                // Wakes the waiting thread early. Since the flag is already taken
                                // by then, it posts nothing.
                                player.bufferingLock.notify();
                            }
                            return;
                        default:
                            return;
                    }

                case 405:
                    DebugLog.info("NEMediaPlayer", "time media net connect duration = " + msg.arg1);
                    // Messages 405 to 407 store native stage timings that sendConnectionStatus
                    // sends with the next report.
                    player.netConnectDuration = msg.arg1;
                    return;

                case 406:
                    DebugLog.info("NEMediaPlayer", "time media parse stream duration = " + msg.arg1);
                    player.parseStreamDuration = msg.arg1;
                    return;

                case 407:
                    DebugLog.info("NEMediaPlayer", "time media receive first pkt duration = " + msg.arg1);
                    player.receiveFirstPktDuration = msg.arg1;
                    return;

                case 408:
                    DebugLog.info("NEMediaPlayer", "time media render first frame duration = " + msg.arg1
                            + " first screen duration = " + msg.arg2 + " mPrepareDuration = " + player.prepareDuration
                            + " mInitPlayerDuration = " + player.initPlayerDuration);
                    player.firstPicRenderDuration = msg.arg1;
                    // First-screen time adds setup and prepare time to the native figure: 800
                    // native, 40 prepare and 60 setup give 900.
                    player.firstScreenTime = msg.arg2 + (int) player.prepareDuration + (int) player.initPlayerDuration;
                    DebugLog.info("NEMediaPlayer", "time mFirstRenderDuration = " + player.firstScreenTime);
                    // The success status is sent here, once the first frame has been measured.
                    if (player.isNeteaseSource && (NESDKManager.getProxyConfig() == null || NESDKManager.getProxyConfig().enableStatistics)) {
                        player.sendConnectionStatus(1);
                    }
                    return;

                case 800:
                    DebugLog.error("NEMediaPlayer", "MEDIA_VIDEO_PARSE_ERROR");
                    // A parse error ends sampling only after prepare. The listener is told, but
                    // the player is not stopped here.
                    if (player.statisticsEnabled && player.prepared) {
                        player.cancelStatistics();
                    }
                    if (player.onVideoParseErrorListener != null) {
                        player.onVideoParseErrorListener.onVideoParseError(player);
                    }
                    return;

                case 801: {
                    // Restarts the same URL after a decode error. On-demand streams resume at the
                    // current position through seek-at-start, and live streams start at 0.
                    // Hardware decoding is enabled again if it was on, and the stored key is used.
                    DebugLog.error("NEMediaPlayer", "MEDIA_VIDEO_DECODE_ERROR,reset and replay");
                    long position = 0;

                    if (!player.isNeteaseLive) {
                        position = player.getCurrentPosition();
                    }

                    player.resetInternal();
                    player.setOption(4, "seek-at-start", position);

                    if (player.mediaCodecOn) {
                        player.setOption(4, "mediacodec", 1L);
                        player.setOption(4, "mediacodec-hevc", 1L);
                    }

                    try {
                        if (player.currentUrl.contains(".flv")) {
                            player.engine.setFormat("flv");
                        }

                        player.engine.setDataSource(player.currentUrl, null, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    player.engine.setSurface(player.mSurface);
                    player.engine.prepareAsync(player.decryptionKey);

                    return;
                }

                case 802:
                    DebugLog.info("NEMediaPlayer", "OnSubtitleListener,onSubtitle:show,id->" + msg.arg1 + ",Subtitle->" + msg.obj);
                    player.notifyOnSubtitle(true, msg.arg1, String.valueOf(msg.obj));
                    return;

                case 803:
                    DebugLog.info("NEMediaPlayer", "OnSubtitleListener,onSubtitle:hidden,id->" + msg.arg1 + ",Subtitle->" + msg.obj);
                    player.notifyOnSubtitle(false, msg.arg1, String.valueOf(msg.obj));
                    return;

                case 1001:
                    // The engine's own report of hardware decoding replaces the user setting and
                    // is copied into the static statistics flag.
                    player.mediaCodecOn = msg.arg1 == 1;
                    DebugLog.info("NEMediaPlayer", "mMediaCodecOn = " + player.mediaCodecOn);
                    player.updateHardwareDecoder();
                    return;

                case 10001:
                    // Sample aspect ratio changes are passed on together with the last known width
                    // and height.
                    player.videoSarNum = msg.arg1;
                    player.videoSarDen = msg.arg2;
                    player.notifyOnVideoSizeChanged(player.videoWidth, player.videoHeight, player.videoSarNum, player.videoSarDen);
                    return;

                case 11001:
                    DebugLog.info("NEMediaPlayer", "time first render duration = " + msg.arg1);
                    return;

                case 11002:
                    player.notifyOnInfo(msg.arg1, msg.arg2);
                    return;

                case 11003:
                    // msg.obj is expected to be the list of sync data items, passed to the
                    // listener unchanged.
                    if (player.syncContentListener != null) {
                        ArrayList syncDataList = (ArrayList) msg.obj;
                        player.syncContentListener.onCurrentSyncContent(syncDataList);
                    }
                    return;

                default:
                    DebugLog.error("NEMediaPlayer", "Unknown message type " + msg.what);
                    return;
            }
        }

    }

    /**
     * Handles only the first error of an attempt. Before prepare, sources that pass the
     * .live.example/.vod.example check move to the next CDN candidate while any remain: with three
     * candidates, failures at index 0 and 1 switch, and a failure at index 2 falls through.
     * Otherwise a failure status is reported, and a definition switch in progress is failed
     * without stopping playback or calling onError. In the remaining cases the engine is stopped
     * and onError runs, and completion is sent when no listener handled the error.
     */
    private void handleError(int what, int extra) {
        DebugLog.error("NEMediaPlayer", "handleError code " + what + ",ext:" + extra);
        if (errorHandled) {
            return;
        }
        errorHandled = true;

        boolean handled = false;
        //加cdn容错机制
        if (!prepared && isNeteaseSource && cdnCount > 1
                && cdnIndex < cdnCount - 1) {
            switchUrl();
            return;
        }
        if (!prepared && isNeteaseSource && (NESDKManager.getProxyConfig() == null || NESDKManager.getProxyConfig().enableStatistics)) {
            sendConnectionStatus(2);
        }
        if (statisticsEnabled && prepared) {
            cancelStatistics();
        }
        //证明正在切换清晰度
        if (switchingDefinition) {
            //切换清晰度失败
            CallbackHelper.notifyFailed(definitionCallback);
            switchingDefinition = false;
            return;
        }

        stop();
        if (onErrorListener != null) {
            handled = onErrorListener.onError(this, what, extra);
        }
        if (!handled) {
            notifyOnCompletion();
        }
    }

    /**
     * Creates the list on first use, so block events before startStatistics are still kept.
     */
    private void addBlockTime(int blockTime) {
        if (sampleBlockTimes == null) {
            sampleBlockTimes = new ArrayList<String>();
        }
        sampleBlockTimes.add(Integer.toString(blockTime));
    }

    /**
     * Stores the hardware flag in the static StatisticsReporter field, which every later report
     * reads.
     */
    private void updateHardwareDecoder() {
        if (statisticsReporter == null) {
            statisticsReporter = new StatisticsReporter();
        }
        if (statisticsReporter != null) {
            StatisticsReporter.hardware = mediaCodecOn;
        }
    }

    /* ***************************************************************************************** */
    /* **************************************日志采集***********************************************/
    /* ***************************************************************************************** */

    private void cancelStatistics() {
        // Stops sampling and the live tuning tasks without sending the partial window; release and
        // resetPlayer send it through reportStatistics.
        DebugLog.info("NEMediaPlayer", "cancel statistics");
        if (statisticsEnabled) {
            statisticsHandler.removeCallbacksAndMessages(null);
        }
        if (isNeteaseLive) {
            WorkerHandler.getInstance().handler.removeCallbacks(jitterBufferTask);
            WorkerHandler.getInstance().handler.removeCallbacks(bufferSizeTask);
        }
    }

    /**
     * Sends the partial window when at least two samples exist, with useArrayLength false so the
     * report uses sampleCount: 25 samples after 25 s give a 25-entry report. The upload runs 10 ms
     * later on the Default pool thread.
     */
    private void reportStatistics() {
        statisticsHandler.removeCallbacksAndMessages(null);
        if (sampleCount > 1) {
            statisticsSamples.printTimes = sampleTimes;
            statisticsSamples.videoResolution = videoWidth + "x" + videoHeight;
            statisticsSamples.realVFps = sampleRealVFps;
            statisticsSamples.realPVFps = sampleRealPVFps;
            statisticsSamples.realVKbps = sampleRealVKbps;
            statisticsSamples.realAKbps = sampleRealAKbps;
            statisticsSamples.realBlockNum = sampleRealBlockNum;
            statisticsSamples.realFlushBufNum = sampleRealFlushBufNum;
            statisticsSamples.bsContent = sampleBsContent;
            statisticsSamples.decodeTimes = sampleDecodeTimes;
            statisticsSamples.ptsDiffs = samplePtsDiffs;
            statisticsSamples.displayTimeDiffs = sampleDisplayTimeDiffs;
            statisticsSamples.timeDelays = sampleTimeDelays;
            statisticsSamples.vCacheDurations = sampleVCacheDurations;
            statisticsSamples.vCacheBytes = sampleVCacheBytes;
            statisticsSamples.vCachePackets = sampleVCachePackets;
            statisticsSamples.aCacheDurations = sampleACacheDurations;
            statisticsSamples.aCacheBytes = sampleACacheBytes;
            statisticsSamples.aCachePackets = sampleACachePackets;
            statisticsSamples.avPtsDiffs = sampleAvPtsDiffs;
            statisticsSamples.blockTimes = sampleBlockTimes;
            statisticsSamples.resolutions = sampleResolutions;
            statisticsSamples.sampleCount = sampleCount;
            statisticsSamples.useArrayLength = false;
            // The JSON string is built before the index is reset, so clearing the samples
            // afterwards does not change what is sent.
            final String json = StatisticsReporter.buildReportJson(statisticsSamples);
            Handler statisticsEngineHandler = HandlerPool.getInstance().getHandler("Default");
            statisticsEngineHandler.postDelayed(new Runnable() {

                @Override
                public final void run() {
                    if (NESDKManager.getProxyConfig() != null && !NESDKManager.getProxyConfig().reportDirectly) {
                        NESDKManager.uploadData("http://statistic.live.example/sdkstats/report/type=4?version=1", json);
                        return;
                    }
                    StatisticsReporter.postLog(json);
                }

            }, 10L);

            sampleCount = 0;
            sampleBlockTimes.clear();
        }
    }

    /**
     * Stores one sample at index sampleCount from the latest statisticsModel and the current video
     * size. When 60 / sampleIntervalSec samples are stored, which is 60 with a 1 s interval, the
     * full window is reported with useArrayLength true and the index starts over. It always
     * returns true.
     */
    private boolean sampleStatistics() {

        if (statisticsEnabled) {
            sampleTimes[sampleCount] = System.currentTimeMillis();
            if (statisticsModel != null) {
                sampleRealVKbps[sampleCount] = statisticsModel.getVideoReceiveBitRate();
                sampleRealVFps[sampleCount] = statisticsModel.getVideoReceiveFrameRate();
                sampleRealPVFps[sampleCount] = statisticsModel.getVideoPlayFrameRate();
                sampleRealAKbps[sampleCount] = statisticsModel.getAudioReceiveBitrate();
                sampleRealBlockNum[sampleCount] = statisticsModel.getBlockCount();
                sampleRealFlushBufNum[sampleCount] = statisticsModel.getFlushBuffer();
                sampleBsContent[sampleCount] = statisticsModel.getBitrateStreamContent();
                sampleDecodeTimes[sampleCount] = statisticsModel.getDecodeTime();
                samplePtsDiffs[sampleCount] = statisticsModel.getPtsDiff();
                sampleDisplayTimeDiffs[sampleCount] = statisticsModel.getDeplaytimeDiff();
                sampleTimeDelays[sampleCount] = statisticsModel.getTimeDelay();
                sampleVCacheDurations[sampleCount] = statisticsModel.getVideoCacheDuration();
                sampleVCacheBytes[sampleCount] = statisticsModel.getVideoCacheBytes();
                sampleVCachePackets[sampleCount] = statisticsModel.getVideoCachePackets();
                sampleACacheDurations[sampleCount] = statisticsModel.getAudioCacheDuration();
                sampleACacheBytes[sampleCount] = statisticsModel.getVideoCacheBytes(); //音频缓存字节数取自视频缓存字节数
                sampleACachePackets[sampleCount] = statisticsModel.getAudioCachePackets();
                sampleAvPtsDiffs[sampleCount] = statisticsModel.getAVPtsDiff();
            }
            sampleResolutions[sampleCount] = videoWidth + "x" + videoHeight;

            sampleCount++;
            //采满一个周期后上报
            if (sampleCount == 60 / sampleIntervalSec) {
                statisticsSamples.printTimes = sampleTimes;
                statisticsSamples.videoResolution = videoWidth + "x" + videoHeight;
                statisticsSamples.realVFps = sampleRealVFps;
                statisticsSamples.realPVFps = sampleRealPVFps;
                statisticsSamples.realVKbps = sampleRealVKbps;
                statisticsSamples.realAKbps = sampleRealAKbps;
                statisticsSamples.realBlockNum = sampleRealBlockNum;
                statisticsSamples.realFlushBufNum = sampleRealFlushBufNum;
                statisticsSamples.bsContent = sampleBsContent;
                statisticsSamples.decodeTimes = sampleDecodeTimes;
                statisticsSamples.ptsDiffs = samplePtsDiffs;
                statisticsSamples.displayTimeDiffs = sampleDisplayTimeDiffs;
                statisticsSamples.timeDelays = sampleTimeDelays;
                statisticsSamples.vCacheDurations = sampleVCacheDurations;
                statisticsSamples.vCacheBytes = sampleVCacheBytes;
                statisticsSamples.vCachePackets = sampleVCachePackets;
                statisticsSamples.aCacheDurations = sampleACacheDurations;
                statisticsSamples.aCacheBytes = sampleACacheBytes;
                statisticsSamples.aCachePackets = sampleACachePackets;
                statisticsSamples.avPtsDiffs = sampleAvPtsDiffs;
                statisticsSamples.blockTimes = sampleBlockTimes;
                statisticsSamples.resolutions = sampleResolutions;
                statisticsSamples.sampleCount = sampleCount;
                statisticsSamples.useArrayLength = true;

                String json = StatisticsReporter.buildReportJson(statisticsSamples);

                // The full-window upload runs on the statistics thread itself, choosing between
                // the SDK manager and a direct post in the same way as other reports.
                if (NESDKManager.getProxyConfig() != null && !NESDKManager.getProxyConfig().reportDirectly) {
                    NESDKManager.uploadData("http://statistic.live.example/sdkstats/report/type=4?version=1", json);
                } else {
                    StatisticsReporter.postLog(json);
                }
                sampleCount = 0;
                sampleBlockTimes.clear();
            }
        }

        return true;
    }

    /**
     * Enables engine statistics and allocates fresh sample arrays of 60 / sampleIntervalSec
     * entries. It fills the static report fields from the current URL, CDN type, GSLB request id
     * and device info. Both prepare paths call it before the engine prepare, so samples taken
     * later carry this context.
     */
    private void startStatistics() {
        DebugLog.debug("NEMediaPlayer", "set statistics log,isSendStatisticsLog->true");
        statisticsEnabled = true;
        if (engine != null) {
            engine.setAllowStatistic(statisticsEnabled);
        }

        if (statisticsEnabled) {
            if (statisticsReporter == null) {
                statisticsReporter = new StatisticsReporter();
            }
            if (statisticsReporter != null) {
                statisticsSamples = new StatisticsSamples();
                sampleTimes = new long[60 / sampleIntervalSec];
                sampleRealVFps = new int[60 / sampleIntervalSec];
                sampleRealVKbps = new int[60 / sampleIntervalSec];
                sampleRealPVFps = new int[60 / sampleIntervalSec];
                sampleRealAKbps = new int[60 / sampleIntervalSec];
                sampleRealBlockNum = new int[60 / sampleIntervalSec];
                sampleRealFlushBufNum = new int[60 / sampleIntervalSec];
                sampleBsContent = new int[60 / sampleIntervalSec];

                sampleDecodeTimes = new long[60 / sampleIntervalSec];
                samplePtsDiffs = new long[60 / sampleIntervalSec];
                sampleDisplayTimeDiffs = new long[60 / sampleIntervalSec];
                sampleTimeDelays = new long[60 / sampleIntervalSec];
                sampleVCacheDurations = new long[60 / sampleIntervalSec];
                sampleVCacheBytes = new long[60 / sampleIntervalSec];
                sampleVCachePackets = new long[60 / sampleIntervalSec];
                sampleACacheDurations = new long[60 / sampleIntervalSec];
                sampleACacheBytes = new long[60 / sampleIntervalSec];
                sampleACachePackets = new long[60 / sampleIntervalSec];
                sampleAvPtsDiffs = new float[60 / sampleIntervalSec];

                sampleBlockTimes = new ArrayList<String>();
                sampleResolutions = new String[60 / sampleIntervalSec];

                sampleCount = 0;
                if (statisticsReporter != null) {
                    String createTime = Long.toString(initStartMillis);
                    String pullUrl = currentUrl;
                    String cdnType = this.cdnType;
                    String ip = this.gslbIp;
                    String isp = DeviceInfo.Holder.INSTANCE.getIsp();
                    String deviceId = DeviceInfo.Holder.INSTANCE.getDeviceId();
                    String network = DeviceInfo.Holder.INSTANCE.getNetworkType();

                    int firstSeg = DeviceInfo.randomInt(9999);
                    int secondSeg = DeviceInfo.randomInt(9999);
                    int thirdSeg = DeviceInfo.randomInt(9999);
                    int forthSeg = DeviceInfo.randomInt(9999);
                    int fifthSeg = DeviceInfo.randomInt(9999);
                    int sixthSeg = DeviceInfo.randomInt(9999);
                    int seventhSeg = DeviceInfo.randomInt(9999);
                    int eighthSeg = DeviceInfo.randomInt(9999);
                    // Eight random values from DeviceInfo.randomInt are joined as decimal text
                    // with no separator, so the id length varies with the values drawn.
                    String sessionId = Integer.toString(firstSeg) + Integer.toString(secondSeg)
                            + Integer.toString(thirdSeg) + Integer.toString(forthSeg)
                            + Integer.toString(fifthSeg) + Integer.toString(sixthSeg)
                            + Integer.toString(seventhSeg) + Integer.toString(eighthSeg);
                    boolean hardware = mediaCodecOn;

                    StatisticsReporter.createTime = createTime;
                    StatisticsReporter.sdkVersion = "v1.8.0-and";
                    StatisticsReporter.pullUrl = pullUrl;
                    StatisticsReporter.cdnType = cdnType;
                    // A missing GSLB request id, for example after a GSLB timeout with no earlier
                    // answer, is reported as "unknown".
                    if (null == ip) {
                        StatisticsReporter.requestId = "unknown";
                    } else {
                        StatisticsReporter.requestId = ip;
                    }
                    StatisticsReporter.isp = isp;
                    StatisticsReporter.deviceId = deviceId;
                    StatisticsReporter.sessionId = sessionId;
                    StatisticsReporter.network = network;
                    StatisticsReporter.hardware = hardware;
                }
            }
        }
    }

    /**
     * Called once the player is prepared. It starts the data refresh at once, the sampling 1 s
     * later, and for live sources the jitter and buffer-size tasks. Removing each task before
     * posting keeps a second prepare from running two chains.
     */
    private void startStatisticsTasks() {
        DebugLog.debug("NEMediaPlayer", "start statistics thread");
        if (statisticsEnabled) {
            statisticsHandler.removeCallbacks(statisticsDataTask);
            statisticsHandler.removeCallbacks(statisticsTask);
            statisticsHandler.post(statisticsDataTask);
            statisticsHandler.postDelayed(statisticsTask, 1000L);
        }
        if (isNeteaseLive) {
            WorkerHandler.getInstance().handler.removeCallbacks(jitterBufferTask);
            WorkerHandler.getInstance().handler.removeCallbacks(bufferSizeTask);
            WorkerHandler.getInstance().handler.post(jitterBufferTask);
            WorkerHandler.getInstance().handler.post(bufferSizeTask);
        }
    }

    /**
     * Info 901 is raised whenever decode time exceeds 200 while not buffering, and this is checked
     * on each refresh, so it can repeat every second.
     */
    private void updateStatisticsData() {
        if (engine == null) {
            DebugLog.info("NEMediaPlayer", " getStatisticsData mMPEngine is null");
            return;
        }
        statisticsModel = engine.getStatisticsData();
        if (statisticsModel != null && statisticsModel.getDecodeTime() > 200 && notBuffering) {
            DebugLog.info("NEMediaPlayer", " notifyOnInfo NEType.NELP_NET_DECODE_BAD,DecodeTime:" + statisticsModel.getDecodeTime());
            notifyOnInfo(901, 0);
        }
        if ("rel".equals("dev")) {
            DebugLog.debug("NEMediaPlayer", statisticsModel.toString());
        }
    }

    /* ***************************************************************************************** */
    /* ********************************************加解密*********************************************/
    /* ***************************************************************************************** */
    @Override
    public final void prepareAsyncWithDecryptionToken(String url, String deviceCode, String appKey, String expireTime, NELivePlayer.OnDecryptionListener decryptionListener) {
        DebugLog.info("NEMediaPlayer", "[user call]prepareAsyncWithDecryptionToken: " + url + ", ***, ***, ***");
        // Decryption work goes to DecryptionTokenTask, which receives this player and the
        // listener; url is also its execute argument.
        new DecryptionTokenTask(this, url, deviceCode, appKey, expireTime, decryptionListener).execute(new String[]{url});
    }

    /**
     * The key is stored for every later prepare of this instance, including CDN retries and
     * decode-error replays. For .flv URLs the engine also gets the key length before
     * DecryptionKeyTask runs.
     */
    @Override
    public final void prepareAsyncWithDecryptionKey(byte[] decryptionKey, int decryptionKeyLength, NELivePlayer.OnDecryptionListener decryptionListener) {
        DebugLog.info("NEMediaPlayer", "[user call]prepareAsyncWithDecryptionKey: " + decryptionKey + " , " + decryptionKeyLength);
        this.decryptionKey = decryptionKey;
        this.decryptionKeyLength = decryptionKeyLength;
        if (currentUrl != null && currentUrl.contains(".flv")) {
            engine.setFlvKeyLen(decryptionKeyLength);
        }
        new DecryptionKeyTask(this, decryptionKey, decryptionListener).execute(new String[0]);
    }

    /* ***************************************************************************************** */
    /* ********************************************切换相关*********************************************/
    /* ***************************************************************************************** */

    @Override
    public final void switchContentUrl(String contentUrl) {
        // Reset and prepare both run on the calling thread, and the new URL goes through the same
        // GSLB decision as a first prepare.
        DebugLog.info("NEMediaPlayer", "[user call]switchContentUrl,url:" + contentUrl);
        resetForContentSwitch(contentUrl);
        prepareAsync();
    }

    /**
     * A reported buffering start is first closed with 702, so the listener sees a matched pair.
     * releasing stays true, so onReleaseSuccess sends nothing until release. The surface is taken
     * from surfaceHolder, and only the mediacodec option is set again.
     */
    private void resetForContentSwitch(String contentUrl) {
        DebugLog.info("NEMediaPlayer", "switchContentUrl Reset Begin");
        if (bufferingNotified) {
            DebugLog.info("NEMediaPlayer", "switchContentUrl:send buffering end msg");
            notifyOnInfo(702, 0);
            bufferingNotified = false;
        }
        releasing = true;
        resetInternal();
        resetPlayer();
        DebugLog.info("NEMediaPlayer", "switchContentUrl Reset End");

        Surface surface;
        if (surfaceHolder != null) {
            surface = surfaceHolder.getSurface();
        } else {
            surface = null;
        }

        engine.setSurface(surface);
        if (mediaCodecOn) {
            setOption(4, "mediacodec", 1L);
        }

        try {
            // setDataSource sets again the source flags that resetPlayer cleared.
            setDataSource(contentUrl);
        } catch (IOException e) {
            DebugLog.info("NEMediaPlayer", "switchUrl,IOException:" + e.toString());
        }
    }

    /**
     * url is the new source, and url_ to url4 become the arguments of
     * prepareAsyncWithDecryptionToken.
     */
    @Override
    public final void switchContentUrlWithDecryptionToken(String url, String url_, String url2, String url3, String url4, NELivePlayer.OnDecryptionListener listener) {
        DebugLog.info("NEMediaPlayer", "[user call]switchContentUrlWithDecryptionToken,url:" + url);
        resetForContentSwitch(url);
        prepareAsyncWithDecryptionToken(url_, url2, url3, url4, listener);
    }

    /**
     * The key bytes in url_ and their length in token go to prepareAsyncWithDecryptionKey after
     * the reset.
     */
    @Override
    public final void switchContentUrlWithDecryptionKey(String url, byte[] url_, int token, NELivePlayer.OnDecryptionListener key) {
        DebugLog.info("NEMediaPlayer", "[user call]switchContentUrlWithDecryptionKey,url:" + url);
        resetForContentSwitch(url);
        prepareAsyncWithDecryptionKey(url_, token, key);
    }

    /**
     * The callback is stored before the switch starts, so handleError and the first-frame event
     * can complete it.
     */
    @Override
    public final void switchDefinition(NEDefinitionData.DefinitionType definitionType, NECallback<Void> callback) {
        DebugLog.info("NEMediaPlayer", "[user call]switchDefinition, definition:" + definitionType);
        this.definitionCallback = callback;
        switchDefinitionInternal(definitionType, true);
    }

    /**
     * Looks up the URL for the type in playInfoList; if none is found, a user switch fails at
     * once. The current position is saved before switchingDefinition is set, then the engine is
     * reset and prepared with seek-at-start at that position. Success or failure arrives later
     * through the first frame or handleError.
     */
    private void switchDefinitionInternal(NEDefinitionData.DefinitionType definitionType, boolean isNeedCallback) {
        DebugLog.info("NEMediaPlayer", "switchDefinition, definition:" + definitionType + " isNeedCallback:" + isNeedCallback);
        String contentUrl = null;
        //check url存在
        for (PlayInfo playInfo : playInfoList) {
            if (playInfo.getDefinitionType() == definitionType.getValue()) {
                contentUrl = playInfo.getUrl();
                break;
            }
        }
        if (contentUrl == null && isNeedCallback) {
            CallbackHelper.notifyFailed(definitionCallback);
            return;
        }

        //获取当前位置
        seekPositionOnSwitch = getCurrentPosition();

        //标记正在切换清晰度
        switchingDefinition = true;

        resetInternal();
        resetPlayer();
        DebugLog.debug("NEMediaPlayer", "switchDefinition switchUrl");

        Surface surface;
        if (surfaceHolder != null) {
            surface = surfaceHolder.getSurface();
        } else {
            surface = null;
        }
        engine.setSurface(surface);
        //初始化player engine的时候，也把要seek的位置设置一次
        setOption(4, "seek-at-start", seekPositionOnSwitch);
        if (mediaCodecOn) {
            setOption(4, "mediacodec", 1L);
        }
        try {
            setDataSource(contentUrl);
        } catch (IOException e) {
            e.printStackTrace();
            // An exception from setDataSource ends the switch here, but prepareAsync below still
            // runs.
            if (isNeedCallback && definitionCallback != null) {
                definitionCallback.onException(e);
            }
            switchingDefinition = false;
        }

        prepareAsync();
    }

    /**
     * Sends the current statistics window, then clears prepare, error, source and CDN count state
     * so the next setDataSource and prepare start fresh. cdnIndex is left for prepare and
     * switchUrl to set.
     */
    private void resetPlayer() {
        DebugLog.info("NEMediaPlayer", "resetPlayer");
        if (statisticsEnabled) {
            reportStatistics();
        }

        videoWidth = 0;
        videoHeight = 0;
        prepared = false;

        errorHandled = false;
        connectionStatus = 0;
        isNeteaseSource = false;
        statisticsEnabled = false;
        isNeteaseLive = false;

        cdnCount = 0;

    }

    @Override
    public final long getCurrentRealTime() {
        DebugLog.info("NEMediaPlayer", "[user call]getCurrentRealTime");
        return realTime();
    }


    @Override
    public final long getCurrentSyncTimestamp() {
        DebugLog.info("NEMediaPlayer", "[user call]getCurrentSyncTimestamp");
        return syncTimestamp();
    }

    /**
     * Returns false only when there is no engine; otherwise the engine's stable-position mode is
     * switched.
     */
    @Override
    public final boolean setSyncOpen(boolean isOpen) {
        DebugLog.info("NEMediaPlayer", "[user call]setSyncOpen");
        if (engine != null) {
            engine.setStableOpen(isOpen);
            return true;
        }
        return false;
    }

    /**
     * The interval is stored even when the listener is null. A non-null listener restarts the task
     * on the RealTimeHandler thread at once. A null listener removes all pending work and drops
     * the handler, which ends the chain.
     */
    @Override
    public final void setOnCurrentRealTimeListener(long interval, NELivePlayer.OnCurrentRealTimeListener listener) {
        DebugLog.info("NEMediaPlayer", "[user call]setOnCurrentRealTimeListener,interval:" + interval + ",listener:" + listener);
        realTimeInterval = interval;
        if (listener != null) {
            if (realTimeHandler != null) {
                realTimeHandler.removeCallbacks(realTimeTask);
            }
            realTimeHandler = HandlerPool.getInstance().getHandler("RealTimeHandler");
            this.realTimeListener = listener;
            if (realTimeHandler != null) {
                realTimeHandler.post(realTimeTask);
            }
        } else {
            if (realTimeHandler != null) {
                realTimeHandler.removeCallbacksAndMessages(null);
                realTimeHandler = null;
            }
        }
    }

    /**
     * Same behaviour as the real-time listener, using SyncTimestampHandler and
     * syncTimestampInterval.
     */
    @Override
    public final void setOnCurrentSyncTimestampListener(long interval, NELivePlayer.OnCurrentSyncTimestampListener listener) {
        DebugLog.info("NEMediaPlayer", "[user call]setOnCurrentSyncTimestampListener,interval:" + interval + ",listener:" + listener);
        syncTimestampInterval = interval;
        if (listener != null) {
            if (syncTimestampHandler != null) {
                syncTimestampHandler.removeCallbacks(syncTimestampTask);
            }
            syncTimestampHandler = HandlerPool.getInstance().getHandler("SyncTimestampHandler");
            this.syncTimestampListener = listener;
            if (syncTimestampHandler != null) {
                syncTimestampHandler.post(syncTimestampTask);
            }
        } else {
            if (syncTimestampHandler != null) {
                syncTimestampHandler.removeCallbacksAndMessages(null);
                syncTimestampHandler = null;
            }
        }

    }

    @Override
    public final void setOnCurrentSyncContentListener(NELivePlayer.OnCurrentSyncContentListener listener) {
        DebugLog.info("NEMediaPlayer", "[user call]setOnCurrentSyncContentListener,listener:" + listener);
        syncContentListener = listener;
    }

    /**
     * Synchronized together with realTime. After an error the cached value is returned without
     * asking the engine. Otherwise a negative stable position is stored and returned as 0, and -1
     * means there is no engine.
     */
    public final synchronized long syncTimestamp() {
        DebugLog.info("NEMediaPlayer", "[user call]getSyncTimestamp");
        if (errorHandled) {
            return cachedSyncTimestamp;
        }
        if (engine != null) {
            long stablePosition = engine.getCurrentStablePosition();
            cachedSyncTimestamp = stablePosition > 0L ? stablePosition : 0L;
            return cachedSyncTimestamp;
        }
        return -1L;
    }

    /**
     * Same rules as syncTimestamp, applied to the engine's real position and cachedRealTime.
     */
    public final synchronized long realTime() {
        DebugLog.info("NEMediaPlayer", "[user call]getRealTime");
        if (errorHandled) {
            return cachedRealTime;
        }
        if (engine != null) {
            long currentRealPosition = engine.getCurrentRealPosition();
            cachedRealTime = currentRealPosition > 0L ? currentRealPosition : 0L;
            return cachedRealTime;
        }
        return -1L;
    }

    /**
     * Only NELP_YUV420 registers with the engine, passing 0. Any other format stores the listener
     * but returns -1, and no frames arrive.
     */
    @Override
    public final int setOnVideoFrameFilterListener(NELivePlayer.NEVideoFormat format, NELivePlayer.OnVideoFrameFilterListener listener) {
        DebugLog.info("NEMediaPlayer", "[user call]setOnVideoFrameFilterListener:" + format + "#" + listener);
        videoFrameFilterListener = listener;
        videoRawData = new NELivePlayer.NEVideoRawData();
        if (format == NELivePlayer.NEVideoFormat.NELP_YUV420) {
            return engine.registerGetVideoRawDataCB(0);
        }
        return -1;
    }

    /**
     * One NEVideoRawData object is reused for every frame, so a listener that keeps frame data has
     * to copy it.
     */
    @Override
    public final void onVideoRawData(byte[] preview, int width, int height) {
        if (videoRawData != null && videoFrameFilterListener != null) {
            videoRawData.usrData = preview;
            videoRawData.width = width;
            videoRawData.height = height;
            videoFrameFilterListener.onVideoFrameFilter(videoRawData);
        }
    }

    @Override
    public final int setOnAudioFrameFilterListener(NELivePlayer.OnAudioFrameFilterListener listener) {
        DebugLog.info("NEMediaPlayer", "[user call]setOnAudioFrameFilterListener:" + listener);
        audioFrameFilterListener = listener;
        audioRawData = new NELivePlayer.NEAudioRawData();
        return engine.registerGetAudioRawDataCB();
    }

    /**
     * Despite the parameter names, the values are stored as sample rate, channel count and data
     * size, in that order, in one reused object.
     */
    @Override
    public final void onAudioRawData(byte[] preview, int width, int height, int heightLength) {
        if (audioRawData != null && audioFrameFilterListener != null) {
            audioRawData.usrData = preview;
            audioRawData.sample_rate = width;
            audioRawData.channels = height;
            audioRawData.data_size = heightLength;
            audioFrameFilterListener.onAudioFrameFilter(audioRawData);
        }
    }

    /**
     * On engine release, broadcasts the package name followed by
     * NELP_ACTION_RECEIVE_RELEASE_SUCCESS_NOTIFICATION, unless a content switch is under way.
     * releaseBroadcastSent alternates: one notice sends and sets it, the next notice only clears
     * it, and prepareAsync also clears it.
     */
    @Override
    public final void onReleaseSuccess() {
        if (!releasing) {
            if (!releaseBroadcastSent) {
                if (null == NESDKManager.getContext()) {
                    DebugLog.error("NEMediaPlayer", "context is null!");
                } else {
                    try {
                        NESDKManager.getContext().sendBroadcast(new Intent(NESDKManager.getContext().getPackageName() + NELivePlayer.NELP_ACTION_RECEIVE_RELEASE_SUCCESS_NOTIFICATION));

                    } catch (Exception e) {
                        DebugLog.error("NEMediaPlayer", "send release source success notification failed: " + e.getMessage());
                    }
                }
                releaseBroadcastSent = true;
            } else {
                releaseBroadcastSent = false;
            }
        }
    }

    /**
     * Returns false when there is no engine; otherwise the engine reports whether it is playing.
     */
    @Override
    public final boolean isPlaying() {
        DebugLog.info("NEMediaPlayer", "[user call]isPlaying");
        if (engine == null) {
            return false;
        }
        return engine.isPlay();
    }

    @Override
    public final String getVersion() {
        DebugLog.info("NEMediaPlayer", "[user call]getVersion,VERSION: v1.8.0");
        return "v1.8.0";
    }

}
