/*
 * Plain mutable holder with a getter and setter for each of four string fields. Nothing validates
 * or defaults them, so any field never set stays null. toString lists every field, which makes one
 * instance readable in a single log line.
 */
package com.netease.nr.biz.push.newpush.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 推送统计用的数据：消息id、统计类型、统计id与展示方式
 */
public class BeanPushGalaxy implements IPatchBean {

    private String msgId;
    private String pushType;
    private String pushId;
    private String pushShowType;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPushShowType() {
        return pushShowType;
    }

    public void setPushShowType(String pushShowType) {
        this.pushShowType = pushShowType;
    }

    @Override
    public String toString() {
        // Joins all four fields in declaration order; a null field prints as the text null, so an
        // unset push id appears as pushId=null.
        return "BeanPushGalaxy{msgId=" + msgId + ", pushType=" + pushType + ", pushId=" + pushId
                + ", pushShowType=" + pushShowType + "}";
    }
}
