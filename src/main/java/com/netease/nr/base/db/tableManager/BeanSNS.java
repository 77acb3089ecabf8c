/*
 * Plain holder with one getter and one setter per field and no other logic; setters store values
 * unchecked, so any field, null included, reads back as last set, and a new instance holds null in
 * all four.
 */
package com.netease.nr.base.db.tableManager;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

/**
 * A bound third-party (sns) account as stored locally: the platform's user id and union id, name and avatar.
 */
public class BeanSNS implements IGsonBean, IPatchBean {

    private String userId;
    private String name;
    private String profileImg;
    /**
     * Set and read apart from userId; nothing here keeps the two consistent.
     */
    private String unionid;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
