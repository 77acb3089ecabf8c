/*
 * Base bean for items of the comment list. It carries doc and board ids, a comment kind, an item
 * type and a read flag. As a CeilingItem, getGroupTitle takes its text from the kind via
 * CommentUtils, and subclasses such as CommentPKBean override it.
 */
package com.netease.nr.biz.comment.beans;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.ceiling.CeilingItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.comment.common.CommentsConfigs;

import java.io.Serializable;

public class NRBaseCommentBean implements IListBean, CeilingItem, IGsonBean, IPatchBean, Serializable {

    private String docId;
    private String boardId;
    /**
     * Defaults to OTHER, so getGroupTitle gets a kind even if setKind is never called.
     */
    private CommentsConfigs.Kind kind = CommentsConfigs.Kind.OTHER; // 该条跟帖评论的分类
    /**
     * Stays 0 until setItemType is called.
     */
    private int itemType;
    /**
     * Defaults to true, so an item counts as read unless setRead(false) is called.
     */
    private boolean isRead = true;// 是否已读

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public CommentsConfigs.Kind getKind() {
        return kind;
    }

    public void setKind(CommentsConfigs.Kind kind) {
        this.kind = kind;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public CharSequence getGroupTitle() {
        return CommentUtils.getKindLabel(kind);
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isRead() {
        return isRead;
    }

}
