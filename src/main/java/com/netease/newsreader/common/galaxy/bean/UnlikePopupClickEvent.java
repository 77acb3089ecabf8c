/*
 * Click event with id "RFC" for the unlike pop-up; action and tag come from the constructor, and
 * chainable setters add id and type.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/***
 * 不喜欢弹出框点击事件
 */

public class UnlikePopupClickEvent extends BaseColumnEvent {
	static final long serialVersionUID = -5054145990941486861L;
	
	/**
	 * Values meant for setType; the setter does not check them, so any string is stored as given.
	 */
	public static final String UNLIKE_TYPE_DOC = "doc";
	public static final String UNLIKE_TYPE_AD = "ad";
	
	private String type;    //ad, doc
	private String id;//doc id

	private String action;
	private String tag;

	public UnlikePopupClickEvent(String action, String tag) {
		this.action = action;
		this.tag = tag;
	}

	public UnlikePopupClickEvent setId(String id) {
		this.id = id;
		return this;
	}
	
	/***
	 * @param type  见本类static常量
	 */
	public UnlikePopupClickEvent setType(String type) {
		this.type = type;
		return this;
	}

	@Override
	protected String getEventId() {
		return "RFC";
	}
}
