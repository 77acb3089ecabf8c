/*
 * Wraps a single int as an IEventData payload; the value is fixed at construction.
 */
package com.netease.newsreader.common.base.event;

public class IntEventData implements IEventData {

    static final long serialVersionUID = -5589022856537254780L;

    private int mData;

    public IntEventData(int data) {
        mData = data;
    }

    public int getData() {
        return mData;
    }
}
