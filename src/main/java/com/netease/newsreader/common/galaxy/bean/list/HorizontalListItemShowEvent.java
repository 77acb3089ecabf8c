/*
 * Collects one exposure event with id HEV for a batch of horizontal-list cells. The constructor
 * stores column, id, source data and the cell list, taking fromstyle from the first cell. isSend
 * gates sending on a non-empty list plus a column or id; dealField then flattens the list into
 * comma-joined ids, types and offsets and resets each cell's timing.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.galaxy.util.SkipField;

import java.util.Collection;
import java.util.List;

/**
 * 水平滚动列表曝光事件
 */
public class HorizontalListItemShowEvent extends BaseColumnEvent {
	static final long serialVersionUID = -4525444531852486821L;

	@Override
	protected String getEventId() {
		return "HEV";
	}
	
	@Override
	public boolean isSend() {
		if(CollectionUtils.isEmpty((Collection) list)){
			return false;
		}
		// With a non-empty list, either a non-empty id or a non-empty column is enough to send.
		return !TextUtils.isEmpty(id) || !TextUtils.isEmpty(column);
	}
	
	private String ids;
	private String types;
	private String offsets;
	
	@SkipField
	private List<ListItemEventCell> list;
	private String from;
	private String fromID;
	private String id;
	private String fromstyle;
	
	@Override
	protected void dealField() {
		super.dealField();
		StringBuilder sb1 = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		StringBuilder sb3 = new StringBuilder();
		// Null cells are skipped in all three strings, so positions stay aligned across ids, types
		// and offsets.
		for (ListItemEventCell eventItems : list) {
			if(eventItems == null){
				continue;
			}
			sb1.append(eventItems.getId());sb1.append(",");
			sb2.append(eventItems.getType());sb2.append(",");
			sb3.append(eventItems.getOffset());sb3.append(",");
			//计时器重置
			eventItems.resetTiming();
		}
		// Drops the trailing comma; e.g. cells a/1 and b/2 give ids "a,b" and offsets "1,2", and
		// no non-null cells give empty strings.
		ids = (sb1.length() > 0)?sb1.substring(0, sb1.length()-1):"";
		types = (sb2.length() > 0)?sb2.substring(0,sb2.length()-1):"";
		offsets = (sb3.length() > 0)?sb3.substring(0,sb3.length()-1):"";
	}
	
	public HorizontalListItemShowEvent(String columnID,String id,String from,String fromID,List<ListItemEventCell> list) {
		this.column = columnID;
		this.id = id;
		this.from = from;
		this.fromID = fromID;
		this.list = list;
		if(CollectionUtils.getSize(list) > 0){
			ListItemEventCell item = list.get(0);
			// fromstyle stays null when the first cell is null or its extra-from value is empty.
			if(item != null && !TextUtils.isEmpty(item.getExtraFrom())){
				this.fromstyle = item.getExtraFrom();
			}
		}
	}

}
