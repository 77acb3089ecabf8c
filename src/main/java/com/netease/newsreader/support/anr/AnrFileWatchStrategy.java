/*
 * Turns system ANR trace files into reports: a FileObserver on /data/anr/ sends the path of each
 * file closed after writing to a Handler on its own thread. There the handler confirms through
 * ActivityManager that this process is marked not responding, retrying every 300 ms, then notifies
 * listeners, extracts the sections of the trace file belonging to this pid and writes a report to
 * the log manager. start() must run first, since events arriving before the handler exists are
 * dropped. The retry counter is shared by every queued trace message.
 */
package com.netease.newsreader.support.anr;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * This watch strategy use the local trace file.
 * 读取手机中的traces文件，和系统提供ActivityManager.ProcessErrorStateInfo的信息。
 * 合并记录下来，写入日志文件
 */
class AnrFileWatchStrategy implements Handler.Callback, WatchStrategy {

    private final AtomicBoolean started = new AtomicBoolean(false);
    private Handler handler;
    /**
     * Message code for trace-file events; handleMessage returns false for any other code so the
     * Handler does not treat it as consumed.
     */
    private final int traceWhat = 18;
    private final HandlerThread fileHandlerThread;
    private final FileObserver fileObserver;
    /**
     * Counts attempts to find this process in error state; reset to zero on success and after
     * giving up.
     */
    private AtomicInteger retryCount = new AtomicInteger(0); // 尝试的次数
    private AnrConfig extraProvider;

    public AnrFileWatchStrategy() {
        // The config is captured once at construction; if it is null, the report later skips the
        // extra-info provider.
        extraProvider = AnrWatchDogImpl.getInstance().getConfig();
        fileHandlerThread = new HandlerThread("trace_file_handler");
        fileObserver = new FileObserver("/data/anr/", FileObserver.CLOSE_WRITE) {

            @Override
            public void onEvent(int event, @Nullable final String path) {
                Logger.debug(AnrWatchDogImpl.TAG, "FileObserver-onEvent:" + event
                        + ";path:" + path);
                // Events without a file name give nothing to read, so they are ignored.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                final String tmpPath = "/data/anr/" + path;
                try {
                    // handler is null until start() runs, so events arriving earlier are dropped.
                    if (handler != null) {
                        handler.sendMessage(Message.obtain(handler, traceWhat, tmpPath));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == traceWhat) {
            handleAnrMessage(msg);
        } else {
            return false;
        }
        return true;
    }

    private void handleAnrMessage(Message msg) {
        // Up to six attempts run: counts 0 through 5 pass and increment, and the seventh call sees
        // 6, removes every pending trace message and resets the counter.
        if (retryCount.get() > 5) {
            handler.removeMessages(traceWhat);
            retryCount.set(0);
            return;
        } else {
            retryCount.addAndGet(1);
        }
        ActivityManager activityManager = (ActivityManager) CoreContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ProcessErrorStateInfo> errors = activityManager.getProcessesInErrorState();
        ProcessErrorStateInfo sameProcessInfo = null;
        final int myPid = Process.myPid();
        if (errors != null && errors.size() > 0) {
            for (ProcessErrorStateInfo info : errors) {
                // If several entries match this pid and the not-responding condition, the last one
                // in the list is kept.
                if (info.pid == myPid && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    Logger.info(AnrWatchDogImpl.TAG, "trace file analyze:find ProcessErrorStateInfo.");
                    sameProcessInfo = info;
                }
            }
        }
        if (sameProcessInfo == null) {
            Logger.warn(AnrWatchDogImpl.TAG, "Not find ProcessErrorStateInfo.");
            // 重试
            handler.sendMessageDelayed(Message.obtain(msg), 300L);
            return;
        }
        retryCount.set(0); // 清空重试次数
        // Listeners are notified as soon as the error state is confirmed, before the trace file is
        // read or the report is written.
        AnrWatchDogImpl.getInstance().notifyListeners();
        Logger.debug(AnrWatchDogImpl.TAG, "find ProcessErrorStateInfo.");
        final ProcessErrorStateInfo traceInfo = sameProcessInfo;
        Logger.debug(AnrWatchDogImpl.TAG, "trace file anylyze:\n" +
                String.format("processName:%s\n" +
                                "pid:%s\n" +
                                "uid:%s\n" +
                                "tag:%s\n" +
                                "shortMsg:%s\n" +
                                "longMsg:%s\n" +
                                "stackTrace:%s\n" +
                                "crashData:%s\n",
                        traceInfo.processName,
                        String.valueOf(traceInfo.pid),
                        String.valueOf(traceInfo.uid),
                        String.valueOf(traceInfo.tag),
                        String.valueOf(traceInfo.shortMsg),
                        String.valueOf(traceInfo.longMsg),
                        traceInfo.stackTrace,

                        String.valueOf(traceInfo.crashData != null && traceInfo.crashData.length > 0)));

        // 解析traces文件，取出本进程对应的日志段
        String path = (String) msg.obj;
        File file = new File(path);
        // When the file is gone no report is written, even though listeners were already notified.
        if (!file.exists()) {
            Logger.warn(AnrWatchDogImpl.TAG, "trace file:" + path + " not exist.");
            return;
        }

        List<FileListHolder> fileLists = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            // Any parse failure leaves fileLists null, which makes writeTraceReport append the
            // whole trace file instead of sections.
            fileLists = parseTraceFile(reader, traceInfo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        writeTraceReport(fileLists, traceInfo, file);
    }

    /**
     * 读取文件内容，写入日志文件。
     *
     * @param fileLists 本进程对应的日志段
     * @param traceInfo
     * @param file      traces文件
     */
    private void writeTraceReport(List<FileListHolder> fileLists, ProcessErrorStateInfo traceInfo, @NonNull File file) {
        // The report is built in memory first, so it can be handed to the log manager as one
        // stream ahead of any raw trace file.
        PoolingByteArrayOutputStream os = new PoolingByteArrayOutputStream(new ByteArrayPool(8192));
        PrintStream writer = new PrintStream(os);
        FileInputStream fis = null;
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, hence the +1; minutes and seconds are zero-padded,
            // e.g. 7 becomes 07, while the other fields are not padded.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            String minute = String.format("%02d", calendar.get(Calendar.MINUTE));
            String second = String.format("%02d", calendar.get(Calendar.SECOND));
            writer.println("============================= " + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second + " =============================");
            writer.println();
            // 打印设备信息
            AnrDeviceInfo.dumpDeviceInfo(writer, extraProvider != null ? extraProvider.getExtraInfoProvider() : null);
            writer.println();
            writer.println();

            // 打印ProcessError数据
            writer.println("uid:" + traceInfo.uid);
            writer.println("pid:" + traceInfo.pid);
            writer.println("tag:" + traceInfo.tag);
            writer.println("condition:" + traceInfo.condition);
            writer.println("processName:" + traceInfo.processName);
            writer.println("shortMsg:" + traceInfo.shortMsg);
            writer.println("longMsg:" + traceInfo.longMsg);
            writer.println("stackTrace:" + traceInfo.stackTrace);
            writer.println("crashData:"
                    + (traceInfo.crashData == null ? "null" : new String(
                    traceInfo.crashData)));

            writer.println();
            writer.println();

            // needUpload stays true unless parsing returned at least one section; in that case the
            // whole trace file is appended after this report.
            boolean needUpload = true;
            // 打印anr文件
            if (fileLists != null && fileLists.size() > 0) {
                needUpload = false;
                int index = 0;
                for (FileListHolder listHolder : fileLists) {
                    // index counts every holder, including skipped ones, so section numbers follow
                    // their order in the list.
                    index++;
                    if (listHolder.files == null || listHolder.files.size() == 0) {
                        continue;
                    }
                    writer.println("trace file " + index + " log:");
                    writer.println();
                    writer.println();
                    for (String trace : listHolder.files) {
                        writer.println(trace);
                    }
                }
            }
            writer.println();
            writer.println("STACK TRACE:");
            writer.println();
            // These thread stacks are captured when the report is written, on this handler thread,
            // not at the moment the ANR was detected.
            AnrDeviceInfo.dumpAllThreads(writer);
            final AnrLogManager mAnrLogManager = AnrWatchDogImpl.getInstance().getLogManager();
            if (needUpload) {
                writer.println("all trace log:");
            }
            writer.flush();
            if (mAnrLogManager != null) {
                // The log manager receives two writes at most: the buffered report first, then the
                // raw file only when no sections were found; with no log manager nothing is
                // stored.
                mAnrLogManager.writeLog(new ByteArrayInputStream(os.toByteArray()));
            }
            if (needUpload && mAnrLogManager != null) {
                fis = new FileInputStream(file);
                mAnrLogManager.writeLog(fis);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing the PrintStream also closes the pooled buffer underneath it.
            writer.close();
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从traces文件中查找出本进程的日志段。
     * 每段以 "----- pid &lt;pid&gt; at &lt;yyyy-MM-dd HH:mm:ss&gt; -----" 开始，
     * 以 "----- end &lt;pid&gt; -----" 结束，只收集pid与traceInfo一致且已结束的段。
     */
    private List<FileListHolder> parseTraceFile(BufferedReader reader, ProcessErrorStateInfo traceInfo) throws Throwable {
        // A start line looks like "----- pid <n> at <date> <time> -----"; splitting it on single
        // whitespace gives "-----", "pid", then the pid at index 2.
        final Pattern startPattern = Pattern.compile("-{5}\\spid\\s\\d+\\sat\\s\\d+-\\d+-\\d+\\s\\d{2}:\\d{2}:\\d{2}\\s-{5}");
        final Pattern endPattern = Pattern.compile("-{5}\\send\\s\\d+\\s-{5}");
        List<FileListHolder> logHolders = new ArrayList<>();

        FileListHolder holder = null;
        for (; ; ) {
            String textLine = reader.readLine();
            if (textLine == null) {
                break;
            }

            if (startPattern.matcher(textLine).matches()) {
                if (holder != null) { // 前一个错误并未结束，直接忽略
                    holder = null;
                }
                // check pid in line
                long logPid = Long.parseLong(textLine.split("\\s")[2]);
                // Sections of other pids leave holder null, so their lines are skipped until the
                // next start line.
                if (logPid == traceInfo.pid) {
                    holder = new FileListHolder();
                }
                if (holder == null) {
                    continue;
                }
            } else {
                if (holder == null) {
                    continue;
                }
            }
            // The start line, the end line and every line between them are stored in the section.
            if (holder.files == null) {
                holder.files = new ArrayList<>();
            }
            holder.files.add(textLine);
            if (endPattern.matcher(textLine).matches()) {
                logHolders.add(holder);
                holder = null;
            }
        }

        // The list is empty when the file holds no finished section for this pid.
        return logHolders;
    }

    @Override
    public void start() {
        Logger.debug(AnrWatchDogImpl.TAG, "AnrFileWatchStrategy -- startWatch() --");
        // The flag makes repeat calls return early, as a HandlerThread may only be started once.
        if (started.get()) {
            return;
        }
        fileHandlerThread.start();
        if (null == handler) {
            // getLooper blocks until the started thread has prepared its looper, so the handler is
            // bound to that thread.
            handler = new Handler(fileHandlerThread.getLooper(), this);
        }
        started.set(true);
        // Watching begins only after the handler exists, so the null check in onEvent does not
        // drop events from this point on.
        fileObserver.startWatching();
    }

    @Override
    public List<String> getLogs() {
        // No log list is kept here; reports go to the log manager instead.
        return null;
    }
}
