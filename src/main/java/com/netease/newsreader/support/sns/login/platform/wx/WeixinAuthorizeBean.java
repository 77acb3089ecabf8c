/*
 * The parsed response of WeChat's oauth2/access_token call. The fields keep the response's
 * snake_case key names so they map by name, and only the token, the expiry and openid have
 * getters.
 */
package com.netease.newsreader.support.sns.login.platform.wx;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 微信 oauth2/access_token 接口的返回。
 */
public class WeixinAuthorizeBean implements IGsonBean, IPatchBean {

    private String access_token;
    /**
     * Stays 0 when the response has no expires_in.
     */
    private long expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }
}
