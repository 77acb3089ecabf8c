package com.netease.nr.biz.sports.team;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 球队主页头部：队徽、队名、战绩（胜场、连胜）与排名
 */
public class TeamHeaderBean implements IGsonBean, IPatchBean {

    private String tLogo;
    private String tName;
    private String winGame;
    private String winStreak;
    private String rank;
    // 运动类型，如 "football"
    private String type;

    public String getTLogo() {
        return tLogo;
    }

    public String getTName() {
        return tName;
    }

    public String getWinGame() {
        return winGame;
    }

    public String getWinStreak() {
        return winStreak;
    }

    public String getRank() {
        return rank;
    }

    public String getType() {
        return type;
    }
}
