/*
 * Describes both sides of a live match as matching home and away pairs of name, score, flag and
 * team id, all strings. source is the one field with only a getter; every other field can also be
 * set, so callers can patch a side after the object is filled.
 */
package com.netease.nr.biz.live.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 直播间比赛双方：队名、比分、队旗与球队id；source 为赛事来源（如 "nba"）
 */
public class LiveSportsBean implements IGsonBean, IPatchBean {

    /**
     * No setter, so once the bean is filled its source cannot be changed through this class.
     */
    private String source;
    private String homeName;
    private String awayName;
    /**
     * Kept as strings like the live message scores; parse them before doing arithmetic, since ""
     * and "0" are different values here.
     */
    private String homeScore;
    private String awayScore;
    /**
     * Flag values are stored exactly as given; no format check happens in this class.
     */
    private String homeFlag;
    private String awayFlag;
    /**
     * Team ids are strings too, so compare them with equals rather than as numbers.
     */
    private String homeId;
    private String awayId;

    public String getSource() {
        return source;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getAwayName() {
        return awayName;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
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

    public String getHomeFlag() {
        return homeFlag;
    }

    public void setHomeFlag(String homeFlag) {
        this.homeFlag = homeFlag;
    }

    public String getAwayFlag() {
        return awayFlag;
    }

    public void setAwayFlag(String awayFlag) {
        this.awayFlag = awayFlag;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getAwayId() {
        return awayId;
    }

    public void setAwayId(String awayId) {
        this.awayId = awayId;
    }
}
