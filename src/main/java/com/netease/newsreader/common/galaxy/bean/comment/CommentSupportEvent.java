/*
 * Describes a comment up-vote event with id TIE_DING; all three constructors chain to the
 * one-argument form, which always sets level from the VIP flag, and then add from, id and area as
 * given.
 */
package com.netease.newsreader.common.galaxy.bean.comment;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * 顶跟帖
 */
public class CommentSupportEvent extends BaseColumnEvent {

	static final long serialVersionUID = 7121726115492923863L;

	@Override
	protected String getEventId() {
		return "TIE_DING";
	}
	
	private String id;
	private String from;
	private String area;
	private String level;
	
	public CommentSupportEvent(boolean isVIP){
		// true gives VIP用户, false gives 普通用户.
		this.level = (isVIP)?"VIP用户":"普通用户";
	}
	
	public CommentSupportEvent(boolean isVIP,String from){
		this(isVIP);
		this.from = from;
	}
	
	public CommentSupportEvent(String comment_id,boolean isVIP,String from,String area){
		this(isVIP);
		this.id = comment_id;
		this.from = from;
		this.area = area;
	}
	
}
