/*
 * Base badger that only logs: setBadgeNumber and clearBadgeNumber write a line under the tag from
 * getTag, which subclasses override.
 */
package com.netease.nr.biz.push.badge;

import com.netease.cm.core.log.Logger;

/**
 * 小红点显示操作基类
 */
public class BaseBadger implements Badger {
    public void setBadgeNumber(int badgeNumber) {
        Logger.info(getTag(), "setBadgeNumber: " + badgeNumber);
    }

    @Override
    public void clearBadgeNumber() {
        Logger.info(getTag(), "clearBadgeNumber");
    }

    /**
     * 获取日志Tag
     *
     * @return 日志Tag
     */
    public String getTag() {
        // The base returns an empty tag.
        return "";
    }
}
