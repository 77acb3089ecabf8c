/*
 * Base for search events: dealField copies SearchSession's current session id and page path into
 * private fields, and isSend returns false whenever that copied id is null or empty.
 */
package com.netease.newsreader.common.galaxy.bean.search;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.SearchSession;
import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

abstract class BaseSearchEvent extends BaseEvent
{
    static final long serialVersionUID = 549461026988090612L;
    private String schsession, searchcolumn;

    @Override
    protected void dealField()
    {
        super.dealField();
        schsession = SearchSession.getSessionId();
        searchcolumn = SearchSession.getPagePath();
    }

    @Override
    public boolean isSend()
    {
        // Reads the copied field rather than SearchSession, so before dealField runs it sees null
        // and returns false.
        return !TextUtils.isEmpty(schsession);
    }

    void clearSession()
    {
        SearchSession.resetSession();
    }
}
