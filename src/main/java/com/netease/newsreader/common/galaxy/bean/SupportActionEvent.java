/*
 * Click event with id "SN_DING" that needs an id in the constructor and takes an optional from
 * through setFrom, which returns this so calls can be chained.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/***
 * 支持按钮点击活动
 */

public class SupportActionEvent extends BaseColumnEvent {
	static final long serialVersionUID = 5200629976670187314L;
	private String id;
	private String from;

	public SupportActionEvent(String id) {
		this.id = id;
	}

	public SupportActionEvent setFrom(String from) {
		this.from = from;
		return this;
	}

	@Override
	protected String getEventId() {
		return "SN_DING";
	}
}
