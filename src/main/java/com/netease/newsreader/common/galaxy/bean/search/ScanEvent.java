/*
 * Search event that adds no fields and is identified only by event id "SCAN".
 */
package com.netease.newsreader.common.galaxy.bean.search;

public class ScanEvent extends BaseSearchEvent
{
    static final long serialVersionUID = -6666821104563157895L;

    @Override
    protected String getEventId()
    {
        return "SCAN";
    }
}
