/*
 * Duration and page-view event with the fixed id "PROFILEX" and tp "ui"; the constructor's id
 * becomes the base docId, and type, source and city stay empty.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/***
 * 我的页pv，时长
 */
public class ProfileDurationEvent extends BaseContentDurationEvent {
	static final long serialVersionUID = 1678853365022623664L;
	public ProfileDurationEvent(String id) {
		super("", id, "", "");
	}
	
	@Override
	protected String getEventId() {
		return "PROFILEX";
	}

	@Override
	protected String getTp() {
		return "ui";
	}
}
