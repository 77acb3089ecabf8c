/*
 * Wraps a single float so it can be passed as an IEventData payload alongside an event key.
 */
package com.netease.newsreader.common.base.event;

public class FloatEventData implements IEventData {

    static final long serialVersionUID = -8352312700912004735L;

    private float mData;

    public FloatEventData(float data) {
        mData = data;
    }

    public float getData() {
        return mData;
    }
}
