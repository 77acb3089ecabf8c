package com.netease.nr.base.activity;

import android.content.Context;
import android.content.Intent;

import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

/**
 * The app's uncaught-exception handler: hands the exception name to CrashLogUploadService, then
 * passes the crash on to the handler in place before it (Fabric's), or, when the server config
 * says to skip Fabric, to the handler that was there before Fabric.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler sInstance = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mOldHandler;
    private Thread.UncaughtExceptionHandler mFabricHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context, Thread.UncaughtExceptionHandler oldHandler) {
        mContext = context.getApplicationContext();
        mOldHandler = oldHandler;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mFabricHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (mContext != null) {
            Intent intent = new Intent(mContext, CrashLogUploadService.class);
            intent.putExtra("exceptionName", ex.toString());
            mContext.startService(intent);
        }
        Thread.UncaughtExceptionHandler next = ServerConfigManager2.getInstance().isSkipFabricCrashHandler()
                || mFabricHandler == null ? mOldHandler : mFabricHandler;
        if (next != null) {
            next.uncaughtException(thread, ex);
        }
    }
}
