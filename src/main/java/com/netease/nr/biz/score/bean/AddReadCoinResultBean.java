/*
 * A plain data holder for a response with an integer code, a message and a nested info object
 * carrying coin amounts, a description and coin and time limits. It has no logic: each field is
 * only read and written through its own getter and setter.
 */
package com.netease.nr.biz.score.bean;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

public class AddReadCoinResultBean implements IGsonBean, IPatchBean{

    private int code;
    private String msg;
    private ReadScoreBean info;

    public ReadScoreBean getInfo() {
        return info;
    }

    public void setInfo(ReadScoreBean info) {
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * ReadScoreBean is a non-static inner class, so each instance is bound to an enclosing
     * AddReadCoinResultBean and can't be built with a plain new outside it.
     */
    public class ReadScoreBean implements IGsonBean, IPatchBean {
        /**
         * All six fields stay at 0 or null until a setter is called, and nothing here checks or
         * derives them; the underscored names are kept as written.
         */
        private int coin;
        private int coin_ext;
        private String desc;
        private int coin_limit;
        private int time_limit;
        private int total_time_limit;

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getCoin_ext() {
            return coin_ext;
        }

        public void setCoin_ext(int coin_ext) {
            this.coin_ext = coin_ext;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getCoin_limit() {
            return coin_limit;
        }

        public void setCoin_limit(int coin_limit) {
            this.coin_limit = coin_limit;
        }

        public int getTime_limit() {
            return time_limit;
        }

        public void setTime_limit(int time_limit) {
            this.time_limit = time_limit;
        }

        public int getTotal_time_limit() {
            return total_time_limit;
        }

        public void setTotal_time_limit(int total_time_limit) {
            this.total_time_limit = total_time_limit;
        }
    }
}
