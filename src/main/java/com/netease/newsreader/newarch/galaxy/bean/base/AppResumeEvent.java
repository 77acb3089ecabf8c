/*
 * Resume event reported under id "CTN". Its schsession is read in prepareFields, so it holds the
 * value current when the parameters are built, not the value at construction.
 */
package com.netease.newsreader.newarch.galaxy.bean.base;

import com.netease.newsreader.newarch.galaxy.GalaxyHelper;

public class AppResumeEvent extends BaseEvent {

    private String schsession;

    @Override
    protected void prepareFields() {
        super.prepareFields();
        schsession = GalaxyHelper.getSchSession();
    }

    @Override
    protected String getEventId() {
        return "CTN";
    }
}
