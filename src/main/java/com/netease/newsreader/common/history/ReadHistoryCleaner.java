/*
 * Clears stored read history through CommonConfigDefault's static removal call.
 */
package com.netease.newsreader.common.history;

import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

/**
 * Describe: 清除 阅读历史纪录
 */

public class ReadHistoryCleaner {

    public static void clearReadHistory() {
        CommonConfigDefault.removeReadHistory();
    }
}
