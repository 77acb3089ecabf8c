/*
 * Carries one account row in eight fields, each reachable under two accessor names that share
 * storage. For example, getAccessToken and getType both read the type field, and getAvatar reads
 * userId. Nothing is checked or converted on the way in or out, and the Contract interface holds
 * the Uri derived from SNSOauthDao's table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "oauth_list", read and written by SNSOauthDao.
 */
public class OauthAccount {

    /**
     * id is a boxed Long and stays null until it is set, unlike expireTime, a primitive long that
     * starts at 0.
     */
    private Long id;
    private String type;
    private String token;
    private String tokenSecret;
    private String name;
    private String userId;
    private String profileImg;
    private long expireTime;

    public OauthAccount() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the type field, so a later setType call replaces the value seen here.
     */
    public String getAccessToken() {
        return type;
    }

    public void setAccessToken(String type) {
        this.type = type;
    }

    public String getRefreshToken() {
        return token;
    }

    public void setRefreshToken(String token) {
        this.token = token;
    }

    /**
     * getOpenId reads tokenSecret, the same field that getTokenSecret returns.
     */
    public String getOpenId() {
        return tokenSecret;
    }

    public void setOpenId(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public String getNickname() {
        return name;
    }

    public void setNickname(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return userId;
    }

    public void setAvatar(String userId) {
        this.userId = userId;
    }

    /**
     * Returns profileImg; setPlatform and setProfileImg write the same field.
     */
    public String getPlatform() {
        return profileImg;
    }

    public void setPlatform(String profileImg) {
        this.profileImg = profileImg;
    }

    /**
     * expireTime has a single accessor pair, and its value is stored and returned with no unit
     * conversion.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    /**
     * uri is implicitly public static final, derived once from SNSOauthDao.TABLENAME and shared by
     * all readers.
     */
    public interface Contract {
        Uri uri = UriFactory.create(SNSOauthDao.TABLENAME);
    }
}
