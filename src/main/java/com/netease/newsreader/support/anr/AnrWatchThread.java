package com.netease.newsreader.support.anr;

import android.os.Handler;
import android.os.Looper;

import com.netease.cm.core.log.Logger;

/**
 * 定时向主线程投递一个计数任务，超时后计数仍未变化即认为主线程无响应，通知侦听器。
 */
class AnrWatchThread extends Thread {

    private static final long DEFAULT_TIMEOUT_MILLIS = 5000;

    private final AnrWatchDog.AnrListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int tick = 0;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick = (tick + 1) % Integer.MAX_VALUE;
        }
    };

    AnrWatchThread(AnrWatchDog.AnrListener listener) {
        super("anr_watch_thread");
        this.listener = listener;
    }

    @Override
    public void run() {
        int lastReported = -1;
        while (!isInterrupted()) {
            int before = tick;
            mainHandler.post(ticker);
            try {
                Thread.sleep(getTimeoutMillis());
            } catch (InterruptedException e) {
                return;
            }
            // 同一次卡住只上报一次
            if (tick == before && before != lastReported) {
                lastReported = before;
                Logger.debug(AnrWatchDogImpl.TAG, "AnrWatchThread -- main thread blocked --");
                if (listener != null) {
                    listener.onAnrResponse();
                }
            }
        }
    }

    private long getTimeoutMillis() {
        AnrConfig config = AnrWatchDogImpl.getInstance().getConfig();
        return config != null && config.getTimeoutMillis() > 0 ? config.getTimeoutMillis() : DEFAULT_TIMEOUT_MILLIS;
    }
}
