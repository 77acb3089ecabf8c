/*
 * Match information for one sports fixture, read by the match header holder. matchStatus selects
 * the score layout and the status background there. roomId decides whether the live icon shows and
 * where a click leads. cName decides whether the home and away sides are swapped. type, project
 * and mid fill the statistics page URL.
 */
package com.netease.nr.biz.subscribe.base.fragment.tabinfo.header;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class SportsMatchInfoBean implements IGsonBean, IPatchBean {

    /**
     * Fixed serialization version number for this class.
     */
    private static final long serialVersionUID = 1754355966339442604L;

    private int matchTime;
    /**
     * In the header, 0 hides the score, while 1 and 2 each pick their own status background.
     */
    private int matchStatus;
    private String homeName;
    private int homeId;
    private int awayId;
    private int awayScore;
    private String project;
    private int cid;
    private String matchStatusDesc;
    /**
     * Passed unchanged to SportsCategoryManager to build both the day label and the time label.
     */
    private long date;
    /**
     * Checked with SportsCategoryManager.isNbaCategory to decide the home/away swap. It is also
     * printed in the time line.
     */
    private String cName;
    /**
     * Empty, "0" and "-1" all mean no live room. Any other value is opened as a live studio.
     */
    private String roomId;
    private String homeLogo;
    private String awayLogo;
    private int homeScore;
    private String type;
    /**
     * Printed at the end of the header's time line.
     */
    private String mType;
    private int mid;
    private String awayName;

    public int getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(int matchTime) {
        this.matchTime = matchTime;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public int getAwayId() {
        return awayId;
    }

    public void setAwayId(int awayId) {
        this.awayId = awayId;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getMatchStatusDesc() {
        return matchStatusDesc;
    }

    public void setMatchStatusDesc(String matchStatusDesc) {
        this.matchStatusDesc = matchStatusDesc;
    }

    public long getDate() {
        return date ;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public void setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
    }

    public String getAwayLogo() {
        return awayLogo;
    }

    public void setAwayLogo(String awayLogo) {
        this.awayLogo = awayLogo;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMType() {
        return mType;
    }

    public void setMType(String MType) {
        this.mType = MType;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getAwayName() {
        return awayName;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }
}
