/*
 * Plain holder for one feedbacks row, read and written by FeedbackDao, with content Uris for the
 * table.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One feedback thread: its fid, last time, content, reply and read flag.
 */
public class FeedbackTable {

    private Long id;
    private String fid;
    /**
     * Stored in the SQL column named time, not timestamp.
     */
    private Long timestamp;
    private String content;
    private String reply;
    /**
     * Boxed so it can carry the column's NULL; code that reads it must handle null before
     * unboxing.
     */
    private Integer read;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public Integer getRead() {
        return read;
    }

    public void setRead(Integer read) {
        this.read = read;
    }

    public interface FeedbackTableUri {
        /**
         * Both Uris come from the same factory call on FeedbackDao.TABLENAME.
         */
        Uri CONTENT_URI = UriFactory.create(FeedbackDao.TABLENAME);
        Uri URI = UriFactory.create(FeedbackDao.TABLENAME);
    }
}
