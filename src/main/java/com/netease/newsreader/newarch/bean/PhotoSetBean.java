/*
 * Carries one photo set in the photo-set list: its id and name, two cover images, picture and
 * reply counts, a time, the picture list and two paging markers. Every field is a plain property
 * with a getter and a setter, and nothing here checks or converts a value.
 */
package com.netease.newsreader.newarch.bean;

import com.netease.newsreader.common.base.list.IListBean;

import java.util.List;

/**
 * 图集列表中的一个图集，由接口JSON解析，也由PhotoSetStore从本地缓存还原。
 */
public class PhotoSetBean implements IListBean {

    private String setid;
    private String setname;
    private String clientcover;
    private String clientcover1;
    /**
     * Counts and time are kept as strings, so an absent value is null, and any parsing into
     * numbers is left to whoever reads the bean.
     */
    private String imgsum;
    private String replynum;
    private String datetime;
    private List<String> pics;
    /**
     * refreshId and loadMore are stored on each item as plain strings, with no parsing here.
     */
    private String refreshId;
    private String loadMore;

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

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        // Stores the given list itself, not a copy, so later changes the caller makes through that
        // list show up in this bean; null is kept as null.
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
}
