package com.netease.newsreader.common.base.stragety.refresh;

/**
 * Refresh by time under the cache key, showing the locally cached list first.
 */
public class CacheStrategy extends RefreshTimeStrategy {

    public CacheStrategy(String key) {
        super(key);
    }

    public CacheStrategy(String key, int intervalMinutes) {
        super(key, intervalMinutes);
    }

    @Override
    public boolean isShowList() {
        return true;
    }
}
