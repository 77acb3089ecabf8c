/*
 * Keeps a process-wide cache of GSLB results for preload URLs. Each record holds a backup entry
 * used on Wi-Fi and a primary entry used on other networks, and the entry is picked by the network
 * current at each access. addPreloadUrls adds records at code 0 and requests them. executeGslbTask
 * marks each unrequested or invalid entry code 1 and requests it, and gslbCallback stores answers
 * as code 2 and then runs executeGslbTask again. A 60 s refresh loop and a connectivity receiver
 * invalidate entries, executeMainGslbTask serves cached results, and removePreloadUrls stops both
 * once the list empties.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.neliveplayer.NESDKManager;
import com.netease.neliveplayer.util.PermissionUtils;
import com.netease.neliveplayer.util.log.DebugLog;
import com.netease.neliveplayer.util.log.InfoLog;
import com.netease.neliveplayer.util.thread.DownloadQueues;
import com.netease.neliveplayer.util.sys.NetworkUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PreloadUtils {

    /**
     * Records keyed by URL. Copy-on-write lets the callbacks, the refresh loop and the public
     * methods iterate without locking while others add or remove. Keys stay unique because both
     * adding paths check for an existing key first.
     */
    private static CopyOnWriteArrayList<GslbCacheRecord> preloadList = new CopyOnWriteArrayList<>();

    /**
     * Set by the first addPreloadUrls with usable input and kept until removePreloadUrls empties
     * the list. While it is set, the refresh loop keeps rescheduling itself, and later calls start
     * neither a new loop nor host resolution.
     */
    private static Handler preloadHandler;

    /**
     * Null or empty input is ignored. The list is copied first, so the PreloadTask posted here
     * sees the caller's URLs as they were at the call. Entries are requested right away, and the
     * refresh loop's first tick comes 60 s later. PreloadTask only runs on the call that creates
     * the handler, so URLs added by later calls are not resolved ahead.
     */
    public static void addPreloadUrls(ArrayList<String> urls) {
        DebugLog.log("NEPreloadUtils", "addPreloadUrls ");
        if (urls == null || urls.size() == 0) {
            DebugLog.log("NEPreloadUtils", "addPreloadUrls return");
            return;
        }
        CopyOnWriteArrayList<String> tempConvert = new CopyOnWriteArrayList<>(urls);
        PreloadUtils.addPreloadUrlsInternal(tempConvert);
        PreloadUtils.executeGslbTask();
        if (PreloadUtils.preloadHandler == null) {
            PreloadUtils.preloadHandler = DownloadQueues.getInstance().getHandler("NEPreloadUtilsHandler");
            PreloadUtils.preloadHandler.postDelayed(PreloadUtils.refreshRunnable, 60000);
            PreloadUtils.preloadHandler.post(new PreloadTask(tempConvert));
        }
        if (PreloadUtils.connectivityWatcher == null) {
            ConnectivityWatcher watcher = new ConnectivityWatcher(
                    NESDKManager.getContext().getApplicationContext(),
                    PreloadUtils.connectivityListener
            );
            PreloadUtils.connectivityWatcher = watcher;
            // Without the network-state permission the watcher stays assigned but no receiver is
            // registered, so later calls do not try again and no network events arrive.
            if (!PermissionUtils.hasPermission(watcher.context, "android.permission.ACCESS_NETWORK_STATE")) {
                DebugLog.log("NEConnectivityWatcher", "unable to startup ConnectivityWatcher, as without permission");
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) watcher.context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Seeds the watcher with the current state, treating a missing active network as
                // disconnected with no type name.
                watcher.connected = activeNetworkInfo != null && activeNetworkInfo.isAvailable();
                watcher.networkTypeName = watcher.connected ? activeNetworkInfo.getTypeName() : null;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registered on the application context taken above; removePreloadUrls unregisters it
            // once the list is empty.
            watcher.context.registerReceiver(watcher.receiver, filter);
        }
    }

    /**
     * Synchronized so two concurrent calls cannot both pass the duplicate check for the same URL.
     * Only non-empty URLs with an http, https or rtmp prefix and one of the two accepted host
     * suffixes are taken. Anything else, and any URL already in the list, is skipped silently.
     */
    private static synchronized void addPreloadUrlsInternal(CopyOnWriteArrayList<String> urls) {
        DebugLog.log("NEPreloadUtils", "addPreloadUrlsInternal ");
        for (String url : urls) {
            if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https") || url.startsWith("rtmp"))
                    && (url.contains(".live.126.net") || url.contains(".vod.126.net"))) {
                boolean isRepeat = false;
                for (GslbCacheRecord preloadConvert : PreloadUtils.preloadList) {
                    if (preloadConvert.key.equals(url)) {
                        isRepeat = true;
                        break;
                    }
                }
                if (!isRepeat) {
                    GslbCacheRecord preloadConvert = new GslbCacheRecord();
                    preloadConvert.key = url;
                    {
                        GslbCacheEntry gslbCacheEntry = new GslbCacheEntry();
                        gslbCacheEntry.code = 0;
                        gslbCacheEntry.valid = true;
                        gslbCacheEntry.timestamp = System.currentTimeMillis();
                        preloadConvert.backup = gslbCacheEntry;
                        InfoLog.logDetail("NEPreloadUtils", "addPreloadUrlsInternal,url:" + preloadConvert.key + ",GslbResultStatus WIFI:" + gslbCacheEntry.code);
                    }
                    {
                        GslbCacheEntry gslbCacheEntry = new GslbCacheEntry();
                        gslbCacheEntry.code = 0;
                        gslbCacheEntry.valid = true;
                        gslbCacheEntry.timestamp = System.currentTimeMillis();
                        preloadConvert.primary = gslbCacheEntry;
                        // The record is added only after both entries are set, so other threads
                        // never see it with a null entry.
                        PreloadUtils.preloadList.add(preloadConvert);
                        InfoLog.logDetail("NEPreloadUtils", "addPreloadUrlsInternal,url:" + preloadConvert.key + ",GslbResultStatus 4G:" + gslbCacheEntry.code);
                    }
                }
            }
        }
    }

    // Every minute, invalidates requested entries older than the refresh duration and requests them again.
    private static Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            // Only the entry for the current network is aged, and only requested (code 1 or 2)
            // entries are invalidated. Example: with a refresh duration of 300000 ms, a result fetched at
            // t is first found stale on the tick after t+300000, so it can be refreshed up to 60 s
            // late.
            if (NetworkUtil.isNetworkAvailable(NESDKManager.getContext())) {
                // Set when any entry was invalidated, so a tick with nothing stale sends no
                // requests.
                boolean refreshNetwork = false;
                for (GslbCacheRecord preloadConvert : PreloadUtils.preloadList) {
                    if (NetworkUtil.isWifi(NESDKManager.getContext())) {
                        GslbCacheEntry value = preloadConvert.backup;
                        if (value != null && System.currentTimeMillis() - value.timestamp > NESDKManager.getRefreshPreLoadDuration()) {
                            if (value.code != 0) {
                                preloadConvert.backup.valid = false;
                                refreshNetwork = true;
                            }
                        }
                    } else {
                        GslbCacheEntry value = preloadConvert.primary;
                        if (value != null && System.currentTimeMillis() - value.timestamp > NESDKManager.getRefreshPreLoadDuration()) {
                            if (value.code != 0) {
                                value.valid = false;
                                refreshNetwork = true;
                            }
                        }
                    }
                }
                if (refreshNetwork) {
                    PreloadUtils.executeGslbTask();
                }
            }
            // The field is read once. After removePreloadUrls clears it, the loop ends instead of
            // rescheduling.
            Handler handler = PreloadUtils.preloadHandler;
            if (handler != null) {
                handler.postDelayed(PreloadUtils.refreshRunnable, 60000);
            }
        }
    };

    /**
     * Created once by addPreloadUrls and cleared when the list empties, which lets a later add
     * register a new receiver.
     */
    private static ConnectivityWatcher connectivityWatcher;

    /**
     * Reacts only to a network becoming available or changing. On Wi-Fi every backup entry is
     * invalidated regardless of age or code, so all are requested again. On other networks only
     * primary entries holding a result (code 2) and older than the refresh duration are
     * invalidated. Entries at code 0 need no invalidation, because executeGslbTask requests them
     * anyway.
     */
    private static ConnectivityWatcher.NetworkChangeListener connectivityListener = new ConnectivityWatcher.NetworkChangeListener() {
        @Override
        public final void onNetworkEvent(NENetworkEnums.Event event) {
            if (event == NENetworkEnums.Event.NETWORK_AVAILABLE || event == NENetworkEnums.Event.NETWORK_CHANGE) {
                if (NetworkUtil.isWifi(NESDKManager.getContext())) {
                    for (GslbCacheRecord preloadConvert : PreloadUtils.preloadList) {
                        if (preloadConvert.backup != null) {
                            preloadConvert.backup.valid = false;
                        }
                    }
                } else {
                    for (GslbCacheRecord preloadConvert : PreloadUtils.preloadList) {
                        GslbCacheEntry value = preloadConvert.primary;
                        if (value != null && System.currentTimeMillis() - value.timestamp > NESDKManager.getRefreshPreLoadDuration()) {
                            if (value.code == 2) {
                                preloadConvert.primary.valid = false;
                            }
                        }
                    }
                }
                PreloadUtils.executeGslbTask();
            }
        }
    };

    /**
     * Matches the answer to a record by its pull URL and writes to the entry for the network
     * current when the answer arrives, not when it was requested. A response sets code 2 and
     * stores the result. If no record matches, for example because the URL was removed while its
     * request was in flight, a new record is added holding only the current network's entry. Each
     * answer ends with executeGslbTask, which requests any entries still pending.
     */
    private static GslbRequester.GslbCallback gslbCallback = new GslbRequester.GslbCallback() {
        @Override
        public final void onResult(final NEGslbOutParam outParam) {
            DebugLog.log("NEPreloadUtils", "onResponse ");
            boolean isRepeatUrl = false;
            for (GslbCacheRecord preloadConvert : PreloadUtils.preloadList) {
                if (preloadConvert.key.equals(outParam.pullUrl)) {
                    if (NetworkUtil.isWifi(NESDKManager.getContext())) {
                        GslbCacheEntry entry = preloadConvert.backup;
                        // A failed entry keeps code 1 and stays valid, so it is requested again
                        // once the refresh finds it stale.
                        if (!outParam.responded) {
                            entry.valid = true;
                            preloadConvert.backup = entry;
                            InfoLog.logDetail("NEPreloadUtils", "onResponse,url:" + preloadConvert.key + ",duration:" + (System.currentTimeMillis() - entry.timestamp) + ",GslbResultStatus WIFI:" + entry.code);
                        } else {
                            entry.code = 2;
                            entry.result = outParam;
                            entry.valid = true;
                            preloadConvert.backup = entry;
                            InfoLog.logDetail("NEPreloadUtils", "onResponse,url:" + preloadConvert.key + ",duration:" + (System.currentTimeMillis() - entry.timestamp) + ",GslbResultStatus WIFI:" + entry.code);
                        }
                    } else {
                        GslbCacheEntry value = preloadConvert.primary;
                        if (!outParam.responded) {
                            value.valid = true;
                            preloadConvert.primary = value;
                            InfoLog.logDetail("NEPreloadUtils", "onResponse,true,url:" + preloadConvert.key + ",duration:" + (System.currentTimeMillis() - value.timestamp) + ",GslbResultStatus 4G:" + value.code);
                        } else {
                            value.code = 2;
                            value.result = outParam;
                            value.valid = true;
                            preloadConvert.primary = value;
                            InfoLog.logDetail("NEPreloadUtils", "onResponse,true,url:" + preloadConvert.key + ",duration:" + (System.currentTimeMillis() - preloadConvert.primary.timestamp) + ",GslbResultStatus 4G:" + value.code);
                        }
                    }
                    isRepeatUrl = true;
                    break;
                }
            }
            if (!isRepeatUrl) {
                GslbCacheEntry entry = new GslbCacheEntry();
                entry.code = 2;
                entry.valid = true;
                entry.timestamp = System.currentTimeMillis();
                entry.result = outParam;

                GslbCacheRecord record = new GslbCacheRecord();
                record.key = outParam.pullUrl;
                if (NetworkUtil.isWifi(NESDKManager.getContext())) {
                    record.backup = entry;
                } else
                    record.primary = entry;
                PreloadUtils.preloadList.add(record);

                InfoLog.logDetail("NEPreloadUtils", "onResponse,false,url:" + record.key + ",duration:" + (System.currentTimeMillis() - entry.timestamp));
            }
            PreloadUtils.executeGslbTask();
        }
    };


    /**
     * Synchronized so two triggers (a callback, the refresh loop, a network event, addPreloadUrls)
     * cannot both see the same entry at code 0 and request it twice. The list is walked from the
     * end, so the newest records are requested first. Only the current network's entry of each
     * record is considered. A record lacking that entry, as one added by gslbCallback for the
     * other network can, is skipped.
     */
    private static synchronized void executeGslbTask() {
        DebugLog.log("NEPreloadUtils", "executeGslbTask ");
        if (preloadList == null || preloadList.size() == 0) {
            DebugLog.log("NEPreloadUtils", "executeGslbTask return");
            return;
        }
        // Restamping on request makes the logged callback duration the request's round trip.
        // Setting code 1 also sets valid, so an entry in flight is not requested again until it
        // is invalidated.
        for (int i = preloadList.size() - 1; i >= 0; i--) {
            GslbCacheRecord value = preloadList.get(i);
            if (NetworkUtil.isWifi(NESDKManager.getContext())) {
                GslbCacheEntry entry = value.backup;
                if (entry != null) {
                    // request when never requested yet or the cached result was invalidated
                    if (entry.code == 0 || !entry.valid) {
                        entry.code = 1;
                        entry.valid = true;
                        entry.timestamp = System.currentTimeMillis();
                        value.backup = entry;

                        GslbRequester.getInstance().requestAsync(value.key, PreloadUtils.gslbCallback);

                        InfoLog.logDetail("NEPreloadUtils", "executeGslbTask,url:" + value.key + ",GslbResultStatus WIFI:" + entry.code);
                    }
                }
            } else {
                GslbCacheEntry entry = value.primary;
                if (entry != null) {
                    if (entry.code == 0 || !entry.valid) {
                        entry.code = 1;
                        entry.valid = true;
                        entry.timestamp = System.currentTimeMillis();
                        value.primary = entry;

                        GslbRequester.getInstance().requestAsync(value.key, PreloadUtils.gslbCallback);

                        InfoLog.logDetail("NEPreloadUtils", "executeGslbTask,url:" + value.key + ",GslbResultStatus 4G:" + entry.code);
                    }
                }
            }
        }
    }

    /**
     * A cached result is returned only when the current network's entry is valid and at code 2,
     * and then the callback runs synchronously on the caller's thread. An entry still in flight
     * (code 1), a missing or invalidated entry, or an unknown URL leads to a separate one-off
     * request. That request's callback runs on the worker thread, and its result is not stored in
     * the cache.
     */
    public static void executeMainGslbTask(String url, final GslbRequester.GslbCallback callback) {
        DebugLog.log("NEPreloadUtils", "executeMainGslbTask ");
        boolean isFindUrlCache = false;
        for (final GslbCacheRecord item : preloadList) {
            if (item.key.equals(url)) {
                if (NetworkUtil.isWifi(NESDKManager.getContext())) {
                    GslbCacheEntry entry = item.backup;
                    if (entry != null && entry.valid && entry.code == 2) {
                        callback.onResult(entry.result);
                    } else {
                        PreloadUtils.executeSingleGslbTask(url, callback);
                    }
                } else {
                    GslbCacheEntry entry = item.primary;
                    if (entry != null && entry.valid && entry.code == 2) {
                        callback.onResult(entry.result);
                    } else {
                        PreloadUtils.executeSingleGslbTask(url, callback);
                    }
                }
                isFindUrlCache = true;
                break;
            }
        }
        if (!isFindUrlCache) {
            PreloadUtils.executeSingleGslbTask(url, callback);
        }
    }

    /**
     * Runs the request on the shared "Default" queue rather than the caller's thread, and hands
     * the callback whatever makeRequest returns, without caching it.
     */
    private static void executeSingleGslbTask(final String url, final GslbRequester.GslbCallback callback) {
        DebugLog.log("NEPreloadUtils", "executeSingleGslbTask ");
        Handler singleHandler = DownloadQueues.getInstance().getHandler("Default");
        singleHandler.post(new Runnable() {
            @Override
            public final void run() {
                GslbManager client = new GslbManager();
                NEGslbOutParam result = client.makeRequest(url);
                callback.onResult(result);
            }
        });
    }

    /**
     * Removes at most one record per URL, which is enough since keys are unique. Removing from the
     * copy-on-write list inside the loop is allowed because the loop walks a snapshot, and the
     * break stops it right after. When the list becomes empty, pending refresh ticks and any
     * unstarted PreloadTask are dropped and the receiver is unregistered. Both fields are then
     * cleared, so the next addPreloadUrls starts them afresh.
     */
    public synchronized static void removePreloadUrls(ArrayList<String> urls) {
        DebugLog.log("NEPreloadUtils", "removePreloadUrls ");
        if (urls == null || urls.size() == 0) {
            DebugLog.log("NEPreloadUtils", "removePreloadUrls return");
            return;
        }
        for (String url : urls) {
            for (GslbCacheRecord value : PreloadUtils.preloadList) {
                if (url.equals(value.key)) {
                    PreloadUtils.preloadList.remove(value);
                    break;
                }
            }
        }
        if (PreloadUtils.preloadList.size() == 0) {
            if (PreloadUtils.preloadHandler != null) {
                PreloadUtils.preloadHandler.removeCallbacksAndMessages(null);
                PreloadUtils.preloadHandler = null;
            }
            if (PreloadUtils.connectivityWatcher != null) {
                ConnectivityWatcher watcher = PreloadUtils.connectivityWatcher;
                try {
                    watcher.context.unregisterReceiver(watcher.receiver);
                } catch (IllegalArgumentException e) {
                    DebugLog.log("NEPreloadUtils", "removePreloadUrls, receiver not registered");
                }
                PreloadUtils.connectivityWatcher = null;
            }
        }
    }

    /**
     * Maps each URL that has an entry for the current network, in list order, to that entry's code.
     */
    public synchronized static Map<String, Integer> queryPreloadUrls() {
        DebugLog.log("NEPreloadUtils", "queryPreloadUrls ");
        Map<String, Integer> urlMaps = new LinkedHashMap<>();
        if (NetworkUtil.isWifi(NESDKManager.getContext())) {
            for (GslbCacheRecord value : PreloadUtils.preloadList) {
                if (value.backup != null) {
                    urlMaps.put(value.key, value.backup.code);
                }
            }
        } else {
            for (GslbCacheRecord value : PreloadUtils.preloadList) {
                if (value.primary != null) {
                    urlMaps.put(value.key, value.primary.code);
                }
            }
        }
        return urlMaps;
    }

    /**
     * Returns the address text for the host name, or null when the lookup fails with
     * UnknownHostException; PreloadTask ignores the value.
     */
    private static String resolveHostAddress(String url) {
        String address = null;
        try {
            address = InetAddress.getByName(url).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return address;
    }


    // Resolves the host of every preload url in advance so that its DNS result is cached.
    public static final class PreloadTask implements Runnable {
        private CopyOnWriteArrayList<String> urls;

        public PreloadTask(CopyOnWriteArrayList<String> urls) {
            this.urls = urls;
        }

        @Override
        public final void run() {
            // Applies the same prefix and suffix filter as addPreloadUrlsInternal.
            for (String url : urls) {
                if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https") || url.startsWith("rtmp"))
                        && (url.contains(".live.126.net") || url.contains(".vod.126.net"))) {
                    try {
                        Pattern r = Pattern.compile("[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)",
                                Pattern.CASE_INSENSITIVE);
                        Matcher m = r.matcher(url);
                        // When nothing matches, find returns false and group throws
                        // IllegalStateException. The exception is caught, so the remaining URLs
                        // are still resolved.
                        m.find();
                        PreloadUtils.resolveHostAddress(m.group());
                    } catch (IllegalStateException e) {
                        DebugLog.logError("NEPreloadUtils", "parseDns，IllegalStateException： " + e.toString());
                    }
                }
            }
        }
    }
}
