package com.netease.newsreader.common.base.list.group;

import java.util.List;

/**
 * One group of a grouped list: its header, its children and an optional footer.
 */
public class ListGroup<H extends IHeaderBean, C extends List<? extends IChildBean>, F extends IFooterBean> {

    public H header;
    public C children;
    public F footer;

    public ListGroup(H header, C children, F footer) {
        this.header = header;
        this.children = children;
        this.footer = footer;
    }
}
