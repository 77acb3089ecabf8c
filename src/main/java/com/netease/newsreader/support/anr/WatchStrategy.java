package com.netease.newsreader.support.anr;

import java.util.List;

/**
 * 检测策略接口
 */
public interface WatchStrategy {
    /**
     * 开始检测
     */
    void start();
    /**
     * 导出日志
     * @return 导出的日志路径
     */
    List<String> getLogs();
}
