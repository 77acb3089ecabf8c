/*
 * Input for the exchange-token flow: an initId, an initKey and an integer type.
 */
package com.netease.newsreader.common.account.flow.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ExchangeTokenFlowParamBean implements IPatchBean {
    static final long serialVersionUID = -8811820563507215229L;
    public String initId;
    public String initKey;
    public int type;
}
