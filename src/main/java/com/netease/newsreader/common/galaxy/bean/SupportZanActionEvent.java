/*
 * Click event with id "ZAN"; the constructor sets id, and from, type and action are set by
 * chainable setters that each return this.
 */
package com.netease.newsreader.common.galaxy.bean;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/***
 * 支持按钮点击活动
 */

public class SupportZanActionEvent extends BaseColumnEvent {
	static final long serialVersionUID = -1938923203807975841L;

	private static final String FROM_COLUMN_LIST = "栏目列表";
	private static final String FROM_LIST = "列表";
	private static final String FROM_DETAIL = "详情页";

	private String id;
	private String from;
	private String type;
	private String action;

	public SupportZanActionEvent(String id) {
		this.id = id;
	}

	public SupportZanActionEvent setFrom(String from) {
		// Reduces from to two values: "栏目列表" or "列表" gives "列表", and anything else, including null
		// or an unknown label, gives "详情页".
		if (TextUtils.equals(from, FROM_COLUMN_LIST) || TextUtils.equals(from, FROM_LIST)) {
			this.from = FROM_LIST;
		} else {
			this.from = FROM_DETAIL;
		}
		return this;
	}

	public SupportZanActionEvent setType(String type) {
		this.type = type;
		return this;
	}

	public SupportZanActionEvent setAction(String action) {
		this.action = action;
		return this;
	}

	@Override
	protected String getEventId() {
		return "ZAN";
	}
}
