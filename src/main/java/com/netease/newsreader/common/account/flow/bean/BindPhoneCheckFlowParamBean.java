/*
 * Input for the bind-phone check flow: an ssn and the phone number.
 */
package com.netease.newsreader.common.account.flow.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class BindPhoneCheckFlowParamBean implements IPatchBean {
    static final long serialVersionUID = 4567266214120879588L;
    public String ssn;
    public String phone;
}
