/*
 * Gson model for the data part of a league response: the competition, its most recent match and
 * the list of tabs for the league page. LeagueSourceFragment parses it inside a SportsDataWrapper
 * and drops the whole response when competition is null. It then tags the sportsnews tabs with
 * competition's type and copies competition and lastMatch into a LeagueHeaderBean. The nested
 * beans only hold fields. A field missing from the JSON keeps its Java default: 0 for numbers,
 * null for strings.
 */
package com.netease.nr.biz.sports.league;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean.TabDataWrapper;

import java.util.List;

/**
 * 联赛bean
 */

public class LeagueSourceBean implements IGsonBean, IPatchBean {

    /**
     * Required: without it LeagueSourceFragment returns no tab data for the response.
     */
    private LeagueSourceBean.CompetitionBean competition;
    /**
     * May be null; the header then leaves its score line untouched.
     */
    private LeagueSourceBean.LastMatchBean lastMatch;
    /**
     * Tabs shown under the header. LeagueSourceFragment sets the news type and sport type on
     * entries whose tab type is sportsnews. May be null, in which case no tab is tagged.
     */
    private List<TabDataWrapper.TabInfo> tabList;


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

    public List<TabDataWrapper.TabInfo> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabDataWrapper.TabInfo> tabList) {
        this.tabList = tabList;
    }

    /**
     * Competition details read by the header: logo URL, display name and sport type.
     */
    public static class CompetitionBean implements IGsonBean, IPatchBean {

        /**
         * Logo URL; the header shows the logo view only when this is non-empty.
         */
        private String cLogo;
        private int newCid;
        private int cid;
        /**
         * Display name. It is also passed to SportsCategoryManager.isAwayFirstCompetition to
         * decide which team appears on the left of the score line.
         */
        private String cName;
        private String project;

        // 足球(football)、篮球（basketball）
        private String type;

        /**
         * Read by LeagueHeaderView to pick its background and copied into sportsnews tabs. Any
         * value other than basketball gets the football background.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCLogo() {
            return cLogo;
        }

        public void setCLogo(String cLogo) {
            this.cLogo = cLogo;
        }

        public int getNewCid() {
            return newCid;
        }

        public void setNewCid(int newCid) {
            this.newCid = newCid;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getCName() {
            return cName;
        }

        public void setCName(String cName) {
            this.cName = cName;
        }

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }
    }

    /**
     * Latest match of the competition; LeagueHeaderView uses only the two team names and the two
     * scores from it to build its score line.
     */
    public static class LastMatchBean implements IGsonBean, IPatchBean {

        private int roomId;
        /**
         * Scores are plain ints, so a score missing from the JSON shows as 0 in the header.
         */
        private int homeScore;
        private int homeId;
        private String homeLogo;
        private String date;
        private String awayName;
        private int awayId;
        private String awayLogo;
        private int awayScore;
        private int matchTime;
        private int mid;
        private String matchStatusDesc;
        private int matchStatus;
        private int cid;
        private String tName;
        private String mType;
        private String project;
        private String type;
        private String cName;
        /**
         * This name and awayName must both be non-empty for the score line to appear; both are
         * trimmed before display.
         */
        private String homeName;
        private int tid;

        public String getHomeName() {
            return homeName;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public int getMatchStatus() {
            return matchStatus;
        }

        public void setMatchStatus(int matchStatus) {
            this.matchStatus = matchStatus;
        }

        public String getCName() {
            return cName;
        }

        public void setCName(String cName) {
            this.cName = cName;
        }

        public int getHomeScore() {
            return homeScore;
        }

        public void setHomeScore(int homeScore) {
            this.homeScore = homeScore;
        }

        public String getHomeLogo() {
            return homeLogo;
        }

        public void setHomeLogo(String homeLogo) {
            this.homeLogo = homeLogo;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getHomeId() {
            return homeId;
        }

        public void setHomeId(int homeId) {
            this.homeId = homeId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getAwayName() {
            return awayName;
        }

        public void setAwayName(String awayName) {
            this.awayName = awayName;
        }

        public int getAwayId() {
            return awayId;
        }

        public void setAwayId(int awayId) {
            this.awayId = awayId;
        }

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public int getAwayScore() {
            return awayScore;
        }

        public void setAwayScore(int awayScore) {
            this.awayScore = awayScore;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAwayLogo() {
            return awayLogo;
        }

        public void setAwayLogo(String awayLogo) {
            this.awayLogo = awayLogo;
        }

        public int getMatchTime() {
            return matchTime;
        }

        public void setMatchTime(int matchTime) {
            this.matchTime = matchTime;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public String getMatchStatusDesc() {
            return matchStatusDesc;
        }

        public void setMatchStatusDesc(String matchStatusDesc) {
            this.matchStatusDesc = matchStatusDesc;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getTName() {
            return tName;
        }

        public void setTName(String tName) {
            this.tName = tName;
        }

        public String getMType() {
            return mType;
        }

        public void setMType(String mType) {
            this.mType = mType;
        }

    }
}
