/*
 * Holds a group header's HeaderInfo; the push history page fills it with the date title, the
 * group's item count and the total number of groups as visible count.
 */
package com.netease.nr.biz.pc.history.push;

import com.netease.newsreader.common.base.list.group.IHeaderBean;

public class PushHistoryHeadBean implements IHeaderBean {
    private IHeaderBean.HeaderInfo headerInfo = new IHeaderBean.HeaderInfo();

    public PushHistoryHeadBean(String cursorName, int count, int visibleCount) {
        headerInfo.setTitle(cursorName);
        headerInfo.setCount(count);
        headerInfo.setVisibleCount(visibleCount);
    }

    @Override
    public IHeaderBean.HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    @Override
    public void setHeaderInfo(IHeaderBean.HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }
}
