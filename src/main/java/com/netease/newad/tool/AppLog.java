/*
 * Sends each message to logcat under one tag when logging is enabled, and separately appends it to
 * a file once init has set a log directory. init reads the file path and size cap from AdConfig,
 * and destroy clears the path, which stops file output. e, w and i differ only in logcat priority
 * and in the level number compared with log_level. That level filters the file only, never logcat.
 */
package com.netease.newad.tool;

import android.util.Log;

import com.netease.newad.AdManager;
import com.netease.newad.config.AdConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the ad SDK. Lines go to logcat when AdManager.LOG_ENABLE is set, and after init() also to
 * "ad_sdk.log" under AdConfig.getLogFilePath(); the file starts over once it passes the max size.
 * log_level: 1 errors, 2 also warnings, 3 also info.
 */
public class AppLog implements Serializable {
    static final long serialVersionUID = 2207851260421519036L;
    private static final String TAG = "NTESAD";
    private static final String LOG_FILE = "ad_sdk.log";

    /**
     * File threshold: a line is written only if its level is at most this value, so 2 keeps errors
     * and warnings and drops info.
     */
    public static int log_level = 3;
    private static long log_maxsize = 1024 * 1024;
    private static File logFile;

    public static synchronized void init() {
        log_maxsize = AdConfig.getLogMaxsize();
        String dir = AdConfig.getLogFilePath();
        // An empty directory leaves logFile null, which turns file logging off.
        logFile = Tools.isEmpty(dir) ? null : new File(dir, LOG_FILE);
    }

    public static synchronized void destroy() {
        logFile = null;
    }

    public static void setLogMaxsize(long maxsize) {
        log_maxsize = maxsize;
    }

    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(String msg, Throwable tr) {
        if (AdManager.LOG_ENABLE) {
            Log.e(TAG, msg, tr);
        }
        write(1, "E", msg, tr);
    }

    public static void w(String msg) {
        if (AdManager.LOG_ENABLE) {
            Log.w(TAG, msg);
        }
        write(2, "W", msg, null);
    }

    public static void i(String msg) {
        if (AdManager.LOG_ENABLE) {
            Log.i(TAG, msg);
        }
        write(3, "I", msg, null);
    }

    private static synchronized void write(int level, String mark, String msg, Throwable tr) {
        if (logFile == null || level > log_level) {
            return;
        }
        try {
            // Once the file has reached the cap, the writer opens without append, so the file
            // restarts with this line. With a cap of 1048576, a file of exactly that size is
            // truncated. A file that does not exist yet has length 0 and is created.
            boolean append = logFile.length() < log_maxsize;
            FileWriter writer = new FileWriter(logFile, append);
            try {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                writer.write(time + " " + mark + " " + msg + (tr != null ? " " + Log.getStackTraceString(tr) : "") + "\n");
            } finally {
                writer.close();
            }
        } catch (Exception ignored) {
            // a log line that cannot be written is dropped
        }
    }
}
