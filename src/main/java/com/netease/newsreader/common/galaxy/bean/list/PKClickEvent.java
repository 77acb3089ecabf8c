/*
 * Records a click in a PK item under event id PK, storing the source, the item id and the chosen
 * viewpoint passed in.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * pk点击事件
 */
public class PKClickEvent extends BaseColumnEvent {
	
	static final long serialVersionUID = -9011363534108722025L;
	
	@Override
	protected String getEventId() {
		return "PK";
	}
	
	private String from;
	private String id;
	private String viewpoint;
	
	public PKClickEvent(String from,String id,String viewpoint){
		this.from = from;
		this.id = id;
		this.viewpoint = viewpoint;
	}

}
