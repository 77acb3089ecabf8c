/*
 * Popup event reported as POPUP that carries the column, tag and id exactly as the constructor
 * receives them.
 */
package com.netease.newsreader.newarch.galaxy.bean.popup;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

public class UcPopupEvent extends BaseEvent {

    private String column;

    private String tag;

    private String id;

    public UcPopupEvent(String column,String tag,String id){
        this.column = column;
        this.tag = tag;
        this.id = id;
    }
    @Override
    protected String getEventId() {
        return "POPUP";
    }
}
