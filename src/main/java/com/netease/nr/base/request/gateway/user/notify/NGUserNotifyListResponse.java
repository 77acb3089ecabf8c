/*
 * Response wrapper that types the NGBaseDataBean payload as a PCMyNotifyBean for notification list
 * results.
 */
package com.netease.nr.base.request.gateway.user.notify;

import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyBean;

public class NGUserNotifyListResponse extends NGBaseDataBean<PCMyNotifyBean> {
}
