/*
 * A reminder variant that always arms a one-shot exact alarm at its next time, whatever the
 * pattern, and carries next in the broadcast extras. After each firing, showPush calls reset,
 * which here always runs addAlert again to compute and arm the following time. Validation, expiry,
 * saving and request codes follow the parent class.
 */
package com.netease.nr.biz.push.timed.bean;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.netease.newsreader.common.newsconfig.ConfigRepeatAlarm;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.utils.alarm.AlarmUtils;
import com.netease.nr.base.activity.BaseApplication;

public class JsRepeatNextAlarmBean extends JsRepeatAlarmPushBean{
    private static final String ALERT_NEXT = "next";
    private long next;

    public JsRepeatNextAlarmBean(String id) {
        super(id);
    }

    public JsRepeatNextAlarmBean(Intent intent) {
        super(intent);
    }

    /**
     * Setting start also resets next to it, so next starts from the new start until addAlert
     * recalculates it.
     */
    @Override
    public void setStart(long start_) {
        this.start = start_;
        this.next = start_;
    }

    @Override
    public boolean addAlert(){
        if(!valid()){
            return false;
        }
        if(isExpired()){
            return false;
        }
        this.next = this.calculateNextAlertTime();
        if(this.isExceed()){
            return false;
        }
        String json = GsonUtils.toJson(this);
        ConfigRepeatAlarm.addAlert(this.id, json);
        // Only exact one-shot alarms are used here, so each firing depends on reset to arm the
        // next one.
        return AlarmUtils.setExactAlarm(BaseApplication.getInstance(), getPendingIntent(), this.next);
    }



    @Override
    protected PendingIntent getPendingIntent() {
        Bundle bundle = new Bundle();
        bundle.putString(ALERT_ID, this.id);
        bundle.putString(ALERT_URL, this.url);
        bundle.putString(ALERT_TITLE, this.title);
        bundle.putString(ALERT_CONTENT, this.message);
        bundle.putLong(ALERT_START, this.start);
        bundle.putLong(ALERT_END, this.end);
        // next travels in the extras, and convert reads it back when the alarm fires.
        bundle.putLong(ALERT_NEXT, this.next);
        Intent intent = new Intent(ACTION_ALARM_REPEAT_ALERT);
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                BaseApplication.getInstance(), this.id.hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        return pendingIntent;
    }

    @Override
    protected JsRepeatNextAlarmBean convert(Intent intent) {
        if (intent == null) {
            return this;
        }
        id = intent.getStringExtra(ALERT_ID);
        url = intent.getStringExtra(ALERT_URL);
        title = intent.getStringExtra(ALERT_TITLE);
        message = intent.getStringExtra(ALERT_CONTENT);
        start = intent.getLongExtra(ALERT_START, 0);
        end = intent.getLongExtra(ALERT_END, 0);
        next = intent.getLongExtra(ALERT_NEXT, 0);
        return this;
    }

    /**
     * Unlike the parent, no registration check is made; addAlert's own checks alone decide whether
     * to re-arm.
     */
    @Override
    public boolean reset() {
        //always add alert
        return this.addAlert();
    }

    @Override
    public String toString() {
        return "JsRepeatAlarmPushBean{"
                + "id=" + id
                + ", start=" + start
                + ", end=" + end
                + ", next=" + next
                + ", pattern=" + pattern
                + ", title=" + title
                + ", message=" + message
                + ", url=" + url
                + "}";
    }
}
