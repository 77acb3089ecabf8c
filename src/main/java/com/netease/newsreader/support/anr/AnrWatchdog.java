/*
 * Detects a stalled main thread: a background thread posts a counter increment to the main Looper
 * and checks, one interval later, whether the counter moved. An unchanged count triggers the
 * listener and the singleton's listeners, then another tick and check are scheduled, so reports
 * repeat every interval while the stall lasts.
 */
package com.netease.newsreader.support.anr;

import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread that monitors the main thread: if a tick posted to the main thread
 * has not run by the next check, an ANR is reported.
 */
class AnrWatchdog extends HandlerThread {

    private Handler handler;
    private AtomicInteger tickCount = new AtomicInteger(0);
    private long intervalMillis = 0L;
    private final int checkWhat = 16; // PING
    private Handler mainHandler;
    private AnrWatchDog.AnrListener listener;

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tickCount.addAndGet(1);
        }
    };

    public AnrWatchdog(AnrWatchDog.AnrListener listener) {
        super("anr_watch_netease");
        this.setDaemon(true);
        this.listener = listener;
        // The check interval is the configured timeout, read once when the thread is built.
        intervalMillis = AnrWatchDogImpl.getInstance().getConfig().getTimeoutMillis();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        if (null == handler) {
            handler = new Handler(this.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == checkWhat) {
                        if (Debug.isDebuggerConnected()) {
                            // While a debugger is attached the check is only rescheduled, without
                            // a count, so the check that follows cannot report.
                            handler.sendMessageDelayed(Message.obtain(this, checkWhat), intervalMillis);
                            return;
                        }
                        int preCount = tickCount.get();
                        // msg.obj holds the count read at the previous check; e.g. 3 then and
                        // still 3 now means the tick posted then never ran. The first message
                        // carries no count, so it never reports.
                        if (msg.obj instanceof Integer && ((Integer) msg.obj).intValue() == preCount) {
                            if (null != listener) {
                                listener.onAnrResponse();
                            }
                            AnrWatchDogImpl.getInstance().notifyListeners();
                        }
                        mainHandler.post(tickRunnable);

                        handler.sendMessageDelayed(Message.obtain(this, checkWhat, preCount), intervalMillis);
                    }
                }
            };
        }
        handler.sendMessage(Message.obtain(handler, checkWhat));
    }
}
