/*
 * Turns three alarm actions into JavaScript run in the fragment's web page. Each script either
 * calls a page function directly or goes through the window.extra object. The scripts read their
 * inputs from elements with fixed ids in the page, so the page must supply those elements.
 */
package com.netease.nr.base.web.bridge.impl;

import com.netease.newsreader.common.base.fragment.web.BaseWebFragment2;
import com.netease.newsreader.common.base.fragment.web.WebViewUtils;
import com.netease.nr.base.web.bridge.alarm.AlarmCallback;

public class AlarmDialogWebHandler implements AlarmCallback {
    private BaseWebFragment2 fragment;

    public AlarmDialogWebHandler(BaseWebFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setAlarmOn(boolean alarmOn) {
        // The injected function reads the innerHTML of each alarm element, and any missing element
        // leaves its variable as ''. The boolean is written into the script as the literal true or
        // false. If window.extra is absent, the script stops quietly and calls nothing.
        fragment.loadUrlInView("javascript:(function(){addPrompt='';date='';title='';message='';url='';" +
                "isAdd='';" +
                "var ele = document.getElementById('__newsapp_alarm_addprompt');" +
                "if(ele){addPrompt=ele.innerHTML;}" +

                "ele = document.getElementById('__newsapp_alarm_date');" +
                "if(ele){date=ele.innerHTML;}" +

                "ele = document.getElementById('__newsapp_alarm_title');" +
                "if(ele){title=ele.innerHTML;}" +

                "ele = document.getElementById('__newsapp_alarm_message');" +
                "if(ele){message=ele.innerHTML;}" +

                "ele = document.getElementById('__newsapp_alarm_url');" +
                "if(ele){url=ele.innerHTML;}" +

                "isAdd=" + alarmOn + ";" +
                "if(window.extra){window.extra._newsapp_alarm_dialog(date, title, message, url, isAdd);}" +
                "})()");

    }

    @Override
    public void checkAlarm() {
        // Only the alarm URL element is read here, and it is empty when the element is missing.
        // The native side receives it through window.extra._newsapp_alarm_check.
        fragment.loadUrlInView("javascript:(function(){url='';" +
                "var ele = document.getElementById('__newsapp_alarm_url');" +
                "if(ele){url=ele.innerHTML;}" +

                "if(window.extra){window.extra._newsapp_alarm_check(url);}" +
                "})()");
    }

    @Override
    public void setAlarmEnabled(boolean enabled) {
        // This goes through WebViewUtils.loadUrlSafely on the fragment's web view rather than
        // loadUrlInView, and it calls the page's own __newsapp_alarm_enable_done callback.
        WebViewUtils.loadUrlSafely(fragment.getWebView(),
                "javascript:(function(){__newsapp_alarm_enable_done(" + enabled + ");})()");
    }
}
