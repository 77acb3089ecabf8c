/*
 * Static app-wide logger in which every level method, whatever its name, funnels into print with a
 * fixed Android level. print drops the call when logging is off, below logLevel or with no
 * arguments, then picks the tag and joins the rest into one message for logcat. When systemLog is
 * set, print hands the line to writeFile, which appends it to log/log.txt in the files folder and
 * starts the file afresh once it reaches logSize. The flags are volatile statics, so setters
 * called on one thread take effect on others without locking.
 */
package com.netease.cm.core.log;

import android.util.Log;

import com.netease.cm.core.CoreContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

/**
 * The app's log. The first argument of a call with several is the tag (a String or a
 * {@link LogTag}); the rest are joined into the message, a Throwable with its stack trace.
 * Lines go to logcat at or above the log level, and to the log file while the system log is on.
 */
public class Logger {
    private static final String DEFAULT_TAG = "NTES";
    /**
     * Compared with Android's ordered level constants, so setLogLevel(Log.INFO) drops v and d
     * calls.
     */
    private static volatile int logLevel = Log.VERBOSE;
    private static volatile boolean enabled = true;
    /**
     * Off by default, so nothing reaches the file until setSystemLog(true) is called.
     */
    private static volatile boolean systemLog;
    /**
     * Byte cap of the log file: 2 × 1024 × 1024 = 2,097,152.
     */
    private static volatile long logSize = 2 * 1024 * 1024;

    /**
     * Wraps a name as a LogTag to pass as the first argument.
     */
    public static LogTag tag(final String name) {
        return new LogTag() {
            @Override
            public String getTag() {
                return name;
            }
        };
    }

    public static void v(Object... args) {
        print(Log.VERBOSE, args);
    }

    public static void verbose(Object... args) {
        print(Log.VERBOSE, args);
    }

    public static void d(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void debug(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void log(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void i(Object... args) {
        print(Log.INFO, args);
    }

    public static void info(Object... args) {
        print(Log.INFO, args);
    }

    public static void infoTagged(Object... args) {
        print(Log.INFO, args);
    }

    public static void w(Object... args) {
        print(Log.WARN, args);
    }

    public static void warn(Object... args) {
        print(Log.WARN, args);
    }

    public static void logWarning(Object... args) {
        print(Log.WARN, args);
    }

    public static void e(Object... args) {
        print(Log.ERROR, args);
    }

    public static void error(Object... args) {
        print(Log.ERROR, args);
    }

    /**
     * Same as error: a Throwable argument gets its stack trace from print, not from this method's
     * name.
     */
    public static void errorWithException(Object... args) {
        print(Log.ERROR, args);
    }

    public static void debugWithException(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void logError(Object... args) {
        print(Log.ERROR, args);
    }

    public static void exception(Object... args) {
        print(Log.ERROR, args);
    }

    public static void logException(Object... args) {
        print(Log.ERROR, args);
    }

    public static void logThrowable(Object... args) {
        print(Log.ERROR, args);
    }

    /**
     * Passes the tag and the text as two arguments, so tag is always used as the tag. A prefix
     * "resp " and a map {a=1} give "resp {a=1}" at DEBUG or INFO.
     */
    public static void logMap(Object tag, Map<?, ?> map, String prefix, boolean debug) {
        print(debug ? Log.DEBUG : Log.INFO, tag, prefix + map);
    }

    /**
     * Writes the text to its own file beside the log file.
     */
    public static void save(String name, String content) {
        File dir = logDir();
        if (dir == null) {
            return;
        }
        // No append flag is set, so each save replaces the file's earlier text, and null content
        // is written as "null".
        try (FileWriter w = new FileWriter(new File(dir, name + ".txt"))) {
            w.write(String.valueOf(content));
        } catch (IOException e) {
            Log.e(DEFAULT_TAG, "save " + name, e);
        }
    }

    public static String getLogFilePath() {
        File dir = logDir();
        // Null when there is no context or the folder cannot be made, and a null path also stops
        // writeFile.
        return dir == null ? null : new File(dir, "log.txt").getAbsolutePath();
    }

    public static void setSystemLog(boolean on) {
        systemLog = on;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogSize(long size) {
        logSize = size;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    private static File logDir() {
        if (CoreContext.getContext() == null) {
            return null;
        }
        File dir = new File(CoreContext.getContext().getFilesDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    private static void print(int level, Object... args) {
        // A null or empty argument array prints nothing.
        if (!enabled || level < logLevel || args == null || args.length == 0) {
            return;
        }
        String tag = DEFAULT_TAG;
        int start = 0;
        // With two or more arguments the first is always the tag, even a plain String: d("Net",
        // "code", 200) logs "code 200" under Net. A single argument is the message under NTES
        // unless it is a LogTag.
        if (args.length > 1) {
            tag = tagOf(args[0]);
            start = 1;
        } else if (args[0] instanceof LogTag) {
            tag = tagOf(args[0]);
        }
        StringBuilder msg = new StringBuilder();
        for (int i = start; i < args.length; i++) {
            Object a = args[i];
            if (msg.length() > 0) {
                msg.append(' ');
            }
            // Arguments are joined by single spaces, and a null becomes "null".
            msg.append(a instanceof Throwable ? Log.getStackTraceString((Throwable) a) : String.valueOf(a));
        }
        Log.println(level, tag, msg.toString());
        if (systemLog) {
            writeFile(tag, msg.toString());
        }
    }

    /**
     * Synchronized on the class, so another thread cannot split the size check from the write of
     * one line.
     */
    private static synchronized void writeFile(String tag, String msg) {
        String path = getLogFilePath();
        if (path == null) {
            return;
        }
        File file = new File(path);
        // The length is 0 while the file does not exist, so the first write appends. Once the
        // length reaches logSize the writer opens without append, and the file restarts with this
        // line.
        boolean append = file.length() < logSize;
        try (FileWriter w = new FileWriter(file, append)) {
            w.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e(DEFAULT_TAG, "log file", e);
        }
    }

    /**
     * A LogTag gives its own tag and any other object its String.valueOf, so a null tag argument
     * becomes "null".
     */
    private static String tagOf(Object o) {
        if (o instanceof LogTag) {
            return ((LogTag) o).getTag();
        }
        return String.valueOf(o);
    }
}
