/*
 * Builds a click event with id HRCC for an item in a horizontal scrolling list, copying rid, id,
 * type, offset and the extra-from style from the cell, and the column, source and source id from
 * the caller.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;

/**
 * 水平滚动列表点击事件
 */
public class HorizontalListItemClickEvent extends BaseColumnEvent {
	static final long serialVersionUID = -4237564565339859430L;

	@Override
	protected String getEventId() {
		return "HRCC";
	}
	
	private String rid;
	private String id;
	private String type;
	/**
	 * offset is an int with the KeepEmptyField marker, unlike the string fields.
	 */
	@KeepEmptyField
	private int offset;
	private String from;
	private String fromID;
	private String fromstyle;
	
	public HorizontalListItemClickEvent(ListItemEventCell item,String columnId,String from,String fromID){
		this.column = columnId;
		this.rid = item.getRid();
		this.id = item.getId();
		this.type = item.getType();
		this.offset = item.getOffset();
		this.from = from;
		this.fromID = fromID;
		if(item != null){
			this.fromstyle = item.getExtraFrom();
		}
	}
}
