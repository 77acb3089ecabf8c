/*
 * Drives the hot-subjects screen offline, from its scheme to the analytics report a list row
 * sends. The test caches one column and opens the activity the scheme resolves to. It waits for
 * the child list fragment, then feeds it a one-motif answer parsed by that fragment's own request.
 * A recording proxy then takes the place of the cached analytics service, and pausing the screen
 * after a real second must yield one show event for M1 with a duration of at least 1000. Teardown
 * removes the proxy and resets Tinker's static fields, because static state outlives a single
 * test.
 */
package com.netease.nr.biz.reader.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.util.scheme.SchemeUtils;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** A motif row counts as seen for the time it stands on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class BaseSubjectListFragmentTest {

    /**
     * Robolectric's application for this test, used for the file cache, the scheme lookup and the
     * connectivity service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // With no active network info the device reads as offline, so the screen is built from the
        // cached column saved at the start of the test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Takes the recording proxy out of the static service cache; otherwise later tests would
        // get it back as their analytics service.
        ReflectionHelpers.<Map<String, Object>>getStaticField(SdkToggle.class, "serviceCache").remove(IGalaxyApi.class.getSimpleName());
        // The Tinker singleton and its installed flag are static and are reset so the next test
        // starts the app as if for the first time.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowShownForASecondIsReportedWithThatTimeWhenThePagePauses() throws Exception {
        // Hot subjects (newsapp://nc/motifChannel/<column>), offline, with one cached column and one motif in it.
        FileCacheUtils.save(app, "key_hot_sub_column_json_data", "[{\"categoryId\":\"C1\",\"name\":\"First\"}]");
        // The scheme is resolved the way the app resolves it, and the activity class is then
        // loaded by name from the intent's component, so the test opens whatever screen the scheme
        // routes to.
        Intent intent = SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/motifChannel/C1"));
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        HotSubjectFragment page = (HotSubjectFragment) ((FragmentActivity) screen.get()).getSupportFragmentManager().getFragments().get(0);
        // Polls for the child fragment: each round idles 100 ms of looper time and sleeps 50 ms of
        // real time, for at most 100 rounds. If the child never appears, the get(0) below throws.
        for (int i = 0; i < 100 && page.getChildFragmentManager().getFragments().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        HotSubjectListFragment motifs = (HotSubjectListFragment) page.getChildFragmentManager().getFragments().get(0);
        NewsScreensTest.settled(motifs);
        // The JSON goes through the request's own parseNetworkResponse, so onSuccess3 receives the
        // bean type it expects; the list holds one motif, M1.
        motifs.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, motifs.createRequest(true), "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"code\":0,\"data\":{\"dataList\":[{\"id\":\"M1\",\"name\":\"Library life\",\"cursor\":1}]}}")));
        ShadowLooper.idleMainLooper();
        // list-show events ("EV") that reach the analytics SDK
        List<Map<String, Object>> shows = new ArrayList<>();
        // The proxy is installed only after the row is on screen, so it records just the events
        // sent from here on, chiefly the one sent when the screen pauses.
        ReflectionHelpers.<Map<String, Object>>getStaticField(SdkToggle.class, "serviceCache").put(IGalaxyApi.class.getSimpleName(),
                Proxy.newProxyInstance(IGalaxyApi.class.getClassLoader(), new Class[]{IGalaxyApi.class}, (proxy, method, args) -> {
                    // Only two-argument calls whose first argument is "EV" are kept, and their
                    // second argument is taken as the event's field map.
                    if (args != null && args.length == 2 && "EV".equals(args[0])) {
                        shows.add((Map<String, Object>) args[1]);
                    }
                    // Every call on the proxy, recorded or not, returns null.
                    return null;
                }));
        Thread.sleep(1000); // the rows' timing reads the wall clock
        // Pausing the screen is what makes the row report the time it was visible.
        screen.pause();
        assertEquals(1, shows.size());
        assertEquals("M1", shows.get(0).get("ids"));
        // The value goes through String.valueOf, so it parses whether it arrives as a number or as
        // a string. The bound of 1000 ms matches the one-second sleep above.
        assertTrue(Long.parseLong(String.valueOf(shows.get(0).get("dus"))) >= 1000);
    }
}
