/*
 * Duration event with id "_webvX" and an empty tp; docId goes to the base id, which decides
 * whether the event is sent, and from and fromId are extra fields of this class.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/** web模板统计 */
public class WebVXEvent extends BaseContentDurationEvent {
	static final long serialVersionUID = -1926028081063413064L;

	private String from;
	private String fromId;
	
	/***
	 * @param docId  文章/图集id
	 * @param from 来源
	 * @param fromId 来源id
	 */
	public WebVXEvent(String docId, String from, String fromId) {
		super("", docId, "", "");
		this.from = from;
		this.fromId = fromId;
	}

	@Override
	protected String getEventId() {
		return "_webvX";
	}

	@Override
	protected String getTp() {
		return "";
	}
}
