/*
 * Pairs a list of IListBean items with one optional payload of any type, set through the
 * constructor or the setters.
 */
package com.netease.newsreader.newarch.bean;

import com.netease.newsreader.common.base.list.IListBean;

import java.util.List;

public  class DataListBean<EDS>{
    private List<IListBean> list;
    private EDS data;

    public DataListBean() {

    }

    public DataListBean(List<IListBean> list, EDS data) {
        this.list = list;
        this.data = data;
    }

    public List<IListBean> getList() {
        return list;
    }
    public void setList(List<IListBean> list) {
        this.list = list;
    }

    public EDS getData() {
        return data;
    }
    public void setData(EDS data) {
        this.data = data;
    }
    /**
     * Looks at the list only and ignores the payload.
     */
    public boolean isListEmpty(){
        return list == null || list.isEmpty();
    }

    /**
     * True only when the list is null or empty and the payload is null; ArrayDataBean also treats
     * a zero-length array as empty.
     */
    public boolean isEmpty2(){
        return (list == null|| list.isEmpty()) && (data == null);
    }
}
