/*
 * Gson-parsed page of notices; the outer bean only wraps the list, and each NotifyListBean row
 * carries the sender's name and picture, a time, the text and a refresh id.
 */
package com.netease.nr.biz.pc.account.msg.bean;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * A page of one notify column: its notices, newest first; a notice's id is the paging cursor.
 */
public class PCMyNotifyDetailBean implements IGsonBean, IPatchBean {

    private List<NotifyListBean> notifyList;

    public List<NotifyListBean> getNotifyList() {
        return notifyList;
    }

    /**
     * Every field but refreshId only has a getter, so a row holds exactly what Gson parsed.
     */
    public static class NotifyListBean implements IGsonBean, IPatchBean, IListBean {
        private String id;
        private String userName;
        private String pic_url;
        private long time;
        private String content;
        private String refreshId;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getPic_url() {
            return pic_url;
        }

        public long getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getRefreshId() {
            return refreshId;
        }

        /**
         * The only setter, so refreshId is the one field a caller can change after parsing.
         */
        public void setRefreshId(String refreshId) {
            this.refreshId = refreshId;
        }
    }
}
