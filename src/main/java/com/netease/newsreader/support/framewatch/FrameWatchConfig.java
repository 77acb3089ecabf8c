/*
 * Holds the settings for frame watching: the log file base name, its directory and size cap, an
 * optional per-frame listener, and a list of Activity classes to skip. Values are collected on the
 * nested builder and copied field by field into a new config when build() runs. After that the
 * config offers only getters, so its fields are not reassigned. The whitelist is stored as the
 * same list reference that was passed in.
 */
package com.netease.newsreader.support.framewatch;

import android.app.Activity;

import java.util.List;

/**
 * 逐帧监控配置
 */
public class FrameWatchConfig {

    /**
     * 连续监控日志文件名
     */
    private String name;
    /**
     * 上报实时帧率回调
     */
    private FrameListener listener;
    /**
     * 不进行监控的Activity白名单
     */
    private List<Class<? extends Activity>> whiteList;
    /**
     * 连续监控日志最大文件大小(单位：byte)
     */
    private long maxFileSize;
    /**
     * 连续监控日志文件夹
     */
    private String logDir;

    /**
     * Any setting not given on the builder stays null or 0 here. For example, a maxFileSize of 0
     * makes FrameWatcher rotate the temp log before every write once that file has any content.
     */
    public FrameWatchConfig(FrameWatchConfigBuilder builder) {
        this.listener = builder.listener;
        this.logDir = builder.logDir;
        this.maxFileSize = builder.maxFileSize;
        this.name = builder.name;
        this.whiteList = builder.whiteList;
    }

    public FrameListener getListener() {
        return listener;
    }

    public String getLogDir() {
        return logDir;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public String getName() {
        return name;
    }

    public List<Class<? extends Activity>> getWhiteList() {
        return whiteList;
    }

    /**
     * FrameWatcher calls both methods from logFrame, once per frame after the first second.
     * reportFrameTime receives the Choreographer frame timestamp in nanoseconds, and
     * reportFrameCount receives how many frames fell in the last second.
     */
    public interface FrameListener {
        void reportFrameCount(int countPerSecond);

        void reportFrameTime(long frameTimeNanos);
    }


    /**
     * Each setter returns the builder so calls can be chained. build() does no validation and can
     * be called at any point.
     */
    public static class FrameWatchConfigBuilder {

        private FrameListener listener;
        private String name;
        private long maxFileSize;
        private String logDir;
        private List<Class<? extends Activity>> whiteList;

        public FrameWatchConfigBuilder() {
        }

        public FrameWatchConfigBuilder setListener(final FrameListener listener) {
            this.listener = listener;
            return this;
        }

        public FrameWatchConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public FrameWatchConfigBuilder setMaxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public FrameWatchConfigBuilder setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public FrameWatchConfigBuilder setWhiteList(List<Class<? extends Activity>> whiteList) {
            this.whiteList = whiteList;
            return this;
        }

        public FrameWatchConfig build() {
            return new FrameWatchConfig(this);
        }

    }
}
