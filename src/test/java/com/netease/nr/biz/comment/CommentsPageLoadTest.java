package com.netease.nr.biz.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.detailpage.NewarchNewsPageFragment;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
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
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The loads of an article's comments page (NewsPageActivity's second page, CommentsListFragment), offline, with the
 * device's clock past the list's refresh interval as on a phone: showing the page loads the thread once, and a refresh
 * (the page shown again after the interval) lists the thread again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class CommentsPageLoadTest {

    private static final String THREAD = "{\"code\":\"0\",\"data\":{\"newListCommentIds\":[\"1\"],\"cursor\":\"\","
            + "\"comments\":{\"1\":{\"commentId\":\"1\",\"postId\":\"D1_1\",\"content\":\"First comment\",\"createTime\":\"2026-12-15 09:01:00\",\"user\":{\"nickname\":\"Ann\"}}},"
            + "\"threadInfo\":{\"code\":\"0\",\"data\":{\"docId\":\"D1\",\"boardId\":\"B1\",\"dataEnd\":true}}}}";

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

    /** Answers a refresh of the page with the thread's only page, passed through the request's own parser. */
    private static boolean answerListsThread(CommentsListFragment page) throws InterruptedException {
        VolleyRequest<List<NRBaseCommentBean>> request = page.buildRequest(true);
        NewsScreensTest.settled(page);
        page.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(String.class, THREAD)));
        settle();
        RecyclerView list = ((PullRefreshRecyclerView) page.getView().findViewById(R.id.list)).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return shows(list, "First comment");
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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

    @Test
    public void refreshAfterTheLastPageListsTheThreadAgain() throws Exception {
        NewsPageActivity activity = openArticle();
        activity.showCommentsPage(false);
        settle();
        CommentsListFragment page = NewsScreensTest.shown(activity, CommentsListFragment.class);
        assertTrue(answerListsThread(page));
        // back on the article past the refresh interval, the page shown again refreshes its thread
        activity.onBackPressed();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        activity.showCommentsPage(false);
        assertTrue(answerListsThread(page));
    }
}
