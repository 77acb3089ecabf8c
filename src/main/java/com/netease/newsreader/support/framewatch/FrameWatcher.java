/*
 * Measures frame timing on the main thread and writes one log line per frame. After start, each
 * resumed Activity that is not whitelisted posts a Choreographer callback, and doFrame reposts
 * itself every frame until that Activity pauses. Each frame updates a sliding one-second window of
 * timestamps to get the frame rate. After a one-second delay, each frame is reported to the
 * listener and buffered as a line. Every 50 lines go to a background HandlerThread that appends
 * them to the temp file, first moving that file to the "last" file once it exceeds the size cap.
 * Fragment callbacks record which fragment is showing so it can tag the lines. prepareLogFile
 * merges the last and temp files under the same write lock.
 */
package com.netease.newsreader.support.framewatch;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Choreographer;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.FileUtils;
import com.netease.newsreader.support.utils.date.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 逐帧监控具体实现类
 * <p>
 * 通过 {@link Choreographer#postFrameCallback(Choreographer.FrameCallback)} 方法每帧统计帧时间和帧率
 * 然后记录到帧率监控文件中去
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
class FrameWatcher implements Application.ActivityLifecycleCallbacks,
        Choreographer.FrameCallback, FrameWatchSession {
    /**
     * 监控配置
     */
    FrameWatchConfig config;

    /**
     * 帧监控临时文件名
     */
    private final String tempFileName;

    /**
     * 运行中监控文件名
     */
    private final String nowFileName;

    /**
     * 上次监控文件名
     */
    private final String lastFileName;

    /**
     * Width of the frame-rate window, which is 1,000,000,000 ns.
     */
    private static final long ONE_SECOND_NANOS = TimeUnit.SECONDS.toNanos(1);

    private final String separator = ",";
    /**
     * 用于计算每秒帧率的本地存储
     */
    private ArrayList<Long> frameTimestamps = new ArrayList<>();

    /**
     * 计算的帧率临时存储
     */
    private int frameCountPerSecond;

    /**
     * Makes start register the lifecycle callbacks at most once.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    /**
     * 是否正在延迟记录一秒钟的时间
     */
    boolean delaying = true;

    /**
     * 帧率日志临时存储区域
     */
    List<String> logLines = new ArrayList<>();

    /**
     * 异步写监控文件线程
     */
    HandlerThread logThread;

    /**
     * 监控文件读写锁
     */
    ReadWriteLock fileLock = new ReentrantReadWriteLock();

    /**
     * 当前進入的Activity
     */
    String currentActivity = null;
    /**
     * 当前进入的Fragment
     */
    String currentFragment = null;

    /**
     * A fragment counts only when it is visible and its view has window focus. Both names are then
     * overwritten, so the last such fragment to resume tags the lines that follow.
     */
    FragmentManager.FragmentLifecycleCallbacks supportFragmentCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {

                @Override
                public void onFragmentResumed(FragmentManager fm, Fragment f) {
                    super.onFragmentResumed(fm, f);
                    if (f == null || f.getView() == null) {
                        return;
                    }
                    Logger.debug(FrameWatchManagerImpl.LOG_TAG, "-- onFragmentResumed --" + f.getClass().getName() + ";isVisble:" + f.isVisible() + ";" + f.getView().hasWindowFocus());
                    if (f.isVisible() && f.getView().hasWindowFocus()) {
                        Logger.debug(FrameWatchManagerImpl.LOG_TAG, f.getClass().getName() + " showing.");
                        currentActivity = f.getActivity() != null ? f.getActivity().getClass().getName() : currentFragment;
                        currentFragment = f.getClass().getName();
                    }
                }
            };


    /**
     * android.app.FragmentManager has FragmentLifecycleCallbacks only from API 26. Below that this
     * field is null, and onActivityCreated registers it only under the same version check.
     */
    android.app.FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = Build.VERSION.SDK_INT >= 26 ? new android.app.FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(android.app.FragmentManager fm, android.app.Fragment f) {
            super.onFragmentResumed(fm, f);
            if (f == null || f.getView() == null) {
                return;
            }
            Logger.debug(FrameWatchManagerImpl.LOG_TAG, "-- onFragmentResumed --" + f.getClass().getName() + ";isVisble:" + f.isVisible() + ";" + f.getView().hasWindowFocus());
            if (f.isVisible() && f.getView().hasWindowFocus()) {
                Logger.debug(FrameWatchManagerImpl.LOG_TAG, f.getClass().getName() + " showing.");
                currentActivity = f.getActivity() != null ? f.getActivity().getClass().getName() : currentFragment;
                currentFragment = f.getClass().getName();
            }
        }
    } : null;

    public FrameWatcher(FrameWatchConfig config) {
        super();
        this.config = config;

        // 帧监控临时日志文件编码
        tempFileName = StringUtils.encodeForTransport(config.getName()).concat(".temp.csv");
        // 上次日志文件编码
        lastFileName = StringUtils.encodeForTransport(config.getName()).concat(".last.csv");
        // 现在日志文件编码
        nowFileName = StringUtils.encodeForTransport(config.getName()).concat(".now.csv");

        // Daemon, so this thread does not keep the process alive. It is started before the handler
        // is built because getLooper blocks until the thread's looper is ready.
        logThread = new HandlerThread("frame_watch_log");
        logThread.setDaemon(true);
        logThread.start();

        logHandler = new Handler(logThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_WRITE_LOG) {
                    // msg.obj is a snapshot list made in logFrame, separate from the buffer that
                    // logFrame keeps filling.
                    List<String> logLines = (List<String>) msg.obj;
                    if (logLines != null && logLines.size() != 0) {
                        BufferedWriter bw = null;
                        // prepareLogFile takes the same write lock, so a merge never sees a file
                        // in the middle of a rotation or append.
                        fileLock.writeLock().lock();
                        try {
                            File dir = new File(config.getLogDir());
                            if (!dir.exists() && !dir.mkdirs()) {
                                Logger.warn(FrameWatchManagerImpl.LOG_TAG, "mkdirs return false");
                                // The batch is dropped. The finally block still releases the lock.
                                return;
                            }

                            File tempFile = new File(dir, tempFileName);
                            File lastFile = new File(dir, lastFileName);
                            // 临时文件超过最大文件大小时，转存为上次日志文件
                            if (tempFile.exists() && tempFile.length() > config.getMaxFileSize()) {
                                // The size is checked before the append, so the temp file can
                                // exceed the cap by up to one batch of 50 lines before it is
                                // rotated. Only one older file is kept.
                                if (lastFile.exists()) {
                                    lastFile.delete();
                                }
                                tempFile.renameTo(lastFile);
                                // If renameTo failed, this delete still removes the temp file, so
                                // the append below starts a new file either way.
                                File tempFileReference = new File(dir, tempFileName);
                                tempFileReference.delete();
                            }

                            // Append mode creates the file again if rotation just removed it.
                            FileOutputStream fo = new FileOutputStream(tempFile, true);
                            bw = new BufferedWriter(new OutputStreamWriter(fo));

                            for (String logLine : logLines) {
                                bw.write(logLine);
                                bw.newLine();
                            }
                            bw.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (bw != null) {
                                try {
                                    bw.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            fileLock.writeLock().unlock();
                        }
                    }
                }
            }
        };

    }

    @Override
    public void start() {
        // If CoreContext's context is not an Application, nothing is registered, yet started is
        // still true, so later calls do not retry.
        if (started.compareAndSet(false, true)) {
            Logger.debug(FrameWatchManagerImpl.LOG_TAG, "-- startWatch() --");
            // 监控Activity的生命周期
            if (CoreContext.getContext() instanceof Application) {
                ((Application) CoreContext.getContext()).registerActivityLifecycleCallbacks(FrameWatcher.this);
            }
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Timestamps arrive in ascending order, so the stale ones sit at the front. The loop steps
        // i back after each removal because remove shifts the later entries left.
        frameTimestamps.add(frameTimeNanos);
        for (int i = 0; i < frameTimestamps.size(); i++) {
            if (frameTimestamps.get(i) <= frameTimeNanos - ONE_SECOND_NANOS) {
                frameTimestamps.remove(i);
                --i;
            }
        }
        // Example at 60 Hz: frames are about 16.7 ms apart. Frames at or before T minus 1 s are
        // dropped, which leaves about 60 timestamps, so the count is about 60.
        frameCountPerSecond = frameTimestamps.size();
        if (config != null) {

            if (delaying) {
                // 延迟记录日志
                if (!delayHandler.hasMessages(MSG_FRAME_TIME)) {
                    // Only the first frame in the delay period queues a message, because
                    // hasMessages stops more from stacking up. The message carries that frame's
                    // timestamp. delaying never returns to true, so later pauses and resumes are
                    // not delayed again.
                    delayHandler.sendMessageDelayed(Message.obtain(delayHandler, MSG_FRAME_TIME, frameTimeNanos), 1000);
                }
            } else {
                logFrame(frameTimeNanos);
            }

        }
        // A Choreographer frame callback fires only once, so it must be reposted each frame to
        // keep the loop going. onActivityPaused removes it.
        Choreographer.getInstance().postFrameCallback(this);
    }

    /**
     * 记录日志
     */
    private void logFrame(long frameTimeNanos) {
        if (config.getListener() != null) {
            config.getListener().reportFrameTime(frameTimeNanos);
            config.getListener().reportFrameCount(frameCountPerSecond);
        }
        // Line format is uptimeMillis, then the activity name with "$$fragment" added when a
        // fragment is known, then the frame count. For example:
        // 123456,MainActivity$$HomeFragment,58. A null activity name is written as "null".
        lineBuilder.setLength(0);
        lineBuilder.append(SystemClock.uptimeMillis()).append(separator);
        lineBuilder.append(currentActivity);
        if (!TextUtils.isEmpty(currentFragment)) {
            lineBuilder.append("$$").append(currentFragment);
        }
        lineBuilder.append(separator).append(frameCountPerSecond);
        logLines.add(lineBuilder.toString());
        if (logLines.size() >= 50) {
            // The array copy separates the queued batch from logLines, so clear() does not empty
            // it. Fewer than 50 lines stay buffered until later frames fill the batch.
            logHandler.sendMessage(Message.obtain(logHandler, MSG_WRITE_LOG, Arrays.asList(logLines.toArray())));
            logLines.clear();
        }
    }

    final int MSG_FRAME_TIME = 16;
    final int MSG_WRITE_LOG = 17;
    /**
     * Runs on the main looper, the same thread as doFrame, so logFrame, logLines and lineBuilder
     * are used from one thread only.
     */
    Handler delayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FRAME_TIME) {
                delaying = false;
                // Logs the frame saved when the delay began, using its original timestamp. Later
                // frames are then logged directly by doFrame.
                logFrame((long) msg.obj);
                delayHandler.removeMessages(MSG_FRAME_TIME);
            }
        }
    };


    final Handler logHandler;

    @Override
    public String prepareLogFile() {
        // Returns null when the log directory does not exist.
        File dir = new File(config.getLogDir());
        if (!dir.exists()) {
            return null;
        }

        File lastFile = new File(dir, lastFileName);
        File tempFile = new File(dir, tempFileName);
        File nowFile = new File(dir, nowFileName);

        try {
            // 写锁避免被其他线程访问
            fileLock.writeLock().lock();
            // Merges last before temp into the "now" file. If neither exists, no merge happens and
            // the path of the "now" file is still returned. An IOException returns null, and the
            // finally block releases the lock.
            if (lastFile.exists() || tempFile.exists()) {
                try {
                    FileUtils.mergeFiles(lastFile, tempFile, nowFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

        } finally {
            fileLock.writeLock().unlock();
        }

        return nowFile.getAbsolutePath();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug(FrameWatchManagerImpl.LOG_TAG, "-- onActivityCreated --" + activity.getClass().getName());

        // The whitelist applies only when a listener is also set. Without a listener, whitelisted
        // activities are watched too. Matching uses exact class equality, so subclasses are not
        // skipped.
        if (config.getListener() != null && config.getWhiteList() != null && config.getWhiteList().size() > 0) {
            for (Class<? extends Activity> aClass : config.getWhiteList()) {
                if (activity.getClass() == aClass) {
                    Logger.debug(FrameWatchManagerImpl.LOG_TAG, "-- onActivityCreated --" + activity.getClass().getName() + " in white list.");
                    return;
                }
            }
        }
        // The true argument also registers the callbacks for nested child fragments.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(supportFragmentCallbacks, true);
        } else if (Build.VERSION.SDK_INT >= 26) {
            // 安卓8.0及以上版本
            activity.getFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks,true);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug(FrameWatchManagerImpl.LOG_TAG, "-- onActivityResumed --" + activity.getClass().getName());

        if (config.getListener() != null && config.getWhiteList() != null && config.getWhiteList().size() > 0) {
            for (Class<? extends Activity> aClass : config.getWhiteList()) {
                if (activity.getClass() == aClass) {
                    Logger.debug(FrameWatchManagerImpl.LOG_TAG, "-- onActivityResumed --" + activity.getClass().getName() + " in white list.");
                    return;
                }
            }
        }
        // currentFragment is not cleared here, so it keeps the previous fragment's name until a
        // fragment resume replaces it.
        currentActivity = activity.getClass().getName();
        Choreographer.getInstance().postFrameCallback(FrameWatcher.this);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug(FrameWatchManagerImpl.LOG_TAG, "-- onActivityPaused --" + activity.getClass().getName());

        if (config.getListener() != null && config.getWhiteList() != null && config.getWhiteList().size() > 0) {
            for (Class<? extends Activity> aClass : config.getWhiteList()) {
                if (activity.getClass() == aClass) {
                    Logger.debug(FrameWatchManagerImpl.LOG_TAG, "-- onActivityPaused --" + activity.getClass().getName() + " in white list.");
                    return;
                }
            }
        }
        // Stops the per-frame loop. Buffered lines and the timestamp window are kept. The next
        // doFrame drops any timestamps older than one second.
        Choreographer.getInstance().removeFrameCallback(FrameWatcher.this);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug(FrameWatchManagerImpl.LOG_TAG, "-- onActivityDestroyed --" + activity.getClass().getName());

        if (config.getListener() != null && config.getWhiteList() != null && config.getWhiteList().size() > 0) {
            for (Class<? extends Activity> aClass : config.getWhiteList()) {
                if (activity.getClass() == aClass) {
                    Logger.debug(FrameWatchManagerImpl.LOG_TAG, "-- onActivityDestroyed --" + activity.getClass().getName() + " in white list.");
                    return;
                }
            }
        }

        // Mirrors onActivityCreated: it uses the same whitelist check and the same choice of
        // support or platform fragment manager to unregister.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(supportFragmentCallbacks);
        } else if (Build.VERSION.SDK_INT >= 26) {
            activity.getFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
        }

    }

    /**
     * Reused for every line to avoid allocating a new builder each frame. logFrame resets its
     * length before each use.
     */
    private StringBuilder lineBuilder = new StringBuilder();
}
