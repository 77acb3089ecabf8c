/*
 * Builds a click event with id PHRCC from a list cell, copying its rid, id, type and offset
 * together with the column id, source and source id supplied by the caller.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;

/**
 * 列表模型调用后点击事件
 */
public class ListItemModelPHRCCEvent extends BaseColumnEvent {
	static final long serialVersionUID = -2957929642610552971L;

	@Override
	protected String getEventId() {
		return "PHRCC";
	}
	
	private String rid;
	private String id;
	private String type;
	@KeepEmptyField
	private int offset;
	private String from;
	private String fromID;
	
	/**
	 * item is dereferenced at once, so it must not be null.
	 */
	public ListItemModelPHRCCEvent(ListItemEventCell item,String columnId,String from,String fromID){
		this.column = columnId;
		this.rid = item.getRid();
		this.id = item.getId();
		this.type = item.getType();
		this.offset = item.getOffset();
		this.from = from;
		this.fromID = fromID;
	}
}
