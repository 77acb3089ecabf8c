/*
 * Decides when a list page refreshes from the network; the default methods map the names callers
 * use onto the six abstract ones, so an implementer only writes those six.
 */
package com.netease.newsreader.common.base.stragety.refresh;

/**
 *
 * 控制列表刷新场景及刷新策略的统一接口。
 *
 */

public interface ListStrategy {

    /**
     * 记录一次刷新
     */
    void recordRefresh();

    /**
     * 是否需要刷新
     */
    boolean needRefresh();

    boolean isShowList();

    /**
     * 获取刷新时间策略id，如果不是时间策略则返回null
     */
    String getRefreshKey();

    /**
     * 清除刷新记录
     */
    void clearRefresh();

    boolean isBackgroundRefreshEnabled();

    // ---- the names list and request fragments call ----

    default String getCacheName() {
        // The refresh key doubles as the cache name, so a strategy with a null key, such as
        // NoRefreshStrategy, yields a null cache name.
        return getRefreshKey();
    }

    default boolean shouldLoadLocal() {
        return isBackgroundRefreshEnabled();
    }

    default boolean shouldRefreshFromNet() {
        return needRefresh();
    }

    default void onNetDataLoaded() {
        recordRefresh();
    }

    default boolean shouldHideRefreshing() {
        return isShowList();
    }
}
