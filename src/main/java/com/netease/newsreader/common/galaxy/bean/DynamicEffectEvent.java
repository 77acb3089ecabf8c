/*
 * Holds a single origin string for an event identified as "DYNAMIC_EFFECT"; it is set once through
 * the constructor.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class DynamicEffectEvent extends BaseColumnEvent {

    public DynamicEffectEvent(String from) {
        this.from = from;
    }

    static final long serialVersionUID = 7710025230239873674L;

    private String from;


    @Override
    protected String getEventId() {
        return "DYNAMIC_EFFECT";
    }
}
