/*
 * Holds a support count response: a code string and a nested Data with one int count, read and
 * written only through getters and setters.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class LiveSupportCount implements IGsonBean, IPatchBean {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IGsonBean, IPatchBean {

        /**
         * Stays 0 when never set, so a missing count and a zero count read the same.
         */
        private int supportCount;

        public int getSupportCount() {
            return supportCount;
        }

        public void setSupportCount(int supportCount) {
            this.supportCount = supportCount;
        }
    }
}
