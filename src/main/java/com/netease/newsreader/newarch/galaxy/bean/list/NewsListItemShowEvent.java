/*
 * Exposure event for a batch of news list items, sent only when the list is non-empty and an id or
 * a column is present. prepareFields turns the items into parallel comma-joined strings of ids,
 * types, durations and offsets, and marks each item shown.
 */
package com.netease.newsreader.newarch.galaxy.bean.list;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.newarch.base.list.ListItemData;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.newarch.galaxy.util.ReportField2;

import java.util.List;

public class NewsListItemShowEvent extends BaseColumnEvent {
    private String id;
    private String city;
    private String from;
    private String fromID;
    @ReportField2
    private List<ListItemData>list;

    private String ids;
    private String types;
    private String dus;
    private String offsets;

    public NewsListItemShowEvent(String id,String column,String city,String from,String fromID,List<ListItemData> list){
        this.id = id;
        this.column = column;
        this.city = city;
        this.from = from;
        this.fromID = fromID;
        this.list = list;
    }

    @Override
    protected String getEventId() {
        return "EV";
    }

    @Override
    public boolean isSend() {
        return !CollectionUtils.isEmpty(list)&&(!TextUtils.isEmpty(id)||!TextUtils.isEmpty(column));

    }

    @Override
    protected void prepareFields() {
        super.prepareFields();
        StringBuilder ids = new StringBuilder();
        StringBuilder types = new StringBuilder();
        StringBuilder dus = new StringBuilder();
        StringBuilder offsets = new StringBuilder();
        // A null list throws here and the map build yields null. Null entries are skipped, so
        // every string keeps the same item order and count.
        for (ListItemData item : list) {
            if(item!=null){
                ids.append(item.getId()).append(",");
                types.append(item.getType()).append(",");
                dus.append(item.getDuration()).append(",");
                offsets.append(item.getOffset()).append(",");
                // This happens each time the params are built, including a send() call whose
                // isSend check then fails.
                item.markShown();
            }
        }
        this.ids = ids.length()>0?ids.substring(0,ids.length()-1):"";
        this.types = types.length()>0?types.substring(0,types.length()-1):"";
        // Two items with durations 1200 and 300 build "1200,300,", and the trailing comma is cut
        // to give "1200,300". No items gives "".
        this.dus = dus.length()>0?dus.substring(0,dus.length()-1):"";
        this.offsets = offsets.length()>0?offsets.substring(0,offsets.length()-1):"";
    }
}
