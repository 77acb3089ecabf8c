/*
 * Holds the subject entries carried by a subject list response; toString prints the list through
 * each item's own toString.
 */
package com.netease.nr.biz.reader.subject.bean;

import com.netease.newsreader.common.base.list.IListBean;

import java.util.List;

public class SubjectListBean implements IListBean {
    private List<SubjectItemBean> dataList;

    public List<SubjectItemBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<SubjectItemBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "SubjectListBean{" +
                "dataList=" + dataList +
                '}';
    }
}
