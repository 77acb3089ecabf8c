package com.netease.nr.biz.reward.bean;

import com.netease.nr.biz.pc.wallet.bean.PayBaseBean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 网易支付下单结果：data 中为交给支付 SDK 的订单号
 */
public class NeteasePayBean extends PayBaseBean implements IGsonBean, IPatchBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements IGsonBean, IPatchBean {
        private String wybOrderId;

        public String getWybOrderId() {
            return wybOrderId;
        }
    }
}
