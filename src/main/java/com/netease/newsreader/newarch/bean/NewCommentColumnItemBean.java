/*
 * Groups one comment-ids string, one NewCommentColumnOriginDocBean and a list of
 * NewCommentColumnCommentBean into a single IListBean item. These are the same types that
 * NewCommentColumnDataBean keeps in its id pairs and maps. The constructor sets all three, and the
 * setters can replace any of them later.
 */
package com.netease.newsreader.newarch.bean;

import com.netease.newsreader.common.base.list.IListBean;

import java.util.List;

public class NewCommentColumnItemBean implements IListBean{
    static final long serialVersionUID = -1680780698198309829L;
    private String commentIds;
    private NewCommentColumnOriginDocBean docBean;
    private List<NewCommentColumnCommentBean> commentBeans;

    /**
     * No null checks; each argument is stored as given, so the list object is shared with the
     * caller.
     */
    public NewCommentColumnItemBean(String commentIds, NewCommentColumnOriginDocBean docBean, List<NewCommentColumnCommentBean> commentBeans) {
        this.commentIds = commentIds;
        this.docBean = docBean;
        this.commentBeans = commentBeans;
    }

    public String getCommentIds() {
        return commentIds;
    }

    public void setCommentIds(String commentIds) {
        this.commentIds = commentIds;
    }

    public NewCommentColumnOriginDocBean getDocBean() {
        return docBean;
    }

    public void setDocBean(NewCommentColumnOriginDocBean docBean) {
        this.docBean = docBean;
    }

    public List<NewCommentColumnCommentBean> getCommentBeans() {
        return commentBeans;
    }

    public void setCommentBeans(List<NewCommentColumnCommentBean> commentBeans) {
        this.commentBeans = commentBeans;
    }
}
