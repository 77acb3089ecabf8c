/*
 * Receives Tinker's patch result. It logs the result, stops the patch process, shows a toast on
 * the main thread when the patch came from the test path, and deletes the raw patch file when
 * patching succeeded.
 */
package com.netease.patch.tinker;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.netease.newsreader.common.base.view.ToastHelper;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class TinkerResultService extends DefaultTinkerResultService {

    private String tag = TinkerManager.tag;

    @Override
    public void onPatchResult(final PatchResult result) {

        // 补丁结果日志记录
        PatchLogger.getInstance().logPatchResult(result);

        // The result is logged before this null check; PatchLogger turns a null result into the
        // text "null".
        if (result == null) {
            TinkerLog.e(tag, "SampleResultService received null result!!!!");
            return;
        }
        TinkerLog.i(tag, "SampleResultService receive result: %s", result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        // Calling equals on the test path means a null raw path compares false instead of
        // throwing, and patches from the server show no toast.
        if (TinkerManager.getTestPatchPath().equals(result.rawPatchFilePath)) {
            // The toast is posted to the main looper through a Handler.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (result.isSuccess) {
                        ToastHelper.showToast(Toast.makeText(TinkerResultService.this.getApplicationContext(), "patch success, please restart process", Toast.LENGTH_LONG));
                    } else {
                        ToastHelper.showToast(Toast.makeText(TinkerResultService.this.getApplicationContext(), "patch fail, please check reason", Toast.LENGTH_LONG));
                    }
                }
            });
        }


        // is success, it is nice to delete the raw file
        if (result.isSuccess) {
            // Only a successful patch's source file is deleted; after a failure the file stays on
            // disk.
            deleteRawPatchFile(new File(result.rawPatchFilePath));
        }
    }


}
