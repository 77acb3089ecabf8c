/*
 * Paging state for a live room's message list: room id, last message id, a cursor, a count, a
 * title, a more-available flag and the item ids as strings. It only stores values and computes
 * nothing.
 */
package com.netease.newsreader.newarch.live.studio.data.page;

import java.util.List;

public class LiveMessagePage {
    private String roomId;
    /**
     * Starts as the string "-1" rather than null, so a new page has a defined last id before any
     * message is set.
     */
    private String lastMessageId = "-1";
    private String cursor;
    private int count;
    private String title;
    /**
     * Starts true, so a new page reports more to load until setHasMore(false) is called.
     */
    private boolean hasMore = true;
    /**
     * Null until setItems is called.
     */
    private List<String> items;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
