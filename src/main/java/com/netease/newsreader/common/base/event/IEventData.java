package com.netease.newsreader.common.base.event;

import java.io.Serializable;

/**
 * Marker of the payloads passed with an event through EventHandler.handleEvent / dispatchEvent.
 */
public interface IEventData extends Serializable {
}
