/*
 * Share event with fixed id "SHARE_FUNC" that carries type, id, platform and from, all set only by
 * the constructor; BaseColumnEvent.dealField fills column and columnd when the bean is mapped.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/***
 * 功能分享
 */
public class ShareFuncEvent extends BaseColumnEvent {
	static final long serialVersionUID = -1375723480521546412L;
	private String type;
	private String id;
	private String platform;
	private String from;
	
	public ShareFuncEvent(String type, String id, String platform, String from) {
		this.type = type;
		this.id = id;
		this.platform = platform;
		this.from = from;
	}

	@Override
	protected String getEventId() {
		return "SHARE_FUNC";
	}
}
