/*
 * Base for events that carry column and columnd; dealField fills each one only when it is empty,
 * using GalaxyTracker.buildPagePath() and GalaxyTracker.getCurrentPage().
 */
package com.netease.newsreader.common.galaxy.bean.base;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.GalaxyTracker;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;

/***
 * 受Galaxy规范，某些事件必须带有跳转原列表（二级路径）
 */

public abstract class BaseColumnEvent extends BaseEvent {
	static final long serialVersionUID = -4554482746301100609L;
	/** galaxy规范,当前二级路径  不需要外部设置 */
	@KeepEmptyField
	protected String column;
	/** galaxy规范,跳转原二级路径  不需要外部设置 */
	protected String columnd;

	@Override
	protected void dealField() {
		super.dealField();
		// Because the fields are filled only when empty, the first mapping wins: a bean mapped
		// twice, as in startDuration and then stopDuration, keeps the page path captured the first
		// time.
		if (TextUtils.isEmpty(column)) {
			column = GalaxyTracker.buildPagePath();
		}
		
		if (TextUtils.isEmpty(columnd)) {
			columnd = GalaxyTracker.getCurrentPage();
		}
	}

}
