/*
 * Opens the CSL column through its newsapp scheme URI, then taps its header's first entrance the
 * way the entrance holder does, through the column's EntranceItemDispatcher. The column's
 * entrances and dispatcher are reached by calling private methods by reflection. The race page
 * that opens must start on its first tab, with both the schedule and standings fragments shown.
 * Offline, the schedule's state view must become visible once its match-day request fails.
 * Tinker's statics are reset after the test.
 */
package com.netease.nr.biz.news.list.other.csl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.csl.NewarchCSLListFragment;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.util.scheme.SchemeUtils;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The CSL column's schedule entrance opens the race page (schedule and standings tabs), offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class CSLRaceScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Resets Tinker's static singleton and installed flag so later tests start clean.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void scheduleEntranceOpensTheRacePage() throws Exception {
        // SchemeUtils turns the channel URI into the intent the app would start for it.
        Activity column = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/T1348649503389/CSL")));
        NewarchCSLListFragment list = NewsScreensTest.shown(column, NewarchCSLListFragment.class);
        // the header's first entrance, as its holder hands a tap on it to the column's dispatcher
        NewsItemBean.WapPortalEntity[] entrances = ReflectionHelpers.callInstanceMethod(list, "getWapPortalEntities2");
        EntranceItemDispatcher dispatcher = ReflectionHelpers.callInstanceMethod(list, "createEntranceDispatcher");
        // Entrance 0 is the schedule; the dispatcher starts the race activity from the column.
        dispatcher.openEntrance(column, 0, entrances[0]);
        Intent intent = shadowOf(column).getNextStartedActivity();
        // The "param_csl" extra selects the race page, with the value "param_race".
        assertEquals("param_race", intent.getStringExtra("param_csl"));

        Activity race = NewsScreensTest.open(intent);
        // The race page's pager opens on item 0, the schedule tab.
        assertEquals(0, ((ViewPager) race.findViewById(R.id.bsm)).getCurrentItem());
        NewsScreensTest.shown(race, CSLStandingsListFragment.class);
        CSLRaceDetailFragment schedule = NewsScreensTest.shown(race, CSLRaceDetailFragment.class);
        // offline the match days can't be fetched: the schedule shows its error state
        CommonStateView empty = schedule.getView().findViewById(android.R.id.empty);
        // Polls up to 100 rounds until the schedule's empty view is shown, then asserts it is
        // visible.
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
