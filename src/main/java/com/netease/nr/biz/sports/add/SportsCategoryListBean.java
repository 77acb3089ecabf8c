package com.netease.nr.biz.sports.add;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 体育球队分类：我关注的球队、热门球队与按赛事分组的球队
 */
public class SportsCategoryListBean implements IGsonBean, IPatchBean {

    private List<SportsCategoryTeamBean> myTeams;
    private List<SportsCategoryTeamBean> hotTeams;
    private List<CompetitionsBean> competitions;

    public List<SportsCategoryTeamBean> getMyTeams() {
        return myTeams;
    }

    public List<SportsCategoryTeamBean> getHotTeams() {
        return hotTeams;
    }

    public List<CompetitionsBean> getCompetitions() {
        return competitions;
    }

    public static class CompetitionsBean implements IGsonBean, IPatchBean {
        private int cid;
        private String cName;
        private List<SportsCategoryTeamBean> teams;

        public int getCid() {
            return cid;
        }

        public String getCName() {
            return cName;
        }

        public List<SportsCategoryTeamBean> getTeams() {
            return teams;
        }
    }
}
