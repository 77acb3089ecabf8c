/*
 * Sends each vendor SDK's broadcast action with the extras that SDK uses, and checks what the
 * receiver declared in the manifest does with it. That is either a posted notification, a started
 * PushActivity, or a push id stored and read back through ConfigDefault. broadcast limits delivery
 * to this app's package and idles the main looper so receivers run before the assertions. tearDown
 * resets Tinker's statics after each test.
 */
package com.netease.nr.biz.push.newpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.config.ConfigDefault;
import com.tencent.tinker.lib.tinker.Tinker;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

/** Each vendor's push broadcast, as its SDK sends it, reaches the receiver the manifest declares for it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class VendorPushBroadcastTest {

    /**
     * A type 0 news push with a title, a body and a link to article DOC1, shared by both message
     * tests.
     */
    static final String NEWS_PUSH = "{\"type\":\"0\",\"msgId\":\"m1\",\"title\":\"Headline\",\"content\":\"Body\","
            + "\"skipType\":\"doc\",\"skipId\":\"DOC1\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    private void broadcast(Intent intent) {
        // setPackage keeps the broadcast to this app's receivers, and the idle runs their
        // onReceive.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jpushMessageIsPostedAsNotification() {
        // Matched by action plus a category equal to the app's package, with the message JSON
        // under cn.jpush.android.MESSAGE.
        broadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", NEWS_PUSH));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the one message.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void tappedXiaomiNotificationOpensThePushScreen() {
        MiPushMessage message = new MiPushMessage();
        message.setContent(NEWS_PUSH);
        // The MiPushMessage is carried whole in the key_message extra.
        broadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("key_message", message));
        assertEquals(PushActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void huaweiTokenIsStored() {
        broadcast(new Intent("com.huawei.android.push.intent.REGISTRATION")
                .putExtra("device_token", "hw-token".getBytes(StandardCharsets.UTF_8)));
        assertEquals("hw-token", ConfigDefault.getHWPushId());
    }

    @Test
    public void meizuPushIdIsStored() {
        RegisterStatus status = new RegisterStatus();
        status.setPushId("mz-id");
        // The method extra register_status carries the RegisterStatus under
        // extra_app_push_register_status, and its push id is stored.
        broadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE").addCategory(app.getPackageName())
                .putExtra("method", "register_status").putExtra("extra_app_push_register_status", status));
        assertEquals("mz-id", ConfigDefault.getMZPushId());
    }

    @Test
    public void vivoRegIdIsStored() {
        // The method extra onReceiveRegId carries the id under reg_id.
        broadcast(new Intent("com.vivo.pushclient.action.RECEIVE").putExtra("method", "onReceiveRegId")
                .putExtra("reg_id", "vivo-id"));
        assertEquals("vivo-id", ConfigDefault.getVivoPushId());
    }
}
