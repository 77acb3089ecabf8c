/*
 * Opens the favourites screen through NewsJumper.openFavorites with no active network and checks
 * its article tab: the URL of the request it builds, its error and empty states, and the activity
 * a tapped favourite starts. Each test starts the host's next started intent through the
 * NewsScreensTest helpers and takes the first child fragment as the article list. It then polls
 * the main looper through waitFor until the expected view state appears. The Tinker static fields
 * are reset after each test, since they are static and would otherwise carry over into the next
 * one.
 */
package com.netease.nr.biz.pc.favorit.newarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.volley.NetworkResponse;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.request.gateway.user.fav.NGUserFavListResponse;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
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

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The favourites screen as the Me tab opens it (NewsJumper.openFavorites), offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class FavoritesScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // A null active network makes the device look offline, which is why the first test expects
        // the list's error view rather than loaded rows.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Runs at most 100 rounds, each idling the main looper by 100 ms and sleeping 50 ms of real
     * time so work on other threads can post back, which is about 5 s of wall time in all. It
     * stops early once the condition holds and fails the test if the condition is still false at
     * the end.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void favouritesAskForTheArticleTabAndOpenTheTappedArticle() throws Exception {
        // Favourites; the article tab asks for the user's "newsTab" list (offline: its error state),
        // and a tapped favourite article opens that article.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openFavorites(host);
        FavoriteFragment page = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(host).getNextStartedActivity()), FavoriteFragment.class);
        // The child fragment at index 0 is taken as the article tab, and the cast fails if another
        // fragment comes first.
        FavoriteNormalListFragment articles = (FavoriteNormalListFragment) page.getChildFragmentManager().getFragments().get(0);
        // createRequest(true) builds a new request only so that its URL can be read, and the URL
        // is passed as the assertion message so a failure shows it.
        String url = articles.createRequest(true).getUrl();
        assertTrue(url, url.contains("newsTab"));
        waitFor(() -> articles.getErrorView().isVisible());

        // The favourite is built by hand with doc id FAV1 and skip type doc, the values the lines
        // below expect back in the started intent.
        FavoriteBean favourite = new FavoriteBean();
        favourite.setDocId("FAV1");
        favourite.setSkipType("doc");
        articles.onItemClick(null, favourite);
        // The started intent is read from the fragment's own activity, the favourites screen, not
        // from the host that opened it.
        Intent article = shadowOf(articles.getActivity()).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("FAV1", article.getBundleExtra("param_news").getString("docid"));
    }

    @Test
    public void favouritesAnsweredWithoutRecordsShowTheEmptyState() throws Exception {
        // A user with no favourites gets a data block without a record list; the article tab shows its empty state.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openFavorites(host);
        FavoriteFragment page = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(host).getNextStartedActivity()), FavoriteFragment.class);
        FavoriteNormalListFragment articles = (FavoriteNormalListFragment) page.getChildFragmentManager().getFragments().get(0);
        String answer = "{\"code\":0,\"data\":{}}";
        // Calls the request's parseNetworkResponse by reflection with the JSON bytes and reads the
        // result field of what it returns, so the same parse the network layer runs is applied
        // without a network.
        Object parsed = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(VolleyRequest.class, articles.createRequest(true),
                "parseNetworkResponse", ClassParameter.from(NetworkResponse.class, new NetworkResponse(answer.getBytes(StandardCharsets.UTF_8)))), "result");
        NewsScreensTest.settled(articles);
        articles.onSuccess3(true, (NGUserFavListResponse) parsed);
        waitFor(() -> articles.getEmptyView().isVisible());
        // Both the visible empty view and an empty adapter are required, so a data block with no
        // record list must yield no rows as well as the placeholder.
        assertTrue(articles.getAdapter().isEmpty());
    }
}
