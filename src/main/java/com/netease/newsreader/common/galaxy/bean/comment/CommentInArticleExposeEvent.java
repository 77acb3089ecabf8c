/*
 * Describes an in-article highlight-comment exposure under event id EVC, storing the referer and
 * an int maxev; both fields carry the KeepEmptyField marker.
 */
package com.netease.newsreader.common.galaxy.bean.comment;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;

/**
 * 新闻中精彩评论曝光
 */
public class CommentInArticleExposeEvent extends BaseColumnEvent {

	static final long serialVersionUID = 5335895481754413801L;

	@Override
	protected String getEventId() {
		return "EVC";
	}
	
	@KeepEmptyField
	private String referer;
	@KeepEmptyField
	private int maxev;
	
	public CommentInArticleExposeEvent(String referer,int maxev){
		this.referer = referer;
		this.maxev = maxev;
	}

}
