/*
 * Header data for the sports channel: lists of matches, league entries and subscribed teams. None
 * of the classes here has setters or logic, so absent lists stay null and code here only reads the
 * values. Match keeps its scores as strings, its status as both an int and display text, and its
 * date as a long.
 */
package com.netease.newsreader.newarch.news.list.sports.data;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.sports.add.SportsCategoryTeamBean;

import java.util.List;

/**
 * 体育频道头部：比赛、联赛入口与关注的球队
 */
public class SportsExtraData implements IGsonBean, IPatchBean {

    private List<Match> matches;
    private List<League> leagues;
    /**
     * Subscribed teams reuse SportsCategoryTeamBean instead of a type nested here.
     */
    private List<SportsCategoryTeamBean> subsTeams;

    public List<Match> getMatches() {
        return matches;
    }

    public List<League> getLeagues() {
        return leagues;
    }

    public List<SportsCategoryTeamBean> getSubsTeams() {
        return subsTeams;
    }

    public static class League implements IGsonBean, IPatchBean {

        private String id;
        private String name;
        private String logo;
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getType() {
            return type;
        }
    }

    public static class Match implements IGsonBean, IPatchBean {

        private String matchTitle;
        private String homeTeamName;
        private String homeTeamFlag;
        /**
         * Scores are Strings here, unlike the ints in LiveItemBean.MatchBean, so they are null
         * when missing.
         */
        private String homeTeamScore;
        private String awayTeamName;
        private String awayTeamFlag;
        private String awayTeamScore;
        /**
         * status is the raw int code and statusStr is the text beside it. Nothing in this class
         * keeps the two consistent.
         */
        private int status;
        private String statusStr;
        /**
         * Held as a long, with no unit conversion in this class.
         */
        private long date;

        public String getMatchTitle() {
            return matchTitle;
        }

        public String getHomeTeamName() {
            return homeTeamName;
        }

        public String getHomeTeamFlag() {
            return homeTeamFlag;
        }

        public String getHomeTeamScore() {
            return homeTeamScore;
        }

        public String getAwayTeamName() {
            return awayTeamName;
        }

        public String getAwayTeamFlag() {
            return awayTeamFlag;
        }

        public String getAwayTeamScore() {
            return awayTeamScore;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public long getDate() {
            return date;
        }
    }
}
