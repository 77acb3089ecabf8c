/*
 * Marks a load-more action on a list under event id LISTRU, carrying only the column id passed to
 * the constructor.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * 列表加载更多事件统计
 */
public class ListLoadMoreEvent extends BaseColumnEvent {
	static final long serialVersionUID = -9202692131099924156L;

	public ListLoadMoreEvent(String columnId){
		this.column = columnId;
	}

	@Override
	protected String getEventId() {
		return "LISTRU";
	}
}
