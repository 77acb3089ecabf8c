package com.netease.newsreader.newarch.news.column.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * An entry of the top (selected) column order: the column's tid and ename.
 */
public class BeanNewsTopColumn implements IGsonBean, IPatchBean {

    static final long serialVersionUID = -6712504466230361915L;

    private String tid;
    private String ename;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

}
