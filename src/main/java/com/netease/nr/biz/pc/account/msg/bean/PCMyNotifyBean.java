/*
 * Holds a notification summary: a max timestamp, counts of new thanks and new replies, a list of
 * index entries and a list of bubble entries. The outer bean and both nested types implement
 * IGsonBean and IPatchBean. The outer bean has plain getters and setters only, so its values come
 * from whatever fills these fields. Each BubbleListBean keeps its shown flag outside its own
 * fields by handing the bean itself to ConfigDefault.
 */
package com.netease.nr.biz.pc.account.msg.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.base.config.ConfigDefault;

import java.util.List;

public class PCMyNotifyBean implements IGsonBean, IPatchBean {
    private long maxTime;

    private int newThankCount;

    private int newReplyCount;

    /**
     * Has no setter in this class; it is read back through getBubbList.
     */
    private List<BubbleListBean> bubbleList;

    private List<IndexListBean> indexList;

    public int getNewThankCount() {
        return newThankCount;
    }

    public void setNewThankCount(int newThankCount) {
        this.newThankCount = newThankCount;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public int getNewReplyCount() {
        return newReplyCount;
    }

    public void setNewReplyCount(int newReplyCount) {
        this.newReplyCount = newReplyCount;
    }

    public List<IndexListBean> getIndexList() {
        return indexList;
    }

    public void setIndexList(List<IndexListBean> indexList) {
        this.indexList = indexList;
    }

    public List<PCMyNotifyBean.BubbleListBean> getBubbList() {
        return bubbleList;
    }

    /**
     * One entry of indexList, with time as a long and noReadNum and columnid as ints; its id can
     * be read but has no setter here.
     */
    public static class IndexListBean implements IGsonBean, IPatchBean {
        private String content;

        private long time;

        private int noReadNum;

        private String name;

        private int columnid;

        private String pic_url;

        private boolean isNoReadUnlogin;

        private String id;

        private String refreshId;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getNoReadNum() {
            return noReadNum;
        }

        public void setNoReadNum(int noReadNum) {
            this.noReadNum = noReadNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getColumnid() {
            return columnid;
        }

        public void setColumnid(int columnid) {
            this.columnid = columnid;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public boolean isNoReadUnlogin() {
            return isNoReadUnlogin;
        }

        public void setNoReadUnlogin(boolean noReadUnlogin) {
            isNoReadUnlogin = noReadUnlogin;
        }

        public String getId() {
            return id;
        }

        public String getRefreshId() {
            return refreshId;
        }

        public void setRefreshId(String refreshId) {
            this.refreshId = refreshId;
        }
    }

    /**
     * One entry of bubbleList. Every field, including time, columnid and noReadNum, is a String,
     * unlike the numeric fields of IndexListBean. Only id, pic_url and content have getters in
     * this class.
     */
    public static class BubbleListBean implements IGsonBean, IPatchBean {
        private String id;

        private String pic_url;

        private String content;

        private String time;

        private String name;

        private String columnid;

        private String noReadNum;

        public String getId() {
            return id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getContent() {
            return content;
        }

        /**
         * The shown state lives in ConfigDefault rather than in a field: setShowed writes it
         * through ConfigDefault.setPopMsgShowd with this same bean, and isShowed reads it back
         * through getPopMsgShowed.
         */
        public boolean isShowed() {
            return ConfigDefault.getPopMsgShowed(this);
        }

        public void setShowed(boolean isShowed) {
            ConfigDefault.setPopMsgShowd(this, isShowed);
        }
    }
}
