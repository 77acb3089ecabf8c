/*
 * Time-interval strategy keyed by a string: RefreshTimeUtils keeps the last refresh time per key,
 * recordRefresh marks it, clearRefresh drops it and needRefresh asks whether the interval has
 * passed. An optional callback can force a refresh even when the interval has not passed.
 */
package com.netease.newsreader.common.base.stragety.refresh;

import android.support.annotation.Nullable;

import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.RefreshTimeUtils;
import com.netease.router.func.AccountUpdater;

/**
 *
 * 控制列表刷新策略 - 时间间隔
 *
 */

public class RefreshTimeStrategy implements ListStrategy {

    private String key;
    /**
     * Passed unchanged to RefreshTimeUtils.isRefreshDue; the one- and two-argument constructors
     * take it from the server configuration's auto-refresh setting.
     */
    private int interval;
    @Nullable
    private AccountUpdater<Void, Boolean> callback;

    public RefreshTimeStrategy(String key) {
        this(key, ServerConfigManager2.getInstance().getTimeAutoRefreshMinutes(), null);
    }

    public RefreshTimeStrategy(String key, @Nullable AccountUpdater<Void, Boolean> callback) {
        this(key, ServerConfigManager2.getInstance().getTimeAutoRefreshMinutes(), callback);
    }

    public RefreshTimeStrategy(String key, int interval) {
        this(key, interval, null);
    }

    public RefreshTimeStrategy(String key, int interval, @Nullable AccountUpdater<Void, Boolean> callback) {
        this.key = key;
        this.interval = interval;
        this.callback = callback;
    }

    @Override
    public void recordRefresh() {
        RefreshTimeUtils.markRefreshed(key);
    }

    @Override
    public boolean needRefresh() {
        // Because of short-circuiting, the callback is only called, with null, when the time check
        // finds no refresh due, and a true result then forces one.
        return RefreshTimeUtils.isRefreshDue(key, interval) || (callback != null && callback.call(null));
    }

    /**
     * True while the last refresh under key is within the interval.
     */
    public boolean isRefreshed() {
        // Ignores the callback, so this can be true while needRefresh is also true because the
        // callback asked for a refresh.
        return !RefreshTimeUtils.isRefreshDue(key, interval);
    }

    @Override
    public boolean isShowList() {
        return false;
    }

    @Override
    public String getRefreshKey() {
        return key;
    }

    @Override
    public void clearRefresh() {
        RefreshTimeUtils.clearRefreshTime(key);
    }

    @Override
    public boolean isBackgroundRefreshEnabled() {
        return true;
    }
}
