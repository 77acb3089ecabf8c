/*
 * Extends Tinker's default patch listener to log each received patch and to add two checks after
 * the default patchCheck. The patch meta signature must verify, and the patch's applyVersionCode
 * property must equal the app's version code. Any nonzero result deletes the patch file, and the
 * final code is passed to PatchLogger. TinkerManager.installTinker registers this listener.
 */
package com.netease.patch.tinker;

import android.content.Context;

import com.netease.nr.base.activity.BaseApplication;
import com.netease.util.crypto.SystemUtils;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareSecurityCheck;

import java.io.File;
import java.util.HashMap;

public class PatchListener extends DefaultPatchListener {
    public PatchListener(Context context) {
        super(context);
    }

    @Override
    public int onPatchReceived(String path) {

        //patch download日志
        PatchLogger.getInstance().logReceivedPath(path);

        // Validation itself happens in the inherited handling, which calls the patchCheck override
        // below.
        int returnCode = super.onPatchReceived(path);
        return returnCode;
    }

    @Override
    protected int patchCheck(String path, String patchMd5) {
        int returnCode = super.patchCheck(path, patchMd5);

        TinkerLog.i(TinkerManager.tag, "super.patchCheck reuslt=" + returnCode);

        // 签名检测通过：patch的versioncode == apk的versioncode
        if (returnCode == 0) {
            ShareSecurityCheck securityChecker = new ShareSecurityCheck(BaseApplication.getInstance());
            File patchInfoFile = new File(path);
            if (!securityChecker.verifyPatchMetaSignature(patchInfoFile)) {
                // -1 marks a failed signature check, which PatchLogger reports as a signature
                // failure.
                returnCode = -1;
            }
            TinkerLog.i(TinkerManager.tag, "securityCheck verifyPatchMetaSignature reuslt=" + returnCode);
            if (returnCode == 0) {
                TinkerLog.i(TinkerManager.tag, "sign check success");
                HashMap<String, String> properties = securityChecker.getPackagePropertiesIfPresent();
                // Missing properties yield null, which never equals the version string, so the
                // result becomes -9.
                String applyVersionCode = properties == null ? null : properties.get("applyVersionCode");
                int appVersionCode = SystemUtils.getAppVersionCode();
                // This is an exact string comparison; for example an app version code of 120
                // requires the property to be exactly "120".
                if (!String.valueOf(appVersionCode).equals(applyVersionCode)) {
                    returnCode = -9;
                }
                TinkerLog.i(TinkerManager.tag, "applyVersionCode=" + applyVersionCode + ";appVersionCode" + appVersionCode);
            }
        }

        if (returnCode != 0) {
            // The file is removed on any failure, including codes returned by the default check.
            SharePatchFileUtil.safeDeleteFile(new File(path));
        }
        //patchCheck日志
        PatchLogger.getInstance().logPatchCheck(path, patchMd5, returnCode);
        return returnCode;
    }

}
