/*
 * Read-only bean for one match row; every field has only a getter.
 */
package com.netease.nr.biz.news.list.other.csl.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 中超某天的一场比赛：主客队名与队徽、时间、状态（0未开始，1-6进行中，7已结束），
 * 赛前前瞻与赛后战报的文章id、直播间id
 */
public class CSLRaceDateDetailBean implements IGsonBean, IPatchBean {

    private String home;
    private String away;
    private String homeIcon;
    private String awayIcon;
    private String time;
    /**
     * Primitive, so an unset status reads as 0, which falls in the not-started case.
     */
    private int status;
    /**
     * Preview and report are article ids kept as strings; this bean does not check that they exist
     * or are non-empty.
     */
    private String preview;
    private String report;
    /**
     * Primitive, so a match without a live room reads as 0.
     */
    private int roomId;

    public String getHome() {
        return home;
    }

    public String getAway() {
        return away;
    }

    public String getHomeIcon() {
        return homeIcon;
    }

    public String getAwayIcon() {
        return awayIcon;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getPreview() {
        return preview;
    }

    public String getReport() {
        return report;
    }

    public int getRoomId() {
        return roomId;
    }
}
