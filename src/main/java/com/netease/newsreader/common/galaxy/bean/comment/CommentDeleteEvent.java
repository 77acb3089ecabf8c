/*
 * Carries a comment-deletion event under event id TIE_DELETE; the constructor stores the comment
 * id, action and action type, and getEventId supplies the fixed id.
 */
package com.netease.newsreader.common.galaxy.bean.comment;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * 删除跟帖
 */
public class CommentDeleteEvent extends BaseColumnEvent {

	static final long serialVersionUID = 5978848690594291190L;

	@Override
	protected String getEventId() {
		return "TIE_DELETE";
	}
	
	private String id;
	private String action;
	private String action_type;
	
	public CommentDeleteEvent(String tieid,String action,String action_type){
		this.id = tieid;
		this.action = action;
		this.action_type = action_type;
	}
}
