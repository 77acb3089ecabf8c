/*
 * Argument builder for the login screen. It holds a source code, a galaxy source string, two
 * boolean switches, a username, a password, a title text and an initial mode. Each setter updates
 * its field and the Bundle together, and build() returns that Bundle. convert reads every key back
 * and applies the same defaults the fields start with: checkBindMobileStatus true and initState
 * DEFAULT_INIT.
 */
package com.netease.newsreader.common.account.router.bean;

import android.os.Bundle;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class AccountLoginArgs implements INRBundleBuilder, IPatchBean  {
    static final long serialVersionUID = 8702581895401936687L;

    private static final String PARAM_LOGIN_FROM = "param_login_from";
    private static final String PARAM_GALAXY_LOGIN_PAGE_FROM = "param_galaxy_login_page_from";
    private static final String PARAM_CHECK_BIND_MOBILE_STATUS = "param_check_bind_mobile_status";
    private static final String PARAM_HIDE_THIRD_LOGIN = "param_hide_third_login";
    private static final String PARAM_USERNAME = "param_username";
    private static final String PARAM_PASSWORD = "param_password";
    private static final String PARAM_TITLE_TEXT = "param_title_text";
    private static final String PARAM_INIT_STATE = "param_init_state";

    /**
     * Values for initState. DEFAULT_INIT is 0, which is also what convert yields when the key is
     * absent.
     */
    public static final int DEFAULT_INIT = 0;
    public static final int MAIL_INIT_FORCE = 1;
    public static final int PHONE_INIT_FORCE = 2;


    private int loginFrom;
    private String galaxyLoginPageFrom;
    /**
     * Starts true, and convert keeps true when the key is absent, so only an explicit false turns
     * it off.
     */
    private boolean checkBindMobileStatus = true;
    private boolean hideThirdLogin = false;
    private String username;
    private String password;
    private String titleText;
    private int initState = DEFAULT_INIT;

    /**
     * Starts empty, so build() on a fresh instance returns a Bundle with none of the keys set.
     */
    private Bundle bundle = new Bundle();
    @Override
    public Bundle build() {
        return bundle;
    }

    @Override
    public AccountLoginArgs convert(Bundle bundle) {
        if (bundle != null) {
            // Missing keys read as 0 for loginFrom and false for hideThirdLogin, which matches the
            // field defaults.
            this.loginFrom = bundle.getInt(PARAM_LOGIN_FROM);
            this.galaxyLoginPageFrom = bundle.getString(PARAM_GALAXY_LOGIN_PAGE_FROM);
            this.checkBindMobileStatus = bundle.getBoolean(PARAM_CHECK_BIND_MOBILE_STATUS, true);
            this.hideThirdLogin = bundle.getBoolean(PARAM_HIDE_THIRD_LOGIN);
            this.username = bundle.getString(PARAM_USERNAME);
            this.password = bundle.getString(PARAM_PASSWORD);
            this.titleText = bundle.getString(PARAM_TITLE_TEXT);
            this.initState = bundle.getInt(PARAM_INIT_STATE, DEFAULT_INIT);
        }
        // Unlike the other args classes, convert adopts a non-null passed bundle. build() then returns
        // it, and later setters write into the caller's bundle.
        if (bundle != null) {
            this.bundle = bundle;
        }
        return this;
    }

    public int getLoginFrom() {
        return loginFrom;
    }

    public String getGalaxyLoginPageFrom() {
        return galaxyLoginPageFrom;
    }

    public boolean getCheckBindMobileStatus() {
        return checkBindMobileStatus;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getInitState() {
        return initState;
    }

    public boolean getHideThirdLogin() {
        return hideThirdLogin;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public AccountLoginArgs loginFrom(int loginFrom) {
        this.loginFrom = loginFrom;
        bundle.putInt(PARAM_LOGIN_FROM, loginFrom);
        return this;
    }

    public AccountLoginArgs galaxyLoginPageFrom(String galaxyLoginPageFrom) {
        this.galaxyLoginPageFrom = galaxyLoginPageFrom;
        bundle.putString(PARAM_GALAXY_LOGIN_PAGE_FROM, galaxyLoginPageFrom);
        return this;
    }

    public AccountLoginArgs checkBindMobileStatus(boolean checkBindMobileStatus) {
        this.checkBindMobileStatus = checkBindMobileStatus;
        bundle.putBoolean(PARAM_CHECK_BIND_MOBILE_STATUS, checkBindMobileStatus);
        return this;
    }

    public AccountLoginArgs titleText(String titleText) {
        this.titleText = titleText;
        bundle.putString(PARAM_TITLE_TEXT, this.titleText);
        return this;
    }

    public AccountLoginArgs initState(int initState) {
        this.initState = initState;
        bundle.putInt(PARAM_INIT_STATE, initState);
        return this;
    }

    public AccountLoginArgs hideThirdLogin(boolean hideThirdLogin) {
        this.hideThirdLogin = hideThirdLogin;
        bundle.putBoolean(PARAM_HIDE_THIRD_LOGIN, hideThirdLogin);
        return this;
    }

    public AccountLoginArgs username(String username) {
        this.username = username;
        bundle.putString(PARAM_USERNAME, username);
        return this;
    }

    public AccountLoginArgs password(String password) {
        this.password = password;
        bundle.putString(PARAM_PASSWORD, password);
        return this;
    }
}
