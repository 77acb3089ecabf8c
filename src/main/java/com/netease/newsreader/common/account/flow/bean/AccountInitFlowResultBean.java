/*
 * Holds the initId and initKey returned by the account init flow; valid() is true only when both
 * are non-empty.
 */
package com.netease.newsreader.common.account.flow.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class AccountInitFlowResultBean implements IPatchBean {
    static final long serialVersionUID = -979445138590148241L;
    public String initId;
    public String initKey;
    public boolean valid() {
        return !TextUtils.isEmpty(initId) && !TextUtils.isEmpty(initKey);
    }
}
