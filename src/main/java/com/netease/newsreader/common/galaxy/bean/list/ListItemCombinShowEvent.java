/*
 * Holds a combin-mode list exposure with id COMBIN_SHOW, storing only the given id and tag; no
 * column is set here.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * 普通列表combin模式
 */
public class ListItemCombinShowEvent extends BaseColumnEvent {

	static final long serialVersionUID = 678537226315335625L;
	
	private String id;
	private String tag;

	@Override
	protected String getEventId() {
		return "COMBIN_SHOW";
	}
	
	public ListItemCombinShowEvent(String id,String tag){
		this.id = id;
		this.tag = tag;
	}
	

}
