/*
 * Drives the page's alarm dialog flow by evaluating javascript: URLs through the stored
 * JsCallback. Registration and refresh read alarm fields from page elements by id and pass them to
 * window.extra functions when that object exists. Enabling reports its result directly to a page
 * function.
 */
package com.netease.nr.base.nescheme.webimpl;

import com.netease.nr.base.scheme.push.PushActions;
import com.netease.sdk.web.scheme.JsCallback;

public class JsAlarmDialogBridge implements PushActions {
    private JsCallback scheme;

    public JsAlarmDialogBridge(JsCallback scheme) {
        this.scheme = scheme;
    }

    @Override
    public void setPushRegistered(boolean result) {
        // Each field defaults to '' when its element is absent. The variables are assigned without
        // var, so they become page globals, and result is inserted as the literal true or false.
        scheme.evaluate("javascript:(function(){" +
                "addPrompt='';" +
                "date='';" +
                "title='';" +
                "message='';" +
                "url='';" +
                "isAdd='';" +
                "var ele = document.getElementById('__newsapp_alarm_addprompt');" +
                "if(ele){" +
                "addPrompt=ele.innerHTML;" +
                "}" +
                "ele = document.getElementById('__newsapp_alarm_date');" +
                "if(ele){" +
                "date=ele.innerHTML;" +
                "}" +
                "ele = document.getElementById('__newsapp_alarm_title');" +
                "if(ele){" +
                "title=ele.innerHTML;" +
                "}" +
                "ele = document.getElementById('__newsapp_alarm_message');" +
                "if(ele){" +
                "message=ele.innerHTML;" +
                "}" +
                "ele = document.getElementById('__newsapp_alarm_url');" +
                "if(ele){" +
                "url=ele.innerHTML;" +
                "}" +
                "isAdd=" + result + ";" +
                "if(window.extra){" +
                "window.extra._newsapp_alarm_dialog(date, title, message, url, isAdd);" +
                "}})()");
    }

    @Override
    public void refreshPushState() {
        // Reads only the alarm URL element and passes it to the check function; nothing happens
        // when window.extra is missing.
        scheme.evaluate("javascript:(function(){" +
                "url='';" +
                "var ele = document.getElementById('__newsapp_alarm_url');" +
                "if(ele){" +
                "url=ele.innerHTML;" +
                "}" +
                "if(window.extra){" +
                "window.extra._newsapp_alarm_check(url);" +
                "}})()");
    }

    @Override
    public void setPushEnabled(boolean result) {
        // Unlike the other two methods, this one calls a global page function directly, without
        // checking first that it exists.
        scheme.evaluate("javascript:(function(){" +
                "__newsapp_alarm_enable_done(" + result + ");})()");
    }
}
