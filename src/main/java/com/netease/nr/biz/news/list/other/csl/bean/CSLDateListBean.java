/*
 * Read-only bean for the schedule's date list and its current date, both kept as raw strings; the
 * list is null when unset.
 */
package com.netease.nr.biz.news.list.other.csl.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 中超赛程的日期列表与当前日期
 */
public class CSLDateListBean implements IGsonBean, IPatchBean {

    private String currentdate;
    private List<String> datelist;

    public String getCurrentdate() {
        return currentdate;
    }

    public List<String> getDatelist() {
        return datelist;
    }
}
