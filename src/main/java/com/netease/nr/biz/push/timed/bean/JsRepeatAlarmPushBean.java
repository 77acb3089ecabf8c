/*
 * A repeating reminder built from page fields, saved as JSON in ConfigRepeatAlarm under its id and
 * armed through AlarmUtils. Its PendingIntent uses id.hashCode() as the request code together with
 * ACTION_ALARM_REPEAT_ALERT, which gives each id one alarm slot. addAlert validates the fields,
 * computes the next firing time, saves the JSON and arms an alarm: a one-shot exact alarm for a
 * monthly pattern, a repeating one otherwise. removeAlert deletes the record and cancels the
 * alarm, and change runs remove then add. When the alarm fires, AlertReceiver rebuilds a bean from
 * the extras, and showPush posts the notification and calls reset to re-arm it. All times are
 * epoch milliseconds.
 */
package com.netease.nr.biz.push.timed.bean;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.common.newsconfig.ConfigRepeatAlarm;
import com.netease.newsreader.common.notification.PushNotifications;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.utils.alarm.AlarmUtils;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.push.timed.JsAlertScriptHelper;
import com.netease.util.scheme.UrlRouter;

import java.util.Calendar;

public class JsRepeatAlarmPushBean implements IGsonBean, IPatchBean {
    public static final String ACTION_ALARM_REPEAT_ALERT = "android.intent.action.ACTION_ALARM_REPEAT_ALERT";
    static final String ALERT_ID = "id";
    static final String ALERT_URL = "url";
    static final String ALERT_TITLE = "title";
    static final String ALERT_CONTENT = "content";
    static final String ALERT_START = "start";
    static final String ALERT_END = "end";
    static final String ALERT_PATTERN = "pattern";

    protected String id;
    protected long start;
    protected long end;
    protected String pattern;
    protected String title;
    protected String message;
    protected String url;
    /**
     * Next firing time set by addAlert; 0 means no valid monthly date, and isExceed then refuses
     * to add.
     */
    protected long next;

    public JsRepeatAlarmPushBean(String id) {
        this.id = id;
    }

    public JsRepeatAlarmPushBean(Intent intent) {
        this.convert(intent);
    }


    public void setId(String id) {
        this.id = id;
    }

    /**
     * The text is parsed to epoch millis by NewsDateUtils.
     */
    public void setStart(String start_) {
        this.start = NewsDateUtils.parseToMillis(start_);
    }

    public void setStart(long start_) {
        this.start = start_;
    }

    public void setEnd(String end_) {
        this.end = NewsDateUtils.parseToMillis(end_);
    }

    public void setEnd(long end_) {
        this.end = end_;
    }

    public void setPattern(String pattern_) {
        this.pattern = pattern_;
    }

    public void setTitle(String title_) {
        this.title = title_;
    }

    public void setMessage(String message_) {
        this.message = message_;
    }

    public void setUrl(String url_) {
        this.url = url_;
    }

    /**
     * 返回是否添加成功
     */
    public boolean addAlert() {
        // Returns false without saving when a field is missing, when the reminder is expired
        // (which also removes any saved record), or when the next firing falls past end.
        if (!valid()) {
            return false;
        }
        if (isExpired()) {
            return false;
        }
        next = this.calculateNextAlertTime();
        if(isExceed()){
            return false;
        }
        // The JSON is saved before arming, so resetAllAlerts and the check flow see the record
        // even if arming fails.
        String json = GsonUtils.toJson(this);
        ConfigRepeatAlarm.addAlert(this.id, json);

        // A monthly reminder uses a one-shot exact alarm because months differ in length; reset
        // re-arms it after each firing. Other patterns repeat at a fixed period.
        if(JsAlertScriptHelper.isMonthly(this.pattern)){
            return AlarmUtils.setExactAlarm(BaseApplication.getInstance(), getPendingIntent(), this.next);
        }
        return AlarmUtils.setRepeatingAlarm(this.next, JsAlertScriptHelper.getPeriodMillis(this.pattern), getPendingIntent());
    }

    public boolean removeAlert() {
        ConfigRepeatAlarm.deleteAlert(this.id);
        // FLAG_NO_CREATE only looks up an existing PendingIntent and gives null when none is
        // armed. A bare action intent with the same request code is enough to match, because
        // extras are ignored.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                BaseApplication.getInstance(), this.id.hashCode(), new Intent(ACTION_ALARM_REPEAT_ALERT),
                PendingIntent.FLAG_NO_CREATE
        );
        return AlarmUtils.cancelAlarm(pendingIntent);
    }

    /**
     * end is not checked here; an end of 0 makes isExpired true instead.
     */
    protected boolean valid() {
        return !TextUtils.isEmpty(this.id)
                && this.start > 0
                && !TextUtils.isEmpty(this.url)
                && !TextUtils.isEmpty(this.title)
                && !TextUtils.isEmpty(this.message);
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent, so the fired broadcast
     * carries the current fields.
     */
    protected PendingIntent getPendingIntent() {
        Bundle bundle = new Bundle();
        bundle.putString(ALERT_ID, this.id);
        bundle.putString(ALERT_URL, this.url);
        bundle.putString(ALERT_TITLE, this.title);
        bundle.putString(ALERT_CONTENT, this.message);
        bundle.putLong(ALERT_START, this.start);
        bundle.putLong(ALERT_END, this.end);
        bundle.putString(ALERT_PATTERN, this.pattern);
        Intent intent = new Intent(ACTION_ALARM_REPEAT_ALERT);
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                BaseApplication.getInstance(), this.id.hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        return pendingIntent;
    }

    /**
     * @return start_alert_time if saved, else empty string
     */
    public String getSavedAlertStart() {
        // Reports the start of the saved record, not this bean's, formatted with seconds.
        if (TextUtils.isEmpty(this.id)) {
            return "";
        }
        JsRepeatAlarmPushBean bean = getSavedAlertBean();
        if (bean == null) {
            return "";
        }
        return NewsDateUtils.formatDateTimeSeconds(bean.start);
    }

    /**
     * Copies the page's fields onto the saved record: pattern and start only when given, while
     * title, message, url and end are always overwritten. Returns false when nothing is saved or
     * the page's data equals the record under compare.
     */
    public boolean changeAlertByStaff() {
        JsRepeatAlarmPushBean curBean = getSavedAlertBean();
        if (curBean == null) {
            return false;
        }
        if (this.compare(curBean)) {
            return false;
        }
        if (!TextUtils.isEmpty(this.pattern)) {
            curBean.setPattern(this.pattern);
        }
        if (this.start > 0) {
            curBean.setStart(this.start);
        }
        curBean.setTitle(this.title);
        curBean.setMessage(this.message);
        curBean.setUrl(this.url);
        curBean.setEnd(this.end);
        return curBean.change();
    }

    /**
     * A user change can only move the start; a start of 0 or less means the page requested no
     * change.
     */
    public boolean changeAlertByUser() {
        if (!this.hasUserChanged()) {
            return false;
        }
        JsRepeatAlarmPushBean bean = getSavedAlertBean();
        if (bean == null) {
            return false;
        }
        if (bean.start != this.start) {
            bean.setStart(this.start);
            return bean.change();
        }
        return false;
    }

    public boolean change() {
        // The old alarm and record are removed first; if the new addAlert fails, the reminder
        // stays removed.
        this.removeAlert();
        return this.addAlert();
    }

    private boolean hasUserChanged() {
        return this.start > 0;
    }

    private JsRepeatAlarmPushBean getSavedAlertBean() {
        String origin = ConfigRepeatAlarm.getAlert(this.id);
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        // Parsing with this.getClass() turns a subclass's record back into that subclass.
        return GsonUtils.fromJson2(origin, this.getClass());
    }

    protected JsRepeatAlarmPushBean convert(Intent intent) {
        if (intent == null) {
            return this;
        }
        id = intent.getStringExtra(ALERT_ID);
        url = intent.getStringExtra(ALERT_URL);
        title = intent.getStringExtra(ALERT_TITLE);
        message = intent.getStringExtra(ALERT_CONTENT);
        start = intent.getLongExtra(ALERT_START, 0);
        end = intent.getLongExtra(ALERT_END, 0);
        pattern = intent.getStringExtra(ALERT_PATTERN);
        return this;
    }

    public boolean showPush() {
        if (!valid() || isExpired()) {
            return false;
        }
        // A firing that arrives before start is not shown.
        if(this.start > System.currentTimeMillis()){
            return false;
        }

        Intent nextIntent = UrlRouter.resolveIntent(BaseApplication.getInstance(), url);
        if (nextIntent == null) {
            return false;
        }
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        nextIntent.putExtra("from_push", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseApplication.getInstance(), (int) (System.currentTimeMillis() % Integer.MAX_VALUE), nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification id comes from the reminder id, so each firing replaces the previous
        // notification for the same reminder.
        PushNotifications.updateNotification(this.id.hashCode(), pendingIntent, title, message);
        // Re-arms after showing; this matters for monthly reminders, whose alarm does not repeat.
        reset();
        return true;
    }

    boolean isExpired() {
        // Allows a 15-minute grace after end: with end at 20:00 the reminder expires only after
        // 20:15. An expired reminder is also removed.
        if (System.currentTimeMillis() > this.end + 15 * 60 * 1000L) {
            this.removeAlert();
            return true;
        }
        return false;
    }

    public boolean reset() {
        if (!this.valid() || this.isExpired()) {
            return false;
        }
        // A non-monthly alarm that is still registered keeps repeating on its own, so it is left
        // alone; a monthly one is always re-added.
        if(!JsAlertScriptHelper.isMonthly(this.pattern) && this.isActualAdded()){
            return false;
        }
        this.addAlert();
        return true;
    }

    private boolean isActualAdded() {
        return AlarmUtils.isAlarmRegistered(this.id.hashCode(), ACTION_ALARM_REPEAT_ALERT);
    }

    /**
     * A start of 0 or less and an empty pattern on this side match any value; every other field
     * must be equal. A non-null argument of another type throws ClassCastException on the cast.
     */
    public boolean compare(Object o) {
        if (this == o) return true;
        if (o == null) {
            return false;
        }

        JsRepeatAlarmPushBean bean = (JsRepeatAlarmPushBean) o;
        if (!TextUtils.equals(id, bean.id)) return false;
        if (start > 0) {
            if (start != bean.start) return false;
        }
        if (end != bean.end) return false;
        if (!TextUtils.isEmpty(pattern)) {
            if (!TextUtils.equals(pattern, bean.pattern)) return false;
        }
        if (!TextUtils.equals(title, bean.title)) return false;
        if (!TextUtils.equals(message, bean.message)) return false;
        if (!TextUtils.equals(url, bean.url)) return false;

        return true;
    }

    @Override
    public String toString() {
        return "JsRepeatAlarmPushBean{"
                + "id=" + id
                + ", start=" + start
                + ", end=" + end
                + ", pattern=" + pattern
                + ", title=" + title
                + ", message=" + message
                + ", url=" + url
                + "}";
    }

    /**
     * A start in the future is used as is. Daily example with start Monday 08:00: at Monday 20:00,
     * 12h have passed, under one period, so next is Tuesday 08:00. At Wednesday 10:00, 50h have
     * passed, times = 50/24 = 2, so next is start + 72h = Thursday 08:00.
     */
    long calculateNextAlertTime(){
        if(System.currentTimeMillis() < this.start){
            return this.start;
        }
        if(JsAlertScriptHelper.isMonthly(this.pattern)){
            long time = calculateNextMonthAlert();
            if(!isValidMonthAlert(time)){
                return 0;
            }
            return time;
        }
        if(System.currentTimeMillis() - this.start < JsAlertScriptHelper.getPeriodMillis(this.pattern)){
            return this.start + JsAlertScriptHelper.getPeriodMillis(this.pattern);
        }
        // The long division truncates before Math.ceil sees it, and times + 1 gives the first
        // period boundary after now.
        int times = (int) Math.ceil((System.currentTimeMillis() - this.start) / JsAlertScriptHelper.getPeriodMillis(this.pattern));
        return this.start + (times + 1)*JsAlertScriptHelper.getPeriodMillis(this.pattern);
    }

    /**
     * Compares the day of month of the computed time with start's. For a start on the 31st,
     * landing in a 30-day month rolls over to the 1st, so the alarm is cancelled and the caller
     * gets 0.
     */
    private boolean isValidMonthAlert(long time){
        if(!JsAlertScriptHelper.isMonthly(this.pattern)){
            return true;
        }
        //edge case:
        //  case 1: 31st alarm set on 28th next month. In that case, cancel current alarm.
        //  case 2: 28th alarm set on next month. In that case, not care.
        Calendar expectCal = Calendar.getInstance();
        expectCal.setTimeInMillis(this.start);
        Calendar expectCal2 = Calendar.getInstance();
        expectCal2.setTimeInMillis(time);
        int startDay = expectCal2.get(Calendar.DATE);
        int endDay = expectCal.get(Calendar.DATE);
        if(startDay != endDay){
            AlarmUtils.cancelAlarm(this.getPendingIntent());
            return false;
        }
        return true;
    }

    private long calculateNextMonthAlert(){
        // Moves the start day and time into the current month; if that moment
        // has already passed this month, the next month is used instead.
        Calendar expectCal = Calendar.getInstance();
        expectCal.setTimeInMillis(this.start);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int monthDate1 = expectCal.get(Calendar.DATE);
        int monthDate2 = now.get(Calendar.DATE);
        // Setting year and month without touching the date lets the lenient Calendar roll a day
        // the month lacks into the next month, which isValidMonthAlert then rejects.
        expectCal.set(Calendar.YEAR, now.get(Calendar.YEAR));
        expectCal.set(Calendar.MONTH, now.get(Calendar.MONTH));
        if(monthDate2 > monthDate1){ // day already passed this month
            expectCal.add(Calendar.MONTH, 1);
        }else if(monthDate2 == monthDate1){
            if (now.getTimeInMillis() > expectCal.getTimeInMillis()) { // same day, time already passed
                expectCal.add(Calendar.MONTH, 1);
            }
        }
        return expectCal.getTimeInMillis();

    }

    /**
     * A next of 0 counts as exceeded without removal, a negative next is never checked against
     * end, and a next past end removes the reminder.
     */
    boolean isExceed(){
        if(this.next == 0){
            return true;
        }
        if(this.next < 0){
            return false;
        }
        if(this.next > this.end){
            this.removeAlert();
            return true;
        }
        return false;
    }
}
