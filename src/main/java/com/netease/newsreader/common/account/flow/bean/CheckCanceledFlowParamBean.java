/*
 * Input for the check-canceled flow: an ssn, a token and whether the login was by phone.
 */
package com.netease.newsreader.common.account.flow.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class CheckCanceledFlowParamBean implements IPatchBean {
    static final long serialVersionUID = -4617558037718491113L;
    public String ssn;
    public boolean isPhoneLogin;
    public String token;
}
