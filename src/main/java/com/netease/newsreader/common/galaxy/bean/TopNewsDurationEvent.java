/*
 * Duration event with id "_tnvX" and an empty tp; it passes an empty docId to the one-argument
 * base constructor, which leaves type, source and city empty too.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/**
 * 置顶文章  pv,阅读时长
 */

public class TopNewsDurationEvent extends BaseContentDurationEvent {
	static final long serialVersionUID = 6009663468779176850L;

	public TopNewsDurationEvent() {
		super("");
	}

	@Override
	protected String getEventId() {
		return "_tnvX";
	}

	@Override
	protected String getTp() {
		return "";
	}
}
