package com.netease.newsreader.common.event;

import com.netease.newsreader.common.base.event.IEventData;

/**
 * An activity that takes the events its fragments send and its EventHandler did not consume.
 */
public interface FragmentEventReceiver {

    void receiveEvent(int key, IEventData data);
}
