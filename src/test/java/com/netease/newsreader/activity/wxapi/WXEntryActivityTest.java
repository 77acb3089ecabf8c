/*
 * Hands WXEntryActivity the two kinds of WeChat delivery, a message whose ext holds a link path
 * and a share response, and checks what each one causes. fromWeChat sends the bundle through the
 * SDK's own MMessageActV2 channel and captures the started intent. It makes the OS report that
 * intent's target as the top task, finds the activity the package manager maps the intent to,
 * creates it, and expects it to finish at once. The first test then reads the next started
 * activity, and the second reads the share completion listeners. tearDown resets Tinker's static
 * state between tests.
 */
package com.netease.newsreader.activity.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** WeChat hands the app a message or a share result through WXEntryActivity, in the real app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class WXEntryActivityTest {

    /**
     * The Robolectric application supplies the package name, the shadows and the system services
     * used below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /** What WeChat sends: the SDK's own channel, with WeChat's token. */
    private void fromWeChat(Bundle bundle) {
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        // send reports whether the intent was handed over; when it is false, there is no started
        // intent to pick up.
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric records started activities instead of launching them, so the test takes the
        // intent and builds the activity itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // the OS reports the entry's task in front
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        // the activity the OS finds for the SDK's address
        ActivityInfo entry = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // For an activity-alias, targetActivity names the real class; otherwise name is the class.
        Class<? extends Activity> type = ReflectionHelpers.loadClass(app.getClassLoader(),
                entry.targetActivity != null ? entry.targetActivity : entry.name).asSubclass(Activity.class);
        // isFinishing being true means the entry closed itself in onCreate after handling the
        // delivery.
        assertTrue(Robolectric.buildActivity(type, intent).create().get().isFinishing());
    }

    @Test
    public void messageFromWeChatOpensItsLink() {
        // A WeChat message whose ext is a link path opens it as newsapp://<ext> in the running app.
        Robolectric.buildActivity(Activity.class).create();
        WXMediaMessage message = new WXMediaMessage();
        message.messageExt = "doc/DOC1";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = message;
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        fromWeChat(bundle);
        // This is the activity started after the entry, because fromWeChat has already taken the
        // entry's own intent off the queue.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("DOC1", page.getBundleExtra("param_news").getString("docid"));
    }

    @Test
    public void shareAnswerFromWeChatReachesTheShareCallbacks() {
        // WeChat's answer to a share is told to the app's share listeners under its channel.
        List<String> done = new ArrayList<>();
        ShareCallbackRegistry.ShareCompleteListener listener = done::add;
        ShareCallbackRegistry.addCompleteListener(listener);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        fromWeChat(bundle);
        // Exactly one completion is reported, and it names the channel "weixin".
        assertEquals("[weixin]", done.toString());
    }
}
