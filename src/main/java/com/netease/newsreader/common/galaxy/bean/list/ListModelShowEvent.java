/*
 * Builds one exposure event with id MEV for a whole list model. The constructor stores the model
 * id, style as _pm, area as _pm_offset and the cell list; isSend needs a non-empty list and a
 * non-empty column, which this class never sets itself. dealField joins ids, types, offsets and
 * extra-from styles with commas and resets each cell's timing.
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
 * 列表整体模型展现事件统计
 */
public class ListModelShowEvent extends BaseColumnEvent {
	static final long serialVersionUID = -4742183776856118182L;

	@Override
	protected String getEventId() {
		return "MEV";
	}
	
	@Override
	public boolean isSend() {
		return !CollectionUtils.isEmpty((Collection) list) && !TextUtils.isEmpty(column);
	}
	
	private String ids;
	private String types;
	private String offsets;
	private String styles;
	
	@SkipField
	private List<ListItemEventCell> list;
	private String id;
	private  String _pm;
	private  String _pm_offset ;
	
	public ListModelShowEvent(String column_id,String style,String column_area,List<ListItemEventCell> list){
		this.id = column_id;
		this._pm = style;
		this.list = list;
		this._pm_offset = column_area;
	}
	
	
	@Override
	protected void dealField() {
		super.dealField();
		StringBuilder sb1 = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		StringBuilder sb3 = new StringBuilder();
		StringBuilder sb4 = new StringBuilder();
		for (ListItemEventCell eventItems : list) {
			if(eventItems == null){
				continue;
			}
			sb1.append(eventItems.getId());sb1.append(",");
			sb2.append(eventItems.getType());sb2.append(",");
			sb3.append(eventItems.getOffset());sb3.append(",");
			// Unlike ListItemShowEvent, styles is built for every non-null cell whatever its
			// extra-from value.
			sb4.append(eventItems.getExtraFrom());sb4.append(",");
			//计时器重置
			eventItems.resetTiming();
		}
		// Trailing commas are removed; e.g. offsets 0 and 3 give "0,3", and a list of only nulls
		// gives empty strings.
		ids = (sb1.length() > 0)?sb1.substring(0, sb1.length()-1):"";
		types = (sb2.length() > 0)?sb2.substring(0,sb2.length()-1):"";
		offsets = (sb3.length() > 0)?sb3.substring(0,sb3.length()-1):"";
		styles = (sb4.length() > 0)?sb4.substring(0,sb4.length()-1):"";
	}

}
