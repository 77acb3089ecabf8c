/*
 * Singleton that writes patch events to the Tinker log under TinkerManager.tag. It turns the
 * result codes set in PatchListener.patchCheck into readable messages and prints patch results
 * received from TinkerResultService.
 */
package com.netease.patch.tinker;

import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;

public class PatchLogger {

    /**
     * The holder class is initialised only when getInstance first reads it, and JVM class
     * initialisation guarantees a single instance.
     */
    private static class InstanceHolder {
        private static PatchLogger instance = new PatchLogger();

    }


    private PatchLogger() {

    }

    public static PatchLogger getInstance() {
        return InstanceHolder.instance;
    }


    public void logReceivedPath(String path) {
        TinkerLog.i(TinkerManager.tag, "received patch path=" + path);

    }


    public void logPatchCheck(String path, String patchMd5, int returnCode) {

        String logInfo;
        switch (returnCode) {
            case -9:
                logInfo = "patch check patch applyVersionCode != apkVersionCode";
                break;
            case 0:
                logInfo = "patch check is ok";
                break;
            case -1:
                logInfo = "patch checke signature failed";
                break;
            default:
                // Any other code, such as one returned by Tinker's default check, is logged by
                // number.
                logInfo = "patch check failed, errorCode = " + returnCode;
                break;
        }

        TinkerLog.i(TinkerManager.tag, logInfo+"; result code = "+returnCode);
    }

    public void logPatchResult(PatchResult result) {
        String logInfo = "on Result from service, ";
        // A null result is concatenated as the text "null", so logging never throws here.
        logInfo += result;
        TinkerLog.i(TinkerManager.tag, logInfo);
    }
}
