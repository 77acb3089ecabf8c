/*
 * Holds one message row; its fid is the fid of the thread it belongs to, the same key that
 * BeanFeedback holds.
 */
package com.netease.nr.base.db.tableManager;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

/**
 * A message of a feedback thread (FeedbackDetail table). type 0 is the user's message, 1 the reply. id 0 means not stored yet.
 */
public class BeanFeedbackDetail implements IGsonBean, IPatchBean {

    private int id;
    private String fid;
    private long time;
    private String content;
    /**
     * Nothing here requires an image; the field stays null unless it is set.
     */
    private String imgUrl;
    /**
     * Defaults to 0, so a message built without setType(1) counts as the user's own.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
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
}
