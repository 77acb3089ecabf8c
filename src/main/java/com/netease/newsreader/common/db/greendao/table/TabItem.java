package com.netease.newsreader.common.db.greendao.table;

/**
 * One row of table "ask_support", read and written by AskSupportDao.
 */
public class TabItem {

    private String expertId;
    private int isSupport;

    public TabItem() {
    }

    public String getName() {
        return expertId;
    }

    public void setName(String expertId) {
        this.expertId = expertId;
    }

    public int getPosition() {
        return isSupport;
    }

    public void setPosition(int isSupport) {
        this.isSupport = isSupport;
    }
}
