/*
 * Reporting event for sharing a box, built from the given box id and stamped at construction with
 * the current account id, the current time and a fixed entrance of app; it reports under event id
 * Share_box.
 */
package com.netease.newsreader.newarch.galaxy.bean.user;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;
import com.netease.newsreader.common.CommonManager;

/**
 * 分享盒子事件
 */
public class ShareBoxEvent extends BaseEvent {
    private String boxId;//盒子id
    private String boxMasterId;//发现盒子的用户id
    private String boxUserId;//分享盒子的用户id
    private String shareBoxTime;//分享盒子的时间
    private String entrance;//分享盒子的入口

    public ShareBoxEvent(String boxId){
        this.boxId = boxId;//盒子id
        // Discoverer and sharer ids come from the same current-account lookup, so here they are
        // always equal.
        this.boxMasterId = CommonManager.getInstance().getAccountManager().getData().getAccountId();//盒子发现者id
        this.boxUserId = CommonManager.getInstance().getAccountManager().getData().getAccountId();//盒子分享者id
        // Milliseconds since the epoch, captured once at construction and kept as a decimal
        // string.
        this.shareBoxTime =String.valueOf(System.currentTimeMillis());//分享盒子时间
        this.entrance = "app";
    }
    @Override
    protected String getEventId() {
        return "Share_box";
    }
}
