package com.netease.nr.base.nescheme.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.NERemindProtocolImpl;
import com.netease.newsreader.common.base.fragment.web.bridge.WebRemindCallback;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.newsconfig.ConfigAlarm;
import com.netease.newsreader.support.utils.alarm.AlarmUtils;
import com.netease.nr.biz.push.newpush.PushSwitch;
import com.netease.nr.biz.push.timed.AlarmHelper;
import com.netease.nr.biz.push.timed.JsAlertScriptHelper;
import com.netease.nr.biz.push.timed.bean.JsRepeatAlarmPushBean;
import com.netease.sdk.web.scheme.JsCallback;

public class JsAlarmBridge implements WebRemindCallback {
    /**
     * Copies every field into a bean keyed by id, then hands back to the page the script that
     * JsAlertScriptHelper builds from that bean and the caller's operation code; nothing here
     * checks the fields.
     */
    public void scheduleRepeatAlarm(JsCallback scheme, String id, String start, String end, String pattern, String title, String message, String url, int operation) {
        JsRepeatAlarmPushBean pushBean = new JsRepeatAlarmPushBean(id);
        pushBean.setStart(start);
        pushBean.setEnd(end);
        pushBean.setPattern(pattern);
        pushBean.setTitle(title);
        pushBean.setMessage(message);
        pushBean.setUrl(url);
        scheme.evaluate(JsAlertScriptHelper.buildResultScript(operation, pushBean));
    }

    /**
     * Works like scheduleRepeatAlarm, but sets only the id and always uses operation code 3.
     */
    public void scheduleAlarm(JsCallback scheme, String id) {
        JsRepeatAlarmPushBean pushBean = new JsRepeatAlarmPushBean(id);
        scheme.evaluate(JsAlertScriptHelper.buildResultScript(3, pushBean));
    }

    /**
     * Both startTime and url are required; if either is empty, the method returns without
     * answering the page.
     */
    public void addAlarm(Context context, JsCallback scheme, String startTime, String title, String message, String url, boolean feedBack) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(url)) {
            return;
        }
        String alarmId = url;
        // 0 for a live broadcast link, 1 for any other alarm
        int alarmType = 1;
        if (url.contains(NEWS_LIVE_CAST)) {
            alarmId = url.replace(NEWS_LIVE_CAST, "");
            alarmType = 0;
        }
        if (TextUtils.isEmpty(alarmId)) {
            return;
        }
        // The page is answered before the alarm is toggled, and feedBack doubles as the reported
        // state: true sends the add-done callback, false sends the remove-done one.
        updateAlarmState(scheme, feedBack, ACTION_TYPE_ADD);
        AlarmHelper.toggleAlarm(context, alarmId, startTime, title, message, alarmType);
        // Only a live alarm requested with feedBack shows the toast.
        if (alarmType == 0 && feedBack) {
            ToastUtils.show(context, R.string.ij);
        }
    }

    /**
     * id must be non-null, since contains is called on it. A live URL is reduced to the same key
     * that addAlarm stores under before the stored flag is read.
     */
    public void queryAlarm(JsCallback scheme, String id) {
        if (id.contains(NEWS_LIVE_CAST)) {
            id = id.replace(NEWS_LIVE_CAST, "");
        }
        boolean liveState = ConfigAlarm.getAlarm(id);
        updateAlarmState(scheme, liveState, ACTION_TYPE_CHECK);
    }

    public boolean isNotificationEnabled() {
        return PushSwitch.isSystemPushEnabled();
    }

    @Override
    public boolean addRemind(Context context, NERemindProtocolImpl.NERemind remind) {
        // Without a pattern this is a one-shot alarm: a live URL's room id is its key and type 0
        // opens that room; any other takes the given id with type 1.
        if (TextUtils.isEmpty(remind.getPattern())) {
            String id = remind.getId();
            String url = remind.getUrl();
            int alarmType = 1;
            if (!TextUtils.isEmpty(url) && url.contains(NEWS_LIVE_CAST)) {
                id = url.replace(NEWS_LIVE_CAST, "");
                alarmType = 0;
            }
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            AlarmHelper.toggleAlarm(context, id,
                    remind.getStartTime(), remind.getTitle(),
                    remind.getMessage(), alarmType);
            return true;
        } else {
            // For a repeating reminder, the bean takes remind's own id unchanged, and change()
            // supplies the returned result.
            JsRepeatAlarmPushBean pushBean = new JsRepeatAlarmPushBean(remind.getId());
            pushBean.setStart(remind.getStartTime());
            pushBean.setTitle(remind.getTitle());
            pushBean.setMessage(remind.getMessage());
            pushBean.setUrl(remind.getUrl());
            pushBean.setPattern(remind.getPattern());
            pushBean.setEnd(remind.getEndTime());
            return pushBean.change();
        }
    }

    @Override
    public boolean removeRemind(NERemindProtocolImpl.NERemind remind) {
        // The key is mapped the same way whether or not the reminder repeats, so a live URL
        // overrides the id. An empty key returns false before removeAlert runs.
        String id = remind.getId();
        String url = remind.getUrl();
        if (!TextUtils.isEmpty(url) && url.contains(NEWS_LIVE_CAST)) {
            id = url.replace(NEWS_LIVE_CAST, "");
        }
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        JsRepeatAlarmPushBean pushBean = new JsRepeatAlarmPushBean(id);
        pushBean.setStart(remind.getStartTime());
        pushBean.setEnd(remind.getEndTime());
        pushBean.setPattern(remind.getPattern());
        pushBean.setTitle(remind.getTitle());
        pushBean.setMessage(remind.getMessage());
        pushBean.setUrl(remind.getUrl());
        return pushBean.removeAlert();
    }

    /**
     * Only repeating reminders are checked. With an empty pattern, checkKey stays null and the
     * method returns false.
     */
    public boolean isRemindSet(NERemindProtocolImpl.NERemind remind) {
        String checkKey = null;
        boolean liveState = false;
        if (!TextUtils.isEmpty(remind.getPattern())) {
            String url = remind.getUrl();
            String id = remind.getId();
            if (!TextUtils.isEmpty(url) && url.contains(NEWS_LIVE_CAST)) {
                id = url.replace(NEWS_LIVE_CAST, "");
            }
            checkKey = id;
            if (TextUtils.isEmpty(id)) {
                return false;
            }
        }
        if (TextUtils.isEmpty(checkKey)) {
            return liveState;
        }
        // The key's hashCode is the request code looked up for the repeat alert action; for
        // example, key "123" checks code 48690.
        liveState = AlarmUtils.isAlarmRegistered(checkKey.hashCode(), "android.intent.action.ACTION_ALARM_REPEAT_ALERT");
        return liveState;
    }

    /**
     * Builds a javascript: URL that calls one of three page functions. A check passes state as the
     * literal true or false, while add and remove always pass true.
     */
    private void updateAlarmState(JsCallback scheme, boolean state, int actionType) {
        if (actionType == ACTION_TYPE_CHECK) {
            scheme.evaluate("javascript:(function(){__newsapp_alarm_check_done(" + state + ");})()");
        } else if (state) {
            scheme.evaluate("javascript:(function(){__newsapp_alarm_add_done(true);})()");
        } else {
            scheme.evaluate("javascript:(function(){__newsapp_alarm_remove_done(true);})()");
        }
    }

    /**
     * Marker for a live-broadcast URL; it is stripped out to get the alarm key.
     */
    private static final String NEWS_LIVE_CAST = "newsapp://live/";
    /**
     * Action codes for updateAlarmState; any code other than ACTION_TYPE_CHECK takes the
     * add/remove branch.
     */
    private static final int ACTION_TYPE_ADD = 0;
    private static final int ACTION_TYPE_CHECK = 1;

    // The names WebRemindCallback declares, answered by the alarm methods above.

    @Override
    public void openPage(Context context, JsCallback jsCallback, String startTime, String title, String message, String url, boolean feedBack) {
        addAlarm(context, jsCallback, startTime, title, message, url, feedBack);
    }

    @Override
    public void handleUrl(JsCallback jsCallback, String id) {
        queryAlarm(jsCallback, id);
    }

    @Override
    public void showShare(JsCallback jsCallback, String id, String start, String end, String pattern, String title, String message, String url, int operation) {
        scheduleRepeatAlarm(jsCallback, id, start, end, pattern, title, message, url, operation);
    }

    @Override
    public boolean remind(NERemindProtocolImpl.NERemind remind) {
        return isRemindSet(remind);
    }

    @Override
    public void closeUrl(JsCallback jsCallback, String id) {
        scheduleAlarm(jsCallback, id);
    }

    @Override
    public boolean isReady() {
        return isNotificationEnabled();
    }

    @Override
    public boolean remind(Context context, NERemindProtocolImpl.NERemind remind) {
        return addRemind(context, remind);
    }

    @Override
    public boolean cancelRemind(NERemindProtocolImpl.NERemind remind) {
        return removeRemind(remind);
    }
}
