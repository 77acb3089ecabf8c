/*
 * Holds one document's read and interaction state: a read date, an id that starts at -1, and
 * string status fields for up and down votes, reading, support, recommendation and three reaction
 * votes. Equality and hashing use only docid, so two beans with the same docid count as one in
 * sets and maps, whatever their other fields hold.
 */
package com.netease.nr.base.read.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ReadStatusBean implements IPatchBean {

    /**
     * Stays -1 until setId is called; equals and hashCode ignore it.
     */
    private long id = -1;
    private String docid;
    private long readDate;
    private String upStatus;
    private String downStatus;
    private String readStatus;
    private String supportStatus;
    private String recommendStatus;
    private String boringVoteStatus;
    private String laughVoteStatus;
    private String likeVoteStatus;

    /**
     * Compares docid alone; docid must be set before a bean is compared with another bean of the
     * same class, since docid.equals is called on it directly.
     */
    @Override
    public boolean equals(Object o) {
        // 自反性
        if (this == o) {
            return true;
        }
        // 非null值
        if (o != null && getClass() == o.getClass()) {
            ReadStatusBean bean = (ReadStatusBean) o;
            // 传递性
            return docid.equals(bean.docid);
        }
        return false;
    }

    /**
     * Kept in step with equals by hashing the same single field, docid. Changing docid after the
     * bean is placed in a hash-based set or map leaves it stored under its old hash.
     */
    @Override
    public int hashCode() {
        // 一致性
        return docid.hashCode();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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
}
