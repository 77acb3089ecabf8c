/*
 * Tracks one search session in static state and reports its start, end and related events.
 * startSearch and endSearch must be called in pairs, and a depth counter makes nested pairs count
 * as one search. Only the outermost start captures the page path, keyword and prior column name
 * and sends the start event. Only the matching outermost end restores the column name, sends the
 * end event and clears the state. The other send methods build an event and send it directly,
 * apart from the session.
 */
package com.netease.newsreader.common.galaxy;

import android.text.TextUtils;

import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.bean.base.EventSendGuard;
import com.netease.newsreader.common.galaxy.bean.search.DeleteSearchHistoryEvent;
import com.netease.newsreader.common.galaxy.bean.search.SearchEndEvent;
import com.netease.newsreader.common.galaxy.bean.search.SearchResultClearEvent;
import com.netease.newsreader.common.galaxy.bean.search.SearchStartEvent;
import com.netease.newsreader.common.galaxy.bean.search.SearchSuggestionEvent;
import com.netease.newsreader.common.galaxy.bean.search.SearchTimeStatisticEvent;

/**
 * 搜索相关的唯一性事件管理
 * 注意需要在输入关键词之后去调用startSearch <code>startSearch(keyword)</code>
 * 同时在搜索结果页面销毁去调用endSearch <code>endSearch()</code>
 */
public class SearchSession {

    private static String sessionId;//搜索session
    private static String pagePath;//搜索前的pagename
    private static String previousPath;//搜索前的pagename
    private static String keyword;//搜索的关键字
    private static EventSendGuard eventDispatcher = new EventSendGuard();
    /**
     * Counts startSearch calls not yet matched by endSearch; an extra endSearch leaves it
     * negative, and the next startSearch then skips its setup branch.
     */
    private static int nestingDepth = 0;

    /**
     * 搜索开始，在输入关键词之后调用
     *
     * @param keyword
     */
    public static void startSearch(String keyword) {

        //session会在resetSession的时候被置空，如果有新的调用则需要重新生成
        if (TextUtils.isEmpty(sessionId)) {
            // Created on the first start after a reset and kept through nested starts, so every
            // event in one outer search shares it.
            sessionId = GalaxyTracker.generateUuid();
        }

        if (nestingDepth == 0) {
            // Both values are read before the column name is overridden to the search name below.
            previousPath = ColumnState.getColumnName();
            pagePath = GalaxyTracker.buildPagePath();
            //搜索的关键字
            SearchSession.keyword = keyword;
            ColumnState.setOverrideColumnName("搜索");
            //发送搜索开始事件
            eventDispatcher.sendOnce(new SearchStartEvent(keyword));
        }
        nestingDepth++;
    }

    public static void endSearch() {
        nestingDepth--;
        if (nestingDepth == 0) {
            //恢复搜索前的栏目名称
            ColumnState.setOverrideColumnName(previousPath);
            //重置未完成的事件发送广播
            eventDispatcher.resetAndSend(new SearchEndEvent(keyword));

            // Cleared after the end event is built with the keyword. Example: start('a'),
            // start('b'), end, end sends one start and one end event, both with 'a'.
            previousPath = "";
            pagePath = "";
            keyword = "";

            resetSession();
        }
    }

    public static String getPagePath() {
        return pagePath;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * 重置搜索session,搜索session会在下次搜索开始时重新生成
     */
    public static void resetSession() {
        sessionId = "";
    }

    public static void sendSuggestion(String contents, String id, String position) {
        new SearchSuggestionEvent(contents, id, position).send();
    }

    public static void sendTimeStatistic(String resultId, String resultType, String pageSearchStayTime, String appNetType, long webRespTime,
                                         long from_post_to_respond, long to_data_ready, long page_render_time) {
        new SearchTimeStatisticEvent(resultId, resultType, pageSearchStayTime, appNetType,
                webRespTime, from_post_to_respond, to_data_ready, page_render_time).send();
    }

    public static void deleteHistory() {
        new DeleteSearchHistoryEvent().send();
    }

    public static void clearResults() {
        new SearchResultClearEvent().send();
    }
}
