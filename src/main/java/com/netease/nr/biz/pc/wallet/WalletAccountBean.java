/*
 * Holds a response made of a state string and a data object carrying payment platform values: app
 * and order platform ids, a platform sign with its expiry, and a client timestamp. Both classes
 * are plain getter and setter holders with no logic. Every value is kept as a string, including
 * the expiry and the timestamp, so no parsing or range check happens here.
 */
package com.netease.nr.biz.pc.wallet;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class WalletAccountBean implements IGsonBean, IPatchBean {

    /**
     * Status text, stored without any interpretation.
     */
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested payload. The data field that refers to it stays null until it is set.
     */
    public static class DataBean implements IGsonBean, IPatchBean {

        private String appPlatformId;
        private String orderPlatformId;
        private String platformSign;
        private String platformSignExpireTime;
        /**
         * Timestamp kept as text, with no parsing.
         */
        private String clientTimeStamp;

        public String getAppPlatformId() {
            return appPlatformId;
        }

        public void setAppPlatformId(String appPlatformId) {
            this.appPlatformId = appPlatformId;
        }

        public String getOrderPlatformId() {
            return orderPlatformId;
        }

        public void setOrderPlatformId(String orderPlatformId) {
            this.orderPlatformId = orderPlatformId;
        }

        public String getPlatformSign() {
            return platformSign;
        }

        public void setPlatformSign(String platformSign) {
            this.platformSign = platformSign;
        }

        public String getPlatformSignExpireTime() {
            return platformSignExpireTime;
        }

        public void setPlatformSignExpireTime(String platformSignExpireTime) {
            this.platformSignExpireTime = platformSignExpireTime;
        }

        public String getClientTimeStamp() {
            return clientTimeStamp;
        }

        public void setClientTimeStamp(String clientTimeStamp) {
            this.clientTimeStamp = clientTimeStamp;
        }
    }
}
