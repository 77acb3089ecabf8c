package com.netease.newsreader.common.base.list.group;

import java.util.List;

/**
 * A group made of a header bean and its child list, with an optional footer.
 */
public class HeaderChildGroup extends ListGroup<IHeaderBean, List<? extends IChildBean>, IFooterBean> {

    public HeaderChildGroup(IHeaderBean header, List<? extends IChildBean> children, IFooterBean footer) {
        super(header, children, footer);
    }
}
