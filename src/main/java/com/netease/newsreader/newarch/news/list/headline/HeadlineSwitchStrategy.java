/*
 * Extends the cache refresh strategy with a column-switch timer kept in ConfigRefresh under the
 * refresh key. markSwitchTime stores the first switch time, shouldRefreshOnSwitch consumes it and
 * compares the elapsed time with the server limit, and a regular refresh discards it.
 */
package com.netease.newsreader.newarch.news.list.headline;

import com.netease.newsreader.common.base.stragety.refresh.CacheStrategy;
import com.netease.newsreader.common.newsconfig.ConfigRefresh;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

/**
 * 头条栏目切换后超过服务端配置时长时刷新
 */
public class HeadlineSwitchStrategy extends CacheStrategy {

    public HeadlineSwitchStrategy(String id) {
        super(id);
    }

    @Override
    public boolean needRefresh() {
        boolean isOtherLoading = super.needRefresh();
        if (isOtherLoading) {
            // A regular refresh makes the pending switch mark obsolete.
            ConfigRefresh.delSwitchTime(getRefreshKey());
        }
        return isOtherLoading;
    }

    public boolean shouldRefreshOnSwitch() {
        long switchTimeStart = ConfigRefresh.getSwitchTime(getRefreshKey(), -1);
        // -1 means no mark; the mark is removed before comparing, so it is used once.
        if (switchTimeStart == -1) {
            return false;
        }
        ConfigRefresh.delSwitchTime(getRefreshKey());
        long limitTime = ServerConfigManager2.getInstance().getTimeColSwitch();
        // The server limit is in seconds; e.g. a limit of 300 needs at least 300000 ms since the
        // mark.
        return System.currentTimeMillis() - switchTimeStart >= limitTime * 1000;
    }

    public void markSwitchTime() {
        long switchTimeStart = ConfigRefresh.getSwitchTime(getRefreshKey(), -1);
        // An existing mark is kept, so the timer measures from the first switch.
        if (switchTimeStart == -1) {
            ConfigRefresh.setSwitchTime(getRefreshKey(), System.currentTimeMillis());
        }
    }
}
