package com.netease.nr.base.web.bridge.alarm;

import com.netease.newsreader.common.base.fragment.web.bridge.WebUrlUtils;
import com.netease.nr.biz.push.newpush.PushSwitch;

public class AlarmHandler {
    private AlarmCallback callback;

    private AlarmHandler(AlarmCallback callback) {
        this.callback = callback;
    }

    public static AlarmHandler create(AlarmCallback callback) {
        return new AlarmHandler(callback);
    }

    /**
     * Prefixes are tested in order and only the first match runs. Any other alarm URL returns
     * false, which the router passes on as unhandled.
     */
    public boolean handleUrl(String url) {
        if (WebUrlUtils.hasPrefix(url, "alarm://add")) {
            addAlarm();
            return true;

        } else if (WebUrlUtils.hasPrefix(url, "alarm://remove")) {
            removeAlarm();
            return true;

        } else if (WebUrlUtils.hasPrefix(url, "alarm://check")) {
            callback.checkAlarm();
            return true;

        } else if (WebUrlUtils.hasPrefix(url, "alarm://enable")) {
            enableAlarm();
            return true;
        }
        return false;
    }

    /**
     * 添加通知
     */
    private void addAlarm() {
        callback.setAlarmOn(true);
    }

    /**
     * 移除通知
     */
    private void removeAlarm() {
        callback.setAlarmOn(false);
    }

    /**
     * 查看通知开关是否开启
     */
    private void enableAlarm() {
        boolean isEnabled = PushSwitch.isSystemPushEnabled();
        callback.setAlarmEnabled(isEnabled);
    }
}
