/*
 * Holds the values of a comment-post event with id TIE_POST, copying all seven constructor
 * arguments straight into their fields.
 */
package com.netease.newsreader.common.galaxy.bean.comment;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;

/**
 * 跟帖发布统计
 */
public class CommentPostEvent extends BaseColumnEvent {

	static final long serialVersionUID = -8643943354130431975L;

	@Override
	protected String getEventId() {
		return "TIE_POST";
	}
	
	private String id;
	private String from;
	/**
	 * type is an int and the only field here with the KeepEmptyField marker.
	 */
	@KeepEmptyField
	private int type;
	
	private String action;
	private String replyArea;
	private String tag;
	
	private String docid;
	
	public CommentPostEvent(String id,String from,int type,String action,String replyArea,String tag,String docid){
		this.id = id;
		this.from = from;
		this.type = type;
		
		this.action = action;
		this.replyArea = replyArea;
		this.tag = tag;
		
		this.docid = docid;
	}

}
