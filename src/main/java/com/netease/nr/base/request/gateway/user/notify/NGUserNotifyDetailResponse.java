/*
 * Response wrapper whose data payload is parsed as a PCMyNotifyDetailBean through the generic
 * NGBaseDataBean.
 */
package com.netease.nr.base.request.gateway.user.notify;

import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyDetailBean;

public class NGUserNotifyDetailResponse extends NGBaseDataBean<PCMyNotifyDetailBean> {
}
