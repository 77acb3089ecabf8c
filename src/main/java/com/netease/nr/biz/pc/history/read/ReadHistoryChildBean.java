/*
 * Wraps one reading record, a BeanNewsReaderCalendar, as a child row of the grouped list. Its
 * ChildInfo links it to its date header and stays null until setChildInfo is called. deleteItems
 * reads the header through it, and the sticky header falls back to it when the top row is a child.
 */
package com.netease.nr.biz.pc.history.read;

import com.netease.newsreader.common.base.list.group.IChildBean;
import com.netease.nr.base.db.tableManager.BeanNewsReaderCalendar;

public class ReadHistoryChildBean implements IChildBean {

    private ChildInfo childInfo;

    private BeanNewsReaderCalendar beanReaderCalendar;

    public ReadHistoryChildBean(BeanNewsReaderCalendar beanReaderCalendar) {
        super();
        this.beanReaderCalendar = beanReaderCalendar;
    }

    @Override
    public ChildInfo getChildInfo() {
        return childInfo;
    }

    @Override
    public void setChildInfo(ChildInfo childInfo) {
        this.childInfo = childInfo;
    }

    public BeanNewsReaderCalendar getBeanReaderCalendar() {
        return beanReaderCalendar;
    }

    public void setBeanReaderCalendar(BeanNewsReaderCalendar beanReaderCalendar) {
        this.beanReaderCalendar = beanReaderCalendar;
    }
}
