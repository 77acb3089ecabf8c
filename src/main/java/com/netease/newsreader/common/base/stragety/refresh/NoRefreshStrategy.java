/*
 * Never asks for a network refresh, keeps no record and has no key, yet reports background refresh
 * as enabled; through the ListStrategy defaults, shouldLoadLocal is true while
 * shouldRefreshFromNet and shouldHideRefreshing are false.
 */
package com.netease.newsreader.common.base.stragety.refresh;

public class NoRefreshStrategy implements ListStrategy {
    @Override
    public void recordRefresh() {
        //NO OP
    }

    @Override
    public boolean needRefresh() {
        return false;
    }

    @Override
    public boolean isShowList() {
        return false;
    }

    @Override
    public String getRefreshKey() {
        return null;
    }

    @Override
    public void clearRefresh() {
        //NO OP
    }

    @Override
    public boolean isBackgroundRefreshEnabled() {
        return true;
    }
}
