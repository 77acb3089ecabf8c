/*
 * Checks the receive-push switch on every wake-up and, only when it allows push, logs the source
 * and asks PushManager2 to refresh its push state. The Context overload reduces its argument to a
 * source label and delegates to the String overload, so both take the same path.
 */
package com.netease.nr.biz.push.wakeup;

import android.content.Context;

import com.netease.cm.core.log.Logger;
import com.netease.nr.biz.push.newpush.PushManager2;
import com.netease.nr.biz.push.newpush.PushSwitch;

/**
 * 推送唤醒：账号同步、定时任务或应用被拉起时，按推送开关重新拉起推送通道
 */
public class PushWakeupHelper {

    private static final String TAG = "PushWakeup";

    // 定时唤醒的间隔（分钟）
    private static final int WAKEUP_INTERVAL_MINUTES = 60;

    /**
     * 只有允许接收推送时才需要唤醒
     */
    public static boolean isEnabled() {
        return PushSwitch.canReceivePush();
    }

    public static int getWakeupIntervalMinutes() {
        return WAKEUP_INTERVAL_MINUTES;
    }

    public static void wakeUp(Context context) {
        // A null context still wakes up and is logged with an empty source; otherwise the
        // context's simple class name becomes the source.
        wakeUp(context == null ? "" : context.getClass().getSimpleName());
    }

    public static void wakeUp(String from) {
        if (!isEnabled()) {
            return;
        }
        Logger.info(TAG, "wakeUp from " + from);
        PushManager2.getInstance().refreshPushState();
    }
}
