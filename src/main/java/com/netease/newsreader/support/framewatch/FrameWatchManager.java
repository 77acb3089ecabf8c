package com.netease.newsreader.support.framewatch;

/**
 * 逐帧监控接口方法
 */
public interface FrameWatchManager {

    /**
     * 初始化帧率监控配置
     *
     * @param config 监控配置
     * @throws IllegalArgumentException 当传入配置对象为null时抛出此异常
     */
    void init(FrameWatchConfig config);

    /**
     * 开始监控
     *
     * @throws IllegalStateException 未调用初始化方法时抛出此异常
     */
    void start();

    /**
     * 获得监控文件，文件为最近两次监控日志
     *
     * @return 日志文件路径 当日志文件无法获取时，返回null
     */
    String getLogFilePath();

    default String getLogFile() {
        return getLogFilePath();
    }

    default String getLogPath() {
        return getLogFilePath();
    }
}
