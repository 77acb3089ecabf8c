package com.netease.cm.core.event;

/**
 * Answer of an event receiver: the action it answers and its data.
 */
public interface INTCallback {
    void result(String action, NTDataSet dataSet);
}
