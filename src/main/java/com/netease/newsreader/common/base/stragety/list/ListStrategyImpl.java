package com.netease.newsreader.common.base.stragety.list;

import android.support.annotation.Nullable;

import com.netease.newsreader.common.base.stragety.refresh.RefreshTimeStrategy;
import com.netease.router.func.AccountUpdater;

/**
 * Timed refresh of a column list; the callback, when it answers true, asks for a refresh anyway.
 */
public class ListStrategyImpl extends RefreshTimeStrategy {

    public ListStrategyImpl(String columnId, @Nullable AccountUpdater<Void, Boolean> callback) {
        super(columnId, callback);
    }
}
