/*
 * Runs three Robolectric tests on real fragments of the app with no active network: the discovery
 * tab listing a story saved to the news database, a team source page built from a cached header
 * and tab list, and a league source page given a server answer through its own request parser.
 * Each test starts offline through the @Before method and ends with Tinker's static fields cleared
 * in the @After method. waitFor lets queued main-thread work and background loads finish, and it
 * fails the test if its condition never turns true.
 */
package com.netease.nr.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.nr.base.db.cache.NewsDbHelper;
import com.netease.nr.biz.reader.MainReaderTabFragment;
import com.netease.nr.biz.reader.recommend.NewarchRecommendListFragment;
import com.netease.nr.biz.sports.league.LeagueSourceFragment;
import com.netease.nr.biz.sports.team.TeamSourceFragment;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs.SportsTabInfoNewsListFragment;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The discovery tab and the tab pages of a subscription source as the real app opens them, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class DiscoveryAndSourceTabsTest {

    /**
     * The Robolectric application for this test, used for its ConnectivityManager and as the
     * context for the file cache.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // With no active network info, the connectivity service reports no connection, so every
        // page below takes its offline path; @Before repeats this before each test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Tinker's static instance and installed flag outlive a single test in the same JVM, so
        // they are reset here to let the next test start with neither set.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Checks the condition, then up to 100 times runs main-looper tasks due within 100 ms of
     * advanced clock and sleeps 50 ms of real time so other threads can progress. The worst case
     * is about 5 s of sleeping. If the condition is true on the third check, two rounds run, and
     * the final check then passes; if it is still false after 100 rounds, assertTrue throws.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void discoveryTabShowsTheRecommendColumnItKept() throws Exception {
        // The main screen's tab manager adds the "navi_discovery" fragment by class name; offline it lists the recommend column's saved stories.
        NewsItemBean story = new NewsItemBean();
        // The story's column id matches the key it is saved under and the column the tab is later
        // expected to show.
        story.setDocid("D9");
        story.setTitle("Saved story");
        story.setColumnId("T1534831577502");
        NewsDbHelper.saveNews("T1534831577502", Collections.singletonList(story), true);
        // The test waits until the database returns the saved story, so the tab's offline load has
        // a row to find.
        waitFor(() -> !NewsDbHelper.loadNewsItems("T1534831577502").isEmpty());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the tab at once, so its child fragments already exist when the next
        // lines read them.
        Fragment tab = Fragment.instantiate(host, MainReaderTabFragment.class.getName(), null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "navi_discovery").commitNow();
        // The first child fragment must be the recommend list; anything else fails here with a
        // ClassCastException.
        NewarchRecommendListFragment list = (NewarchRecommendListFragment) tab.getChildFragmentManager().getFragments().get(0);
        assertEquals("T1534831577502", ColumnState.getColumnId());
        waitFor(() -> list.getAdapter().getDataCount() > 0);
        assertEquals("Saved story", ((NewsItemBean) list.getAdapter().getItemData(0)).getTitle());
    }

    @Test
    public void teamPageShowsItsKeptTabsAndTheNewsTabAsksForThatTeam() throws Exception {
        // A team page builds its tab pages (TabFragmentFactory) from the header and tabs it kept; the news tab asks for that team's news.
        FileCacheUtils.save(app, "sports_team_football_T9", "{\"headerData\":{\"tName\":\"Team Nine\"},"
                + "\"tabInfoList\":[{\"tab_type\":\"sportsnews\",\"tab_name\":\"News\",\"newsType\":\"type_team\",\"sportType\":\"football\"}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openTeamSource(host, "T9", "football");
        // openTeamSource only starts an activity from host, so the started intent is taken from
        // the host's shadow, launched through NewsScreensTest.open, and the shown
        // TeamSourceFragment is picked out.
        TeamSourceFragment page = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(host).getNextStartedActivity()), TeamSourceFragment.class);
        waitFor(() -> !page.getChildFragmentManager().getFragments().isEmpty());
        SportsTabInfoNewsListFragment news = (SportsTabInfoNewsListFragment) page.getChildFragmentManager().getFragments().get(0);
        // The news tab's request URL must end with the team id, the sport type and a trailing 1,
        // in that order.
        String url = news.buildRequest(true).getUrl();
        assertTrue(url, url.endsWith("/team/news/T9/football/1"));
    }

    @Test
    public void leagueAnswerWithoutTabsStillShowsItsCompetition() throws Exception {
        // A league page's answer that lists no tabs still puts its competition in the page's header.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openLeagueSource(host, "L1", "football");
        LeagueSourceFragment page = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(host).getNextStartedActivity()), LeagueSourceFragment.class);
        // buildRequest is called by reflection with true, the same argument the team test passes
        // to its tab's buildRequest.
        VolleyRequest<?> request = ReflectionHelpers.callInstanceMethod(page, "buildRequest", ClassParameter.from(boolean.class, true));
        // The answer goes through VolleyRequest's own parseNetworkResponse, so onSuccess3 gets the
        // same object a real response would yield; the answer carries a competition but no tab
        // list.
        page.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"data\":{\"competition\":{\"cName\":\"Cup\",\"type\":\"football\"}}}")));
        // Runs the UI work the answer posted before the header text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Cup", ((TextView) page.getView().findViewById(R.id.a36)).getText().toString());
    }
}
