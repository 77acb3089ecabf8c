/*
 * Holds one follow row as plain fields, each with a getter and setter, and exposes Uri constants
 * for the table through a nested interface. The constants are built from FollowDao's table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One follow of a user by the logged-in user, with its status and push switch.
 */
public class FollowTable {

    /**
     * Boxed Long, so a row that has no key yet carries null here rather than 0.
     */
    private Long id;
    private String loginUserId;
    private String followUserId;
    /**
     * followStatus and pushSwitch are plain ints, so an unset value reads as 0; no range is
     * checked here.
     */
    private int followStatus;
    private int pushSwitch;
    private String tid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getPushSwitch() {
        return pushSwitch;
    }

    public void setPushSwitch(int pushSwitch) {
        this.pushSwitch = pushSwitch;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public interface FollowTableUri {
        /**
         * Each of these three constants gets its own UriFactory.create call with the same table
         * name, so a caller may use whichever of the three names it already holds.
         */
        Uri CONTENT_URI = UriFactory.create(FollowDao.TABLENAME);
        Uri URI = UriFactory.create(FollowDao.TABLENAME);
        Uri uri = UriFactory.create(FollowDao.TABLENAME);
    }
}
