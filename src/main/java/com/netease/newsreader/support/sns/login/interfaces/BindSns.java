/*
 * Carries the account data of a completed third-party login: platform type, token and token
 * secret, display name, user id, profile image, expiry time, unionid and an error message.
 * LoginSnsTemplate.notifySuccess passes the same instance first to the routed BindSnsStore and
 * then to LoginCallback.onSuccess4, so any change the store makes is visible to the callback. Each
 * field is a plain getter and setter pair with no validation; unset strings stay null and unset
 * longs stay zero.
 */
package com.netease.newsreader.support.sns.login.interfaces;

import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 绑定信息
 */
public class BindSns implements IPatchBean{
    static final long serialVersionUID = 2175034073434022421L;

    private long mID;
    private String mType;
    private String mToken;
    private String mTokenSecret;
    private String mName;
    private String mUserId;
    private String mProfileImg;
    private long mExpireTime;
    private String unionid;
    /**
     * Held on the bean itself, separate from the message that LoginCallback.onError receives.
     */
    private String mErrorMsg;

    public long getID() {
        return mID;
    }

    public void setID(long id) {
        this.mID = id;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getToken() {
        return mToken;
    }
    public void setToken(String token) {
        this.mToken = token;
    }

    public String getTokenSecret(){
        return mTokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.mTokenSecret = tokenSecret;
    }

    public String getName() {
        return mName;
    }
    public void setName(String name) {
        this.mName = name;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getProfileImg(){
        return mProfileImg;
    }

    public void setProfileImg(String img){
        this.mProfileImg = img;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    public void setExpireTime(long expireTime) {
        this.mExpireTime = expireTime;
    }

    public String getUnionid() { return unionid; }

    public void setUnionid(String unionid) { this.unionid = unionid;}

    public String getErrorMsg() {
        return mErrorMsg;
    }
    public void setErrorMsg(String errorMsg) {
        this.mErrorMsg = errorMsg;
    }
}
