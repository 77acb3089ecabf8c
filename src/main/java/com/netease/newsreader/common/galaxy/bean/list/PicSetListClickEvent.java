/*
 * Records a click in a picture-set list with id PRCC; unlike cell-based click events, the
 * constructor takes column, rid, id, type, source, source id and offset as separate values and
 * stores each directly.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;

/**
 * 图集列表点击事件
 */
public class PicSetListClickEvent extends BaseColumnEvent {
	static final long serialVersionUID = 8635274397242280239L;

	@Override
	protected String getEventId() {
		return "PRCC";
	}
	
	private String rid;
	private String id;
	private String type;
	private String from;
	private String fromID;
	/**
	 * offset is an int marked KeepEmptyField.
	 */
	@KeepEmptyField
	private int offset;
	
	public PicSetListClickEvent(String columnId,
			String rid,String id,String type,String from,String fromID,int offset){
		this.column = columnId;
		this.rid = rid;
		this.id = id;
		this.type = type;
		this.from = from;
		this.fromID = fromID;
		this.offset = offset;
	}

}
