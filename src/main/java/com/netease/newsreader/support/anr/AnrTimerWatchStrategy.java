/*
 * Writes a report of device info and the AnrDeviceInfo.dumpAllThreads stack dump whenever its
 * onAnrResponse callback fires. It builds an AnrWatchdog with itself as the argument and starts it
 * on the first start(). Each report is assembled in memory and handed to the singleton's
 * AnrLogManager. getLogs returns null, so exports come only from the log manager's files.
 */
package com.netease.newsreader.support.anr;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;
import com.netease.cm.core.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 发生ANR时收集所有线程的堆栈信息并记录。
 */
class AnrTimerWatchStrategy extends BaseWatchStrategy implements AnrWatchDog.AnrListener {
    private AtomicBoolean started = new AtomicBoolean(false);
    private AnrWatchdog watchThread = new AnrWatchdog(this);

    public AnrTimerWatchStrategy() {
    }

    @Override
    public void start() {
        Logger.debug(AnrWatchDogImpl.TAG, "AnrTimerWatchStrategy -- startWatch() --");
        // Repeat calls after the first return here, leaving the AnrWatchdog started once.
        if (started.get()) {
            return;
        }
        started.set(true);
        watchThread.start();
    }

    @Override
    public void onAnrResponse() {
        // Every failure is printed and swallowed, so this callback never throws back to its
        // caller.
        try {
            Logger.debug(AnrWatchDogImpl.TAG, "AnrTimerWatchStrategy -- onAnrResponse() --");
            AnrLogManager logManager = AnrWatchDogImpl.getInstance().getLogManager();
            if (logManager != null) {
                logManager.writeLog(buildReport());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private InputStream buildReport() {
        PoolingByteArrayOutputStream byteArrayOut = new PoolingByteArrayOutputStream(new ByteArrayPool(1024 * 8));
        PrintStream printStream = null;
        try {
            printStream = new PrintStream(byteArrayOut, true, "utf-8");
            writeReport(printStream);
            printStream.flush();
            // The bytes are copied out before the finally block closes the PrintStream and the
            // pooled buffer behind it.
            return new ByteArrayInputStream(byteArrayOut.toByteArray());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            if (printStream != null) {
                printStream.close();
            }
        }
        // Reached only after an encoding failure; writeLog ignores the null.
        return null;
    }

    private void writeReport(PrintStream printStream) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, hence the +1. Minute and second are zero-padded to two
        // digits while month, day and hour are not, so 7 minutes prints as 07.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String minute = String.format("%02d", calendar.get(Calendar.MINUTE));
        String second = String.format("%02d", calendar.get(Calendar.SECOND));

        printStream.println("============================= " + (year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second) + " =============================");
        printStream.println();
        // config was captured from the singleton when this strategy was constructed.
        AnrDeviceInfo.dumpDeviceInfo(printStream, config == null ? null : config.getExtraInfoProvider());
        printStream.println();
        printStream.println("STACK TRACE:");
        AnrDeviceInfo.dumpAllThreads(printStream);
    }

    @Override
    public List<String> getLogs() {
        return null;
    }
}
