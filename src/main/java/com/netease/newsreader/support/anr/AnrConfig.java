/*
 * Holds the ANR monitor's settings: process name, stall timeout, log directory, file size limit,
 * debug flag, listeners and an extra-info provider. Values are collected on ConfigBuilder and
 * copied field by field into an AnrConfig by build(). After that the config exposes only getters.
 */
package com.netease.newsreader.support.anr;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class AnrConfig {
    /**
     * Byte limit for one log file. A value of 0, the builder's default, makes AnrWatchDogImpl.init
     * use 2 MiB instead.
     */
    private int maxFileSize;
    /** 当前的进程名 */
    private String processName;
    /** 认为发生了Anr需要的最短时间,单位: 毫秒 */
    private long timeoutMillis;
    /** 日志存放的目录 */
    private String logDir;

    /** ANR监听器 */
    private List<AnrWatchDog.AnrListener> listeners;

    /**
     * When true, AnrLogManager enables its buffered copy of every line it writes.
     */
    private boolean debug = false;

    /**
     * Supplies extra text for report headers. When unset, reports pass null on to
     * AnrDeviceInfo.dumpDeviceInfo.
     */
    private ExtraInfoProvider extraInfoProvider;
    public AnrConfig(ConfigBuilder cb) {
        this.maxFileSize = cb.maxFileSize;
        this.processName = cb.processName;
        this.timeoutMillis = cb.timeoutMillis;
        this.logDir = cb.logDir;
        this.listeners = cb.listeners;
        this.debug = cb.debug;
        this.extraInfoProvider = cb.extraInfoProvider;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }
    public String getProcessName() {
        return processName;
    }
    public long getTimeoutMillis() {
        return timeoutMillis;
    }
    public String getLogDir() {
        return logDir;
    }
    public boolean isDebug() { return debug; }
    public ExtraInfoProvider getExtraInfoProvider() { return extraInfoProvider; }
    public List<AnrWatchDog.AnrListener> getListeners() {
        // Never returns null. A null list becomes an empty list; otherwise callers get a read-only
        // view that throws on modification.
        return listeners == null ? Collections.<AnrWatchDog.AnrListener>emptyList() : Collections.unmodifiableList(listeners);
    }

    public static final class ConfigBuilder {
        private int maxFileSize;
        private String processName;
        /**
         * Defaults to 5000 ms. MainThreadMonitor samples stacks at 80% of this value, which is
         * 4000 ms by default.
         */
        private long timeoutMillis = TimeUnit.SECONDS.toMillis(5);
        private String logDir;
        private List<AnrWatchDog.AnrListener> listeners;
        private boolean debug = false;
        private ExtraInfoProvider extraInfoProvider;

        public ConfigBuilder setMaxFileSize(int maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public ConfigBuilder setProcessName(String processName) {
            this.processName = processName;
            return this;
        }

        public ConfigBuilder setTimeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public ConfigBuilder setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public ConfigBuilder setDebug(boolean debug) { this.debug = debug; return this;}

        public ConfigBuilder setExtraInfoProvider(ExtraInfoProvider provider) {
            this.extraInfoProvider = provider;
            return this;
        }

        public AnrConfig build() { return new AnrConfig(this);}
    }
}
