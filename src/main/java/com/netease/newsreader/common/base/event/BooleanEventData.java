/*
 * Wraps a single boolean so it can travel as the IEventData payload of a keyed event.
 */
package com.netease.newsreader.common.base.event;

public class BooleanEventData implements IEventData {

    static final long serialVersionUID = 3077783665082676661L;

    private boolean mData;

    public BooleanEventData(boolean data) {
        mData = data;
    }

    public boolean getData() {
        return mData;
    }
}
