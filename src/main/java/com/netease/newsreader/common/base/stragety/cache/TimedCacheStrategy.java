package com.netease.newsreader.common.base.stragety.cache;

import com.netease.newsreader.common.base.stragety.refresh.CacheStrategy;

/**
 * Cache strategy whose net refresh is due once the given time (ms) has passed since the last one.
 */
public class TimedCacheStrategy extends CacheStrategy {

    public TimedCacheStrategy(String key, long durationMillis) {
        super(key, (int) (durationMillis / (60 * 1000)));
    }
}
