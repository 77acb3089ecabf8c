/*
 * Mutable string key and value pair; both start null, and without equals, instances compare by
 * identity.
 */
package com.netease.newsreader.newarch.live.studio.data.page;

public class LiveRoomPair {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
