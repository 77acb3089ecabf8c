package com.netease.newsreader.common.base.list.group;

import com.netease.newsreader.common.base.list.IListBean;

/**
 * A row of a grouped list: a group header, one of its children, or a group footer.
 */
public interface IGroupBean extends IListBean {
}
