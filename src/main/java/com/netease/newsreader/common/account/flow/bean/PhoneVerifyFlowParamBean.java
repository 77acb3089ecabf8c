/*
 * valid() requires a non-empty initId, initKey and phone; smscode is not checked, so a bean
 * without a code still counts as valid.
 */
package com.netease.newsreader.common.account.flow.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IPatchBean;

/** 手机号验证流程的参数
*/
public class PhoneVerifyFlowParamBean implements IPatchBean {
    static final long serialVersionUID = -243597422530444133L;
    public String initId;
    public String initKey;
    public String phone;
    public String smscode;

    public boolean valid() {
        return !TextUtils.isEmpty(initId) && !TextUtils.isEmpty(initKey) && !TextUtils.isEmpty(phone);
    }
}
