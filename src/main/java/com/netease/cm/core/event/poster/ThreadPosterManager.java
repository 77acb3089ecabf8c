/*
 * Chooses the thread a Runnable runs on from an NTThreadMode value. MAIN goes to the main looper,
 * or runs inline when the caller is already on it. BACKGROUND goes to CoreContext's executor, and
 * any other value runs on the caller's thread. dispatchNRCallback reads that value from the
 * @NTThreadMode annotation on the callback's result method.
 */
package com.netease.cm.core.event.poster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTThreadMode;

import java.lang.reflect.Method;

/**
 * Runs event receivers and answers on the thread they ask for (NTThreadMode).
 */
public class ThreadPosterManager {
    private static final ThreadPosterManager instance = new ThreadPosterManager();
    /**
     * Bound to the main looper, so anything it posts runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ThreadPosterManager getInstance() {
        return instance;
    }

    public void post(int threadMode, Runnable runnable) {
        if (threadMode == NTThreadMode.MAIN) {
            // On the main thread the runnable runs synchronously, before post returns, rather than
            // being queued.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        } else if (threadMode == NTThreadMode.BACKGROUND) {
            CoreContext.getExecutor().post(runnable).start();
        } else {
            // POSTING and any value that is not MAIN or BACKGROUND run on the calling thread.
            runnable.run();
        }
    }

    /**
     * Hands the answer of an action to the callback, on the thread its result method asks for
     * with @NTThreadMode (the main thread when it names none).
     */
    public void dispatchNRCallback(Context context, final INTCallback callback, final String action, final NTDataSet dataSet) {
        if (callback == null) {
            return;
        }
        post(threadModeOf(callback), new Runnable() {
            @Override
            public void run() {
                callback.result(action, dataSet);
            }
        });
    }

    /**
     * Looks up the method on the runtime class, so the annotation must be on the implementing
     * class's result method. An annotation on the interface method is not found here. With no
     * annotation, or if the lookup fails, the main thread is used.
     */
    private static int threadModeOf(INTCallback callback) {
        try {
            Method m = callback.getClass().getMethod("result", String.class, NTDataSet.class);
            NTThreadMode mode = m.getAnnotation(NTThreadMode.class);
            return mode == null ? NTThreadMode.MAIN : mode.value();
        } catch (NoSuchMethodException e) {
            return NTThreadMode.MAIN;
        }
    }
}
