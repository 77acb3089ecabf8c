/*
 * Holds a category id and name, a channel ad image and text, and the list of LiveItemBean rooms in
 * that category. Every member is a field with a plain getter and setter; nothing is derived or
 * checked.
 */
package com.netease.newsreader.newarch.bean;

import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;

import java.util.List;

/**
 * 娱乐直播间入口数据Bean
 */

public class EntertainEntranceBean implements IGsonBean, IPatchBean {

    private int                     collectionId;       // 分类ID
    private String                  collectionName;     // 分类名称
    private String                  channelAdvImage1;   // 频道广告图
    private String                  channelAdvText;     // 频道广告文字
    /**
     * Stored by reference; the setter does not copy the list, and the getter returns null until a
     * list is set.
     */
    private List<LiveItemBean>      roomList;           // 直播间列表

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getChannelAdvImage1() {
        return channelAdvImage1;
    }

    public void setChannelAdvImage1(String channelAdvImage1) {
        this.channelAdvImage1 = channelAdvImage1;
    }

    public String getChannelAdvText() {
        return channelAdvText;
    }

    public void setChannelAdvText(String channelAdvText) {
        this.channelAdvText = channelAdvText;
    }

    public List<LiveItemBean> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<LiveItemBean> roomList) {
        this.roomList = roomList;
    }
}
