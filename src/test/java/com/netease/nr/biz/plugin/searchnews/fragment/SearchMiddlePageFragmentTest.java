/*
 * Checks that the search page's middle page reports a shown hot word to analytics together with
 * how long it stayed on screen. The test opens the main screen, taps the search bar and puts one
 * hot word on the middle page. It then replaces the IGalaxyApi entry in SdkToggle's static
 * serviceCache with a proxy that records each two-argument EV call. After a real one-second wait
 * the activity is paused, and an EV event for Mars with a duration of at least 1000 must have been
 * recorded. tearDown removes the proxy from the cache and resets the Tinker statics so none of
 * them carry over into later tests.
 */
package com.netease.nr.biz.plugin.searchnews.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.netease.news.lite.R;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.plugin.searchnews.bean.HotWordBean;
import com.netease.nr.phone.main.MainActivity;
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

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** A hot word row counts as seen for the time it stands on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStartTest.UnboundMediaBrowser.class, AppStartTest.FrameworkTabHost.class, AppStartTest.FrameworkTabSpec.class})
public class SearchMiddlePageFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.<Map<String, Object>>getStaticField(SdkToggle.class, "serviceCache").remove(IGalaxyApi.class.getSimpleName());
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aHotWordShownForASecondIsReportedWithThatTimeWhenThePagePauses() throws Exception {
        // The home tab's search bar opens the search page; its middle page lists one hot word.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app)).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.get().findViewById(com.netease.vopen.R.id.search_bar).findViewById(R.id.b4s).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SearchMiddlePageFragment middle = (SearchMiddlePageFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag("search_news_fragment").getChildFragmentManager().findFragmentByTag("middle");
        // A hot word list with one entry, hotWord Mars and refreshId R1, is parsed from JSON and
        // handed straight to showHotWord, in place of a server answer.
        middle.showHotWord(GsonUtils.fromJson2("{\"hotWordList\":[{\"hotWord\":\"Mars\",\"refreshId\":\"R1\"}]}", HotWordBean.class));
        // Runs whatever showHotWord posted to the main looper before the recording proxy is put in
        // place.
        ShadowLooper.idleMainLooper();
        // list-show events ("EV") that reach the analytics SDK
        List<Map<String, Object>> shows = new ArrayList<>();
        // The proxy goes in only after the word is shown, so only events from then on are
        // captured, and it returns null for every call.
        ReflectionHelpers.<Map<String, Object>>getStaticField(SdkToggle.class, "serviceCache").put(IGalaxyApi.class.getSimpleName(),
                Proxy.newProxyInstance(IGalaxyApi.class.getClassLoader(), new Class[]{IGalaxyApi.class}, (proxy, method, args) -> {
                    // Only calls with exactly two arguments whose first is EV are kept, and the
                    // second is taken as the event's field map.
                    if (args != null && args.length == 2 && "EV".equals(args[0])) {
                        shows.add((Map<String, Object>) args[1]);
                    }
                    return null;
                }));
        Thread.sleep(1000); // the rows' timing reads the wall clock
        // Pausing is what must trigger the report. The check needs an event whose ids is Mars and
        // whose dus, read through its string form, is at least 1000 after the one-second sleep.
        screen.pause();
        assertTrue(shows.stream().anyMatch(show -> "Mars".equals(show.get("ids"))
                && Long.parseLong(String.valueOf(show.get("dus"))) >= 1000));
    }
}
