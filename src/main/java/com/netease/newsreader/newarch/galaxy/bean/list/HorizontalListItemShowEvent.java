/*
 * Exposure event for a batch of horizontal-list items. isSend requires a non-empty list plus an id
 * or a column. prepareFields flattens the list into comma-joined ids, types and offsets and marks
 * each item shown.
 */
package com.netease.newsreader.newarch.galaxy.bean.list;

import android.text.TextUtils;

import com.netease.common.base.util.ListUtils;
import com.netease.newsreader.newarch.base.list.ListItemData;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.newarch.galaxy.util.ReportField2;

import java.util.List;

public class HorizontalListItemShowEvent extends BaseColumnEvent{

    private String id;
    private String from;
    private String fromID;
    @ReportField2
    private List<ListItemData>list;

    private String ids;
    private String types;
    private String offsets;

    public HorizontalListItemShowEvent(String column,String id,String from,String fromID,List<ListItemData> list){
        this.column = column;
        this.id = id;
        this.from = from;
        this.fromID = fromID;
        this.list = list;
    }

    @Override
    protected String getEventId() {
        return "HEV";
    }

    @Override
    public boolean isSend() {
        return !ListUtils.isEmpty(list)&&(!TextUtils.isEmpty(id)||!TextUtils.isEmpty(column));
    }

    @Override
    protected void prepareFields() {
        super.prepareFields();
        StringBuilder ids = new StringBuilder();
        StringBuilder types = new StringBuilder();
        StringBuilder offsets = new StringBuilder();
        // A null list throws here; buildParams catches it and returns null, so nothing is
        // reported. Null entries are skipped entirely, which keeps the three strings aligned by
        // position.
        for (ListItemData item : list) {
            if(item!=null){
                ids.append(item.getId()).append(",");
                types.append(item.getType()).append(",");
                offsets.append(item.getOffset()).append(",");
                // This runs on every parameter build, so an event that is sent again marks its
                // items again.
                item.markShown();
            }
        }
        // The trailing comma is dropped: ids a and b build "a,b," and are trimmed to "a,b". A list
        // holding only nulls gives "".
        this.ids = ids.length()>0?ids.substring(0,ids.length()-1):"";
        this.types = types.length()>0?types.substring(0,types.length()-1):"";
        this.offsets = offsets.length()>0?offsets.substring(0,offsets.length()-1):"";
    }
}
