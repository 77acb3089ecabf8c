/*
 * Click event for a news list item. It copies the item's refresh id, id, type and offset, together
 * with the reporter's current column and the caller's city and origin.
 */
package com.netease.newsreader.newarch.galaxy.bean.list;

import com.netease.newsreader.newarch.base.list.ListItemData;
import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.newarch.galaxy.util.ReportField;

public class NewsListItemClickEvent extends BaseColumnEvent {

    private String rid;
    private String id;
    private String type;
    @ReportField
    private int offset;
    private String city;
    private String from;
    private String fromID;

    public NewsListItemClickEvent(ListItemData item, String city, String from, String fromID){
        // A null item leaves every field at its default, including column. The event then carries
        // no column and an offset of 0.
        if(item!=null) {
            this.rid = item.getRefreshId();
            this.column = GalaxyReporter.getColumn();
            this.id = item.getId();
            this.type = item.getType();
            this.offset = item.getOffset();
            this.city = city;
            this.from = from;
            this.fromID = fromID;
        }
    }

    @Override
    protected String getEventId() {
        return "RCC";
    }
}
