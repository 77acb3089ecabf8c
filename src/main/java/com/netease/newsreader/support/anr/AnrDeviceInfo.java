/*
 * Gathers device and app facts for an ANR report and prints them, with thread stacks, to a
 * PrintStream supplied by the caller. Version strings, total memory and the CPU core count are
 * looked up once and cached in static fields, while free memory is queried on every call. The dump
 * methods only write lines; the caller owns the stream and closes it.
 */
package com.netease.newsreader.support.anr;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Collects device/app info for ANR report.
 */
class AnrDeviceInfo {

    // 缓存的客户端版本号
    private static String versionName;
    /**
     * Both version fields stay null until a lookup succeeds, so a failed lookup is simply tried
     * again on the next call.
     */
    private static String versionCode;

    static final String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageInfo packInfo = CoreContext.getContext().getPackageManager()
                        .getPackageInfo(CoreContext.getContext().getPackageName(), 0);
                versionName = packInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }


    static final String getVersionCode() {
        if (TextUtils.isEmpty(versionCode)) {
            try {
                PackageInfo packInfo = CoreContext.getContext().getPackageManager()
                        .getPackageInfo(CoreContext.getContext().getPackageName(), 0);
                versionCode = String.valueOf(packInfo.versionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return versionCode;
    }

    static final void dumpDeviceInfo(PrintStream writer, ExtraInfoProvider extraInfoProvider) {
        writer.println("DevicesInfo:");
        writer.println("api-level: " + Build.VERSION.SDK_INT + " " + Build.VERSION.RELEASE);
        writer.println("model: " + Build.MODEL);
        writer.println("cpu-cores: " + AnrDeviceInfo.getCpuCoreCount());


        writer.println("AppInfo:");
        writer.println("versionCode:" + getVersionCode());
        writer.println("versionName:" + getVersionName());

        writer.println("freeMemory:" + getAvailableMemory());
        writer.println("totalMemory:" + getTotalMemory());

        // The provider is asked twice, once to test for empty text and once to print it, so an
        // empty extra string prints no line at all.
        if (null != extraInfoProvider && !TextUtils.isEmpty(extraInfoProvider.getExtraInfo())) {
            writer.println("extra:" + extraInfoProvider.getExtraInfo());
        }
    }

    /**
     * Logs the main thread first, then every other thread that has a stack trace.
     */
    static final void dumpAllThreads(PrintStream writer) {
        Map<Thread, StackTraceElement[]> stackMap = Thread.getAllStackTraces();
        writer.println("Threads:");

        // Main thread first
        Thread main = Looper.getMainLooper().getThread();
        // The main thread is found through the main Looper and dumped first; the loop below skips
        // it by identity so it is not printed twice.
        StackTraceElement[] stackSteps = main.getStackTrace();
        AnrDeviceInfo.dumpThread( writer, main, stackSteps);
        writer.println();

        for (Thread t : stackMap.keySet()) {
            if (t == main) {
                continue;
            }
            stackSteps = stackMap.get(t);

            // Threads whose recorded stack is empty are left out of the report.
            if (stackSteps.length <= 0) {
                continue;
            }
            AnrDeviceInfo.dumpThread( writer, t, stackSteps);
            writer.println();
        }
    }

    static void dumpThread( PrintStream writer, Thread t, StackTraceElement[] stackSteps) {
        // Each header is name, id and state, e.g. a thread named main with id 1 in RUNNABLE state
        // prints "main 1 (RUNNABLE)", followed by one tab-indented line per frame.
        writer.println(String.format(Locale.getDefault(), "%s %s (%s)",
                t.getName(), t.getId(), t.getState()));
        for (int j = 0; j < stackSteps.length; j++) {
            writer.println("\t" + stackSteps[j].toString());
        }
    }

    static long getAvailableMemory() {
        ActivityManager am = (ActivityManager) CoreContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes; dividing by 1024 gives kilobytes, e.g. 2147483648 bytes becomes
        // 2097152.
        return mi.availMem / 1024;
    }

    /**
     * Zero means not yet read; a failed read stores -1, which is non-zero, so that value is kept
     * and the file is not read again.
     */
    private static long totalMemory = 0;

    static long getTotalMemory() {
        if (totalMemory == 0) {
            long ram = -1;
            FileReader localFileReader = null;
            try {
                localFileReader = new FileReader("/proc/meminfo");
                BufferedReader localBufferedReader = new BufferedReader(
                        localFileReader, 8192);
                String str = localBufferedReader.readLine();
                if (str != null) {
                    // The first line of /proc/meminfo has the form "MemTotal: <n> kB", so token 1
                    // after splitting on whitespace is the total in kilobytes.
                    String[] arrayOfString = str.split("\\s+");
                    ram = Integer.valueOf(arrayOfString[1]).intValue();
                }
                localBufferedReader.close();
            } catch (IOException localIOException) {
                Logger.warn(AnrWatchDogImpl.TAG, "getTotalMemory exception = " + localIOException.getMessage());
            } finally {
                try {
                    if (localFileReader != null) {
                        localFileReader.close();
                    }
                } catch (IOException localIOException) {
                    Logger.warn(AnrWatchDogImpl.TAG, "close localFileReader exception = " + localIOException.getMessage());
                }
            }
            totalMemory = ram;
        }
        return totalMemory;
    }

    /**
     * Zero means not yet counted; a failure stores 1 so the lookup is not repeated, but a
     * directory with no matching entries leaves 0 and is scanned again next call.
     */
    private static int cpuCount = 0;

    static int getCpuCoreCount() {
        if (cpuCount == 0) {
            try {
                File dir = new File("/sys/devices/system/cpu/");
                File[] files = dir.listFiles(new FileFilter() {

                    @Override
                    public boolean accept(File pathname) {
                        // Matches only names with exactly one digit, cpu0 through cpu9, so entries
                        // such as cpufreq are not counted.
                        if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                            return true;
                        }
                        return false;
                    }
                });
                cpuCount = files.length;
            } catch (Exception e) {
                Logger.warn(AnrWatchDogImpl.TAG, "getNumCores exception");
                cpuCount = 1;
            }
        }
        return cpuCount;
    }

}
