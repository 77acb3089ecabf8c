/*
 * Carries the header data for a league page: the competition and its most recent match, reusing
 * LeagueSourceBean's nested types. LeagueSourceFragment fills it from a parsed response and
 * LeagueHeaderView reads it. The view checks lastMatch for null but reads competition directly.
 */
package com.netease.nr.biz.sports.league;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class LeagueHeaderBean implements IGsonBean, IPatchBean {

    private LeagueSourceBean.CompetitionBean competition;
    private LeagueSourceBean.LastMatchBean lastMatch;

    public LeagueSourceBean.CompetitionBean getCompetition() {
        return competition;
    }

    public void setCompetition(LeagueSourceBean.CompetitionBean competition) {
        this.competition = competition;
    }

    public LeagueSourceBean.LastMatchBean getLastMatch() {
        return lastMatch;
    }

    public void setLastMatch(LeagueSourceBean.LastMatchBean lastMatch) {
        this.lastMatch = lastMatch;
    }

}
