/*
 * Input for the cancel-account flow, built from a mobile number and a passport; valid() is true
 * only when both are non-empty, and the constructor itself checks nothing.
 */
package com.netease.newsreader.common.account.flow.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class CancelAccountFlowParamBean implements IPatchBean {
    static final long serialVersionUID = 9041520236974443317L;
    public String mobile;
    public String passport;

    public CancelAccountFlowParamBean(String mobile, String passport) {
        this.mobile = mobile;
        this.passport = passport;
    }

    public boolean valid() {
        return !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(passport);
    }
}
