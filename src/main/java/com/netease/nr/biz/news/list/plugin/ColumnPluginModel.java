/*
 * Bean for a plugin column with its id, name and description; tid is the only field that can also
 * be set.
 */
package com.netease.nr.biz.news.list.plugin;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 一个栏目插件：栏目id、名称与说明
 */
public class ColumnPluginModel implements IGsonBean, IPatchBean {

    private String tid;
    private String tname;
    private String description;

    public String getTid() {
        return tid;
    }

    /**
     * The only setter, so tid is the one field callers can change after the bean is filled.
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public String getDescription() {
        return description;
    }
}
