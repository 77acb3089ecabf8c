package com.netease.nr.biz.pc.history.push;

import com.netease.newsreader.common.base.list.group.IGroupBean;

/**
 * Placeholder row put at the top of the push history while notifications are off; the adapter
 * shows the notification-permission guide for it.
 */
public class PushHistoryPermissionFakeBean implements IGroupBean {
}
