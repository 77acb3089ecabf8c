/*
 * Holds one login's fields; the login type is fixed at construction and the other fields are
 * filled in afterwards.
 */
package com.netease.epay.sdk.base.core;

/**
 * The SDK's copy of the caller's login (see UserCredentials.intern()).
 */
public class UserCredentialsInternal {

    public enum LoginType {
        TOKEN, COOKIE, ACCOUNT
    }

    public final LoginType loginType;
    public String loginId;
    public String loginToken;
    public String loginKey;
    public String cookie;
    public String cookieType;
    public String outerAccountId;

    public UserCredentialsInternal(LoginType loginType) {
        this.loginType = loginType;
    }
}
