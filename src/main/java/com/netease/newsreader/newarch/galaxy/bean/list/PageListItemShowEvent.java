/*
 * Exposure event for a page of list items, keyed by a refresh id rather than an item id. isSend
 * needs a non-empty list. prepareFields joins the item ids, types and offsets into comma-separated
 * strings and marks every non-null item shown.
 */
package com.netease.newsreader.newarch.galaxy.bean.list;

import android.text.TextUtils;

import com.netease.common.base.util.ListUtils;
import com.netease.newsreader.newarch.base.list.ListItemData;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.newarch.galaxy.util.ReportField2;

import java.util.List;

public class PageListItemShowEvent extends BaseColumnEvent{

    private String refreshid;
    private String from;
    private String source;
    @ReportField2
    private List<ListItemData>list;

    private String ids;
    private String types;
    private String offsets;

    public PageListItemShowEvent(String refreshid,String from,String source,List<ListItemData> list){
        this.refreshid = refreshid;
        this.from = from;
        this.source = source;
        this.list = list;
    }


    @Override
    protected String getEventId() {
        return "EVX";
    }

    @Override
    public boolean isSend() {
        // The constructor leaves column unset, so with its null default only a non-empty refreshid
        // passes the second test.
        return !ListUtils.isEmpty(list)&&(!TextUtils.isEmpty(refreshid)||!TextUtils.isEmpty(column));
    }

    @Override
    protected void prepareFields() {
        super.prepareFields();
        StringBuilder ids = new StringBuilder();
        StringBuilder types = new StringBuilder();
        StringBuilder offsets = new StringBuilder();
        // A null list throws here and buildParams returns null. Null entries are skipped in all
        // three strings alike.
        for (ListItemData item : list) {
            if(item!=null){
                ids.append(item.getId()).append(",");
                types.append(item.getType()).append(",");
                offsets.append(item.getOffset()).append(",");
                item.markShown();
            }
        }
        // The trailing comma is removed: offsets 0 and 1 give "0,1". An empty result stays "".
        this.ids = ids.length()>0?ids.substring(0,ids.length()-1):"";
        this.types = types.length()>0?types.substring(0,types.length()-1):"";
        this.offsets = offsets.length()>0?offsets.substring(0,offsets.length()-1):"";
    }
}
