/*
 * Drives JsAlarmBridge the way a web page would and checks both what goes back to the page and
 * what is scheduled. Replies reach the page as javascript strings collected in scripts, in order.
 * The scheduled alarm is read from Robolectric's AlarmManager shadow. Its saved intent is then
 * handed straight to AlertReceiver, standing in for the alarm going off. After that the
 * notifications and the ConfigAlarm record are checked.
 */
package com.netease.nr.base.nescheme.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.NERemindProtocolImpl;
import com.netease.newsreader.common.newsconfig.ConfigAlarm;
import com.netease.nr.biz.push.timed.AlertReceiver;
import com.netease.sdk.web.scheme.JsCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/** A web page's alarm request schedules a local alarm; its broadcast reaches AlertReceiver, which shows the reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsAlarmBridgeTest {

    /**
     * The page address the alarm is stored under in ConfigAlarm and queried by.
     */
    private static final String URL = "https://wp.m.163.com/event/1.html";
    private final List<String> scripts = new ArrayList<>();
    /**
     * Each script the bridge sends to the page is appended, so index 0 is the first reply and
     * index 1 the second.
     */
    private final JsCallback page = scripts::add;
    private Application app;
    private ShadowAlarmManager alarms;
    private final JsAlarmBridge bridge = new JsAlarmBridge();

    /**
     * CoreContext needs the application before the bridge stores or schedules anything.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void addedAlarmFiresAsNotificationAndIsForgotten() {
        // The last argument true asks for an alarm to be added; the page then gets add_done(true).
        bridge.addAlarm(app, page, "2030-01-02 08:00:00", "Live", "starts now", URL, true);
        assertEquals("javascript:(function(){__newsapp_alarm_add_done(true);})()", scripts.get(0));
        assertTrue(ConfigAlarm.getAlarm(URL));
        // Worked example: 08:00 at UTC+8 is 00:00 UTC of the same day, and that instant in epoch
        // milliseconds is the trigger time.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // the page's time is Beijing time
        assertEquals(LocalDateTime.of(2030, 1, 2, 8, 0).toInstant(ZoneOffset.ofHours(8)).toEpochMilli(),
                alarm.triggerAtTime);

        bridge.queryAlarm(page, URL);
        assertEquals("javascript:(function(){__newsapp_alarm_check_done(true);})()", scripts.get(1));

        // Handing AlertReceiver the intent kept in the alarm's PendingIntent acts out the alarm
        // firing without advancing the clock.
        new AlertReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // After firing, the alarm's record for the URL is gone, so a later query would find none.
        assertFalse(ConfigAlarm.getAlarm(URL));
    }

    @Test
    public void secondRequestCancelsAndIncompleteRequestsAreDropped() {
        // The same time and URL with false removes the alarm just added; the second reply, at
        // index 1, is remove_done(true).
        bridge.addAlarm(app, page, "2030-01-02 08:00:00", "Live", "", URL, true);
        bridge.addAlarm(app, page, "2030-01-02 08:00:00", "Live", "", URL, false);
        assertEquals("javascript:(function(){__newsapp_alarm_remove_done(true);})()", scripts.get(1));
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(ConfigAlarm.getAlarm(URL));

        scripts.clear();
        // An empty time string gets no reply and schedules nothing.
        bridge.addAlarm(app, page, "", "Live", "", URL, true);
        // A removal for a newsapp link that was never added is expected to get no reply and
        // schedule nothing either.
        bridge.addAlarm(app, page, "2030-01-02 08:00:00", "Live", "", "newsapp://live/", false);
        assertTrue(scripts.isEmpty());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void liveReminderNotificationOpensTheLiveRoom() {
        // A live reminder comes in as an NERemind bean rather than as separate arguments; its link
        // ends in the live id.
        NERemindProtocolImpl.NERemind remind = new NERemindProtocolImpl.NERemind();
        remind.setUrl("newsapp://live/200412");
        remind.setStartTime("2030-01-02 08:00:00");
        remind.setTitle("Live");
        assertTrue(bridge.addRemind(app, remind));
        new AlertReceiver().onReceive(app, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's content intent keeps its intent, and the live id from the link is in
        // the fragment_argu bundle under ARGS_KEY_LIVE_ID.
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("200412", open.getBundleExtra("fragment_argu").getString("ARGS_KEY_LIVE_ID"));
    }
}
