/*
 * Plain result fields of mail verification: a token, the username and a returned account string.
 */
package com.netease.newsreader.common.account.flow.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

/** 邮箱账号验证的返回结构
*/
public class MailVerifyFlowResultBean implements IPatchBean {
    static final long serialVersionUID = 2088641288923913868L;
    public String token;
    public String username;
    public String retAccount;
}
