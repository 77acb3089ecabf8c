/*
 * The parsed response of WeChat's userinfo call, with fields named after the response keys; only
 * the nickname, the avatar URL and unionid are exposed.
 */
package com.netease.newsreader.support.sns.login.platform.wx;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 微信 userinfo 接口的返回。
 */
public class WeixinUserInfoBean implements IGsonBean, IPatchBean {

    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
