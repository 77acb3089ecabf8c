/*
 * Records one display of a list of picture-set items as a single PEV event. The constructor stores
 * the raw item list, and isSend decides whether the event goes out at all. dealField then flattens
 * the list into the ids and types strings, with one position per non-null item. dealField loops
 * over list without a null check of its own, while isSend rejects an empty list.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.common.galaxy.util.SkipField;

import java.util.List;

public class PicSetListItemShowEvent extends BaseColumnEvent {
    static final long serialVersionUID = 8472328394976063003L;
    private String ids;
    private String types;
    private String refreshid;
    private String from;
    private String fromID;
    @SkipField
    private List<? extends PicSetItem> list;

    public PicSetListItemShowEvent(String refreshid, String column, String from, String fromID, List<? extends PicSetItem> list) {
        this.refreshid = refreshid;
        this.column = column;
        this.from = from;
        this.fromID = fromID;
        this.list = list;
    }

    @Override
    public boolean isSend() {
        // With no items there is nothing to report, so the event is dropped whatever refreshid or
        // column hold.
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        // Either identifier is enough: an empty refreshid with a non-empty column still sends, and
        // the event is dropped only when both are empty.
        return !TextUtils.isEmpty(refreshid) || !TextUtils.isEmpty(column);
    }

    @Override
    protected void dealField() {
        super.dealField();
        StringBuilder idsBuilder = new StringBuilder();
        StringBuilder typesBuilder = new StringBuilder();
        for (PicSetItem item : list) {
            // Null entries are skipped without leaving an empty slot, so ids and types stay
            // aligned position by position.
            if (item == null) continue;
            idsBuilder.append(item.getId());
            idsBuilder.append(",");
            typesBuilder.append(item.getType());
            typesBuilder.append(",");
        }
        // Strips the trailing comma: items a and b build "a,b," and yield "a,b". If every item was
        // null, the builder is empty and the result is the empty string.
        ids = idsBuilder.length() > 0 ? idsBuilder.substring(0, idsBuilder.length() - 1) : "";
        types = typesBuilder.length() > 0 ? typesBuilder.substring(0, typesBuilder.length() - 1) : "";
    }

    @Override
    protected String getEventId() {
        return "PEV";
    }
}
