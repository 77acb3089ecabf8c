/*
 * Per-instance logger. log filters by the enabled flag and the level, puts the tag in brackets
 * before the message, and sends the line to logcat under logTag. If file logging is on, it also
 * appends the line with a time to a daily file in the files/log folder. The settings are plain
 * fields with no locking.
 */
package com.netease.cm.core.log;

import android.util.Log;

import com.netease.cm.core.CoreContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A log with its own tag, level and prefix; writes to logcat and, when asked, to a file
 * "&lt;prefix&gt;&lt;date&gt;.log" in the app's log folder.
 */
public class LogClient {
    private String logPrefix = "";
    private String logTag = "NTLog";
    /**
     * Lines below this level are dropped, and the default VERBOSE lets every Android level
     * through.
     */
    private int logLevel = Log.VERBOSE;
    private boolean logEnabled = true;
    private boolean consoleLogEnabled = true;
    private boolean fileLogEnabled;

    public void setLogPrefix(String logPrefix) {
        this.logPrefix = logPrefix;
    }

    /**
     * A null prefix keeps the current one, so this call can switch file output on or off by
     * itself.
     */
    public void logToFile(boolean enabled, String logPrefix) {
        fileLogEnabled = enabled;
        if (logPrefix != null) {
            this.logPrefix = logPrefix;
        }
    }

    public void info(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public void error(String tag, String message) {
        log(Log.ERROR, tag, message);
    }

    /** Folder of the log files, or null before the app context is known. */
    public String getLogPath() {
        File dir = logDir();
        return dir == null ? null : dir.getAbsolutePath();
    }

    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public void setConsoleLogEnabled(boolean enabled) {
        this.consoleLogEnabled = enabled;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    private void log(int level, String tag, String message) {
        // For example, after setLogLevel(Log.WARN) info is dropped and error passes.
        if (!logEnabled || level < logLevel) {
            return;
        }
        // The tag argument goes into the text while logTag is the logcat tag: info("net", "ok")
        // prints "[net] ok" under NTLog.
        String line = "[" + tag + "] " + message;
        if (consoleLogEnabled) {
            Log.println(level, logTag, line);
        }
        if (fileLogEnabled) {
            writeToFile(line);
        }
    }

    /**
     * Synchronized so that lines from several threads on one client do not interleave in the file.
     */
    private synchronized void writeToFile(String line) {
        File dir = logDir();
        if (dir == null) {
            return;
        }
        Date now = new Date();
        // Locale.US keeps ASCII digits in the file name and time whatever the device locale. The
        // day and the time come from one Date, so a line never lands in the file of another day.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        // The file is named prefix, then yyyyMMdd, then .log. It is opened in append mode for each
        // line and closed at once, and a write failure is logged to logcat and that line is lost.
        try (FileWriter w = new FileWriter(new File(dir, logPrefix + day + ".log"), true)) {
            w.write(time + " " + line + "\n");
        } catch (IOException e) {
            Log.e(logTag, "write log file", e);
        }
    }

    /**
     * Same folder Logger uses: files/log under the CoreContext context. Returns null when there is
     * no context yet or the folder cannot be made.
     */
    private File logDir() {
        if (CoreContext.getContext() == null) {
            return null;
        }
        File dir = new File(CoreContext.getContext().getFilesDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
