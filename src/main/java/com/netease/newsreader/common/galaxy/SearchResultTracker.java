/*
 * Sends the search result page's start and end events through one EventSendGuard per tracker, the
 * start through sendOnce and the end through resetAndSend. It also keeps a page name shared by all
 * trackers.
 */
package com.netease.newsreader.common.galaxy;

import com.netease.newsreader.common.galaxy.bean.base.EventSendGuard;
import com.netease.newsreader.common.galaxy.bean.search.SearchResultEndEvent;
import com.netease.newsreader.common.galaxy.bean.search.SearchResultStartEvent;

/**
 * 维护搜索结果页打开以及关闭事件的统计以及发送
 */
public class SearchResultTracker {

    /**
     * Static, so one value serves every tracker and every caller of getPageName; it is null until
     * setPageName runs.
     */
    private static String pageName;

    private EventSendGuard eventDispatcher = new EventSendGuard();

    public void sendResultStart(String sessionId, String pagename, String searchType, int resultCategory, String sourceID,
                                int sourcePosition, String position) {
        // All seven arguments go unchanged into the start event.
        eventDispatcher.sendOnce(new SearchResultStartEvent(sessionId, pagename, searchType, resultCategory, sourceID, sourcePosition, position));
    }

    public void sendResultEnd(String sessionId, String searchType) {
        eventDispatcher.resetAndSend(new SearchResultEndEvent(sessionId, searchType));
    }

    public static void setPageName(String pageName) {
        SearchResultTracker.pageName = pageName;
    }

    public static String getPageName() {
        return pageName;
    }
}
