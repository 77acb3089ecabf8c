/*
 * Task click event reported as My_task that records the location, name and url exactly as passed
 * to the constructor.
 */
package com.netease.newsreader.newarch.galaxy.bean.reward;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

public class MainPersonTaskClick extends BaseEvent {

    private String location;
    private String name;
    private String url;

    public MainPersonTaskClick(String location,String name,String url){
        this.location = location;
        this.name = name;
        this.url = url;
    }
    @Override
    protected String getEventId() {
        return "My_task";
    }
}
