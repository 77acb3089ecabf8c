/*
 * Gson-parsed body of a team page response, holding the team header data and the tabs shown under
 * it; TeamSourceFragment.parseTabData unpacks it into a TabDataWrapper.
 */
package com.netease.nr.biz.sports.team;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean.TabDataWrapper;

import java.util.List;

public class TeamSourceBean implements IGsonBean, IPatchBean {
    private TeamHeaderBean team;
    private List<TabDataWrapper.TabInfo> tabList;

    public TeamHeaderBean getTeam() {
        return team;
    }

    public void setTeam(TeamHeaderBean team) {
        this.team = team;
    }

    public List<TabDataWrapper.TabInfo> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabDataWrapper.TabInfo> tabList) {
        this.tabList = tabList;
    }
}
