/*
 * Defines the abstract player API that apps program against, plus the static SDK setup. create()
 * hands out NELivePlayerImpl instances, and the static preload helpers forward straight to
 * PreloadUtils. init() builds shared state in sequence: a fresh NESDKManager.instance holding the
 * application context and config, the ExternalStorage base path, a hardware-decode capability
 * check that reads that context, the statistics client, the library folder and download, and
 * finally the preload requester. Playback events reach the app through the nested single-method
 * listener interfaces, and raw frames arrive in the NEVideoRawData and NEAudioRawData holders.
 */
package com.netease.neliveplayer.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.NELivePlayerImpl;
import com.netease.neliveplayer.NESDKManager;
import com.netease.neliveplayer.hwdecode.HwDecodeChecker;
import com.netease.neliveplayer.hwdecode.PrefsHelper;
import com.netease.neliveplayer.util.PermissionUtils;
import com.netease.neliveplayer.proxy.dc.sdk.DCClient;
import com.netease.neliveplayer.proxy.dc.sdk.model.ProductInfo;
import com.netease.neliveplayer.proxy.dc.sdk.model.SDKOptions;
import com.netease.neliveplayer.proxy.gslb.GslbRequester;
import com.netease.neliveplayer.proxy.gslb.PreloadUtils;
import com.netease.neliveplayer.util.executor.TaskExecutor;
import com.netease.neliveplayer.util.log.InfoLog;
import com.netease.neliveplayer.util.log.LogUtil;
import com.netease.neliveplayer.util.storage.ExternalStorage;
import com.netease.neliveplayer.util.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class NELivePlayer
{
    /*********************
     * Constant Define
     **********************/

    public static String NELP_ACTION_RECEIVE_RELEASE_SUCCESS_NOTIFICATION = ".ACTION.RECEIVE_NELP_RELEASE_SUCCESS_NOTIFICATION";

    /*********************
     * Function Define
     **********************/

    public static NELivePlayer create() throws UnsatisfiedLinkError {
        return new NELivePlayerImpl();
    }

    public static boolean isDynamicLoadReady(){
        return NESDKManager.isDynamicLoadReady();
    }

    /**
     * The preload helpers keep no state of their own; add, remove and query all forward unchanged
     * to PreloadUtils.
     */
    public static void addPreloadUrls(ArrayList<String> urls) {
        PreloadUtils.addPreloadUrls(urls);
    }

    public static void removePreloadUrls(ArrayList<String> urls) {
        PreloadUtils.removePreloadUrls(urls);
    }

    public static Map<String,Integer> queryPreloadUrls() {
        return PreloadUtils.queryPreloadUrls();
    }


    /**
     * Each call replaces NESDKManager.instance with a new manager, so a second init discards the
     * earlier config and context. A null config is accepted, which leaves the upload flags at the
     * manager's defaults. context must be non-null because getApplicationContext() is called on it
     * first.
     */
    public static void init(Context context,NESDKConfig config){
        NESDKManager.instance = new NESDKManager();
        // Storing the application context rather than the caller's keeps this long-lived singleton
        // from holding an Activity.
        NESDKManager.instance.context = context.getApplicationContext();
        NESDKManager.instance.config = config;
        if (NESDKManager.instance.config != null) {
            // Default upload applies only when the app registered no dataUploadListener. For
            // example, a config with a listener gives useDefaultUpload=false, and reportDirectly
            // copies the same value so both flags stay in step.
            NESDKManager.instance.uploadOptions.useDefaultUpload = NESDKManager.instance.config.dataUploadListener == null;
            NESDKManager.instance.proxyConfig.reportDirectly = NESDKManager.instance.uploadOptions.useDefaultUpload;
        }

        // 存储目录
        String appPath = StoragePaths.getFilesDirPath(context.getApplicationContext()) + "/app";
        Context appContext = NESDKManager.instance.context;
        ExternalStorage storage = ExternalStorage.getInstance();
        storage.context = appContext;
        storage.hasPermission = ExternalStorage.hasStoragePermission(appContext);
        // basePath is set only if the folder exists as a directory after mkdirs, and it always
        // gets a trailing slash, e.g. X/app becomes X/app/.
        if (!TextUtils.isEmpty(appPath)) {
            File file = new File(appPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (file.exists() && !file.isFile()) {
                storage.basePath = appPath;
                if (!appPath.endsWith("/")) {
                    storage.basePath = appPath + "/";
                }
            }
        }
        // If the private folder could not be used, basePath falls back to a folder named after the
        // package on external storage, again ending in '/'. createStorageDirs runs only after
        // basePath is settled.
        if (TextUtils.isEmpty(storage.basePath)) {
            storage.basePath = Environment.getExternalStorageDirectory().getPath() + "/" + appContext.getPackageName() + "/";
        }
        storage.createStorageDirs();

        // 硬件解码能力检测，结果在缓存有效期内则直接使用缓存
        if (NESDKManager.getContext() != null) {
            HwDecodeChecker checker = HwDecodeChecker.getInstance();
            Context checkContext = NESDKManager.instance.context;
            if (checkContext == null) {
                throw new IllegalArgumentException("The input argument CONTEXT can't be null!");
            }
            // Below API 16 no check runs: state is set to 12 directly, and notifySupportDecode
            // gets whatever supportH265 value the checker already holds.
            if (Build.VERSION.SDK_INT < 16) {
                checker.state = 12;
                NESDKManager.notifySupportDecode(checker.supportH265);
            } else if (checker.state == 10) {
                checker.context = checkContext.getApplicationContext();
                long interval = PrefsHelper.getLong(checkContext, "ksy_interval");
                long lastUpdate = PrefsHelper.getLong(checkContext, "ksy_update");
                // Cached flags are reused only if both stored numbers are positive and the age is
                // below interval. For example, with interval 86400000 and lastUpdate 3600000 ms
                // ago, 3600000 < 86400000, so the stored H.264/H.265 flags are loaded and state
                // becomes 12.
                if (interval > 0L && lastUpdate > 0L && System.currentTimeMillis() - lastUpdate < interval) {
                    checker.supportH264 = PrefsHelper.getBoolean(checkContext, "ksy_support_h264");
                    checker.supportH265 = PrefsHelper.getBoolean(checkContext, "ksy_support_h265");
                    checker.state = 12;
                    NESDKManager.notifySupportDecode(checker.supportH265);
                } else if (checker.task == null) {
                    checker.task = checker.new CheckTask((byte) 0);
                    checker.task.execute(new String[]{"http://sdk.ks-live.com:8989/api/CanHWDecode/2017-01-01"});
                    checker.state = 11;
                }
            }
        }

        // 数据统计
        if (NESDKManager.getConfig() != null && (NESDKManager.instance.uploadOptions == null || NESDKManager.instance.uploadOptions.useDefaultUpload)) {
            InfoLog.log("NESDKCache", " DCClient init");
            SDKOptions options = new SDKOptions();
            options.outputLog = "rel".equals("dev");
            DCClient.init(NESDKManager.instance.context, new ProductInfo("nrtc_player", null, "v1.8.0"), options);
        }

        // 动态库目录
        String libsPath = StoragePaths.getFilesDirPath(NESDKManager.instance.context) + "/libs";
        // The return value of mkdirs is ignored, so the exists/isFile check that follows decides
        // whether the folder is usable.
        if (!TextUtils.isEmpty(libsPath)) {
            File file = new File(libsPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (file.exists() && !file.isFile()) {
                String libsDirPath = !libsPath.endsWith("/") ? libsPath + "/" : libsPath;
                File libsDir = new File(libsDirPath);
                if (libsDir.exists() && !libsDir.isDirectory()) {
                    libsDir.delete();
                }
            }
        }
        // downloadSoLibs is called even when the libs folder could not be created.
        NESDKManager.downloadSoLibs();

        // 预加载模块
        if (PermissionUtils.hasPermission(context, "android.permission.INTERNET")) {
            GslbRequester requester = GslbRequester.getInstance();
            // The enabled flag keeps repeated init calls from rebuilding the executor and handler,
            // so the first ones stay in use; the handler is bound to the main looper.
            if (!requester.enabled) {
                requester.executor = new TaskExecutor("PRE_LOAD_TASK_EXECUTOR",
                        new TaskExecutor.Config());
                requester.handler = new Handler(context.getMainLooper());
                requester.enabled = true;
            }
            return;
        }
        LogUtil.warn("NESDKCache", "unable to request http as without INTERNET permission!");
    }

    /*********************
     * Interface Define
     **********************/
    // 建立连接完成通知
    public interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    public interface OnBufferingUpdateListener{
        void onBufferingUpdate(NELivePlayer player, int precent);
    }

    // 推流完成播放通知 (本地视频播放完成通知)
    public interface OnCompletionListener {
        void onCompletion(NELivePlayer obj);
    }

    // 文件指针跳转完成通知
    public interface OnSeekCompleteListener {
        void onSeekComplete(NELivePlayer player);
    }

    // 视频尺寸信息通知
    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(NELivePlayer player, int width, int height, int sarWidth, int sarHeight);
    }

    // error
    public interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(NELivePlayer player, int what, int extra);
    }

    /** 视频帧数据：usrData 为帧数据，width/height 为帧尺寸 */
    public class NEVideoRawData{
        public byte[] usrData;
        public int height;
        public int width;
    }
    public interface OnVideoFrameFilterListener{
        void onVideoFrameFilter(NEVideoRawData frame);
    }

    /**
     * NELP_YUV420 is the only constant, so setOnVideoFrameFilterListener can only ask for that
     * layout.
     */
    public enum NEVideoFormat {
        NELP_YUV420
    }

    /** 音频帧数据：usrData 为PCM数据，data_size 为数据长度，sample_rate 为采样率，channels 为声道数 */
    public class NEAudioRawData{
        public int data_size;
        public int sample_rate;
        public int channels;
        public byte[] usrData;
    }
    public interface OnAudioFrameFilterListener{
        void onAudioFrameFilter(NEAudioRawData frame);
    }

    public interface OnSubtitleListener {
        void onSubtitle(boolean show, int masterId, String text);
    }

    public interface OnCurrentSyncContentListener {
        void onCurrentSyncContent(List<String> content);
    }

    public interface OnCurrentSyncTimestampListener {
        void onCurrentSyncTimestamp(long timeStamp);
    }

    public interface OnCurrentRealTimeListener {
        void onCurrentRealTime(long realTime);
    }

    public interface OnVideoParseErrorListener {
        void onVideoParseError(NELivePlayer player);
    }

    public interface OnDefinitionListener{
        /**
         * The first callback receives the parsed list, each entry with its URL and isUse flag; the
         * second receives only the level chosen by automatic switching.
         */
        void onParseDefinition(List<NEDefinitionData> definitions);
        void onAutoSwitchDefinition(NEDefinitionData.DefinitionType definition);
    }

    public interface OnDecryptionListener{
        void onDecryption(int result);
    }

    public interface OnLogListener{
        void onLog(int fromType,String log,String tag);
    }

    /**
     * Both callbacks return a boolean. Setting this listener in NESDKConfig makes init turn off
     * default upload and skip DCClient.
     */
    public interface OnDataUploadListener{
        boolean onDataUpload( String uploadData,String url);
        boolean onDocumentUpload(String fileName, Map<String, String> headers, Map<String, String> formObjects);
    }

    public interface OnDynamicLoadingListener{
        public void onDynamicLoading(NEDynamicLoadingConfig. ArchitectureType architecture,boolean successOrFailed);
    }

    public interface OnSupportDecodeListener{
        public void onSupportDecode(boolean result);
    }

    // Init
    public abstract void setShouldAutoplay(boolean shouldAutoplay);   //设置Seturl后就自动播放

    // Init Hwc config
    public abstract void setHardwareDecoder(boolean b);

    public abstract void setBufferSize(int size);

    // change bufferStrategy
    public abstract void setBufferStrategy(int strategy);

    // Set data source
    public abstract boolean setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    public abstract boolean setDataSource(NEMediaDataSource dataSource);
    public abstract String getDataSource();

    public abstract void setPlaybackTimeout(long timeout);

    // Set video surface holder
    public abstract void setDisplay(SurfaceHolder surfaceHolder);

    // Set Surface
    public abstract void setSurface(Surface surface);

    // Prepare and Play Controller
    public abstract void prepareAsyncWithDecryptionKey(byte[] encryptionKey, int length,OnDecryptionListener listener);

    public abstract void prepareAsync() throws IllegalStateException;

    public abstract void start() throws IllegalStateException;

    public abstract void pause() throws IllegalStateException;

    public abstract void stop() throws IllegalStateException;

    public abstract void reset();

    public abstract void release();

    // Play data
    public abstract boolean isPlaying();

    public abstract void setSubtitleFile(String filename);

    public abstract void seekTo(long msec) throws IllegalStateException;

    public abstract long getDuration();

    public abstract long getPlayableDuration();

    public abstract long getCurrentPosition();

    public abstract long getCurrentSyncTimestamp();

    public abstract long getCurrentRealTime();

    // 得到VideoWidth，VideoHeight

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract String getVersion();

    // 设置静音，音量
    public abstract void setMute(boolean mute);
    public abstract void setVolume(float leftvolume);

    // 设置倍速播放
    public abstract void setPlaybackSpeed(float speed);

    // Set Callback listeners
    public abstract void setOnPreparedListener(OnPreparedListener listener);
    public abstract void setOnCompletionListener(OnCompletionListener listener);
    public abstract void setOnInfoListener(OnInfoListener listener);
    public abstract void setOnErrorListener(OnErrorListener listener);
    public abstract void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    public abstract void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    public abstract void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
    // 设置视频数据回调
    public abstract int  setOnVideoFrameFilterListener(NEVideoFormat format, OnVideoFrameFilterListener listener);
    public abstract int  setOnAudioFrameFilterListener(OnAudioFrameFilterListener listener);
    public abstract void setOnSubtitleListener(OnSubtitleListener listener);
    public abstract void setOnCurrentSyncContentListener(OnCurrentSyncContentListener listener);
    public abstract void setOnCurrentSyncTimestampListener(long interval, OnCurrentSyncTimestampListener listener);
    public abstract void setOnCurrentRealTimeListener(long interval, OnCurrentRealTimeListener listener);
    public abstract void setOnVideoParseErrorListener(OnVideoParseErrorListener listener);

    public abstract boolean getSnapshot(final Bitmap bmp);

    public abstract boolean setSyncOpen(boolean isSync);

    public abstract NEMediaInfo getMediaInfo();

    //切换视频源
    public abstract void switchContentUrl(String url);

    public abstract void switchContentUrlWithDecryptionKey(String url,byte[] encryptionKey, int length,OnDecryptionListener listener);

    /**
     * Token variant: instead of a raw key it takes a token URL with appKey, appSecret and alias,
     * and reports through the same OnDecryptionListener.
     */
    public abstract void prepareAsyncWithDecryptionToken(String tokenURL,String appKey,String appSecret,String alias,OnDecryptionListener listener);

    public abstract void switchContentUrlWithDecryptionToken(String url,String tokenURL,String appKey,String appSecret,String alias,OnDecryptionListener listener);

    public abstract void setAutoSwitchDefinition(boolean enable);

    public abstract void setOnDefinitionListener(OnDefinitionListener listener);

    /**
     * Takes a DefinitionType such as the definitionType of an entry from onParseDefinition, and
     * reports back through an NECallback<Void>.
     */
    public abstract void switchDefinition(NEDefinitionData.DefinitionType definition, NECallback<Void> listener);

}
