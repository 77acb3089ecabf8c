/*
 * Plain data holder for one item's recommend state: a recommend flag, a list of RecommendUserBean
 * entries and two integer counts. It implements the IGsonBean and IPatchBean interfaces and only
 * stores and returns values. No getter creates a default, so recmdUsers stays null until it is
 * set.
 */
package com.netease.nr.biz.reader.recommend.beans;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class RecommendInfoBean implements IGsonBean, IPatchBean {

    /**
     * 是否推荐
     */
    private boolean recommend;

    /**
     * 推荐的用户列表
     */
    private List<RecommendUserBean> recmdUsers;

    /**
     * Kept apart from recmdCount; nothing here ties the two numbers together.
     */
    private int recmdUserCount;

    private int recmdCount;

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public List<RecommendUserBean> getRecmdUsers() {
        return recmdUsers;
    }

    public void setRecmdUsers(List<RecommendUserBean> recmdUsers) {
        this.recmdUsers = recmdUsers;
    }

    public int getRecmdUserCount() {
        return recmdUserCount;
    }

    public void setRecmdUserCount(int recmdUserCount) {
        this.recmdUserCount = recmdUserCount;
    }

    public int getRecmdCount() {
        return recmdCount;
    }

    public void setRecmdCount(int recmdCount) {
        this.recmdCount = recmdCount;
    }
}
