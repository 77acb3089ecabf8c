/*
 * Loads the two native AR libraries, either the copies bundled with the app or copies downloaded
 * into a private "libs" directory. load and startLoad choose between loading cached copies and
 * asking the server for the library list. handleLibraryData compares the newest lastUpdate in that
 * list with the time saved in ArSdkConfig. On a mismatch, downloadLibraries fetches the files into
 * a temp folder, and installDownloadedLibs then copies them, loads them and records the new state.
 * Failures and successful loads end in notifyLoadFail or notifyLoadSuccess, which report to the
 * LoadCallback and to the optional per-call callback on the main thread.
 */
package com.netease.insightar.refactor.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.ai.aifiledownloaderutils.DownloadListener2;
import com.netease.ai.aifiledownloaderutils.DownloadManager;
import com.netease.insightar.callback.OnArInsightSoDownloadCallback;
import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.resource.model.SoResourceResponse;
import com.netease.insightar.refactor.resource.model.SoResource;
import com.netease.insightar.refactor.listener.LifecycleListener;
import com.netease.insightar.refactor.request.Request2;
import com.netease.insightar.refactor.request.SysSdkResourceRequest;
import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.thread.ThreadDispatcher;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.NetUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArLibraryLoader implements LifecycleListener {
    private static final String TAG = "";
    private final Context context;
    private final ArSdkConfig config;
    private final WeakHandler handler;
    private final LoadCallback listener;
    //so download dir
    private final File libDir;

    private static final String ENGINE_LIB_NAME = "libAREngine.so";
    private static final String RENDER_LIB_NAME = "libARRender.so";
    private static final String LIBS_DIR_NAME = "libs";

    /**
     * Exact file names that loadLocalLibs passes to System.load from the libs directory; any other
     * file there is skipped.
     */
    private static List<String> REQUIRED_LIBS = Arrays.asList(ENGINE_LIB_NAME, RENDER_LIB_NAME);

    /**
     * The temp folder is fixed at construction, so every download by this instance lands in the
     * same folder, which installDownloadedLibs deletes once it has installed the files.
     */
    public ArLibraryLoader(Context context, ArSdkConfig config, LoadCallback listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
        this.handler = new WeakHandler(this);
        libDir = FileUtil.getTempFolder(this.context);
    }

    /**
     * Takes the largest lastUpdate among the server entries as the library version: for entries
     * with 100, 250 and 180 it returns 250, and an empty list gives 0. The caller must ensure the
     * list is not null, as handleLibraryData does before calling.
     */
    private long maxLibraryVersion(SoResourceResponse data) {
        long libraryVersion = 0;
        for (SoResource libInfo : data.getSoResourceList()) {
            long temp = libInfo.getLastUpdate();
            if (temp > libraryVersion) {
                libraryVersion = temp;
            }
        }
        return libraryVersion;
    }

    /**
     * Cached copies count as present only when both library names are found; a missing or
     * unreadable directory counts as absent.
     */
    private boolean hasLocalLibs(Context context) {
        File libs = context.getDir(LIBS_DIR_NAME, Context.MODE_PRIVATE);
        return containsFileNamed(libs, ENGINE_LIB_NAME) && containsFileNamed(libs, RENDER_LIB_NAME);
    }

    /**
     * Matching is by substring of the file name, so a name such as "old_libAREngine.so" also
     * satisfies it. A null from listFiles yields false.
     */
    private boolean containsFileNamed(File dir, String filename) {
        File[] children = dir.listFiles();
        if (children == null) {
            return false;
        }
        boolean contain = false;
        for (File file : children) {
            if (file.getName().contains(filename)) {
                contain = true;
            }
        }

        return contain;
    }

    /**
     * Bound to the main looper so that posted runnables deliver results on the UI thread. The
     * loader is held only weakly, so queued messages do not keep it reachable.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<ArLibraryLoader> activityRef;

        public WeakHandler(ArLibraryLoader activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<ArLibraryLoader>(activity);
        }
    }

    /**
     * Treats the libraries as stale when the saved download version is null, empty or anything
     * other than "1.7.1". That value is written after a cached load in handleLibraryData and after
     * an install.
     */
    private boolean isVersionOutdated() {
        String soDownloadVersion = config.getSoDownloadVersion();
        if (TextUtils.isEmpty(soDownloadVersion)) {
            return true;
        }

        return !"1.7.1".equals(soDownloadVersion);
    }

    /**
     * A network error and a null response both end in failWithMessage with code -1001; only a
     * non-null response reaches handleLibraryData.
     */
    private void fetchLibraryData(final OnArInsightSoDownloadCallback callback) {
        requestLibraryList(new ResultCallback2() {
            @Override
            public void onError(Request2 request, int code, String message) {
                failWithMessage("load library network data fail, code is: " + code + " msg is: " + message, callback);
            }

            @Override
            public void onSuccess(Request2 request, Object response) {
                SoResourceResponse responseData = (SoResourceResponse) response;
                if (responseData == null) {
                    failWithMessage("load library data fail by no server data back", callback);
                    return;
                }

                handleLibraryData(responseData, callback);
            }
        });
    }

    /**
     * Loads each file in the libs directory whose name exactly matches REQUIRED_LIBS, in
     * directory-listing order. The first UnsatisfiedLinkError reports -1003 and stops, so success
     * is reported only when no load threw.
     */
    private void loadLocalLibs(Context context, OnArInsightSoDownloadCallback callback) {
        context = context.getApplicationContext();
        File libs = context.getDir(LIBS_DIR_NAME, Context.MODE_PRIVATE);

        for (File lib : libs.listFiles()) {
            if (REQUIRED_LIBS.contains(lib.getName())) {
                try {
                    System.load(lib.getAbsolutePath());
                } catch (UnsatisfiedLinkError e) {
                    notifyLoadFail(-1003,
                            "external library load fail" + lib.getAbsolutePath() + e.getMessage(), callback);
                    return;
                }
            }
        }

        notifyLoadSuccess(callback);
    }

    /**
     * Without a network connection, error -1000 is posted to the main thread and no request is
     * sent. callback is invoked directly here, so it must not be null.
     */
    public void startLoad(final OnArInsightSoDownloadCallback callback) {
        if (!NetUtil.isNetworkConnected(context)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLibDownloadError(-1000, "network is unAvailable");
                }
            });

            return;
        }

        fetchLibraryData(callback);
    }

    private void handleLibraryData(SoResourceResponse responseData, OnArInsightSoDownloadCallback callback) {
        // A null or empty list ends with -1001 before maxLibraryVersion runs, because that method
        // would throw on a null list.
        if (responseData.getSoResourceList() == null || responseData.getSoResourceList().isEmpty()) {
            failWithMessage("load library network data succ, but do not have library resource list", callback);
            return;
        }

        // check latest library version
        long libraryVersion = maxLibraryVersion(responseData);
        long cachedVersion = config.readSoLoadTime();

        // A download is needed when the server's newest version differs from the saved one or the
        // version marker is stale; for example, a saved 0 against a server 250 chooses the
        // download. Without a callback, as when called from load(), nothing is downloaded and
        // -1005 is reported; the message depends on whether any version was ever saved.
        if (libraryVersion != cachedVersion || isVersionOutdated()) {
            if (callback == null) {
                notifyLoadFail(-1005, cachedVersion == 0 ? "must download library file" : "must update library file", callback);
                return;
            } else {
                downloadLibraries(responseData, libraryVersion, callback);
            }
        } else {
            // already download
            loadLastLibrary(callback);
            // Records the server status and the current version marker, so that a later load()
            // with state 1 can skip the server.
            config.setSoState(responseData.getStatus());
            config.setSoDownloadVersion("1.7.1");
        }
    }

    /**
     * Returns the libs directory path with a trailing separator; installDownloadedLibs copies each
     * downloaded file into the path returned for that resource's type.
     */
    private String libDirPath(int type) {
        File libs = context.getDir(LIBS_DIR_NAME, Context.MODE_PRIVATE);
        String path = libs.getAbsolutePath() + File.separator;
        if (type == 1) {
            path += "";
        } else if (type == 2) {
            path += "";
        }
        return path;
    }

    /**
     * Reached from download and worker threads as well as the main thread. On the main looper it
     * notifies at once; otherwise the same notifications are posted to handler. listener must be
     * non-null. callback is optional because load() passes null.
     */
    private void notifyLoadSuccess(final OnArInsightSoDownloadCallback callback) {
        Logger.error(TAG, "handleLoadSoSucc");
        if (Looper.getMainLooper() == Looper.myLooper()) {
            listener.onLoadSuccess();
            if (callback != null) {
                callback.onLibDownloadComplete();
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadSuccess();
                    if (callback != null) {
                        callback.onLibDownloadComplete();
                    }
                }
            });
        }
    }

    /**
     * Download errors reuse code -1005, the same code handleLibraryData uses when a download is
     * needed but no callback was given.
     */
    private void notifyDownloadFail(OnArInsightSoDownloadCallback callback) {
        String errorMsg = "download library fail";
        notifyLoadFail(-1005, errorMsg, callback);
    }

    /**
     * Uses the same threading rule as notifyLoadSuccess: the failure is logged, then listener and
     * the optional callback receive the code and message on the main thread.
     */
    private void notifyLoadFail(final int code, final String message, final OnArInsightSoDownloadCallback callback) {
        Logger.error(TAG, "handleLoadSoFail: " + message);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            listener.onLoadFail(code, message);
            if (callback != null) {
                callback.onLibDownloadError(code, message);
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadFail(code, message);
                    if (callback != null) {
                        callback.onLibDownloadError(code, message);
                    }
                }
            });
        }
    }

    /**
     * Reports failures in the server data, always with code -1001.
     */
    private void failWithMessage(String msg, OnArInsightSoDownloadCallback callback) {
        notifyLoadFail(-1001, msg, callback);
    }

    /**
     * Falls back to whatever copies are already in the libs directory; when they are not both
     * present it reports -1002 instead of loading.
     */
    private void loadLastLibrary(OnArInsightSoDownloadCallback callback) {
        // check local libs
        if (!hasLocalLibs(context)) {
            notifyLoadFail(-1002, "load last library fail and do not have local so file", callback);
            return;
        }

        loadLocalLibs(context, callback);
    }

    private void downloadLibraries(final SoResourceResponse responseData, final long libraryVersion, final OnArInsightSoDownloadCallback callback) {
        // check library data
        final List<SoResource> libraryDataList = responseData.getSoResourceList();
        if (libraryDataList == null || libraryDataList.isEmpty()) {
            failWithMessage("network data do not have libraryDataList", callback);
            return;
        }

        // Exactly two entries are accepted, one per library.
        if (libraryDataList.size() != 2) {
            failWithMessage("network data libraryDataList size is wrong", callback);
            return;
        }

        String algName = null;
        String renderName = null;
        for (SoResource sr : libraryDataList) {
            if (sr.getType() == 1) {
                algName = "";
            }

            if (sr.getType() == 2) {
                renderName = RENDER_LIB_NAME;
            }
        }

        if (TextUtils.isEmpty(algName) || TextUtils.isEmpty(renderName)) {
            failWithMessage("network data do not have alg name or render name", callback);
            return;
        }

        // A fixed group tag ties the enqueued files to this listener. The listener removes itself
        // on completion or error, so a later download does not leave two active listeners on the
        // same tag.
        final String tag = "so_library_tag";
        List<String> serverPathList = new ArrayList<>();
        for (SoResource sr : libraryDataList) {
            serverPathList.add(sr.getNosObject());
        }

        // download so files into the temp dir
        List<String> localPathList = Arrays.asList(libDir.getAbsolutePath(), libDir.getAbsolutePath());
        DownloadManager.getInstance().enqueueAll(tag, serverPathList, localPathList);
        DownloadManager.getInstance().addListener(tag, new DownloadListener2() {
            @Override
            public void completed(String groupTag) {
                Logger.info(TAG, "so download completed... " + groupTag);
                installDownloadedLibs(libraryDataList, responseData.getStatus(), libraryVersion, callback);
                DownloadManager.getInstance().removeListener(tag, this);
            }

            @Override
            public void cancel(String groupTag) {

            }

            @Override
            public void error(String errMsg) {
                Logger.error(TAG, "so download error... " + errMsg);
                notifyDownloadFail(callback);
                DownloadManager.getInstance().removeListener(tag, this);
            }

            @Override
            public void progress(String groupTag, int progress) {
                postDownloadProgress(progress, callback);
            }

            @Override
            public void paused(String groupTag) {
            }
        });
    }

    /**
     * Progress goes only to the per-call callback, not to listener, and is dropped when callback
     * is null. Off the main thread it is posted through handler.
     */
    private void postDownloadProgress(final int progress, final OnArInsightSoDownloadCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onLibDownloading(progress);
            }
        } else {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLibDownloading(progress);
                    }
                });
            }
        }
    }

    /**
     * The work is handed to ThreadDispatcher. Fewer than two files in the temp folder counts as an
     * incomplete download and reports -1004. Each resource is matched to a temp file by the file
     * name from its URL and copied to libDirPath for its type. The first failed copy stops with
     * -1004.
     */
    private void installDownloadedLibs(final List<SoResource> libraryDataList, final int status, final long libraryVersion, final OnArInsightSoDownloadCallback callback) {
        ThreadDispatcher.execute3(new Runnable() {
            @Override
            public void run() {
                if (libDir == null || !libDir.exists()) {
                    notifyLoadFail(-1004, "download library file fail, download dir create fail", callback);
                    return;
                }
                File[] files = libDir.listFiles();
                if (files == null || files.length <= 0) {
                    notifyLoadFail(-1004, "download library file fail, list files is empty", callback);
                    return;
                }

                if (files.length < 2) {
                    notifyLoadFail(-1004, "download library file fail, list files is not full", callback);
                    return;
                }

                //copy files to target dir
                for (SoResource lib : libraryDataList) {
                    String name = FileUtil.getFileNameFromUrl(lib.getNosObject());
                    for (File file : files) {
                        if (file.getName().equals(name)) {
                            if (!FileUtil.copyPath(file.getAbsolutePath(), libDirPath(lib.getType()), true)) {
                                notifyLoadFail(-1004,
                                        "library file download succ, but copy file fail: " + file.getAbsolutePath(), callback);
                                return;
                            }
                        }
                    }
                }

                // Libraries are loaded only after every matched copy succeeded. Then the status,
                // the version from maxLibraryVersion and the "1.7.1" marker are saved, so a later
                // server list with the same version takes the cached path in handleLibraryData.
                loadLocalLibs(context, callback);

                // save so state and library version
                config.setSoState(status);
                config.saveSoLoadTime(libraryVersion);
                config.setSoDownloadVersion("1.7.1");

                //delete temp dir
                FileUtil.deleteRecursively(libDir);
            }
        });
    }

    /**
     * Loading needs no lifecycle handling, so each of these callbacks does nothing.
     */
    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void setLooping(Context context, boolean looping) {
    }

    @Override
    public void setAutoStart(Context context, boolean autoStart) {
    }

    /**
     * The same timestamp goes into the auth payload and the request. The saved version cache is
     * sent along with the token and app secret.
     */
    public void requestLibraryList(ResultCallback2 callback) {
        long timestamp = System.currentTimeMillis();
        AuthRequest authRequest = AuthRequest.create(context, timestamp, config.getSdkToken(),
                config.getAppSecret(), config.getSoLoadTimeCache());

        SysSdkResourceRequest request = new SysSdkResourceRequest(authRequest, timestamp);
        request.send(callback);
    }

    /**
     * With needLoadSoFile false, only the libraries bundled with the app are loaded. Otherwise
     * cached copies are loaded directly when the marker is current, the saved state is 1 and both
     * files exist. Failing that, the server is asked when online, or the last cached copies are
     * tried when offline. No callback is passed, so a needed download ends in -1005 instead.
     */
    public void load(boolean needLoadSoFile) {
        if (!needLoadSoFile) {
            loadLocalLibraries(null);
            return;
        }

        int sdkLocalState = config.getSoState();
        boolean needUpdateVersion = isVersionOutdated();
        if (!needUpdateVersion && sdkLocalState == 1 && hasLocalLibs(context)) {
            loadLocalLibs(context, null);
        } else {
            if (!NetUtil.isNetworkConnected(context)) {
                loadLastLibrary(null);
            } else {
                fetchLibraryData(null);
            }
        }
    }

    /**
     * Loads by short library name, engine first and then render. The first UnsatisfiedLinkError
     * reports -1003, and success is reported only when both loads returned.
     */
    public void loadLocalLibraries(OnArInsightSoDownloadCallback callback) {
        try {
            System.loadLibrary("AREngine");
            System.loadLibrary("ARRender");
            notifyLoadSuccess(callback);
        } catch (UnsatisfiedLinkError e) {
            notifyLoadFail(-1003,
                    "load local library fail" + e.getMessage(), callback);
        }
    }

    /**
     * Receives the final result of each load, on the main thread, whether or not a per-call
     * callback was given.
     */
    public interface LoadCallback {
        void onLoadSuccess();

        void onLoadFail(int code, String msg);
    }
}
