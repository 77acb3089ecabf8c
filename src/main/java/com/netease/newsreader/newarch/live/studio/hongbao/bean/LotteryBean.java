/*
 * Holds lottery results as a list of DataBean rows, each with a nick, an avatar and a prize name,
 * read and written through plain getters and setters.
 */
package com.netease.newsreader.newarch.live.studio.hongbao.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import java.util.List;

public class LotteryBean implements IGsonBean, IPatchBean {

    /**
     * Null until setData is called; an empty list and a null one are different cases for callers.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements IGsonBean, IPatchBean {

        private String nick;
        private String avatar;
        /**
         * Null until set, like the other string fields.
         */
        private String prizeName;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public void setPrizeName(String prizeName) {
            this.prizeName = prizeName;
        }
    }
}
