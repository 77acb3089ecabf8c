/*
 * Records a list-item click with id RCC, copying rid, id, type and offset from the shown cell and
 * city, source, source id, area and column from the caller.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;

/**
 * 列表展现以后的点击事件
 */
public class ListItemClickEvent extends BaseColumnEvent {
	static final long serialVersionUID = -2044931802790987069L;

	@Override
	protected String getEventId() {
		return "RCC";
	}

	private String rid;
	private String id;
	private String type;
	@KeepEmptyField
	private int offset;
	private String city;
	private String from;
	private String fromID;
	private String area;

	private String style;

	public ListItemClickEvent(ListItemEventCell showEvent, String columnId, String city, String from, String fromId) {
		// The five-argument form passes an empty area.
		this(showEvent, columnId, city, from, fromId, "");
	}

	public ListItemClickEvent(ListItemEventCell showEvent, String columnId, String city, String from, String fromId, String area) {
		this.city = city;
		this.from = from;
		this.fromID = fromId;
		this.column = columnId;
		this.rid = showEvent.getRid();
		this.id = showEvent.getId();
		this.type = showEvent.getType();
		this.offset = showEvent.getOffset();
		this.area = area;
		// Non-empty cell extras override values: extraInfo sets columnd, extraFrom sets style, and
		// extraTag replaces the column id given by the caller, e.g. column T1 with tag T2 sends
		// T2.
		if(!TextUtils.isEmpty(showEvent.getExtraInfo())){
			this.columnd = showEvent.getExtraInfo();
		}
		if(!TextUtils.isEmpty(showEvent.getExtraFrom())){
			this.style = showEvent.getExtraFrom();
		}
		if(!TextUtils.isEmpty(showEvent.getExtraTag())){
			this.column = showEvent.getExtraTag();
		}
	}
}
