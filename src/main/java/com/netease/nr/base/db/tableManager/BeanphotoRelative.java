/*
 * Plain row holder with one getter and one setter per field and no other logic; setters store
 * values unchecked. Every field but lastTime and pvCount is a String, so those read null until
 * set, while the two longs read 0.
 */
package com.netease.nr.base.db.tableManager;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

/**
 * A related photo set shown after a photo set (PhotoRelativeListTable row): primarySetId is the
 * set it belongs to.
 */
public class BeanphotoRelative implements IGsonBean, IPatchBean {

    private String column;
    /**
     * This row's own set id; primarySetId holds the set it belongs to, and the two are set
     * independently.
     */
    private String setID;
    private String clientCover;
    /**
     * Kept beside clientCover; setting one leaves the other untouched.
     */
    private String clientCoverNew;
    private String setName;
    private String imgSum;
    private String date;
    private String replyNum;
    /**
     * A String, not a boolean, and stored as given; this class reads no meaning into its value.
     */
    private String isLoadMoreTag;
    private String primarySetId;
    /**
     * A long, so an unset row reads 0, not null; setLastTime stores it with no unit conversion.
     */
    private long lastTime;
    /**
     * Also a long defaulting to 0; distinct from the String replyNum.
     */
    private long pvCount;
    private String videoid;
    /**
     * type is a free String; this class does not restrict its values.
     */
    private String type;

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getSetID() {
        return setID;
    }

    public void setSetID(String setID) {
        this.setID = setID;
    }

    public String getClientCover() {
        return clientCover;
    }

    public void setClientCover(String clientCover) {
        this.clientCover = clientCover;
    }

    public String getClientCoverNew() {
        return clientCoverNew;
    }

    public void setClientCoverNew(String clientCoverNew) {
        this.clientCoverNew = clientCoverNew;
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public String getImgSum() {
        return imgSum;
    }

    public void setImgSum(String imgSum) {
        this.imgSum = imgSum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getIsLoadMoreTag() {
        return isLoadMoreTag;
    }

    public void setIsLoadMoreTag(String isLoadMoreTag) {
        this.isLoadMoreTag = isLoadMoreTag;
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

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
