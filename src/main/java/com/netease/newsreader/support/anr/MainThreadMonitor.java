/*
 * Detects long main-thread messages by acting as the main Looper's message-logging Printer; Looper
 * calls it once before and once after dispatching each message. At message start it schedules a
 * sampler on a background thread, which records the main thread's stack into a shared, time-keyed
 * map at each threshold interval. At message end it cancels sampling. If the message lasted at
 * least the timeout, it posts a reporter to a second thread, which writes device info and that
 * message's samples through AnrLogManager. Threads, handlers and the sample map are static and
 * shared by all instances.
 */
package com.netease.newsreader.support.anr;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Printer;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;
import com.netease.cm.core.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class MainThreadMonitor extends BaseWatchStrategy implements Printer, WatchStrategy {

    // 日志写入线程与堆栈采样线程
    private static HandlerThread logThread;
    private static Handler logHandler;
    private static HandlerThread dumpThread;
    private static Handler dumpHandler;

    // 主线程处理消息期间采样的堆栈，以采样时间为键
    private final static LinkedHashMap<Long, String> messageStacks = new LinkedHashMap<Long, String>();
    /**
     * 80% of the timeout, for example 4000 ms for the 5000 ms default. It serves as both the delay
     * before the first sample and the interval between samples.
     */
    private static int stallThresholdMillis = 0;

    /**
     * Main-thread-only state that each println call flips, so start and end detection relies on
     * Looper calling println in pairs.
     */
    private boolean inMessage = false;
    private long messageStartTime = 0;
    private final StackSampler dumpTask = new StackSampler();
    private final StallReporter reporter;

    MainThreadMonitor() {
        stallThresholdMillis = (int)(config.getTimeoutMillis()*0.8f);
        reporter = new StallReporter(config);
    }

    @Override
    public void start() {
        if(Looper.getMainLooper() != null) {
            Looper.getMainLooper().setMessageLogging(this);
        }
        // Pending work is dropped and the old thread quit before a new one is created, so repeat
        // start() calls leave a single log thread. quitSafely, on API 18 and later, lets messages
        // that are already due finish first.
        if(logHandler != null) {
            logHandler.removeCallbacksAndMessages(null);
        }
        if(logThread != null && logThread.isAlive()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                logThread.quitSafely();
            } else {
                logThread.quit();
            }
        }
        logThread = new HandlerThread("anr_looper_log");
        logThread.start();
        logHandler = new Handler(logThread.getLooper());

        if(dumpHandler != null) {
            dumpHandler.removeCallbacksAndMessages(null);
        }
        if(dumpThread != null && dumpThread.isAlive()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                dumpThread.quitSafely();
            } else {
                dumpThread.quit();
            }
        }
        dumpThread = new HandlerThread("anr_looper_dump");
        dumpThread.start();
        // println uses dumpHandler, so start() must run before the Looper logs any message.
        dumpHandler = new Handler(dumpThread.getLooper());
    }

    @Override
    public void println(String msg) {
        if(!inMessage) {
            inMessage = true;
            messageStartTime = System.currentTimeMillis();
            scheduleDump();
        } else {
            inMessage = false;
            long now = System.currentTimeMillis();
            // With the 5000 ms default, a message running from t=1000 to t=10000 lasted 9000 ms
            // and is reported, with samples taken near t=5000 and t=9000.
            if(isStalled(now)) {
                this.reportStall(messageStartTime, now);
            }
            // Stops further sampling for this message; samples already stored stay in the map.
            cancelDump();
        }
    }

    private void scheduleDump() {
        // Removing first keeps at most one sampler pending, even if an end call was missed.
        dumpHandler.removeCallbacks(this.dumpTask);
        dumpHandler.postDelayed(this.dumpTask, stallThresholdMillis);
    }

    private boolean isStalled(long now) {
        return now - messageStartTime >= config.getTimeoutMillis();
    }

    private void reportStall(long messageStartTime, long messageEndTime) {
        if(logHandler == null) return;
        // The reporter is one reused object, so its time window is set just before posting.
        if(this.reporter != null) { this.reporter.setStartTime(messageStartTime); this.reporter.setEndTime(messageEndTime); }
        logHandler.post(this.reporter);
    }

    private void cancelDump() {
        dumpHandler.removeCallbacks(this.dumpTask);
    }

    @Override
    public List<String> getLogs() {
        return null;
    }

    static class StallReporter implements Runnable {
        private long startTime;
        private long endTime;
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        private AnrConfig config;
        public StallReporter(AnrConfig config) {
            this.config = config;
        }
        public void setStartTime(long startTime) { this.startTime = startTime;}
        public void setEndTime(long endTime) { this.endTime = endTime;}

        @Override
        public void run() {
            AnrLogManager logManager = AnrWatchDogImpl.getInstance().getLogManager();
            if(logManager == null) return;
            Map<Long, String> msgs;
            synchronized (messageStacks) {
                // Copies the map under the lock the sampler also uses, then formats outside it so
                // sampling is not blocked while the report is built.
                msgs = new LinkedHashMap<Long, String>(messageStacks);
            }
            PoolingByteArrayOutputStream baos = new PoolingByteArrayOutputStream(new ByteArrayPool(1024*8));
            PrintStream printer = new PrintStream(baos, true);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            String minute = String.format("%02d", calendar.get(Calendar.MINUTE));
            String second = String.format("%02d", calendar.get(Calendar.SECOND));

            printer.println("============================= " + (year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second) + " =============================");
            printer.println();
            AnrDeviceInfo.dumpDeviceInfo(printer, config == null ? null : config.getExtraInfoProvider());
            printer.println();
            printer.println("Main Stack Trace:");
            printer.println();
            if(msgs.size() > 0) {
                Set<Long> set = msgs.keySet();
                Iterator<Long> it = set.iterator();
                while(it.hasNext()) {
                    long key = it.next();
                    // The map holds samples from all messages, so only keys strictly inside this
                    // message's window are printed. They appear in insertion order, which is time
                    // order.
                    if(key > this.startTime && key < this.endTime) {
                        printer.println("***************" + dateFormat.format(key) + "***************");
                        printer.println(msgs.get(key));
                    }
                }
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            if(logManager != null) {
                logManager.writeLog(bais);
            }
        }
    }

    static class StackSampler implements Runnable {
        /**
         * Reused between runs; it is cleared before each capture and only touched on the dump
         * thread.
         */
        private final StringBuilder buffer = new StringBuilder(128);
        @Override
        public void run() {
            Thread thread = Looper.getMainLooper().getThread();
            if(thread == null) {
                Logger.warn(AnrWatchDogImpl.TAG, "main thread obj is null.");
                return;
            }
            buffer.setLength(0);
            for (StackTraceElement ste : thread.getStackTrace()) {
                buffer.append(ste.toString()).append("\r\n");
            }
            synchronized (messageStacks) {
                // Caps the map: above 1024 entries, the oldest entry (first in insertion order) is
                // removed before adding, so the map never exceeds 1025 entries.
                if(messageStacks.size() > 1024) {
                    Set<Long> set = messageStacks.keySet();
                    Iterator<Long> it = set.iterator();
                    while(it.hasNext()) {
                        messageStacks.remove(it.next());
                        break;
                    }
                }
                messageStacks.put(System.currentTimeMillis(), buffer.toString());
            }
            // Reschedules itself, so samples keep arriving every stallThresholdMillis until
            // cancelDump removes it.
            dumpHandler.postDelayed(this, stallThresholdMillis);
        }
    }
}
