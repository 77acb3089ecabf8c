/*
 * Carries input for the account-bind flow: the phone account's ssn and ydAccount, the mail
 * account's ydAccount, and two flags.
 */
package com.netease.newsreader.common.account.flow.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class AccountBindFlowParamBean implements IPatchBean {
    static final long serialVersionUID = 1264609101645796421L;
    public boolean isPhoneBind;
    public String ssn;
    public String phoneYdAccount;
    public String mailYdAccount;
    public boolean isFromCommentReply;
}
