/*
 * Wraps the Tinker library. installTinker registers the default reporters, PatchListener,
 * TinkerResultService and UpgradePatch. loadPatch queues an existing file for install on a
 * background queue and records its MD5 as the current patch id. cleanPatch2 removes the installed
 * patch and clears that id, and loadTestPatch picks up a fixed file from external storage.
 * PatchLoader calls loadPatch after a download and cleanPatch2 when it receives a "remove"
 * instruction.
 */
package com.netease.patch.tinker;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class TinkerManager {

    public static String tag = "Tinker_Patch";



    public static void installTinker(ApplicationLike applicationLike) {
        Application app = applicationLike.getApplication();
        TinkerInstaller.install(applicationLike,
                new DefaultLoadReporter(app),
                new DefaultPatchReporter(app),
                new PatchListener(app),
                TinkerResultService.class,
                new UpgradePatch());
        TinkerLog.i(tag, "initTinker");
    }

    public static void loadPatch(final Context context, final String path) {
        final StringBuilder builder = new StringBuilder();
        builder.append("patch file path =");
        builder.append(path).append(";");
        builder.append("file exit = ");
        // An empty path or a missing file does nothing except log "false".
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            builder.append("true;");
            Core.queue().submit(new Runnable() {
                @Override
                public void run() {
                    TinkerLog.i(tag, "load patch in thread;");
                    TinkerInstaller.onReceiveUpgradePatch(context, path);
                    // The MD5 is stored as soon as the call returns, so PatchLoader will not
                    // download a patch with this checksum again until the id is cleared.
                    PatchIdStore.savePatchId(SharePatchFileUtil.getMD5(new File(path)));
                }
            }).execute();
        } else {
            builder.append("false;");
        }
        TinkerLog.i(tag, builder.toString());
    }

    public static void loadTestPatch() {
        File testFile = new File(getTestPatchPath());
        if(testFile.exists()) {
            TinkerLog.i(tag, "load Test Patch file");
            TinkerManager.loadPatch(Core.context(), testFile.getAbsolutePath());
        }
    }

    public static void cleanPatch2(Context context) {
        Tinker.with(context).cleanPatch();
        // An empty id differs from any server checksum, so the next check downloads the patch
        // again if the server still lists one.
        PatchIdStore.savePatchId("");
        TinkerLog.i(tag, "clean Patch");
    }

    public static String getTestPatchPath() {
        // TinkerResultService compares the result's raw file path with this same path to decide
        // whether to show a toast.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ntes_patch.apk";
    }

}
