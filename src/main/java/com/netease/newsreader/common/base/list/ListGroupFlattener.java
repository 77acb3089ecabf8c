/*
 * Turns a list of groups into one flat adapter list and tags each item with its position data.
 * Each usable group adds its header, then its children in order, then its footer if it has one.
 * Groups that are null or lack a header or child list are skipped without using up a number. A
 * second pass stamps every kept header with the total number of kept groups, which is only known
 * after the loop.
 */
package com.netease.newsreader.common.base.list;

import com.netease.newsreader.common.base.list.group.IChildBean;
import com.netease.newsreader.common.base.list.group.IFooterBean;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.common.base.list.group.IHeaderBean;
import com.netease.newsreader.common.base.list.group.ListGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 将list&lt;ListGroup&gt;转化成list&lt;IGroupBean&gt;: 如Floder折叠列表的适配数据
 */
public class ListGroupFlattener {

    /**
     * 获取Flat后的List
     */
    public static List<? extends IGroupBean> flatten(List<ListGroup<? extends IHeaderBean, List<? extends IChildBean>, ? extends IFooterBean>> list) {
        // Returns an empty list, never null, for null or empty input.
        List<IGroupBean> result = new ArrayList<IGroupBean>();

        if (list == null || list.isEmpty()) {
            return result;
        }

        List<IHeaderBean> headerBeans = new ArrayList<IHeaderBean>();
        int count = 0;
        // Example: groups A (2 children, footer), B with a null header, and C (1 child) flatten to
        // A, a0, a1, A's footer, C, c0. A gets limit 1 and C gets limit 2, the children get
        // positions 0, 1 and 0, and both headers get count 2.
        for (ListGroup<? extends IHeaderBean, List<? extends IChildBean>, ? extends IFooterBean> listGroup : list) {
            if (listGroup == null) {
                continue;
            }

            IHeaderBean header = listGroup.header;
            List<? extends IChildBean> children = listGroup.children;
            IFooterBean footer = listGroup.footer;

            if (header == null || children == null) {
                continue;
            }

            // A header without info gets a fresh one attached, so every kept header has info by
            // the second pass.
            IHeaderBean.HeaderInfo headerInfo = header.getHeaderInfo();
            if (headerInfo == null) {
                headerInfo = new IHeaderBean.HeaderInfo();
                header.setHeaderInfo(headerInfo);
            }
            headerInfo.setVisibleCount(children.size());
            // Limit is the 1-based index among kept groups.
            headerInfo.setLimit(++count);
            result.add(header);
            headerBeans.add(header);

            int i = 0;
            for (IChildBean child : children) {
                final IChildBean.ChildInfo childInfo = new IChildBean.ChildInfo();
                childInfo.setHeader(header);
                // Each child gets its 0-based position within its own group and a link back to its
                // header.
                childInfo.setPosition(i++);
                child.setChildInfo(childInfo);
            }

            result.addAll(children);

            if (footer != null) {
                result.add(footer);
            }
        }

        if (!headerBeans.isEmpty()) {
            final int total = headerBeans.size();
            for (IHeaderBean header : headerBeans) {
                // getHeaderInfo is non-null here because the first pass set it.
                header.getHeaderInfo().setCount(total);
            }
        }

        return result;

    }
}
