/*
 * Stores one photo-set list row in twelve fields, with plain getters and setters and no logic.
 * Most fields have two accessor spellings that read and write the same field. Some differ only in
 * case, such as getSetId and getSetid. Others differ in name, such as getCacheId for photoColumn
 * or getClientcover1 for clientcoverNew. The pics list is kept by reference, and UriConstants
 * holds the Uri derived from PhotoSetDao's table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

import java.util.List;

/**
 * One row of table "photo_list", read and written by PhotoSetDao.
 */
public class PhotoListTable {

    /**
     * id is a Long and stays null until set; every other field is an object and is also null by
     * default.
     */
    private Long id;
    private String setid;
    private String setname;
    private String clientcoverNew;
    private String clientcover;
    /**
     * replynum, datetime and imgsum are stored as Strings, and nothing here parses or checks their
     * text.
     */
    private String replynum;
    private String datetime;
    private String imgsum;
    /**
     * setPics stores the reference it receives without copying it, so later changes to the
     * caller's list show through getPics, and the value stays null until setPics runs.
     */
    private List<String> pics;
    private String refreshId;
    private String loadMore;
    private String photoColumn;

    public PhotoListTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * getSetId and the lower-case getSetid further down both read setid.
     */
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

    /**
     * clientcoverNew and clientcover are separate fields. getClientCoverNew and getClientcover1
     * read the first, while getClientCover and getClientcover read the second.
     */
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

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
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

    /**
     * The lower-case spellings from here on read the same fields as the camel-case ones above. For
     * example, setSetid("S1") makes getSetId() return "S1".
     */
    public String getSetid() {
        return setid;
    }

    public void setSetid(String setid) {
        this.setid = setid;
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getClientcover() {
        return clientcover;
    }

    public void setClientcover(String clientcover) {
        this.clientcover = clientcover;
    }

    public String getReplynum() {
        return replynum;
    }

    public void setReplynum(String replynum) {
        this.replynum = replynum;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getImgsum() {
        return imgsum;
    }

    public void setImgsum(String imgsum) {
        this.imgsum = imgsum;
    }

    // Names the list and cache code use for the same columns.

    public String getCacheId() {
        // Returns photoColumn, the same value as getPhotoColumn, so setCacheId and setPhotoColumn
        // overwrite each other.
        return photoColumn;
    }

    public void setCacheId(String photoColumn) {
        this.photoColumn = photoColumn;
    }

    public String getClientcover1() {
        // Reads clientcoverNew, not clientcover, so a value written through setClientCover does
        // not appear here.
        return clientcoverNew;
    }

    public void setClientcover1(String clientcoverNew) {
        this.clientcoverNew = clientcoverNew;
    }

    public interface UriConstants {
        /**
         * uri is implicitly static final, computed once from PhotoSetDao.TABLENAME when the
         * interface is first initialized.
         */
        Uri uri = UriFactory.create(PhotoSetDao.TABLENAME);
    }
}
