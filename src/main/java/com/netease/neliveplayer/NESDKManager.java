/*
 * Keeps one process-wide SDK state in the static instance: context, config, proxy settings and
 * upload options. Static accessors read through that instance and return null, false or a default
 * when it or its config is unset. When dynamic loading is on and the native libraries are not yet
 * on disk, downloadSoLibs posts one download task per enabled ABI and schedules a recheck on the
 * main looper. Each task fetches a zip, saves and unzips it under the libs path, and reports the
 * result to the config's dynamic-loading listener. The instance, its config and its context must
 * be set before downloadSoLibs runs.
 */
package com.netease.neliveplayer;

import android.content.Context;
import android.os.Handler;

import com.netease.cm.core.utils.IOUtils;
import com.netease.neliveplayer.proxy.config.ProxyConfig;
import com.netease.neliveplayer.sdk.NEDynamicLoadingConfig;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.NESDKConfig;
import com.netease.neliveplayer.util.file.FileUtil;
import com.netease.neliveplayer.util.log.DebugLog;
import com.netease.neliveplayer.util.storage.StoragePaths;
import com.netease.neliveplayer.util.thread.DownloadQueues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NESDKManager {
    /**
     * Every static accessor goes through this field, so it must be assigned, with context and
     * config filled in, before any download starts.
     */
    public static NESDKManager instance;

    /**
     * Set by whichever LibraryDownloader succeeds first and read by the delayed retry, so one
     * successful ABI stops the retries for all of them.
     */
    boolean libsDownloaded = false;
    public ProxyConfig proxyConfig = new ProxyConfig();
    public Context context;
    public NESDKConfig config;
    public UploadOptions uploadOptions = new UploadOptions();

    /**
     * useDefaultUpload is on when the app gives no dataUploadListener; statistics then go through
     * DCClient.
     */
    public static final class UploadOptions {
        public boolean useDefaultUpload = true;
    }


    /**
     * Returns early when there is no config, when dynamic loading is off, or when
     * isDynamicLoadReady finds all three libraries. Otherwise it posts one task for each enabled
     * ABI flag, each to the DownloadQueues handler keyed by that ABI's name.
     */
    public static void downloadSoLibs() {
        if (getDynamicLoadingConfig() == null || !getDynamicLoadingConfig().isDynamicLoading) {
            DebugLog.info("NESDKCache", "downLoadSoLibs null");
            return;
        }

        if (isDynamicLoadReady()) {
            DebugLog.info("NESDKCache", "downLoadSoLibs isDynamicLoadReady");
            return;
        }

        if (getDynamicLoadingConfig().isArmeabi) {
            DownloadQueues.getInstance().getHandler("armeabi").post(new LibraryDownloader("armeabi"));
        }
        if (getDynamicLoadingConfig().isArmeabiv7a) {
            DownloadQueues.getInstance().getHandler("armeabi-v7a").post(new LibraryDownloader("armeabi-v7a"));
        }
        if (getDynamicLoadingConfig().isArmeabiv8a) {
            DownloadQueues.getInstance().getHandler("arm64-v8a").post(new LibraryDownloader("arm64-v8a"));
        }
        if (getDynamicLoadingConfig().isX86) {
            DownloadQueues.getInstance().getHandler("x86").post(new LibraryDownloader("x86"));
        }

        // Retry after one minute if the libraries have not been downloaded by then
        Context context = getContext();
        // Runs on the main looper 60000 ms (one minute) later. If the instance is gone or still
        // has no download, it calls downloadSoLibs again, which repeats the early checks and so
        // ends once the libraries are present.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                boolean b = instance == null ? true : !instance.libsDownloaded;
                if (b) {
                    DebugLog.info("NESDKCache", "downLoadSoLibs re down load so");
                    downloadSoLibs();
                }
            }
        }, 60000L);
    }

    /**
     * Proxy, cache and preload are on and debug is off by default; context and config stay null
     * until assigned.
     */
    public NESDKManager() {

        proxyConfig.enableProxy = true;
        proxyConfig.enableCache = true;
        proxyConfig.enablePreload = true;
        proxyConfig.enableDebug = false;
    }


    public static Context getContext() {
        return instance == null ? null : instance.context;
    }


    public static ProxyConfig getProxyConfig() {
        return instance == null ? null : instance.proxyConfig;
    }

    public static NESDKConfig getConfig() {
        return instance == null ? null : instance.config;
    }

    public static boolean isCloseTimeOutProtect() {
        // Without a config this is false, so timeout protection stays enabled.
        return getConfig() == null ? false : instance.config.isCloseTimeOutProtect;
    }

    public static long getRefreshPreLoadDuration() {
        // The fallback is 1000 * 60 * 30 = 1,800,000 ms, thirty minutes, used when no config is
        // set.
        return getConfig() == null ? 1000 * 60 * 30 : instance.config.refreshPreLoadDuration;
    }

    public static NEDynamicLoadingConfig getDynamicLoadingConfig() {
        return getConfig() == null ? null : instance.config.dynamicLoadingConfig;
    }

    public static NELivePlayer.OnDataUploadListener getDataUploadListener() {
        return getConfig() == null ? null : instance.config.dataUploadListener;
    }

    public static NELivePlayer.OnLogListener getLogListener() {
        return getConfig() == null ? null : instance.config.logListener;
    }

    public static NELivePlayer.OnSupportDecodeListener getSupportDecodeListener() {
        return getConfig() == null ? null : instance.config.supportDecodeListener;
    }


    /**
     * Returns the listener's own result, or false when there is no config or no listener.
     */
    public static boolean uploadData(String type, String jsonData) {
        if (getDataUploadListener() != null) {
            return getDataUploadListener().onDataUpload(type, jsonData);
        }
        return false;
    }

    /**
     * The return value says whether a listener was notified, not whether hardware decoding is
     * supported.
     */
    public static boolean notifySupportDecode(boolean supportHardware) {
        if (getSupportDecodeListener() != null) {
            getSupportDecodeListener().onSupportDecode(supportHardware);
            return true;
        }

        return false;
    }

    private final static class LibraryDownloader implements Runnable {
        private String abi;

        public LibraryDownloader(String abi) {
            this.abi = abi;
        }

        @Override
        public final void run() {
            // Maps the ABI string to the listener's enum; an unrecognised string keeps the INVALID
            // value.
            NEDynamicLoadingConfig.ArchitectureType architectureType = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_INVALID;
            if ("armeabi".equals(abi)) {
                architectureType = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_ARMEABI;
            } else if ("armeabi-v7a".equals(abi)) {
                architectureType = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_ARMEABI_V7A;
            } else if ("arm64-v8a".equals(abi)) {
                architectureType = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_ARM64_V8A;
            } else if ("x86".equals(abi)) {
                architectureType = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_X86;
            }
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            FileOutputStream fos = null;
            try {
                // The ABI is appended to a fixed prefix, so "x86" yields the prefix plus "_x86".
                // The same stem names both the zip and the directory that isDynamicLoadReady later
                // checks.
                String fileAbi = "LivePlayer_Android_SDK_v1.8.0_" + abi;
                String fileName = fileAbi + ".zip";

                DebugLog.debug("ZipUtil", "downLoadFromUrl,fileName:" + fileName);

                String path = StoragePaths.getLibsPath();
                URL url = new URL("https://downloads.example/package/" + fileName);
                urlConnection = (HttpURLConnection) url.openConnection();
                // A 3000 ms timeout is set for connecting only.
                urlConnection.setConnectTimeout(3 * 1000);
                inputStream = urlConnection.getInputStream();

                // The whole body is read into memory before the file is touched, so a failed read
                // leaves any existing file in place.
                byte[] getData = FileUtil.readBytes(inputStream);

                File saveDir = new File(path);
                // mkdir creates only the last directory level, so the parent of the libs path must
                // already exist.
                if (!saveDir.exists()) {
                    saveDir.mkdir();
                }

                File file = new File(saveDir + File.separator + fileName);
                // An older copy is deleted so the new bytes replace it instead of sitting beside
                // stale content.
                if (file.exists()) {
                    file.delete();
                }

                fos = new FileOutputStream(file);
                fos.write(getData);
                // Closing here finishes the write before unzipping; the closeQuietly calls in
                // finally cover the paths where an exception skips this.
                fos.close();

                if (inputStream != null) {
                    inputStream.close();
                }

                DebugLog.debug("ZipUtil", "info:" + url + " download success");

                // Takes the name without ".zip"; the extracted folder must match the layout that
                // isDynamicLoadReady expects.
                FileUtil.unzip(fileAbi);

                // The flag is set before the listener runs, so the pending retry sees success even
                // if the listener throws.
                if (instance != null) {
                    instance.libsDownloaded = true;
                }

                NESDKManager.getDynamicLoadingConfig().onDynamicLoadingListener.onDynamicLoading(architectureType, true);
            } catch (IOException e) {
                // Both catch branches report failure for this task's architecture with the same
                // listener call.
                NESDKManager.getDynamicLoadingConfig().onDynamicLoadingListener.onDynamicLoading(architectureType, false);
                e.printStackTrace();
            } catch (Exception e) {
                NESDKManager.getDynamicLoadingConfig().onDynamicLoadingListener.onDynamicLoading(architectureType, false);
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(fos);
                IOUtils.closeQuietly(inputStream);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
    }

    /**
     * Checks only the first enabled ABI, in the order armeabi, armeabi-v7a, arm64-v8a, x86. If no
     * flag is set, abi stays null and the text "null" becomes part of the paths.
     */
    public static boolean isDynamicLoadReady() {
        String filePath = StoragePaths.getLibsPath();
        String abi = null;
        if (getDynamicLoadingConfig().isArmeabi) {
            abi = "armeabi";
        } else if (getDynamicLoadingConfig().isArmeabiv7a) {
            abi = "armeabi-v7a";
        } else if (getDynamicLoadingConfig().isArmeabiv8a) {
            abi = "arm64-v8a";
        } else if (getDynamicLoadingConfig().isX86) {
            abi = "x86";
        }
        // All three libraries must exist in the extracted folder; the first missing one returns
        // false.
        String npe = filePath + "/" + "LivePlayer_Android_SDK_v1.8.0_" + abi + "/" + "libnelpengine.so";
        String npr = filePath + "/" + "LivePlayer_Android_SDK_v1.8.0_" + abi + "/" + "libnelprender.so";
        String nl = filePath + "/" + "LivePlayer_Android_SDK_v1.8.0_" + abi + "/" + "libneliveplayer.so";


        File npeFile = new File(npe);
        if (!npeFile.exists()) {
            return false;
        }

        File nprFile = new File(npr);
        if (!nprFile.exists()) {
            return false;
        }

        File nlFile = new File(nl);
        if (!nlFile.exists()) {
            return false;
        }

        DebugLog.info("NESDKCache", "isDynamicLoadReady  true");
        return true;


    }
}
