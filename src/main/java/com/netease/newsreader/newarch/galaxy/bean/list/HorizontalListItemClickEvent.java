/*
 * Click event for an item in a horizontal list. It copies the item's refresh id, id, type and
 * offset at construction, along with the caller's column and origin.
 */
package com.netease.newsreader.newarch.galaxy.bean.list;

import com.netease.newsreader.newarch.base.list.ListItemData;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.newarch.galaxy.util.ReportField;

public class HorizontalListItemClickEvent extends BaseColumnEvent{


    private String rid;
    private String id;
    private String type;
    @ReportField
    private int offset;
    private String from;
    private String fromID;

    /**
     * item must be non-null. Its values are read only once, so later changes to the item are not
     * reflected.
     */
    public HorizontalListItemClickEvent(ListItemData item,String column,String from,String fromID){
        this.column = column;
        rid = item.getRefreshId();
        id = item.getId();
        type = item.getType();
        offset = item.getOffset();
        this.from = from;
        this.fromID = fromID;
    }

    @Override
    protected String getEventId() {
        return "HRCC";
    }
}
