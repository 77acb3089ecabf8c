/*
 * Holds one subject-follow row (a user id, a subject id and two int flags) with direct accessors,
 * and a Contract Uri derived from SubjectFollowDao.TABLENAME. followStatus and pushSwitch each
 * have two accessor names, getFollowed with getFollowStatus and getCount with getPushSwitch, and
 * each pair reads and writes the same int.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "subject_follow", read and written by SubjectFollowDao.
 */
public class SubjectFollow {

    private Long id;
    private String userId;
    private String subjectId;
    /**
     * Both ints start at 0 on a new entity, so an unset value cannot be told apart from a stored
     * 0.
     */
    private int followStatus;
    private int pushSwitch;

    public SubjectFollow() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getFollowed() {
        return followStatus;
    }

    public void setFollowed(int followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Returns pushSwitch, not a separate counter.
     */
    public int getCount() {
        return pushSwitch;
    }

    public void setCount(int pushSwitch) {
        this.pushSwitch = pushSwitch;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public interface Contract {
        Uri uri = UriFactory.create(SubjectFollowDao.TABLENAME);
    }
}
