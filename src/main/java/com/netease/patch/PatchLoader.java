/*
 * Asks the server for patch info and, when it names a patch not yet loaded, downloads it into a
 * cache subfolder and hands it to TinkerManager. checkPatch gates on shouldCheckPatch and records
 * lastCheckTime before requestPatchInfo queues a Volley request. The parser stores the parsed bean
 * in ServerConfigManager2. The listener then either clears the installed patch when the bean's
 * name is "remove", or compares the stored patch id with the bean's checksum to decide on
 * downloadPatch. A completed download goes to TinkerManager.loadPatch, which saves the file's MD5
 * as the new patch id.
 */
package com.netease.patch;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.app.lifecycle.ActivityInfoController;
import com.netease.newsreader.common.base.activity.FabricAttributes;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.callback.DownloadListener2;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.patch.tinker.PatchIdStore;
import com.netease.patch.tinker.TinkerManager;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchLoader {

    /**
     * Holds the elapsedRealtime value of the last request; -1 means no request has been made yet.
     */
    public static long lastCheckTime = -1;
    /**
     * 10 * 60 * 1000 = 600000 ms, so a time-based check runs at most once every ten minutes.
     */
    public static long checkIntervalMs = 10 * 60 * 1000;

    private static String logTag = "Patch";
    private static String patchDirName = "ntes_patch";

    public static void checkPatch(Context context) {
        if (shouldCheckPatch()) {
            // The time is recorded before the request is sent, so a request that later fails still
            // counts toward the interval.
            lastCheckTime = SystemClock.elapsedRealtime();
            requestPatchInfo();
        }
    }

    private static boolean shouldCheckPatch() {
        // Passes when exactly one activity is alive, or when the interval has passed; for example
        // a last check at 1000000 ms and now 1700000 ms gives 700000 > 600000, so a check runs.
        return (ActivityInfoController.getActivityCount() == 1 || SystemClock.elapsedRealtime() - lastCheckTime > checkIntervalMs);
    }

    private static void requestPatchInfo() {
        ConfigRequest<PatchInfoBean> request = new ConfigRequest<>(RequestBuilder.buildFavoriteSyncRequest(), new ResponseParser<PatchInfoBean>() {
            @Override
            public PatchInfoBean parseNetworkResponse(String json) {
                PatchInfoBean patchInfoBean = null;
                // A body of exactly "{}" skips parsing, and the null bean is still stored below as
                // "no patch".
                if (!"{}".equals(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String patchInfoBeanStr = jsonObject.optString("pt");
                        if (TextUtils.isEmpty(patchInfoBeanStr)) {
                            // An empty or missing "pt" value returns before setPatchInfo and the
                            // record call, so previously stored patch info is left in place.
                            return null;
                        }
                        TinkerLog.i(logTag, "patch info from net====" + patchInfoBeanStr);
                        patchInfoBean = GsonUtils.fromJson2(patchInfoBeanStr, PatchInfoBean.class);
                        TinkerLog.i(logTag, patchInfoBean.getPatchKey() + "::" + patchInfoBean.getPatchUrl());
                    } catch (JSONException e) {
                        // On malformed JSON the bean stays null and is stored as "no patch".
                        e.printStackTrace();
                    }
                }
                ServerConfigManager2.getInstance().setPatchInfo(patchInfoBean);
                FabricAttributes.record("patch request callback : patchInfoBean = " + (patchInfoBean == null ? "server no patch info" : patchInfoBean.getPatchKey() + patchInfoBean.getPatchUrl()));
                return patchInfoBean;
            }
        });

        request.setListener(new ResponseListener<PatchInfoBean>() {
            @Override
            public void onResponse(int id, PatchInfoBean patchInfoBean) {
                // A "remove" instruction takes precedence over any URL in the same bean; the patch
                // is cleaned and nothing is downloaded.
                if (patchInfoBean != null && "remove".equalsIgnoreCase(patchInfoBean.getName())) {
                    TinkerManager.cleanPatch2(BaseApplication.getInstance());
                    return;
                }
                // The stored id is the MD5 that TinkerManager saved for the last loaded file, or
                // "" after cleanPatch2 or when nothing was ever saved.
                String patchId = PatchIdStore.loadPatchId("");
                // Downloads only when a URL is present and the checksum differs, ignoring case,
                // from the stored id, so a patch that was already loaded is not fetched again.
                if (patchInfoBean != null && !TextUtils.isEmpty(patchInfoBean.getPatchUrl()) && !patchId.equalsIgnoreCase(patchInfoBean.getChecksum())) {
                    downloadPatch(patchInfoBean);
                }
            }

            @Override
            public void onError(int id, VolleyError volleyError) {
            }
        });
        VolleyManager.add(request);
    }


    private static void downloadPatch(final PatchInfoBean patchInfoBean) {
        TinkerLog.i(logTag, "start downloadPatch...........");
        // The server checksum becomes the file name, and getPatchFile rejects names that would
        // land outside the patch folder.
        final File patchFile = getPatchFile(patchInfoBean.getChecksum());
        if (patchFile == null) {
            TinkerLog.i(logTag, "invalid patch checksum");
            return;
        }
        String patchFilePath = patchFile.getAbsolutePath();
        NRSupport.getInstance().getDownloader().download(patchInfoBean.getPatchUrl(), patchFilePath, new DownloadListener2() {
            @Override
            public void onStart(String realUrl) {

            }

            @Override
            public void onProgress(String realUrl, int currentBytes, int totalBytes) {

            }

            @Override
            public void onComplete(String realUrl) {
                // Completions for any URL other than the one requested are ignored.
                if (patchInfoBean.getPatchUrl().equals(realUrl)) {
                    TinkerLog.i(logTag, "patch 下载完成：" + realUrl);
                    Logger.log(logTag, "download finish patch");
                    TinkerManager.loadPatch(BaseApplication.getInstance(), patchFile.getAbsolutePath());
                }
            }

            @Override
            public void onStop(String realUrl, int currentBytes, int totalBytes) {

            }

            @Override
            public void onError(String realUrl, int err, String description) {
                TinkerLog.i(logTag, "download patch fail");
                Logger.log(logTag, "download patch error");
            }
        });
    }

    /**
     * Resolves cacheDir/ntes_patch/<checksum> and returns it only if its canonical path stays
     * inside that folder. For example, "../ntes_patchX/a" resolves to cacheDir/ntes_patchX/a and
     * fails the test; the separator appended to dirPath is what stops such a sibling folder from
     * matching the prefix.
     */
    private static File getPatchFile(String checksum) {
        StringBuilder builder = new StringBuilder(Core.context().getCacheDir().getAbsolutePath());
        builder.append(File.separator).append(patchDirName).append(File.separator).append(checksum);
        File patchDir = new File(Core.context().getCacheDir(), patchDirName);
        File patchFile = new File(builder.toString());
        try {
            String dirPath = patchDir.getCanonicalPath() + File.separator;
            if (!patchFile.getCanonicalPath().startsWith(dirPath)) {
                return null;
            }
        } catch (IOException e) {
            // If a canonical path cannot be computed, the checksum is treated as invalid.
            return null;
        }
        return patchFile;
    }
}
