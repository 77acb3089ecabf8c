/*
 * Sets the badge count on the Huawei launcher by calling its badge content provider on the core
 * thread pool; clearing means setting the count to zero.
 */
package com.netease.nr.biz.push.badge;

import android.net.Uri;
import android.os.Bundle;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.nr.base.activity.BaseApplication;

/**
 * 华为小红点显示实现
 */
class HuaweiBadger extends BaseBadger {
    @Override
    public void setBadgeNumber(final int badgeNumber) {
        super.setBadgeNumber(badgeNumber);
        // The provider call is queued, so setBadgeNumber returns before the launcher is updated,
        // and a failure is only logged.
        CoreContext.threadPool().call(new Runnable() {
            @Override
            public void run() {
                Bundle extra = new Bundle();
                // The launcher gets the package and an activity class along with the count.
                extra.putString("package", PACKAGE_NAME);
                extra.putString("class", "com.netease.nr.biz.ad.newAd.AdActivity");
                extra.putInt("badgenumber", badgeNumber);
                try {
                    Uri contentUri = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
                    BaseApplication.getInstance().getContentResolver().call(contentUri, "change_badge", null, extra);
                    Logger.info("HWBadger", String.format("setBadgeNumber succeed, number: %d.", badgeNumber));
                } catch (Exception e) {
                    Logger.info("HWBadger", "setBadgeNumber failed.");
                    e.printStackTrace();
                }
            }
        }).enqueue();
    }

    @Override
    public void clearBadgeNumber() {
        super.clearBadgeNumber();
        // super only logs; the real reset is a count of 0 sent through the same provider call.
        setBadgeNumber(0);
    }

    @Override
    public String getTag() {
        return "HWBadger";
    }
}
