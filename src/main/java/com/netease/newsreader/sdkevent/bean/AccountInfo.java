/*
 * A write-only holder for the signed-in account's state, filled through its setters and then
 * turned into JSON field by field for an SDK caller. It has no getters or @SerializedName
 * annotations, so the field names themselves are the keys.
 */
package com.netease.newsreader.sdkevent.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 回给 SDK 调用方的登录账号信息，按字段转成 json。
 */
public class AccountInfo implements IGsonBean, IPatchBean {

    /**
     * Booleans default to false and strings to null, so any setter left uncalled is reported as
     * false or null.
     */
    private boolean login;
    private String account;
    private boolean auth;
    private String avatar;
    private String initId;
    private String initKey;
    private String nickName;
    private String token;
    private boolean vip;
    private boolean mobileLogin;

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInitId(String initId) {
        this.initId = initId;
    }

    public void setInitKey(String initKey) {
        this.initKey = initKey;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setMobileLogin(boolean mobileLogin) {
        this.mobileLogin = mobileLogin;
    }
}
