/*
 * Records a tap on a list's refresh control with id REFRESH_CLICK, storing the column id and the
 * refresh type given by the caller.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * 列表刷新点击数统计
 */
public class ListRefreshClickEvent extends BaseColumnEvent {
	static final long serialVersionUID = -4475263915408527391L;

	@Override
	protected String getEventId() {
		return "REFRESH_CLICK";
	}
	
	private String type;
	
	public ListRefreshClickEvent(String columnId,String type){
		this.column = columnId;
		this.type = type;
	}

}
