/*
 * Describes a click on a grouped list model with id MRCC; every field, offset included, is a
 * string copied from the constructor.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * 列表成组模型点击事件统计
 */
public class ListModelClickEvent extends BaseColumnEvent {
	static final long serialVersionUID = 2170011094439731876L;

	@Override
	protected String getEventId() {
		return "MRCC";
	}
	
	private String rid;
	private String id;
	private String type;
	private String _pm;
	private  String _pm_offset;
	private String offset;
	private String style;
	
	
	
	/**
	 * pm goes to _pm and pmOffset to _pm_offset.
	 */
	public ListModelClickEvent(String id,String type,String offset,String rid,String pm,String pmOffset,String style){
		this.id = id;
		this.type = type;
		this.offset = offset;
		this.rid = rid;
		this._pm = pm;
		this._pm_offset = pmOffset;
		this.style = style;
	}


}
