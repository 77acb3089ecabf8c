/*
 * Mutable holder for a live reply: the room item being answered and the reply text that
 * LiveReplyController reads; either may be null.
 */
package com.netease.nr.biz.tie.comment.controller;

import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;

public class LiveReplyModel {
    private RoomItemData roomItem;
    private String replyText;

    public RoomItemData getRoomItem() {
        return roomItem;
    }

    public void setRoomItem(RoomItemData roomItem) {
        this.roomItem = roomItem;
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }
}
