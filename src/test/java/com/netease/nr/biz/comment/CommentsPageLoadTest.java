package com.netease.nr.biz.comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.detailpage.NewarchNewsPageFragment;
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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The loads of an article's comments page (NewsPageActivity's second page, CommentsListFragment), offline, with the
 * device's clock past the list's refresh interval as on a phone: showing the page loads the thread once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class CommentsPageLoadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /** Opens the cached article D1 on its article page, the clock past the comment list's refresh interval. */
    private NewsPageActivity openArticle() throws Exception {
        DetailPageBean<NewsPageBean> cached = new DetailPageBean<>();
        cached.setPageData("{\"D1\":{\"docid\":\"D1\",\"replyBoard\":\"B1\",\"title\":\"Story\"}}");
        FileCacheUtils.save(app, "D1", cached);
        NewsPageActivity activity = (NewsPageActivity) NewsScreensTest.open(NewsPageActivity.createIntent(app, "D1"));
        settle();
        NewsScreensTest.shown(activity, NewarchNewsPageFragment.class);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        return activity;
    }

    /** The page's local read and loads run on the app's worker threads. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void commentsPageShownLoadsItsThreadOnce() throws Exception {
        NewsPageActivity activity = openArticle();
        int notes = ShadowToast.shownToastCount();
        activity.showCommentsPage(false);
        settle();
        // each load of the thread, failing offline, tells the reader so
        assertEquals(1, ShadowToast.shownToastCount() - notes);
    }
}
