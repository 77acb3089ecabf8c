/*
 * Sets alarms through JsAlarmBridge, WebJsBridge and an H5 web fragment's JavaScript interface,
 * then reads them back from Robolectric's ShadowAlarmManager. It checks their trigger time, their
 * saved intent, and what happens when their PendingIntent is sent. Sending an alarm's
 * PendingIntent and idling the main looper delivers it to the receiver the manifest declares, and
 * the tests count its notifications. The boot test and the monthly test drop the first alarm
 * before acting, so an alarm found afterwards must have been set anew. tearDown resets Tinker's
 * statics.
 */
package com.netease.nr.biz.push.timed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.NERemindProtocolImpl;
import com.netease.newsreader.common.base.view.webview.WebViewEx;
import com.netease.newsreader.common.newsconfig.ConfigAlarm;
import com.netease.newsreader.common.serverconfig.DefaultServerConfigParser;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.nescheme.alarm.JsAlarmBridge;
import com.netease.nr.base.web.jsbridge.WebJsBridge;
import com.netease.sdk.web.scheme.JsCallback;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

/** Web reminders are set at the page's time and, when due or after a reboot, reach AlertReceiver through the manifest. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class ReminderDeliveryTest {

    private static final String URL = "https://www.example.com/event/1.html";
    private static final String H5_URL = "https://www.example.com/event/2.html";
    private static final String TIME = "2030-01-02 08:00:00";
    // the page's time is Beijing time
    private static final long AT = LocalDateTime.of(2030, 1, 2, 8, 0).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system AlarmManager, set in setUp.
     */
    private ShadowAlarmManager alarms;
    /**
     * A JsCallback that ignores every script, so bridge replies go nowhere.
     */
    private final JsCallback page = script -> { };

    @Before
    public void setUp() {
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * A daily reminder valid from 2020 to 2099, so a next firing exists while these tests run.
     * Callers change the id or the pattern.
     */
    private NERemindProtocolImpl.NERemind dailyRemind(String id) {
        NERemindProtocolImpl.NERemind remind = new NERemindProtocolImpl.NERemind();
        remind.setId(id);
        remind.setStartTime("2020-01-01 08:00:00");
        remind.setEndTime("2099-01-01 08:00:00");
        remind.setPattern("daily");
        remind.setTitle("Morning");
        remind.setMessage("news");
        remind.setUrl(URL);
        return remind;
    }

    @Test
    public void dueRemindersArePostedByTheDeclaredReceiver() throws Exception {
        new JsAlarmBridge().addAlarm(app, page, TIME, "Live", "starts now", URL, true);
        // getNextScheduledAlarm takes the alarm off the shadow's list. Sending its PendingIntent
        // fires it now, whatever its 2030 trigger time.
        alarms.getNextScheduledAlarm().operation.send();
        // The first alarm was already taken off the list, so the next lookup returns this
        // reminder's alarm.
        new JsAlarmBridge().addRemind(app, dailyRemind("daily-1"));
        alarms.getNextScheduledAlarm().operation.send();
        // Runs receiver work queued on the main looper before the notifications are counted.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification for each of the two fired alarms.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void bootSetsStoredRemindersAgain() {
        new JsAlarmBridge().addRemind(app, dailyRemind("daily-2"));
        // a reboot clears the alarms
        alarms.getNextScheduledAlarm().operation.cancel();
        // The manifest's boot receiver must set the stored reminder again, so an alarm appears.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void oldWebPageAlarmIsSetAtItsTime() {
        // an old web page's _newsapp_alarm_dialog(title, time, subtitle, link, toast)
        new WebJsBridge().scheduleTimedPush(app, null, "Live", TIME, "starts now", "newsapp://live/L1", false);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AT, alarm.triggerAtTime);
        // The alarm's saved intent carries the title, so the receiver can post it.
        assertEquals("Live", shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
    }

    @Test
    public void oldWebPageIsToldItsAlarmWasAdded() {
        // the page did not ask for a toast; it is still told the alarm was added, not removed
        WebViewEx web = new WebViewEx(app);
        new WebJsBridge().scheduleTimedPush(app, web, "Live", TIME, "starts now", "newsapp://live/L3", false);
        // The reply script reports the add as true even though toast was false.
        assertEquals("javascript:(function(){__newsapp_alarm_add_done(true);})()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void h5PageAlarmIsSetAtItsTime() throws Exception {
        // Turns neweb_sdk_enable on, feeding both the parser and the manager, so the URL opens in
        // BaseWebFragmentH5.
        ServerConfigData on = GsonUtils.fromJson2("{\"neweb_sdk_enable\":{\"value\":\"1\"}}", ServerConfigData.class);
        new DefaultServerConfigParser().parse(on);
        ServerConfigManager2.getInstance().updateConfig(on);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openUrl(from, URL);
        // open starts the intent NewsJumper started, and shown returns the page's
        // BaseWebFragmentH5.
        BaseWebFragmentH5 fragment = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(from).getNextStartedActivity()),
                BaseWebFragmentH5.class);
        // the page's remind scheme gave its callback
        ReflectionHelpers.setField(ReflectionHelpers.getField(fragment, "alarmController"), "callback", page);
        WebView web = find(fragment.getView());
        // The page's JavaScript interface is registered as "extra"; the dialog method is looked up
        // on it by reflection and made accessible before the call.
        Object extra = shadowOf(web).getJavascriptInterface("extra");
        Method dialog = extra.getClass().getMethod("_newsapp_alarm_dialog", String.class, String.class, String.class,
                String.class, boolean.class);
        dialog.setAccessible(true);
        // Here the order is url, title, subtitle, time, toast, unlike WebJsBridge's title, time,
        // subtitle, link, toast.
        dialog.invoke(extra, H5_URL, "Live", "starts now", TIME, true);
        // The alarm flag is stored under the page URL passed as the first argument.
        assertTrue(ConfigAlarm.getAlarm(H5_URL));
        assertEquals(AT, alarms.getNextScheduledAlarm().triggerAtTime);
    }

    /**
     * Depth-first search in child order that returns the first WebView, or null if the tree has
     * none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof check runs each round, so a view that is not a group ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = find(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    @Test
    public void dueMonthlyReminderIsSetForTheNextMonth() throws Exception {
        NERemindProtocolImpl.NERemind remind = dailyRemind("monthly-1");
        remind.setPattern("monthly");
        new JsAlarmBridge().addRemind(app, remind);
        ShadowAlarmManager.ScheduledAlarm due = alarms.getNextScheduledAlarm();
        // the exact alarm goes off, and the system drops it
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(due.operation);
        due.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(alarms.getNextScheduledAlarm());
    }
}
