/*
 * Records a list refresh under event id LISTR; the constructor sets only the inherited column
 * field.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * 列表刷新统计
 */
public class ListRefreshEvent extends BaseColumnEvent {
	static final long serialVersionUID = 7190689830294530774L;

	@Override
	protected String getEventId() {
		return "LISTR";
	}
	
	public ListRefreshEvent(String columnId){
		this.column = columnId;
	}

}
