/*
 * Date header row of the grouped list. Its title holds the date string that the sticky header
 * compares with today and yesterday in yyyy-MM-dd form. Its visible count is lowered as children
 * are deleted.
 */
package com.netease.nr.biz.pc.history.read;

import com.netease.newsreader.common.base.list.group.IHeaderBean;

public class ReadHistoryHeadBean implements IHeaderBean {

    private HeaderInfo headerInfo;

    public ReadHistoryHeadBean(String date, int totalCount, int visibleCount) {
        headerInfo=new HeaderInfo();
        headerInfo.setTitle(date);
        headerInfo.setVisibleCount(totalCount);
        headerInfo.setCount(visibleCount);
    }

    @Override
    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    @Override
    public void setHeaderInfo(HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }
}
