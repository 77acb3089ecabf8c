/*
 * Holds a room id, an ad address and an ad time as Strings with getters and setters. A nested
 * interface builds the table Uri from LiveVideoAdDao's table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "live_video_ad", read and written by LiveVideoAdDao.
 */
public class LiveVideoAdTable {

    private String roomId;
    /**
     * Written by both setVideoAdUrl and setVideoAdURL, so the later call wins, whichever spelling
     * each caller uses.
     */
    private String videoAdURL;
    /**
     * Kept as a String; nothing in this class parses or checks it.
     */
    private String videoAdTime;

    public LiveVideoAdTable() {
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getVideoAdUrl() {
        return videoAdURL;
    }

    public void setVideoAdUrl(String videoAdURL) {
        this.videoAdURL = videoAdURL;
    }

    public String getVideoAdTime() {
        return videoAdTime;
    }

    public void setVideoAdTime(String videoAdTime) {
        this.videoAdTime = videoAdTime;
    }

    public String getVideoAdURL() {
        return videoAdURL;
    }

    public void setVideoAdURL(String videoAdURL) {
        this.videoAdURL = videoAdURL;
    }

    public interface TableInfo {
        Uri URI = UriFactory.create(LiveVideoAdDao.TABLENAME);
    }
}
