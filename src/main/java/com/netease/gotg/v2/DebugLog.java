/*
 * Debug-only logging: both methods do nothing unless DebugToolsHelper.enabled is set.
 */
package com.netease.gotg.v2;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.framework.network.GsonUtils;

/**
 * Debug 模式下打印 GotG2 数据
 */
public class DebugLog {

    public static void dumpObject(Object obj) {
        // 如果没有打开Debug开关，则不会打印
        if (DebugToolsHelper.enabled) {
            // Checking the flag here also skips the JSON serialization when debugging is off.
            logDebug(GsonUtils.toJson(obj));
        }
    }

    public static void logDebug(String msg) {
        // 如果没有打开Debug开关，则不会打印
        if (DebugToolsHelper.enabled) {
            Logger.d("GotG2NewsManager/Debug", msg);
        }
    }

}
