// Stand-in for the live player SDK engine's crash collector: it keeps the previous default
// handler and passes every uncaught exception on to it.
package com.netease.neliveplayer.util.crash;

import android.content.Context;

/**
 * The singleton captures the default handler on first getInstance(); UncaughtHandler forwards
 * there unless it is null or itself.
 */
public final class CrashHandler {

    public static CrashHandler instance;

    public Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public static final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
        private final CrashHandler crashHandler;
        private final Context context;

        public UncaughtHandler(CrashHandler crashHandler, Context context) {
            this.crashHandler = crashHandler;
            this.context = context;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            Thread.UncaughtExceptionHandler next = crashHandler.defaultHandler;
            if (next != null && next != this) {
                next.uncaughtException(t, e);
            }
        }
    }
}
