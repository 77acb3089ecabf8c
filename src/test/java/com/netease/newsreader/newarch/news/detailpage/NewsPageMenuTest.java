/*
 * Robolectric tests of the article page with the device reported offline. The first test stores an
 * article in the file cache and opens NewsPageActivity for that doc id. It waits until the page
 * fragment holds the cached bean, then opens the share panel through event 10009 and the menu
 * button, and checks the panel's share bundle. The second test calls NewsPageRequest's parser
 * directly on a hand-built network answer, with no queue or page involved. After each test,
 * tearDown clears Tinker's static state so the next test's application can install it again.
 */
package com.netease.newsreader.newarch.news.detailpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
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

/** The article page's menu (NewsPageMenuDelegate) on a cached article of the real app, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class NewsPageMenuTest {

    /**
     * JUnit makes a new instance for each test, so this picks up the application Robolectric built
     * for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // With no active network info, connectivity reports no network, so the page can only show
        // what FileCacheUtils holds.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // BaseApplication installs Tinker once per process, and these two statics would otherwise
        // tell the next test's application it is already installed.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void menuButtonSharesTheCachedArticle() throws Exception {
        // Article page menu; the page's menu button (event 10009) opens the share panel, whose share
        // bundle is the cached article's.
        DetailPageBean<NewsPageBean> cached = new DetailPageBean<>();
        // The page data is JSON keyed by doc id, so the key DOC1 must match both the cache key and
        // the id given to createIntent.
        cached.setPageData("{\"DOC1\":{\"docid\":\"DOC1\",\"title\":\"Cached title\"}}");
        FileCacheUtils.save(app, "DOC1", cached);
        NewsPageActivity activity = (NewsPageActivity) NewsScreensTest.open(NewsPageActivity.createIntent(app, "DOC1"));
        NewarchNewsPageFragment page = NewsScreensTest.shown(activity, NewarchNewsPageFragment.class);
        // Each round advances the main looper's clock by 100 ms and sleeps 50 ms of real time for
        // background loading; after 100 rounds the loop gives up and the assertions below fail.
        for (int i = 0; i < 100 && page.getNewsPageBean() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // onEvent returns true only when the activity handled event 10009.
        assertTrue(activity.onEvent(10009, null));
        // floatImage is a private field read by reflection, so the click goes through the listener
        // the activity set on it.
        View menuButton = ReflectionHelpers.getField(activity, "floatImage");
        menuButton.performClick();
        // Running the looper for a second lets the panel's fragment transaction commit before
        // shown looks it up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SnsSelectFragment panel = NewsScreensTest.shown(activity, SnsSelectFragment.class);
        // shareListener is private; provideArguments with the target "weixin" builds the same
        // bundle the panel would send.
        SnsSelectFragment.ShareArgsProvider args = ReflectionHelpers.getField(panel, "shareListener");
        // The asserted key share_url_id must carry the cached article's doc id.
        Bundle share = args.provideArguments(panel, "weixin");
        assertEquals("DOC1", share.getString("share_url_id"));
    }

    @Test
    public void articleSentWithNoCacheHeaderIsShown() {
        // An article answered with "Cache-Control: no-cache" still reaches the page.
        java.util.Map<String, String> headers = new java.util.HashMap<>();
        headers.put("Cache-Control", "no-cache");
        // The body wraps the article in data, keyed by its doc id, with code "0".
        byte[] body = "{\"code\":\"0\",\"data\":{\"DOC2\":{\"docid\":\"DOC2\",\"title\":\"T\"}}}".getBytes();
        // Status 200, the no-cache header and notModified false are passed straight to
        // parseNetworkResponse, so header handling is tested without any network.
        Response<DetailPageBean<NewsPageBean>> answer = new NewsPageRequest("DOC2", null)
                .parseNetworkResponse(new NetworkResponse(200, body, headers, false));
        assertTrue(answer.isSuccess());
        assertEquals("T", answer.result.getNewsPageBean().getTitle());
    }
}
