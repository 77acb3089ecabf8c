/*
 * Forwards each tag and message unchanged to the core Logger.
 */
package com.netease.newsreader.framework.log;

import com.netease.cm.core.log.Logger;

/**
 * 旧代码的日志入口。
 */
public class LogUtils {

    public static void log(String tag, String message) {
        Logger.log(tag, message);
    }
}
