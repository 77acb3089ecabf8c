/*
 * Holds one related photo-set row in fifteen fields with plain accessors. Several fields have a
 * second or third accessor name that shares storage. These are photoColumn through getColumn,
 * datetime through getDate and getDateTime, loadMore through getIsLoadMoreTag, and videoid through
 * getVideoId and getVideoid. Values pass through unchanged, and UriConstants provides the Uri
 * derived from PhotoSetRelativeDao's table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "photo_relative_list", read and written by PhotoSetRelativeDao.
 */
public class PhotoRelativeListTable {

    /**
     * id is a Long and stays null until set, while lastTime and pvCount are primitive longs that
     * start at 0.
     */
    private Long id;
    private String setid;
    private String setname;
    private String clientcoverNew;
    private String clientcover;
    private String replynum;
    /**
     * replynum, datetime and imgsum are Strings, and no accessor parses them.
     */
    private String datetime;
    private String imgsum;
    private String loadMore;
    private String photoColumn;
    /**
     * primarySetId has only its own accessor pair, and it is stored exactly as given.
     */
    private String primarySetId;
    private long lastTime;
    private long pvCount;
    private String videoid;
    private String type;

    public PhotoRelativeListTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSetId() {
        return setid;
    }

    public void setSetId(String setid) {
        this.setid = setid;
    }

    public String getSetName() {
        return setname;
    }

    public void setSetName(String setname) {
        this.setname = setname;
    }

    public String getClientCoverNew() {
        return clientcoverNew;
    }

    public void setClientCoverNew(String clientcoverNew) {
        this.clientcoverNew = clientcoverNew;
    }

    public String getClientCover() {
        return clientcover;
    }

    public void setClientCover(String clientcover) {
        this.clientcover = clientcover;
    }

    public String getReplyNum() {
        return replynum;
    }

    public void setReplyNum(String replynum) {
        this.replynum = replynum;
    }

    public String getDateTime() {
        return datetime;
    }

    public void setDateTime(String datetime) {
        this.datetime = datetime;
    }

    public String getImgSum() {
        return imgsum;
    }

    public void setImgSum(String imgsum) {
        this.imgsum = imgsum;
    }

    public String getLoadMore() {
        return loadMore;
    }

    public void setLoadMore(String loadMore) {
        this.loadMore = loadMore;
    }

    public String getPhotoColumn() {
        return photoColumn;
    }

    public void setPhotoColumn(String photoColumn) {
        this.photoColumn = photoColumn;
    }

    public String getPrimarySetId() {
        return primarySetId;
    }

    public void setPrimarySetId(String primarySetId) {
        this.primarySetId = primarySetId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getPvCount() {
        return pvCount;
    }

    public void setPvCount(long pvCount) {
        this.pvCount = pvCount;
    }

    /**
     * getVideoId and getVideoid, which differ only in case, both return videoid.
     */
    public String getVideoId() {
        return videoid;
    }

    public void setVideoId(String videoid) {
        this.videoid = videoid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    // Names the list and cache code use for the same columns.

    public String getColumn() {
        // Returns photoColumn, so setColumn("c") makes getPhotoColumn() return "c".
        return photoColumn;
    }

    public void setColumn(String photoColumn) {
        this.photoColumn = photoColumn;
    }

    /**
     * Reads datetime, the same field as getDateTime; there is no separate date field.
     */
    public String getDate() {
        return datetime;
    }

    public void setDate(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Returns loadMore as a String, not a boolean, so any text written through setLoadMore comes
     * back here unchanged.
     */
    public String getIsLoadMoreTag() {
        return loadMore;
    }

    public void setIsLoadMoreTag(String loadMore) {
        this.loadMore = loadMore;
    }

    public interface UriConstants {
        /**
         * CONTENT_URI is static final and built once from PhotoSetRelativeDao.TABLENAME.
         */
        Uri CONTENT_URI = UriFactory.create(PhotoSetRelativeDao.TABLENAME);
    }
}
