/*
 * Extends CommentSingleBean with a formatted flag and makes it usable as an IListBean item.
 */
package com.netease.newsreader.newarch.bean;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

public class NewCommentColumnCommentBean extends CommentSingleBean implements IListBean {

    static final long serialVersionUID = 2409383311543550014L;

    /**
     * Starts false and changes only through setFormatted.
     */
    private boolean isFormatted;

    public boolean isFormatted() {
        return isFormatted;
    }

    public void setFormatted(boolean formatted) {
        isFormatted = formatted;
    }
}
