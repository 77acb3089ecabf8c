/*
 * Drives PushActivity with view links and template push extras, and checks which screens it starts
 * on a cold start (no live activity) and on a warm one. setUp wires the application singletons,
 * starts lifecycle tracking and empties the static map of live activities. It also calls
 * checkToJumpFromMain with no activity and no callback, so a link queued by an earlier test is not
 * replayed, and reports the app's own task in front. push builds PushActivity and requires it to
 * finish during create. started drains the intents started since the last drain, so each step
 * reads only its own starts. On a cold start the link waits behind AdActivity until the main
 * screen replays it.
 */
package com.netease.nr.biz.push.newpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.app.lifecycle.ActivityInfoController;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.activity.BaseApplicationLike;
import com.netease.nr.base.activity.PushDispatchController;
import com.netease.nr.biz.ad.AdShowFragment;
import com.netease.nr.biz.ad.newAd.AdActivity;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.push.newpush.bean.BeanPush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A tapped push or outside link is dispatched to its screen, through the splash ad on a cold start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        BaseApplication base = new BaseApplication();
        ReflectionHelpers.setField(base, "mBase", app);
        ReflectionHelpers.setStaticField(BaseApplication.class, "instance", base);
        // Only the static instance is needed here, so the start-up arguments are zeros and null.
        ReflectionHelpers.setStaticField(BaseApplicationLike.class, "instance",
                new BaseApplicationLike(app, 0, false, 0L, 0L, null));
        // as BaseApplicationLike does at start: track the live activities
        ActivityInfoController.registerLifecycle(app);
        // The live activities are held in a static SparseArray of the common module's
        // ActivityInfoController, a different class from the one imported. Clearing it means each
        // test begins with no live activity, which is a cold start.
        SparseArray<?> live = ReflectionHelpers.getStaticField(
                com.netease.newsreader.common.base.activity.ActivityInfoController.class, "activities");
        live.clear();
        PushDispatchController.checkToJumpFromMain(null, null);
        // By default the app's own package is on top, which means the app is in front.
        topTaskPackage(app.getPackageName());
    }

    private void topTaskPackage(String pkg) {
        // Only the package of topActivity matters to the checks here; the class name is not
        // otherwise used.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, "Top");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private Activity push(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri), app, PushActivity.class);
        ActivityController<PushActivity> controller = Robolectric.buildActivity(PushActivity.class, intent).create();
        // PushActivity must finish itself during create, whatever it dispatched.
        assertTrue(controller.get().isFinishing());
        return controller.get();
    }

    private List<Intent> started() {
        ShadowApplication shadow = shadowOf(app);
        List<Intent> all = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so a later call to started() sees
        // only newer starts.
        for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
            all.add(i);
        }
        return all;
    }

    private static String docOf(Intent intent) {
        // Fails unless the intent opens NewsPageActivity. It then reads the doc id from the
        // "param_news" bundle.
        assertEquals(NewsPageActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("param_news").getString("docid");
    }

    @Test
    public void coldStartShowsTheSplashAdThenTheLinkFromMain() {
        push("newsapp://doc/DOC1?s=push");
        List<Intent> first = started();
        // On a cold start only the splash ad starts, flagged with out=true, and the article waits.
        assertEquals(1, first.size());
        assertEquals(AdActivity.class.getName(), first.get(0).getComponent().getClassName());
        assertTrue(first.get(0).getBooleanExtra("out", false));

        // the main screen replays the queued link once
        Activity main = Robolectric.buildActivity(Activity.class).create().get();
        final List<String> results = new ArrayList<>();
        // The callback logs "uri ok". The first replay reports the queued link with ok true and
        // starts its article.
        PushDispatchController.checkToJumpFromMain(main, (uri, ok) -> results.add(uri + " " + ok));
        assertEquals(Collections.singletonList("newsapp://doc/DOC1?s=push true"), results);
        List<Intent> jumps = started();
        assertEquals(1, jumps.size());
        assertEquals("DOC1", docOf(jumps.get(0)));

        // The link was replayed once already, so a second check adds no result.
        PushDispatchController.checkToJumpFromMain(main, (uri, ok) -> results.add(uri + " " + ok));
        assertEquals(1, results.size());
    }

    @Test
    public void warmStartJumpsAtOnceAndShowsTheAdOnlyWhenComingBack() {
        // Creating any activity registers it as live, so the pushes below see a warm start.
        Robolectric.buildActivity(Activity.class).create();

        push("newsapp://doc/DOC2");
        List<Intent> inFront = started();
        assertEquals(1, inFront.size());
        assertEquals("DOC2", docOf(inFront.get(0)));

        // With another package on top the app counts as in the background. A push then starts both
        // the ad fragment and the article.
        topTaskPackage("other.app");
        push("newsapp://doc/DOC3");
        List<Intent> back = started();
        assertEquals(2, back.size());
        // The test does not fix the order of the two starts. ad is 0 if the first start carries
        // AdShowFragment as fragment_name, otherwise 1, and the other index must be the article.
        // For example, an ad first gives ad=0 and the article at 1.
        int ad = AdShowFragment.class.getName().equals(back.get(0).getStringExtra("fragment_name")) ? 0 : 1;
        assertEquals(AdShowFragment.class.getName(), back.get(ad).getStringExtra("fragment_name"));
        assertEquals("DOC3", docOf(back.get(1 - ad)));

        // a folded push skips the ad
        push("newsapp://doc/DOC4?from=fold_push");
        List<Intent> folded = started();
        assertEquals(1, folded.size());
        assertEquals("DOC4", docOf(folded.get(0)));
    }

    @Test
    public void apiPushGoesToItsOwnActivity() {
        Intent intent = new Intent(app, PushActivity.class)
                .putExtra("template_activity_data", "{\"type\":\"9\",\"msgId\":\"m1\",\"webUrl\":\"https://elsewhere.example/\"}");
        Robolectric.buildActivity(PushActivity.class, intent).create();
        List<Intent> all = started();
        assertEquals(1, all.size());
        assertEquals(ApiPushActivity.class.getName(), all.get(0).getComponent().getClassName());
        assertEquals("m1", ((BeanPush) all.get(0).getSerializableExtra("KEY_PUSH_DATA")).getMsgId());
    }

    @Test
    public void fixedPagePushOfAnArticleKeepsItsLinkOnAColdStart() {
        // A type 1 template with skipType docid. With no live activity this is a cold start, so
        // the ad comes first.
        Intent intent = new Intent(app, PushActivity.class).putExtra("template_activity_data",
                "{\"type\":\"1\",\"msgId\":\"m2\",\"skipType\":\"docid\",\"skipId\":\"DOC5\"}");
        Robolectric.buildActivity(PushActivity.class, intent).create();
        assertEquals(AdActivity.class.getName(), started().get(0).getComponent().getClassName());

        // the main screen replays the push with its link
        Activity main = Robolectric.buildActivity(Activity.class).create().get();
        final List<String> results = new ArrayList<>();
        PushDispatchController.checkToJumpFromMain(main, (uri, ok) -> results.add(uri + " " + ok));
        assertEquals(Collections.singletonList("push://doc/DOC5 true"), results);
        assertEquals("DOC5", docOf(started().get(0)));
    }
}
