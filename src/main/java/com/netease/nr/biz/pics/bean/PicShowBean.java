/*
 * A plain bean for one related photo set: the set's id, name and channel, three cover image
 * addresses, the picture and reply counts as strings, a date string, two long counters and a video
 * id and type. Each field is read and written only through its own getter and setter, and getId
 * returns the set id.
 */
package com.netease.nr.biz.pics.bean;

import com.netease.newsreader.common.galaxy.bean.list.PicSetItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 相关图集的一项 (one related photo set)
 */
public class PicShowBean implements IGsonBean, IPatchBean, PicSetItem {

    private String setid;
    private String setname;
    private String channelid;
    private String cover;
    private String clientcover;
    private String clientcover1;
    /**
     * Kept as a String like replynum, so a count that was never set reads as null rather than 0.
     */
    private String imgsum;
    private String replynum;
    private String datetime;
    /**
     * lastTime and pvCount are primitive longs, so they read 0 until a setter stores a value.
     */
    private long lastTime;
    private long pvCount;
    private String videoid;
    private String type;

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

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getClientcover() {
        return clientcover;
    }

    public void setClientcover(String clientcover) {
        this.clientcover = clientcover;
    }

    public String getClientcover1() {
        return clientcover1;
    }

    public void setClientcover1(String clientcover1) {
        this.clientcover1 = clientcover1;
    }

    public String getImgsum() {
        return imgsum;
    }

    public void setImgsum(String imgsum) {
        this.imgsum = imgsum;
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

    /**
     * Reads setid, so the id and the set id always agree; there is no separate id field, and
     * setSetid changes both.
     */
    public String getId() {
        return setid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
