/*
 * Gson bean for one team in the right-hand list, carrying its logo, name, competition, ids, type
 * and follow count. gettLogo and getTLogo, and gettName and getTName, read and write the same
 * fields under two naming styles. newTid is the id the rest of the code uses for following, follow
 * checks and opening the team page; tid is a separate field.
 */
package com.netease.nr.biz.sports.add;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryRightListBean;

public class SportsCategoryTeamBean extends CategoryRightListBean implements IGsonBean, IPatchBean {
    private String tLogo;
    private String tName;
    private String cName;
    private String cid;
    private boolean followed;

    private String tid;
    /**
     * Compared by isTeamFollowed and isTeamPending, and sent in follow and unfollow requests.
     */
    private String newTid;
    private String type;
    /**
     * Starts from the server value and is changed locally by
     * SportsCategoryTeamHolder.updateFollowCount after a successful follow change.
     */
    private int followNum;

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String gettLogo() {
        return tLogo;
    }

    public void settLogo(String tLogo) {
        this.tLogo = tLogo;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getTLogo() {
        return tLogo;
    }

    public void setTLogo(String tLogo) {
        this.tLogo = tLogo;
    }

    public String getNewTid() {
        return newTid;
    }

    public void setNewTid(String newTid) {
        this.newTid = newTid;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public String getTName() {
        return tName;
    }

    public void setTName(String tName) {
        this.tName = tName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
