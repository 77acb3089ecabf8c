/*
 * Refresh strategy whose needRefresh depends only on isRefreshed: it returns true whenever that
 * returns false. The constructors pass type and count straight through.
 */
package com.netease.newsreader.newarch.base.strategy;

import com.netease.newsreader.common.base.stragety.refresh.RefreshTimeStrategy;

public class StrategyEntry extends RefreshTimeStrategy {

    public StrategyEntry(String type) {
        super(type);
    }

    public StrategyEntry(String type, int count) {
        super(type, count);
    }

    @Override
    public boolean needRefresh() {
        return !isRefreshed();
    }
}
