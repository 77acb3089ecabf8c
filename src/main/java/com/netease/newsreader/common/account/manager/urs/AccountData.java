package com.netease.newsreader.common.account.manager.urs;

import android.text.TextUtils;

/**
 * The logged-in URS account: the yd account the user signed in with, the main account it is
 * bound to, the login token, the ssn of phone logins and the device init pair (id / key).
 */
public class AccountData implements Cloneable {

    private String initId = "";
    private String initKey = "";
    private String ydAccount = "";
    private String mainAccount = "";
    private String token = "";
    private String ssn = "";
    private String loginType = "";
    private String sdkToken = "";
    private String deviceId = "";

    public String getInitId() {
        return initId;
    }

    public void setInitId(String initId) {
        this.initId = nonNull(initId);
    }

    public String getInitKey() {
        return initKey;
    }

    public void setInitKey(String initKey) {
        this.initKey = nonNull(initKey);
    }

    public String getYdAccount() {
        return ydAccount;
    }

    public void setYdAccount(String ydAccount) {
        this.ydAccount = nonNull(ydAccount);
    }

    public String getMainAccount() {
        return mainAccount;
    }

    public void setMainAccount(String mainAccount) {
        this.mainAccount = nonNull(mainAccount);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = nonNull(token);
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = nonNull(ssn);
    }

    /**
     * "phone", "mail" or the sns platform name of a third party login.
     */
    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = nonNull(loginType);
    }

    public String getPlatform() {
        return loginType;
    }

    public boolean isThirdPartyLogin() {
        return !TextUtils.isEmpty(loginType) && !"phone".equals(loginType) && !"mail".equals(loginType);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(mainAccount) && !TextUtils.isEmpty(token);
    }

    /**
     * The account the app knows the user by: the main account.
     */
    public String getAccount() {
        return mainAccount;
    }

    public String getAccountId() {
        return mainAccount;
    }

    public String getUserId() {
        return mainAccount;
    }

    public String getUserName() {
        return mainAccount;
    }

    /**
     * The account the user signed in with.
     */
    public String getAccountName() {
        return ydAccount;
    }

    public String getLoginAccount() {
        return ydAccount;
    }

    public String getPassport() {
        return ydAccount;
    }

    public String getYd() {
        return ydAccount;
    }

    public String getNickname() {
        return ydAccount;
    }

    public String getUrsId() {
        return initId;
    }

    public String getUrsKey() {
        return initKey;
    }

    public String getKey() {
        return initKey;
    }

    public String getUrsToken() {
        return token;
    }

    /**
     * The token of the given session; the account holds one session, so it is the token when
     * the session is its ssn or none is given.
     */
    public String getUrsToken(String sessionId) {
        if (TextUtils.isEmpty(sessionId) || TextUtils.equals(sessionId, ssn)) {
            return token;
        }
        return "";
    }

    public String getSessionId() {
        return ssn;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = nonNull(sdkToken);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = nonNull(deviceId);
    }

    public AccountData copy() {
        try {
            return (AccountData) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
