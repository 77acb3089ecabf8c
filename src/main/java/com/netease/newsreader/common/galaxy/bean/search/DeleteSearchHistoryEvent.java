/*
 * Search event that adds no fields of its own and is reported under event id "DEL_HIS".
 */
package com.netease.newsreader.common.galaxy.bean.search;

public class DeleteSearchHistoryEvent extends BaseSearchEvent
{
    static final long serialVersionUID = -3697358776459918642L;

    @Override
    protected String getEventId()
    {
        return "DEL_HIS";
    }

}
