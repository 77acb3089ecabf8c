package com.netease.nr.biz.plugin.searchnews.bean;

import com.netease.newsreader.common.base.event.IEventData;

/**
 * Event (306) sent when the result page switches to another tab; refresh asks for the tab's result again.
 */
public class SearchChangeTabEventBean implements IEventData {

    private final String tabname;
    private final boolean refresh;

    public SearchChangeTabEventBean(String tabname, boolean refresh) {
        this.tabname = tabname;
        this.refresh = refresh;
    }

    public String getTabname() {
        return tabname;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
