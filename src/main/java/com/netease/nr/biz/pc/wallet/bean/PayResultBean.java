package com.netease.nr.biz.pc.wallet.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Answer of the diamond order query: code 1 with data means the order is paid, and data carries
 * the new diamond balance.
 */
public class PayResultBean implements IGsonBean, IPatchBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements IGsonBean, IPatchBean {
        private int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }
}
