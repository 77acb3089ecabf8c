package com.netease.nr.biz.pc.wallet.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * An order for the Alipay channel: the order string handed to the Alipay SDK.
 */
public class AliPayBean extends PayBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements IGsonBean, IPatchBean {
        private String aliPayOrderInfo;

        public String getAliPayOrderInfo() {
            return aliPayOrderInfo;
        }
    }
}
