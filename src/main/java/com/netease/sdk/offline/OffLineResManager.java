/*
 * Holds the offline package config in memory and answers lookups against it. applyConfig rebuilds
 * every host list and URL-keyed map from a ConfigData, and until it runs all lookups find nothing.
 * findLocalPath turns a page or js/css URL into a file under a package root. LoadUrlReceiver
 * reacts to a load-URL broadcast by running runPreRequests on a background task, which starts the
 * configured pre-requests and preloads nav icons. takePreRequestTask later hands a matching
 * started task to the real request.
 */
package com.netease.sdk.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.sdk.AppConfig;
import com.netease.sdk.h5default.bean.SetNavBar;
import com.netease.sdk.offline.config.bean.ConfigData;
import com.netease.sdk.offline.config.bean.ConfigDataItem;
import com.netease.sdk.offline.config.bean.PreRequestApi;
import com.netease.sdk.offline.pretask.PreRequestTask;
import com.netease.sdk.request.RequestTask;
import com.netease.sdk.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线资源管理者
 */
public class OffLineResManager {

    private OffLineResManager() {
    }

    private static volatile OffLineResManager instance;

    /**
     * Double-checked locking: the volatile field lets the first null check skip the lock once the
     * instance exists.
     */
    public static OffLineResManager getInstance() {
        if (instance == null) {
            synchronized (OffLineResManager.class) {
                if (instance == null) {
                    instance = new OffLineResManager();
                }
            }
        }
        return instance;
    }


    /**
     * Defaults to true and is only read and written through the accessors shown here.
     */
    private boolean enabled = true;

    /**
     * Fixed to an OffLineResProvider and has no setter.
     */
    private OfflineViewFactory viewFactory = new OffLineResProvider();

    public OfflineViewFactory getViewFactory() {
        return viewFactory;
    }

    // 下载域名/resRootDir下的资源路径
    private List<String> hosts = new ArrayList<>();
    /**
     * isReportUrl matches these entries as substrings of a URL.
     */
    private List<String> reportHosts = new ArrayList<>();
    //网址->文件夹map
    private Map<String, String> resPaths = new HashMap<>();
    /**
     * Keyed by the configured URL, like resPaths and preRequestApis. runPreRequests reads it with
     * the key it matched.
     */
    private Map<String, SetNavBar.Buttons> navButtons = new HashMap<>();
    private Map<String, List<PreRequestApi>> preRequestApis = new HashMap<>();
    /**
     * Filled by runPreRequests under the matched config key and drained by takePreRequestTask.
     */
    private Map<String, List<PreRequestTask>> preRequestTasks = new HashMap<>();

    enum ResType {
        JS, CSS, HTML
    }

    /**
     * 找本地资源的路径
     *
     * @param url
     * @return ""代表本地没有，否则为本地文件路径
     */
    String findLocalPath(String url, ResType resType) {
        if (resType == ResType.HTML) {
            //如果是html，先精确匹配，再按包含匹配
            // 离线包根目录
            String configUrl = resPaths.get(url);
            if (TextUtils.isEmpty(configUrl)) {
                for (String configUrlItem : resPaths.keySet()) {
                    if (url.contains(configUrlItem)) {
                        configUrl = resPaths.get(configUrlItem);
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(configUrl)) {

                // Returns the path only when index.html exists; otherwise the method falls through
                // to "".
                String indexFilePath = configUrl + File.separator + "index.html";
                File indexFile = new File(indexFilePath);
                if (indexFile.exists()) {
                    return indexFilePath;
                }
            }
        } else {
            //模糊匹配
            // 对于js css 只比较下域名后面的
            for (String downloadPrefix : hosts) {
                if (url.startsWith(downloadPrefix)) {
                    //把客户端下的域名变成本地地址，再拼上这个键值
                    String relativePath = url.replace(downloadPrefix, "");
                    for (String resPathKey: resPaths.values()) {
                        String filePath = resPathKey + relativePath;
                        File file = new File(filePath);
                        // Checks containment before existence, so a relative path that resolves
                        // outside the package root is never returned.
                        if (isInsideDir(file, resPathKey) && file.exists()) {
                            return filePath;
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Compares canonical paths, which resolves ".." and links. The separator suffix stops
     * "/data/abc2/x" from passing for the directory "/data/abc". An IOException counts as outside.
     */
    private static boolean isInsideDir(File file, String dirPath) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses plain substring matching, so an entry found anywhere in the URL counts as a match.
     */
    public boolean isReportUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        for (String reportHost : reportHosts) {
            if (url.contains(reportHost)) return true;
        }
        return false;
    }

    /**
     * 应用配置
     *
     * @param data
     * @return
     */
    public ConfigData applyConfig(ConfigData data) {
        if (data == null) return null;
        long start = System.currentTimeMillis();

        hosts.clear();
        resPaths.clear();
        navButtons.clear();
        reportHosts.clear();
        //TODO 这里好像每次都清了preRequest
        preRequestApis.clear();
        preRequestTasks.clear();

        hosts.addAll(data.getHosts());
        reportHosts.addAll(data.getReportHosts());
        for (ConfigDataItem configDataItem : data.getOffLines().values()) {
            if (configDataItem.getResStatus() == null) continue;
            if (TextUtils.isEmpty(configDataItem.getResStatus().getMd5_1())) continue;
            for (String url : configDataItem.getUrl()) {
                // The root directory and md5 are joined with no separator between them.
                resPaths.put(url, configDataItem.getResStatus().getResRootDir() + configDataItem.getResStatus().getMd5_1());
                if (configDataItem.getButtons() != null) {
                    navButtons.put(url, configDataItem.getButtons());
                }
                List<PreRequestApi> apiList = configDataItem.getApiList();
                if (apiList != null && apiList.size() > 0) {
                    // 这个是管请求的
                    List<PreRequestApi> requests = preRequestApis.get(url);
                    if (requests == null) {
                        requests = new ArrayList<>();
                        preRequestApis.put(url, requests);
                    }
                    //把apilist里面的东西加到requests里
                    requests.addAll(apiList);
                }

            }
        }
        // Logs the time spent at error level.
        Logger.error("OffLineResManager", "部署离线资源 耗费: " + (System.currentTimeMillis() - start) + " ms");

        return data;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Uses the first API key found inside the URL. The task list for that key is emptied and
     * refilled, with one task per API built for the real URL and started at once. If no key
     * matches, the method returns before preloading icons, so icons are only preloaded for URLs
     * that have API lists.
     */
    private void runPreRequests(final String url) {

        if (TextUtils.isEmpty(url)) return;

        String configUrl = "";
        if (preRequestApis != null && preRequestApis.size() > 0) {
            for (String preUrl : preRequestApis.keySet()) {
                if (url.contains(preUrl)) {
                    configUrl = preUrl;
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(configUrl)) return;
        List<PreRequestApi> requests = preRequestApis.get(configUrl);
        if (requests != null && requests.size() > 0) {
            List<PreRequestTask> tasks = preRequestTasks.get(configUrl);
            if (CollectionUtils.isNotEmpty(tasks)) {
                // Emptying the list in place keeps the same list object in preRequestTasks, so
                // stale tasks from an earlier load cannot be taken.
                tasks.clear();
            } else {
                tasks = new ArrayList<>();
                preRequestTasks.put(configUrl, tasks);
            }

            for (PreRequestApi preRequestApi : requests) {
                PreRequestTask task = preRequestApi.generatePreRequestTask(url);
                tasks.add(task);
                task.runRequest();
            }
        }

        SetNavBar.Buttons navBars = navButtons.get(configUrl);
        if (navBars != null) {
            if (navBars.back != null && !TextUtils.isEmpty(navBars.back.icon)) {
                AppConfig.preloadIcon(navBars.back.icon);
            }
            if (navBars.close != null && !TextUtils.isEmpty(navBars.close.icon)) {
                AppConfig.preloadIcon(navBars.close.icon);
            }
            if (navBars.optional != null && navBars.optional.size() > 0) {
                for (SetNavBar.Optional optional : navBars.optional) {
                    if (optional != null && !TextUtils.isEmpty(optional.icon)) {
                        AppConfig.preloadIcon(optional.icon);
                    }
                }
            }
        }
    }

    /**
     * Finds the API key the same way runPreRequests does, then returns the first task that
     * PreRequestTask.match pairs with the request. The task is removed so it is handed out once,
     * and null is returned when nothing matches.
     */
    public PreRequestTask takePreRequestTask(String url, RequestTask requestTask) {
        if (TextUtils.isEmpty(url) || requestTask == null) return null;

        String configUrl = "";
        if (preRequestApis != null && preRequestApis.size() > 0) {
            for (String preUrl : preRequestApis.keySet()) {
                if (url.contains(preUrl)) {
                    configUrl = preUrl;
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(configUrl)) return null;
        List<PreRequestTask> tasks = preRequestTasks.get(configUrl);
        if (tasks == null || tasks.size() == 0) return null;

        for (PreRequestTask task : tasks) {
            if (PreRequestTask.match(task, requestTask)) {
                // Returning right after the remove ends the for-each, so the loop never continues
                // over the changed list.
                tasks.remove(task);
                return task;
            }
        }
        return null;
    }

    /**
     * Ignores other actions and empty URLs. The pre-requests run on an executor task rather than
     * in onReceive, which runs on the main thread by default.
     */
    public static class LoadUrlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals(intent.getAction(), "com.netease.sdk.web.LOAD_URL_ACTION")) return;
            final String url = intent.getStringExtra("LOAD_URL_KEY");
            if (TextUtils.isEmpty(url)) return;
            CoreContext.getExecutor().newTask(new Runnable() {
                @Override
                public void run() {
                    OffLineResManager.getInstance().runPreRequests(url);
                }
            }).start();
        }
    }

}
