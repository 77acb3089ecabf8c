package com.netease.newsreader.common.account.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * The URS account a third-party login was exchanged for: its user name and token.
 */
public class ThirdLoginInfoBean implements IGsonBean, IPatchBean {

    private String username;
    private String token;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public boolean valid() {
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(token);
    }
}
