/*
 * Input for the get-verify-code flow; valid() requires a non-empty initId, initKey and mobile,
 * while the Context field is not checked.
 */
package com.netease.newsreader.common.account.flow.bean;

import android.content.Context;
import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class GetVerifyCodeFlowParamBean implements IPatchBean {
    static final long serialVersionUID = 1381245681473046371L;
    public String initId;
    public String initKey;
    public String mobile;
    public Context context;

    public boolean valid() {
        return !TextUtils.isEmpty(initId) && !TextUtils.isEmpty(initKey) && !TextUtils.isEmpty(mobile);
    }
}
