package com.netease.nr.biz.push.timed;

import android.app.AlarmManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.fragment.web.bridge.WebUrlUtils;
import com.netease.newsreader.common.newsconfig.ConfigRepeatAlarm;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.utils.alarm.AlarmUtils;
import com.netease.nr.biz.push.timed.bean.JsRepeatAlarmPushBean;

import java.util.Collection;
import java.util.Map;

public class JsAlertScriptHelper {

    /**
     * Maps URL prefixes to the same type codes as buildScriptForAction; an unrecognised URL yields
     * an empty string.
     */
    public static String buildScriptForUrl(String url) {
        if (WebUrlUtils.isUrlPrefixed(url, "alert://add")) {
            return buildUpdateScript(0);
        } else if (WebUrlUtils.isUrlPrefixed(url, "alert://remove")) {
            return buildRemoveScript();
        } else if (WebUrlUtils.isUrlPrefixed(url, "alert://check")) {
            return buildUpdateScript(1);
        } else if (WebUrlUtils.isUrlPrefixed(url, "alert://change")) {
            return buildUpdateScript(2);
        }
        return "";
    }

    public static String buildScriptForAction(String command){
        // command must be non-null, because a switch on a null String throws NullPointerException.
        switch (command){
            case "add":
                return buildUpdateScript(0);
            case "remove":
                return buildRemoveScript();
            case "check":
                return buildUpdateScript(1);
            case "change":
                return buildUpdateScript(2);
            default:
                return "";
        }
    }

    public static void resetAllAlerts() {
        Map map = ConfigRepeatAlarm.getAll();
        if (map == null || map.size() == 0) {
            return;
        }
        // Values are the JSON strings written by addAlert; empty or unparsable entries are
        // skipped, and reset itself re-arms only reminders that are still valid and not expired.
        for (String value : (Collection<String>) map.values()) {
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            // Every entry is parsed as the base class, so the base reset runs here.
            JsRepeatAlarmPushBean bean = GsonUtils.fromJson2(value, JsRepeatAlarmPushBean.class);
            if (bean == null) {
                continue;
            }
            bean.reset();
        }
    }

    /**
     * type :
     * 0 add
     * 1 check
     * 2 change
     */
    @NonNull
    private static String buildUpdateScript(int type) {
        // Every variable is preset to '' so a missing element passes an empty string to the
        // bridge. The "var " prefix joins the first read script to declare ele inside the
        // function, and the values are innerHTML, so any markup in an element passes through.
        String script = "id='';start='';end='';pattern='';title='';message='';url='';" +
                "var " +
                buildElementReadScript("__newsapp_alert_id", "id") +
                buildElementReadScript("__newsapp_alert_start", "start") +
                buildElementReadScript("__newsapp_alert_end", "end") +
                buildElementReadScript("__newsapp_alert_pattern", "pattern") +
                buildElementReadScript("__newsapp_alert_title", "title") +
                buildElementReadScript("__newsapp_alert_message", "message") +
                buildElementReadScript("__newsapp_alert_url", "url") +
                "type=" + type + ";" +
                "if(window.extra){window.extra._newsapp_alert_update(id,start,end,pattern,title,message,url,type);}";
        return wrapScript(script);
    }

    @NonNull
    private static String buildRemoveScript() {
        String script = "id='';" +
                "var " +
                buildElementReadScript("__newsapp_alert_id", "id") +
                "if(window.extra){window.extra._newsapp_alert_remove(id);}";
        return wrapScript(script);
    }

    private static final String PATTERN_DAILY = "daily";
    private static final String PATTERN_WEEK = "weekly";
    private static final String PATTERN_MONTH = "monthly";

    /**
     * Daily gives INTERVAL_DAY, weekly gives seven of them and monthly gives
     * AlarmUtils.getMonthMillis; any other pattern returns -1.
     */
    public static long getPeriodMillis(String pattern) {
        if (TextUtils.equals(pattern, PATTERN_DAILY)) {
            return AlarmManager.INTERVAL_DAY;
        } else if (TextUtils.equals(pattern, PATTERN_WEEK)) {
            return AlarmManager.INTERVAL_DAY * 7;
        } else if(TextUtils.equals(pattern, PATTERN_MONTH)){
            return AlarmUtils.getMonthMillis();
        }
        return -1;
    }

    public static boolean isMonthly(String pattern){
        return TextUtils.equals(pattern, PATTERN_MONTH);
    }

    @NonNull
    public static String buildResultScript(int type, JsRepeatAlarmPushBean bean) {
        String script = "";
        if(bean == null){
            return script;
        }
        if (type == 0) {
            script = buildAddDoneScript(bean.addAlert());
            Logger.info("JsAlertPushModel", "addAlert: " + bean.toString());
        } else if (type == 1) {
            script = buildCheckDoneScript(bean.getSavedAlertStart());
            bean.changeAlertByStaff();
        } else if (type == 2) {
            script = buildChangeDoneScript(bean.changeAlertByUser());
        } else if (type == 3) {
            script = buildRemoveDoneScript(bean.removeAlert());
            Logger.info("JsAlertPushModel", "removeAlert: " + bean.toString());
        }
        return script;
    }

    @NonNull
    private static String buildAddDoneScript(boolean add_) {
        return wrapScript(String.format("__newsapp_alert_add_done(%s);", add_));
    }

    @NonNull
    private static String buildRemoveDoneScript(boolean remove_) {
        return wrapScript(String.format("__newsapp_alert_remove_done(%s);", remove_));
    }

    @NonNull
    private static String buildCheckDoneScript(String start_) {
        // Quoting the start makes the page receive a string, which is '' when nothing is saved.
        return wrapScript(String.format("__newsapp_alert_check_done(%s);", "'" + start_ + "'"));
    }

    @NonNull
    private static String buildChangeDoneScript(boolean change_) {
        return wrapScript(String.format("__newsapp_alert_change_done(%s);", change_));
    }

    /**
     * Assigns the element's innerHTML to the named variable only when the element exists, leaving
     * the preset '' otherwise.
     */
    private static String buildElementReadScript(String id, String elename) {
        return "ele = document.getElementById('" + id + "');" +
                "if(ele){" + elename + "=ele.innerHTML;}";
    }

    @NonNull
    private static String wrapScript(String script) {
        // Wrapping the code in an immediately run function keeps its variables out of the page's
        // global scope.
        return "javascript:(function(){" + script + "})()";
    }
}
