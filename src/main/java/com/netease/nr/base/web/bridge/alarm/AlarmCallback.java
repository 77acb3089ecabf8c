/*
 * Lets the alarm URL handler report its commands back to the page's host.
 */
package com.netease.nr.base.web.bridge.alarm;

public interface AlarmCallback {
    void checkAlarm();

    void setAlarmOn(boolean alarmOn);

    void setAlarmEnabled(boolean alarmEnabled);
}
