/*
 * Holds a user count response: a code string and a nested Data with one int count, read and
 * written only through getters and setters.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class LiveUserCount implements IGsonBean, IPatchBean {

    private String code;
    /**
     * Null until setData is called, so getData().getUserCount() needs a null check.
     */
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

        private int userCount;

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }
    }
}
