/*
 * Event with id "PAGETABX" that records type and tab; only the four-argument constructor sets
 * column and sourceid.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/***
 * tab跳转事件
 */

public class TabPageShowEvent extends BaseColumnEvent {
	static final long serialVersionUID = 3776559451379543524L;
	/**
	 * This column hides the protected column of BaseColumnEvent, and that class's dealField reads
	 * and fills only the inherited field.
	 */
	String type, tab, column, sourceid;
	
	public TabPageShowEvent(String type, String tab) {
		this.type = type;
		this.tab = tab;
	}
	
	public TabPageShowEvent(String type, String tab, String column, String sourceid) {
		this(type, tab);
		this.column = column;
		this.sourceid = sourceid;
	}

	@Override
	protected String getEventId() {
		return "PAGETABX";
	}
}
