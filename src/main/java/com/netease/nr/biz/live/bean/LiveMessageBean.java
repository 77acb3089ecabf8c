/*
 * Holds one live message with the teams and score as they stood at that moment. id and section are
 * read-only here, while the team and score fields also have setters.
 */
package com.netease.nr.biz.live.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 一条直播消息，带当时的比分与节次
 */
public class LiveMessageBean implements IGsonBean, IPatchBean {

    /**
     * Primitive, so a message without an id reads as 0.
     */
    private int id;
    private String homeTeam;
    private String awayTeam;
    /**
     * Scores are strings, so "10" and "9" compare as text; parse them before any numeric
     * comparison.
     */
    private String homeScore;
    private String awayScore;
    /**
     * Read-only like id; it is stored as the raw string given.
     */
    private String section;

    public int getId() {
        return id;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    public String getSection() {
        return section;
    }
}
