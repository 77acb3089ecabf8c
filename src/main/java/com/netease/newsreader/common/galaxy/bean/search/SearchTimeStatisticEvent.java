/*
 * Search event that carries a search id, key, tab and source together with four raw long timings:
 * webview creation, page load finish, fetch start and fetch end.
 */
package com.netease.newsreader.common.galaxy.bean.search;

public class SearchTimeStatisticEvent extends BaseSearchEvent
{
    static final long serialVersionUID = -4733446132987088814L;
    private String searchid, key, tab, source;
    private long SCH_createWebview_time, SCH_loadPageFinish_time, SCH_fetchStart_time, SCH_fetchEnd_time;

    /**
     * Copies the values exactly as passed. It computes no differences and does not check that
     * fetch end comes after fetch start.
     */
    public SearchTimeStatisticEvent(String searchid, String key, String tab, String source, long createWebviewTime, long loadPageFinishTime, long fetchStartTime, long fetchEndTime)
    {
        this.searchid = searchid;
        this.key = key;
        this.tab = tab;
        this.source = source;
        this.SCH_createWebview_time = createWebviewTime;
        this.SCH_loadPageFinish_time = loadPageFinishTime;
        this.SCH_fetchStart_time = fetchStartTime;
        this.SCH_fetchEnd_time = fetchEndTime;
    }

    @Override
    protected String getEventId()
    {
        return "SCH_time_analysis";
    }
}
