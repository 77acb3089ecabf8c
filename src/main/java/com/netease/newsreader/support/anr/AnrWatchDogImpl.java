/*
 * Process-wide entry point that wires the monitor together. init stores the config, then builds
 * the watch strategies and the log manager. Both of these read the config while being constructed,
 * so the order of steps inside init matters. start requires init and starts each strategy.
 * exportLogs gathers paths from the strategies and from the merged log files, and notifyListeners
 * forwards an ANR callback to the config's listeners.
 */
package com.netease.newsreader.support.anr;

import com.netease.cm.core.log.LogTag;
import com.netease.cm.core.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * ANR监控，此类为单例类。
 */
public class AnrWatchDogImpl implements AnrWatchDog {

    /**
     * Log tag shared by the logging classes of this package.
     */
    static final LogTag TAG = new LogTag() {
        @Override
        public String getTag() {
            return "AnrWatchDog";
        }
    };

    private AnrLogManager logManager;
    /**
     * 2 MiB, or 2,097,152 bytes, used when the config gives a size of 0 or less.
     */
    private final int maxLogFileSize = 2 * 1024 * 1024;
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /** 所有的检测步骤 */
    private final List<WatchStrategy> strategies = new ArrayList<>();
    /** 所有的配置数据 */
    private final AtomicReference<AnrConfig> config = new AtomicReference<AnrConfig>(null);

    private AnrWatchDogImpl() {
    }

    public static final AnrWatchDogImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void init(AnrConfig config) {
        do {
            this.initialized.set(true);
            if(config == null) {
                throw new IllegalArgumentException("parameter config must be not null.");
            }
            // Must be set before the strategies are created. BaseWatchStrategy copies the config
            // in its field initializer, and MainThreadMonitor reads the timeout in its
            // constructor.
            this.config.set(config);
            // Calling init again discards the old strategies. MainThreadMonitor's threads are
            // static and are replaced on its next start().
            this.strategies.clear();
            this.strategies.add(new AnrTimerWatchStrategy());
            this.strategies.add(new MainThreadMonitor());
            File anrTraceDir = new File("/data/anr/");
            Logger.debug(TAG, "init ...");
            // AnrFileWatchStrategy is added only when the system ANR trace directory is readable,
            // so either two or three strategies run.
            if(anrTraceDir.canRead()) {
                Logger.debug(TAG, "anr file can read.");
                this.strategies.add(new AnrFileWatchStrategy());
            }
            AnrLogManager.LogManagerBuilder builder = new AnrLogManager.LogManagerBuilder();
            builder.setLogDir(config.getLogDir());
            builder.setMaxFileSize(config.getMaxFileSize() <= 0 ? maxLogFileSize : config.getMaxFileSize());
            builder.setProcessName(config.getProcessName());
            this.logManager = builder.build();
        }while(false);
    }

    @Override
    public void start() {
        do {
            if(!this.initialized.get()) {
                throw new IllegalStateException("before use this method, IAnrWatchDog's init(AnrWatchDogConfig config) must be invoked.");
            }
            Logger.debug(TAG, "startAnrDetect ...");
            for(WatchStrategy s : strategies) {
                s.start();
            }
        }while(false);
    }

    public AnrConfig getConfig() {
        return this.config == null ? null : this.config.get();
    }

    public AnrLogManager getLogManager() {
        return this.logManager;
    }

    @Override
    public List<String> exportLogs() {
        AnrConfig config = this.config.get();
        // Returns null when no config is set or the log directory does not exist; otherwise
        // returns a list that may be empty.
        if(config == null) return null;
        String logDir = config.getLogDir();
        Logger.debug(TAG, "exportLog ...");
        File dir = new File(logDir);
        if(!dir.exists()){
            return null;
        }
        List<String> logList = new ArrayList<String>();
        for(WatchStrategy s : this.strategies) {
            List<String> list = s.getLogs();
            if(list == null || list.size() == 0) continue;
            logList.addAll(list);
        }
        if(this.logManager != null) {
            List<String> list = this.logManager.listLogFiles();
            if(list != null && list.size() > 0) {
                logList.addAll(list);
            }
        }
        return logList;
    }

    void notifyListeners() {
        if(getConfig() == null) return;
        List<AnrListener> list = getConfig().getListeners();
        // getListeners never returns null, so an empty listener list simply notifies nobody.
        for(AnrListener l : list) {
            l.onAnrResponse();
        }
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, which creates the
     * single instance lazily.
     */
    private static final class SingletonHolder {
        private static final AnrWatchDogImpl INSTANCE = new AnrWatchDogImpl();
    }

}
