/*
 * Gson bean for a WeChat pay order: the transactionId inherited from PayBaseBean plus a data
 * object with the WeChat request fields, each read through a plain getter.
 */
package com.netease.nr.biz.pc.wallet.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * An order for the WeChat pay channel: the fields of the WeChat PayReq.
 */
public class WeChatPayBean extends PayBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements IGsonBean, IPatchBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * timestamp is a String, so it keeps the exact text the server sent instead of being
         * converted to a number.
         */
        private String timestamp;
        /**
         * The JSON key is "package", a Java keyword, so the field is named packageValue and mapped
         * by SerializedName; getPackage exposes it under the JSON name.
         */
        @SerializedName("package")
        private String packageValue;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackage() {
            return packageValue;
        }

        public String getSign() {
            return sign;
        }
    }
}
