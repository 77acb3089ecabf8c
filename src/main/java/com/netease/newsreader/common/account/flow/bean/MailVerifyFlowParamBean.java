/*
 * Input for mail verification; valid() is true only when initId, initKey, username and password
 * are all non-empty, so any null or empty field makes it false.
 */
package com.netease.newsreader.common.account.flow.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class MailVerifyFlowParamBean implements IPatchBean {
    static final long serialVersionUID = 1075535330505198599L;
    public String initId;
    public String initKey;
    public String username;
    public String password;

    public boolean valid() {
        return !TextUtils.isEmpty(initId) && !TextUtils.isEmpty(initKey) &&
                !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
    }
}
