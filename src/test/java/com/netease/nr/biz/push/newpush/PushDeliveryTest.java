/*
 * Runs with the real application, shadowed only by AppStartTest's media browser, so the app's own
 * start-up runs. One test follows a tapped MiPush message from PushXMReceiver to PushActivity and
 * on to the article page. The other runs AccountSyncAdapter's sync and polls for the push guard
 * service to start. tearDown resets Tinker's static instance and installed flag, so state from
 * this start-up does not reach the next test.
 */
package com.netease.nr.biz.push.newpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.netease.newsreader.support.push.xm.PushXMReceiver;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.account.AccountSyncAdapter;
import com.netease.nr.biz.account.GenericAccountService;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.tencent.tinker.lib.tinker.Tinker;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Vendor push and the keep-alive sync reach the app's push code, in the real app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class PushDeliveryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears the instance and the flag together.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void tappedXiaomiPushOpensThePushScreen() {
        // The Xiaomi receiver hands a tapped push to the app's push callback, which opens PushActivity with it;
        // in the running app that opens the pushed article.
        Robolectric.buildActivity(Activity.class).create();
        MiPushMessage message = new MiPushMessage();
        // A type 0 push whose skipType doc and skipId DOC1 point at one article.
        message.setContent("{\"type\":\"0\",\"msgId\":\"m1\",\"skipType\":\"doc\",\"skipId\":\"DOC1\"}");
        new PushXMReceiver().onNotificationMessageClicked(app, message);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), intent.getComponent().getClassName());
        // parseBeanFromIntent reads the same message back out of the intent given to PushActivity.
        assertEquals("m1", PushManager2.parseBeanFromIntent(intent).getMsgId());
        // the OS reports the push screen's task in front
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // PushActivity's own component is on top, so the app counts as in front and the push opens
        // the article straight away rather than through the ad.
        task.topActivity = intent.getComponent();
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        PushActivity push = Robolectric.buildActivity(PushActivity.class, intent).create().get();
        // PushActivity must finish during create once it has dispatched.
        assertTrue(push.isFinishing());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("DOC1", page.getBundleExtra("param_news").getString("docid"));
    }

    @Test
    public void accountSyncWakesThePushChannelsUp() throws Exception {
        // Each run of the keep-alive account sync starts the push engine and its guard service again.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) { }
        // Runs one sync for the app's account with empty extras and no provider client. Services
        // started earlier were drained just above, so the first new start comes from this sync.
        new AccountSyncAdapter(app, true).onPerformSync(GenericAccountService.getAccount(app), new Bundle(),
                "com.netease.account.sync.lite", null, new SyncResult());
        Intent started = null;
        // Polls at most 100 times, 20 ms apart, idling the main looper between polls, until some
        // service start is seen.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedService();
        }
        // The first service started after the sync must be PushGuardService.
        assertEquals(PushGuardService.class.getName(), started.getComponent().getClassName());
    }
}
