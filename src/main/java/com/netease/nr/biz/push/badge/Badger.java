package com.netease.nr.biz.push.badge;

import com.netease.nr.base.activity.BaseApplication;

/**
 * 小红点显示操作接口
 */
public interface Badger {
    /**
     * 应用包名
     */
    String PACKAGE_NAME = BaseApplication.getInstance().getPackageName();

    /**
     * 清除小红点显示
     */
    void clearBadgeNumber();
}
