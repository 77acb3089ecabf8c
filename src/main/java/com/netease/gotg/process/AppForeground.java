/*
 * Reports whether the app's main process is in the foreground by scanning ActivityManager's
 * running processes for one named exactly like the package that has foreground importance.
 */
package com.netease.gotg.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppForeground {


    /**
     * 检测当前 app 进程是否处于前台
     */
    public static boolean isAppInForeground(Context context) {
        // A missing context, service or process list yields false rather than an exception.
        if (context == null) return false;
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return false;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the package name counts, so a separate process of
            // the app with a suffixed name never matches.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager
                    .RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }
}
