/*
 * Holds a live room's id, name, description, start date and a fixed-height flag; the reminder
 * accessors read the same fields under other names rather than holding their own.
 */
package com.netease.newsreader.newarch.live.studio.sub.room;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 直播间信息: 房间的 id, 名称, 简介和开始时间; 提醒按钮用它设置开播提醒
 */
public class LiveRoomInfo implements IGsonBean, IPatchBean {

    private String roomId;
    private String roomName;
    private String roomDes;
    private String startDate;
    /**
     * Starts false and is read through hasFixedHeight, not an is-prefixed getter.
     */
    private boolean fixedHeight;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomDes() {
        return roomDes;
    }

    public void setRoomDes(String roomDes) {
        this.roomDes = roomDes;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * 提醒的标题: 房间名
     */
    public String getTitle() {
        // Reads roomName, so setRoomName changes the reminder title too.
        return roomName;
    }

    /**
     * 提醒的副标题: 房间简介
     */
    public String getSubTitle() {
        // Reads roomDes, so setRoomDes changes the subtitle as well.
        return roomDes;
    }

    /**
     * 提醒的开播时间 (AlarmHelper.toggleAlarm 的 liveShowTime)
     */
    public String getName() {
        // Reads startDate: getName and getStartTime always return the same value.
        return startDate;
    }

    public String getStartTime() {
        return startDate;
    }

    public boolean hasFixedHeight() {
        return fixedHeight;
    }

    public void setFixedHeight(boolean fixedHeight) {
        this.fixedHeight = fixedHeight;
    }
}
