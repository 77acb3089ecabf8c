/*
 * Holds the SDK's settings in one process-wide instance, backed by SdkPrefs so most values survive
 * restarts. init(context) must run first: it creates the prefs and preloads flags, defaults and
 * the image save directory. Every accessor that touches prefs depends on it. Setters write the
 * field and the stored value together. Getters for keys, tokens, version and cloud timings reread
 * the stored value whenever the cached field is empty or zero. The cloud URL, resource readiness
 * and the cached so load time live only in memory and reset with the process.
 */
package com.netease.insightar.refactor.render;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.insightar.util.FileUtil;
import com.netease.insightar.prefs.SdkPrefs;

import java.io.File;
import java.io.IOException;

/**
 * sdk配置类
 */
public final class ArSdkConfig {
    /**
     * SharedPre Key
     */
    protected final class SpKeys {

        /**
         * 标识当前应用申请的appKey|appSecret
         */
        public static final String KEY_APP_KEY = "key_app_key";
        /**
         * Stored by saveAppCredentials together with KEY_APP_KEY.
         */
        public static final String KEY_APP_SECRET = "key_app_secret";

        /**
         * 临时token
         */
        public static final String KEY_SDK_TOKEN = "ar_sdk_token";
        /**
         * Cleared with the token when saveAppCredentials sees a different app key.
         */
        public static final String KEY_SDK_SECRET = "ar_sdk_secret";
        /**
         * Reset to 0 along with the token and secret when a different app key is saved.
         */
        public static final String KEY_SDK_GROUP_ID = "ar_sdk_group_id";
        /**
         * 版本信息
         **/
        public static final String KEY_VERSION_NO = "sp_version_no";

        /**
         * so库的加载状态
         */
        public static final String KEY_SO_STATE = "key_so_state";

        /**
         * so下载的版本号
         */
        public static final String KEY_SO_DOWNLOAD_VERSION = "key_so_download_version";

        /**
         * 加载so库的时间
         */
        public static final String KEY_SO_LOAD_TIME = "key_so_load_time";
        /**
         * 云识别HTTP请求间隔时间
         */
        public static final String KEY_CLOUD_INTERVAL_TIME = "key_cloud_interval_time";
        public static final String KEY_CLOUD_REQUEST_TIME = "key_cloud_request_time";

        /**
         * 是否下载全部
         */
        public static final String KEY_DOWNLOAD_EVENT_ON_ALL = "key_download_event_on_all";
        public static final String KEY_SHOW_WINDOW_POP_IN_CLOUD_EVENT = "key_show_window_pop_in_cloud_event";
        public static final String KEY_ONLINE_RESOURCE_STATE = "key_get_online_resource_state";

        /**
         * 下载AR资源父目录路径
         */
        public static final String KEY_DOWNLOAD_PARENT_ROOT_PATH = "key_download_parent_root_path";
        public static final String KEY_RESOURCE_SAVE_GROUP = "key_resource_save_group";
        public static final String KEY_LOGO_SHOW = "key_logo_show";
        public static final String KEY_DOWNLOADPAUSE_ON_DESTROY = "key_downloadpause_ondestroy";
        public static final String KEY_SHOW_DOWNLOAD_PROGRESS = "key_show_download_progress";
        public static final String KEY_IMAGE_SAVE_DIR = "key_image_save_dir";
        public static final String KEY_LINK_SHOW = "key_link_show";
        public static final String KEY_IS_BACK_CAMERA = "key_is_back_camera";
    }

    /**
     * app key前缀
     */
    static final String PREFIX_AR = "AR-";
    static final String PREFIX_AR0 = "AR0-";
    static final String PREFIX_AR1 = "AR1-";
    public static final String PREFIX_AR2 = "AR2-";
    private static final String BRAND_TEXT = "示例平台";
    /**
     * Four characters, the length of PREFIX_AR0, PREFIX_AR1 and PREFIX_AR2; isAr0AppKey compares
     * this many leading characters.
     */
    static final int PREFIX_LENGTH = 4;
    static final int RETRY_COUNT = 3;

    /**
     * In-memory default, replaced only by setCloudUrl and never persisted.
     */
    private String cloudUrl = "https://ar-api.example";

    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    private String imageSaveDir;
    private boolean linkShow;


    /**
     * Volatile so a thread reading it after getInstance sees the fully built object.
     */
    private static volatile ArSdkConfig instance;
    private SdkPrefs prefs;
    private String appKey;
    private String appSecret;
    private boolean logoShow;
    /**
     * Loaded from prefs in init and false when never stored.
     */
    private boolean downloadEventOnAll;
    private boolean showWindowPopInCloudEvent;
    /**
     * HTTP请求识别间隔时间
     */
    private long cloudIntervalTime;
    /**
     * 请求时间
     */
    private long cloudRequestTime;
    private String sdkToken;
    private String sdkSecret;
    private int sdkGroupId;
    private String versionNo;
    private int soState;
    private String soDownloadVersion;
    private boolean downloadPauseOnDestroy;
    private boolean showDownloadProgress;
    /**
     * so库加载的时间
     */
    private long soLoadTimeCache;
    /**
     * ar资源是否已经就绪
     */
    private boolean resourceReady;
    /**
     * 自定义资源保存组，默认不设置，存在shared中
     */
    private String resourceSaveGroup;

    private ArSdkConfig() {
    }

    /**
     * Locks on the class on every call, so at most one instance is created even when first calls
     * race.
     */
    public static final ArSdkConfig getInstance() {
        synchronized (ArSdkConfig.class) {
            if (instance == null) {
                instance = new ArSdkConfig();
            }
        }
        return instance;
    }

    public void reset() {

    }

    /**
     * Keeps the field and the stored value in step; init reloads the stored value in the next
     * process.
     */
    public void setSoState(int state) {
        soState = state;
        prefs.setInt(SpKeys.KEY_SO_STATE, state);
    }

    /**
     * Writes straight to prefs, unlike setSoLoadTimeCache, which keeps its value in memory only.
     */
    public void saveSoLoadTime(long time) {
        prefs.setLong(SpKeys.KEY_SO_LOAD_TIME, time);
    }

    /**
     * 获取SO库的加载时间
     */
    public long readSoLoadTime() {
        return prefs.getLong(SpKeys.KEY_SO_LOAD_TIME, 0L);
    }

    /**
     * Lazy read: an empty or null field falls back to the stored key, so a key saved by
     * saveAppCredentials is found after a restart once init has run.
     */
    public String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            appKey = prefs.getString(SpKeys.KEY_APP_KEY);
        }
        return appKey;
    }

    public String getAppSecret() {
        if (TextUtils.isEmpty(appSecret)) {
            appSecret = prefs.getString(SpKeys.KEY_APP_SECRET);
        }
        return appSecret;
    }

    /**
     * Same lazy read as getAppKey; after setSdkToken(null), the next call reads the stored value
     * again.
     */
    public String getSdkToken() {
        if (TextUtils.isEmpty(sdkToken)) {
            sdkToken = prefs.getString(SpKeys.KEY_SDK_TOKEN);
        }
        return sdkToken;
    }

    public String getVersionNo() {
        if (TextUtils.isEmpty(versionNo)) {
            versionNo = prefs.getString(SpKeys.KEY_VERSION_NO);
        }
        return versionNo;
    }

    public String getSdkSecret() {
        if (TextUtils.isEmpty(sdkSecret)) {
            sdkSecret = prefs.getString(SpKeys.KEY_SDK_SECRET);
        }
        return sdkSecret;
    }

    public int getSoState() {
        return soState;
    }


    public String getSoDownloadVersion() {
        return soDownloadVersion;
    }

    public long getCloudIntervalTime() {
        // Zero counts as not loaded, so a stored 0 is reread from prefs on every call.
        if (cloudIntervalTime == 0) {
            cloudIntervalTime = prefs.getLong(SpKeys.KEY_CLOUD_INTERVAL_TIME, 0L);
        }
        return cloudIntervalTime;
    }

    public long getCloudRequestTime() {
        if (cloudRequestTime == 0) {
            cloudRequestTime = prefs.getLong(SpKeys.KEY_CLOUD_REQUEST_TIME, 0L);
        }
        return cloudRequestTime;
    }

    public boolean isDownloadEventOnAll() {
        return downloadEventOnAll;
    }

    public boolean isResourceReady() {
        return resourceReady;
    }

    public long getSoLoadTimeCache() {
        return soLoadTimeCache;
    }

    /**
     * 是否为测试环境
     *
     * @return boolean
     */
    public boolean isTestEnvironment() {
        return false;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    /**
     * 设置服务器
     */
    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    /**
     * 获取资源接口是否请求结束
     */
    public int getOnlineResourceState() {
        // Read from prefs on each call; 0 when nothing has been stored.
        return prefs.getInt(SpKeys.KEY_ONLINE_RESOURCE_STATE, 0);
    }

    public String getResourceSaveGroupOrAppKey() {
        // Uses the appKey field as cached, without the prefs fallback of getAppKey. It can
        // therefore return null before the key has been read or saved in this process.
        return TextUtils.isEmpty(resourceSaveGroup) ? appKey : resourceSaveGroup;
    }

    public boolean isShowDownloadProgress() {
        return showDownloadProgress;
    }

    public boolean isDownloadPauseOnDestroy() {
        return downloadPauseOnDestroy;
    }

    public void setDownloadPauseOnDestroy(boolean downloadPauseOnDestroy) {
        this.prefs.setBoolean(SpKeys.KEY_DOWNLOADPAUSE_ON_DESTROY, downloadPauseOnDestroy);
        this.downloadPauseOnDestroy = downloadPauseOnDestroy;
    }

    public void setShowDownloadProgress(boolean showDownloadProgress) {
        this.prefs.setBoolean(SpKeys.KEY_SHOW_DOWNLOAD_PROGRESS, showDownloadProgress);
        this.showDownloadProgress = showDownloadProgress;
    }

    public void init(Context context) {
        // Must run before any setter or lazy getter, since they all go through prefs.
        this.prefs = new SdkPrefs(context);
        this.downloadEventOnAll = prefs.getBoolean(SpKeys.KEY_DOWNLOAD_EVENT_ON_ALL, false);
        this.resourceSaveGroup = prefs.getStringOrDefault(SpKeys.KEY_RESOURCE_SAVE_GROUP, null);
        // The so state defaults to 2 when never stored.
        this.soState = prefs.getInt(SpKeys.KEY_SO_STATE, 2);
        this.soDownloadVersion = prefs.getString(SpKeys.KEY_SO_DOWNLOAD_VERSION);
        this.downloadPauseOnDestroy = prefs.getBoolean(SpKeys.KEY_DOWNLOADPAUSE_ON_DESTROY, false);
        this.showDownloadProgress = prefs.getBoolean(SpKeys.KEY_SHOW_DOWNLOAD_PROGRESS, false);
        //默认是展示的
        logoShow = prefs.getBoolean(SpKeys.KEY_LOGO_SHOW, true);
        linkShow = prefs.getBoolean(SpKeys.KEY_LINK_SHOW, true);
        String dirPathString;
        try {
            // The DCIM-based directory is only a default, and a directory saved earlier under
            // KEY_IMAGE_SAVE_DIR takes precedence. If FileUtil throws, the default becomes an
            // InsightAR folder under external storage.
            dirPathString = FileUtil.getDcimInsightArDir();
        } catch (IOException e) {
            e.printStackTrace();
            dirPathString = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "InsightAR";
        }
        imageSaveDir = prefs.getStringOrDefault(SpKeys.KEY_IMAGE_SAVE_DIR, dirPathString);

    }

    public void setSoDownloadVersion(String soDownloadVersion) {
        this.soDownloadVersion = soDownloadVersion;
        prefs.setString(SpKeys.KEY_SO_DOWNLOAD_VERSION, this.soDownloadVersion);
    }

    public void saveAppCredentials(String appKey, String appSecret) {
        // Switching to a different app key drops the token, secret and group id tied to the old
        // one. For example, a stored AR1-a with a new AR1-b clears them, while a first save with
        // nothing stored, or the same key again, keeps them.
        String appKey2 = prefs.getString(SpKeys.KEY_APP_KEY);
        if (!TextUtils.isEmpty(appKey2) && !appKey2.equals(appKey)) {
            setSdkToken(null);
            setSdkSecret(null);
            setSdkGroupId(0);
        }
        this.appKey = appKey;
        this.appSecret = appSecret;
        prefs.setString(SpKeys.KEY_APP_KEY, appKey);
        prefs.setString(SpKeys.KEY_APP_SECRET, appSecret);
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
        prefs.setString(SpKeys.KEY_SDK_TOKEN, sdkToken);
    }

    public void setSdkSecret(String sdkSecret) {
        this.sdkSecret = sdkSecret;
        prefs.setString(SpKeys.KEY_SDK_SECRET, sdkSecret);
    }

    public void setSdkGroupId(int sdkGroupId) {
        this.sdkGroupId = sdkGroupId;
        prefs.setInt(SpKeys.KEY_SDK_GROUP_ID, sdkGroupId);
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
        prefs.setString(SpKeys.KEY_VERSION_NO, versionNo);
    }

    /**
     * In memory only; readSoLoadTime returns the persisted time instead.
     */
    public void setSoLoadTimeCache(long soLoadTimeCache) {
        this.soLoadTimeCache = soLoadTimeCache;
    }

    public void setCloudIntervalTime(long cloudIntervalTime) {
        this.cloudIntervalTime = cloudIntervalTime;
        prefs.setLong(SpKeys.KEY_CLOUD_INTERVAL_TIME, this.cloudIntervalTime);
    }

    public void setCloudRequestTime(long cloudRequestTime) {
        this.cloudRequestTime = cloudRequestTime;
        prefs.setLong(SpKeys.KEY_CLOUD_REQUEST_TIME, this.cloudRequestTime);
    }

    public void setDownloadEventOnAll(boolean downloadEventOnAll) {
        this.downloadEventOnAll = downloadEventOnAll;
        prefs.setBoolean(SpKeys.KEY_DOWNLOAD_EVENT_ON_ALL, this.downloadEventOnAll);
    }


    public void setShowWindowPopInCloudEvent(boolean showWindowPopInCloudEvent) {
        this.showWindowPopInCloudEvent = showWindowPopInCloudEvent;
        prefs.setBoolean(SpKeys.KEY_SHOW_WINDOW_POP_IN_CLOUD_EVENT, this.showWindowPopInCloudEvent);
    }

    /**
     * 设置资源保存的组
     */
    public void setResourceSaveGroup(String resourceSaveGroup) {
        this.prefs.setString(SpKeys.KEY_RESOURCE_SAVE_GROUP, resourceSaveGroup);
        this.resourceSaveGroup = resourceSaveGroup;
    }

    /**
     * 设置资源是否就绪
     *
     * @param readyResult 结果
     */
    public void setResourceReady(boolean readyResult) {
        // In memory only, so readiness starts false in each process.
        resourceReady = readyResult;
    }

    /**
     * 保存获取资源接口的请求状态
     */
    public void setOnlineResourceState(int state) {
        this.prefs.setInt(SpKeys.KEY_ONLINE_RESOURCE_STATE, state);
    }

    public String getImageSaveDir() {
        return imageSaveDir;
    }

    public void setImageSaveDir(String imageSaveDir) {
        this.imageSaveDir = imageSaveDir;
        prefs.setString(SpKeys.KEY_IMAGE_SAVE_DIR, imageSaveDir);
    }

    public boolean isAr0AppKey() {
        // Expects a key of at least PREFIX_LENGTH characters, since substring(0, 4) throws on a
        // shorter one. With the key AR0-xyz, the first four characters equal PREFIX_AR0 and the
        // result is true.
        String appKey = getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }
        return appKey.substring(0, PREFIX_LENGTH).equals(PREFIX_AR0);
    }

    public boolean isLogoShow() {
        return logoShow;
    }

    public void setLogoShow(boolean logoShow) {
        this.logoShow = logoShow;
        this.prefs.setBoolean(SpKeys.KEY_LOGO_SHOW, logoShow);
    }

    public boolean isLinkShow() {
        return linkShow;
    }

    public void setLinkShow(boolean show) {
        this.linkShow = show;
        this.prefs.setBoolean(SpKeys.KEY_LINK_SHOW, show);
    }

    public boolean isBackCamera() {
        // Read from prefs on each call rather than cached, and true when never stored.
        return prefs.getBoolean(SpKeys.KEY_IS_BACK_CAMERA, true);
    }

    public void setBackCamera(boolean backCamera) {
        prefs.setBoolean(SpKeys.KEY_IS_BACK_CAMERA, backCamera);
    }
}
