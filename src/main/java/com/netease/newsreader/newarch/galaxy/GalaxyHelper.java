/*
 * Gives older event code the current search session id by delegating to SearchSession;
 * getSchSession is an alias that returns the same value.
 */
package com.netease.newsreader.newarch.galaxy;

import com.netease.newsreader.common.galaxy.SearchSession;

/**
 * 旧版事件读取当前搜索session的入口，session由SearchSession维护
 */
public class GalaxyHelper {

    /**
     * 搜索session，没有进行中的搜索时为空
     */
    public static String getSearchSession() {
        return SearchSession.getSessionId();
    }

    public static String getSchSession() {
        return getSearchSession();
    }
}
