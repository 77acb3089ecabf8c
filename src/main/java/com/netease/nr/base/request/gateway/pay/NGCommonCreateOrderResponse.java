package com.netease.nr.base.request.gateway.pay;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

/**
 * Gateway response of a created order: its transaction id and the pay channel's info (P).
 */
public class NGCommonCreateOrderResponse<P> extends NGBaseDataBean<NGCommonCreateOrderResponse.OrderData<P>> {

    public static class OrderData<P> implements IGsonBean, IPatchBean {
        private String transactionId;
        private P payInfo;

        public String getTransactionId() {
            return transactionId;
        }

        public P getPayInfo() {
            return payInfo;
        }
    }
}
