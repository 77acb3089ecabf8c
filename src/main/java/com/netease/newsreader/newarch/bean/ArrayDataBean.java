/*
 * Specialises DataListBean to array payloads, so an array with no elements counts as empty too.
 */
package com.netease.newsreader.newarch.bean;

import com.netease.newsreader.common.base.list.IListBean;

import java.util.List;

public class ArrayDataBean<T> extends DataListBean<T[]>{
    public ArrayDataBean() {

    }

    public ArrayDataBean(List<IListBean> list, T[] data) {
        super(list, data);
    }

    @Override
    public boolean isEmpty2() {
        // True only when the list is null or empty and the array is null or has length zero.
        return (getList() == null || getList().isEmpty()) && (getData() == null || getData().length == 0);
    }
}
