/*
 * Types the data payload of this gateway response as NGNewsColumnData, whose single field holds
 * the home tab's columns as BeanNewsColumn entries, read through getColumnList.
 */
package com.netease.nr.base.request.gateway.news.column;

import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

/**
 * Gateway response of the home tab's column list.
 */
public class NGNewsColumnResponse extends NGBaseDataBean<NGNewsColumnResponse.NGNewsColumnData> {

    public static class NGNewsColumnData implements IGsonBean, IPatchBean {

        /**
         * Null until set. The getter returns this same list rather than a copy, so a caller that
         * changes it also changes the bean.
         */
        private List<BeanNewsColumn> columnList;

        public List<BeanNewsColumn> getColumnList() {
            return columnList;
        }

        public void setColumnList(List<BeanNewsColumn> columnList) {
            this.columnList = columnList;
        }
    }
}
