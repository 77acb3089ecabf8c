package com.netease.vopen.account.bean;

/**
 * The news app's answer to the "login" route: whether its user is logged in, and the account's
 * token.
 */
public class NewsLoginBean {

    private boolean login;
    private String account;
    private String token;

    public boolean isLogin() {
        return login;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
