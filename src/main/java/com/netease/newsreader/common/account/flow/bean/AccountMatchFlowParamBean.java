/*
 * Pairs third-party login info with bind info as input for the account-match flow; the constructor
 * stores both references as given, with no checks.
 */
package com.netease.newsreader.common.account.flow.bean;

import com.netease.newsreader.common.account.bean.BindInfoBean;
import com.netease.newsreader.common.account.bean.ThirdLoginInfoBean;

public class AccountMatchFlowParamBean {

    public ThirdLoginInfoBean thirdLoginInfo;
    public BindInfoBean bindInfo;

    public AccountMatchFlowParamBean(ThirdLoginInfoBean thirdLoginInfo, BindInfoBean bindInfo) {
        this.thirdLoginInfo = thirdLoginInfo;
        this.bindInfo = bindInfo;
    }

}
