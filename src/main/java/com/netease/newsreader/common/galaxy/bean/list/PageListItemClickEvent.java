/*
 * Builds a paged-list click event with id RCCX from a refresh id, source and source value given by
 * the caller plus id, type and offset read from the item.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;

/**
 * 分页列表点击事件
 */
public class PageListItemClickEvent extends BaseColumnEvent {
	static final long serialVersionUID = 2893352639270740641L;

	@Override
	protected String getEventId() {
		return "RCCX";
	}

	private String refreshid;
	private String id;
	private String type;
	@KeepEmptyField
	private int offset;
	private String from;
	private String source;
	
	/**
	 * item must be non-null, and unlike the other click events no column or rid is set.
	 */
	public PageListItemClickEvent(String refreshid,String from,String source,ListItemEventCell item){
		this.refreshid = refreshid;
		this.from = from;
		this.source = source;
		this.id = item.getId();
		this.type = item.getType();
		this.offset = item.getOffset();
	}
	
	
}
