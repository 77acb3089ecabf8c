/*
 * Process-wide singleton that turns a FrameWatchConfig into a running FrameWatcher session. init
 * must run first: it stores the config and creates the watcher only on API 16 and above. On older
 * devices, start does nothing and getLogFilePath returns null. start creates the log directory on
 * the shared background executor and then starts the watcher from both the success and failure
 * callbacks, so a failed mkdir does not stop watching. getLogFilePath hands off to the watcher,
 * which merges the rotated and current logs into one file.
 */
package com.netease.newsreader.support.framewatch;

import android.os.Build;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.LogTag;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.FileUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 逐帧监控--单例类
 * <p>
 * 如果想要开启记录日志并同时在实时监控回调中处理上报数据，请在应用初始化时调用如下代码
 * <br/><br/>
 * {@link #init(FrameWatchConfig)}<br/>
 * </p>
 */
public class FrameWatchManagerImpl implements FrameWatchManager {

    /**
     * Stays null until init runs on API 16 or above. It stays null on older versions, which start
     * and getLogFilePath both check.
     */
    FrameWatchSession watcher;

    /**
     * 配置信息
     */
    FrameWatchConfig config;

    /**
     * Set to true by init. start and getLogFilePath throw until it is set. Calling init again
     * replaces the config and builds a new watcher.
     */
    AtomicBoolean initialized = new AtomicBoolean(false);

    private FrameWatchManagerImpl() {

    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static final FrameWatchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * once, so only one instance is ever created.
     */
    private static final class SingletonHolder {
        private static final FrameWatchManagerImpl INSTANCE = new FrameWatchManagerImpl();
    }

    static final LogTag LOG_TAG = new LogTag() {
        @Override
        public String getTag() {
            return "FWM";
        }
    };

    @Override
    public void init(FrameWatchConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config can not be null.");
        }
        Logger.debug(LOG_TAG, "FrameWatchManagerImpl--init(FrameWatchConfig config)--");
        initialized.set(true);
        this.config = config;
        // Choreographer, which drives FrameWatcher's per-frame callbacks, exists only from API 16.
        if (Build.VERSION.SDK_INT >= 16) {
            this.watcher = new FrameWatcher(config);
        } else {
            Logger.warn(LOG_TAG, "FrameWatchManagerImpl-- version < 16 --");
        }
    }

    @Override
    public void start() {
        if (!initialized.get()) {
            throw new IllegalStateException("before use this method, please firstly call IFrameWatchManager.init(FrameWatchConfig config).");
        }
        Logger.debug(LOG_TAG, "FrameWatchManagerImpl--start()--");
        if (watcher == null) {
            return;
        }
        // Exceptions from creating the directory are caught inside the task, so in practice the
        // success callback runs. The write handler also creates the directory if it is missing.
        CoreContext.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.createDir(new File(config.getLogDir()));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).enqueue(new CallCallback<Void>() {
            // FrameWatcher.start guards itself with compareAndSet, so repeated start calls
            // register the lifecycle callbacks only once.
            @Override
            public void onSuccess(Void result) {
                watcher.start();
            }

            @Override
            public void onFailure(Failure failure) {
                watcher.start();
            }
        });

    }

    @Override
    public String getLogFilePath() {
        if (!initialized.get()) {
            throw new IllegalStateException("before use this method, please firstly call IFrameWatchManager.init(FrameWatchConfig config).");
        }
        if (watcher != null) {
            // This may merge two files under a lock, which is why the session marks it as
            // worker-thread work.
            return watcher.prepareLogFile();
        }
        return null;
    }
}
