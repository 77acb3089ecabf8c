/*
 * Result fields of phone verification; valid() is true only when ssn, ydAccount, phoneToken and
 * phone are all non-empty, while the remaining fields, smscode included, are carried without any
 * check.
 */
package com.netease.newsreader.common.account.flow.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class PhoneVerifyFlowResultBean implements IPatchBean {
    static final long serialVersionUID = -1800948864950879906L;
    public String ssn;
    public String ydAccount;

    public String uniqueID;
    public String flag_pass;
    public String phoneToken;
    public String phone;
    public String loginException1;
    public String flag_secuEmail;
    public String needLeakInfo;
    public String verify_time;
    public String smscode;

    public boolean valid() {
        return !TextUtils.isEmpty(ssn) && !TextUtils.isEmpty(ydAccount) && !TextUtils.isEmpty(phoneToken) && !TextUtils.isEmpty(phone);
    }

}
