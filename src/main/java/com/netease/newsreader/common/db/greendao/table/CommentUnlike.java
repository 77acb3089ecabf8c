/*
 * Holds one unlike record, a document id, a comment id and a time value, in four private fields
 * with matching getters and setters, and publishes a Contract Uri derived from CommentUnlikeDao's
 * table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "comment_unlike_table", read and written by CommentUnlikeDao.
 */
public class CommentUnlike {

    /**
     * Boxed Long, null until set; commentId and unlikeDate are primitive longs that default to 0.
     */
    private Long id;
    private String docId;
    private long commentId;
    private long unlikeDate;

    public CommentUnlike() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getUnlikeDate() {
        return unlikeDate;
    }

    public void setUnlikeDate(long unlikeDate) {
        this.unlikeDate = unlikeDate;
    }

    public interface Contract {
        Uri uri = UriFactory.create(CommentUnlikeDao.TABLENAME);
    }
}
