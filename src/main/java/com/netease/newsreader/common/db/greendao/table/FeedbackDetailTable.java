/*
 * Plain holder for one feedback_details row, filled and read by FeedbackDetailDao, with content
 * Uris for that table.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One message of a feedback thread (type 0 sent by the user, 1 a reply).
 */
public class FeedbackDetailTable {

    /**
     * Null until the DAO inserts the row and copies back the generated id.
     */
    private Long id;
    private String fid;
    private Long time;
    private String content;
    private String imgUrl;
    /**
     * A primitive, so it defaults to 0 and maps to the NOT NULL type column.
     */
    private int type;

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

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface FeedbackDetailTableUri {
        /**
         * Both fields are built by the same UriFactory call on the same table name.
         */
        Uri CONTENT_URI = UriFactory.create(FeedbackDetailDao.TABLENAME);
        Uri URI = UriFactory.create(FeedbackDetailDao.TABLENAME);
    }
}
