/*
 * Holds a pre-code result as a plain bean of six private strings, each with a getter and setter
 * and no other logic. It implements the IGsonBean and IPatchBean markers. With Gson's default
 * naming each JSON key binds to the field of exactly the same name, so the all-lowercase
 * securityphone matches only a key spelled that way.
 */
package com.netease.nr.biz.pc.account.login;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

public class CMICPreCodeBean implements IGsonBean, IPatchBean {

    private String resultCode;

    private String securityphone;

    private String desc;

    private String authType;

    private String authTypeDes;

    private String resultDesc;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSecurityphone() {
        return securityphone;
    }

    public void setSecurityphone(String securityphone) {
        this.securityphone = securityphone;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthTypeDes() {
        return authTypeDes;
    }

    public void setAuthTypeDes(String authTypeDes) {
        this.authTypeDes = authTypeDes;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
