package com.netease.nr.base.request.gateway.pay;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

/**
 * Gateway response of an order status query. Status 0 and 1: not finished, 2: paid, 3: failed.
 */
public class NGCommonQueryOrderResponse extends NGBaseDataBean<NGCommonQueryOrderResponse.StatusData> {

    public static class StatusData implements IGsonBean, IPatchBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
