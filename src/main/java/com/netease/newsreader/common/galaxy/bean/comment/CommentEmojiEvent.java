/*
 * Records emoji use in comments under event id EMOJI; the constructor takes tag before type, the
 * reverse of the field order.
 */
package com.netease.newsreader.common.galaxy.bean.comment;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * 跟帖的表情使用情况
 */
public class CommentEmojiEvent extends BaseColumnEvent {

	static final long serialVersionUID = -4544717942689031624L;

	@Override
	protected String getEventId() {
		return "EMOJI";
	}
	
	private String type;
	private String tag;
	
	public CommentEmojiEvent(String tag,String type){
		this.type = type;
		this.tag = tag;
	}

}
