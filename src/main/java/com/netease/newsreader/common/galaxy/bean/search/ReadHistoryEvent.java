/*
 * Search event that adds no fields and is identified only by event id "READ_HIS".
 */
package com.netease.newsreader.common.galaxy.bean.search;

public class ReadHistoryEvent extends BaseSearchEvent
{
    static final long serialVersionUID = -828619893879566173L;

    @Override
    protected String getEventId()
    {
        return "READ_HIS";
    }
}
