/*
 * Carries the fourteen values of one follow record in private fields, each behind a getter and
 * setter named after it; there is no validation or other logic, and unlike several sibling row
 * classes it has no Contract Uri.
 */
package com.netease.newsreader.common.db.greendao.table;

/**
 * One row of table "comment_follow", read and written by CommentFollowDao.
 */
public class CommentFollow {

    /**
     * Boxed Long, null until set; every int field defaults to 0 instead.
     */
    private Long id;
    /**
     * loginUserId and followUserId are independent Strings; nothing here checks that they differ
     * or are non-null.
     */
    private String loginUserId;
    private String followUserId;
    private int userType;
    /**
     * The nickname, picture link and info fields are stored as given, with no trimming or
     * formatting.
     */
    private String nicknameLetter;
    private String headPicLink;
    private String nickName;
    private String authInfo;
    private String vipInfo;
    /**
     * The three counts are plain ints; the setters accept any value, including negatives, without
     * checking.
     */
    private int commentCount;
    private int followCount;
    private int followerCount;
    /**
     * backup1 is an int and backup2 a String; both are only stored and returned.
     */
    private int backup1;
    private String backup2;

    /**
     * Leaves all fields at Java defaults until the setters run.
     */
    public CommentFollow() {
    }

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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getNicknameLetter() {
        return nicknameLetter;
    }

    public void setNicknameLetter(String nicknameLetter) {
        this.nicknameLetter = nicknameLetter;
    }

    public String getHeadPicLink() {
        return headPicLink;
    }

    public void setHeadPicLink(String headPicLink) {
        this.headPicLink = headPicLink;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getBackup1() {
        return backup1;
    }

    public void setBackup1(int backup1) {
        this.backup1 = backup1;
    }

    public String getBackup2() {
        return backup2;
    }

    public void setBackup2(String backup2) {
        this.backup2 = backup2;
    }
}
