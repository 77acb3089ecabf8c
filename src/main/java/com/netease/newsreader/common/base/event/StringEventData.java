/*
 * Wraps a single string as an IEventData payload; a null string is stored and returned unchanged.
 */
package com.netease.newsreader.common.base.event;

public class StringEventData implements IEventData {

    static final long serialVersionUID = 513152729352989889L;

    private String mData;

    public StringEventData(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }
}
