/*
 * Gson-filled pair of team names, read through getters only.
 */
package com.netease.newsreader.newarch.bean;

/**
 * 中超栏目头部的一场比赛：主队与客队。
 */
public class CSLRaceBean implements IGsonBean, IPatchBean {

    private String home;
    private String away;

    public String getHome() {
        return home;
    }

    public String getAway() {
        return away;
    }
}
