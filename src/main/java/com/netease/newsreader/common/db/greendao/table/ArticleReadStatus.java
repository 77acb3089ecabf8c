/*
 * Holds the eleven values of one read-status record in private fields and moves them in and out
 * through getters and setters, with no other logic. Every field except id is reachable through two
 * accessor pairs, one named after the field and one with a different name, so a value written
 * through either pair is read back by both. The nested Contract interface publishes a Uri derived
 * from ReadStatusDao's table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "article_read_status_list", read and written by ReadStatusDao.
 */
public class ArticleReadStatus {

    /**
     * Boxed Long, so it stays null until set; readDate, the only primitive field, defaults to 0
     * instead.
     */
    private Long id;
    private String docid;
    private String readStatus;
    private long readDate;
    private String upStatus;
    private String downStatus;
    private String boringVoteStatus;
    private String laughVoteStatus;
    private String likeVoteStatus;
    private String recommendStatus;
    private String supportStatus;

    /**
     * Leaves all fields at their Java defaults: null for id and the String fields, 0 for readDate.
     */
    public ArticleReadStatus() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Reads docid, the same field getDocid returns.
     */
    public String getArticleId() {
        return docid;
    }

    /**
     * Writes docid, which setDocid also writes; whichever call runs later wins.
     */
    public void setArticleId(String docid) {
        this.docid = docid;
    }

    /**
     * Returns readStatus, shared with getReadStatus and setReadStatus.
     */
    public String getSource() {
        return readStatus;
    }

    public void setSource(String readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * Returns readDate as a primitive long, shared with getReadDate; 0 if never set.
     */
    public long getReadTime() {
        return readDate;
    }

    public void setReadTime(long readDate) {
        this.readDate = readDate;
    }

    /**
     * From here to getImageUrl, each pair aliases one field in declaration order: upStatus,
     * downStatus, boringVoteStatus, laughVoteStatus, likeVoteStatus, recommendStatus and
     * supportStatus.
     */
    public String getAuthorName() {
        return upStatus;
    }

    public void setAuthorName(String upStatus) {
        this.upStatus = upStatus;
    }

    public String getThumbnail() {
        return downStatus;
    }

    public void setThumbnail(String downStatus) {
        this.downStatus = downStatus;
    }

    public String getSummary() {
        return boringVoteStatus;
    }

    public void setSummary(String boringVoteStatus) {
        this.boringVoteStatus = boringVoteStatus;
    }

    public String getPubTime() {
        return laughVoteStatus;
    }

    public void setPubTime(String laughVoteStatus) {
        this.laughVoteStatus = laughVoteStatus;
    }

    public String getCategory() {
        return likeVoteStatus;
    }

    public void setCategory(String likeVoteStatus) {
        this.likeVoteStatus = likeVoteStatus;
    }

    public String getDetailUrl() {
        return recommendStatus;
    }

    public void setDetailUrl(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public String getImageUrl() {
        return supportStatus;
    }

    public void setImageUrl(String supportStatus) {
        this.supportStatus = supportStatus;
    }

    /**
     * From here on the accessors are named after the fields they read and write; each duplicates
     * one of the pairs above.
     */
    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public long getReadDate() {
        return readDate;
    }

    public void setReadDate(long readDate) {
        this.readDate = readDate;
    }

    public String getUpStatus() {
        return upStatus;
    }

    public void setUpStatus(String upStatus) {
        this.upStatus = upStatus;
    }

    public String getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(String downStatus) {
        this.downStatus = downStatus;
    }

    public String getBoringVoteStatus() {
        return boringVoteStatus;
    }

    public void setBoringVoteStatus(String boringVoteStatus) {
        this.boringVoteStatus = boringVoteStatus;
    }

    public String getLaughVoteStatus() {
        return laughVoteStatus;
    }

    public void setLaughVoteStatus(String laughVoteStatus) {
        this.laughVoteStatus = laughVoteStatus;
    }

    public String getLikeVoteStatus() {
        return likeVoteStatus;
    }

    public void setLikeVoteStatus(String likeVoteStatus) {
        this.likeVoteStatus = likeVoteStatus;
    }

    public String getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public String getSupportStatus() {
        return supportStatus;
    }

    public void setSupportStatus(String supportStatus) {
        this.supportStatus = supportStatus;
    }

    /**
     * The field is implicitly public static final and is computed once, when Contract is first
     * initialized, by passing ReadStatusDao.TABLENAME to UriFactory.create.
     */
    public interface Contract {
        Uri uri = UriFactory.create(ReadStatusDao.TABLENAME);
    }
}
