/*
 * Offline tests of the article page and its comments page. openArticle saves page data for D1 in
 * the file cache, opens NewsPageActivity on it, and waits for the page bean. One test calls the
 * web view's "extra" script interface with a getData message and expects the answer loaded as a
 * javascript: URL. commentsPage opens the comments page on that activity, lets it settle, and
 * binds a parsed page of the thread. row and shows then find the rows by their visible text, and
 * the tests check a like tap and the reply dialog a comment tap opens.
 */
package com.netease.nr.biz.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.detailpage.NewarchNewsPageFragment;
import com.netease.newsreader.newarch.news.detailpage.WebViewPreloadHolder;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.ui.MilkCommentSupportView;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.tie.comment.common.ReplyDialog;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The article page and its comments page as the app opens them (NewsPageActivity, the article from the app's page
 * cache), offline: the template's data request over its bridge, and the comment rows bound with a page of the thread
 * passed through the comment request's own parser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class ArticleCommentsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // Clearing the active network makes the pages' own requests fail, so content comes only
        // from the cache and from the bodies passed in.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Clears Tinker's static state so it does not carry into the next test.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Polls at most 100 times, each time advancing the main looper by 100 ms and sleeping 50 ms of
     * real time. The final assert fails the test if the loop ran out before the condition held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the cached article D1 on its article page. */
    private NewarchNewsPageFragment openArticle() throws Exception {
        DetailPageBean<NewsPageBean> cached = new DetailPageBean<>();
        // The page data is keyed by the docid D1, and its replyBoard B1 matches the boardId the
        // comment bodies below give for the thread.
        cached.setPageData("{\"D1\":{\"docid\":\"D1\",\"replyBoard\":\"B1\",\"title\":\"Story\"}}");
        // Saved under "D1", the same id the intent below is created with, so the page reads this
        // cached entry.
        FileCacheUtils.save(app, "D1", cached);
        NewarchNewsPageFragment article = NewsScreensTest.shown(NewsScreensTest.open(NewsPageActivity.createIntent(app, "D1")),
                NewarchNewsPageFragment.class);
        // The bean is set once the cached page is loaded, so tests can use the page right after
        // this returns.
        waitFor(() -> article.getNewsPageBean() != null);
        return article;
    }

    /**
     * Measures and lays out the list at a fixed 480×1600 on every poll, so rows bound since the
     * last poll become children. Of the children showing the text, the last one in index order is
     * kept. The one-element array lets the lambda store its result.
     */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A view that is not VISIBLE hides its whole subtree. Text matches by substring, so "Ann" is
     * found inside any longer text that contains it.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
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
    public void templateAsksTheArticlePageForItsDataOverItsBridge() throws Exception {
        NewarchNewsPageFragment article = openArticle();
        // what the template's script calls: the "extra" object its web view was given
        WebViewPreloadHolder.JS extra = (WebViewPreloadHolder.JS) shadowOf(article.getWebView()).getJavascriptInterface("extra");
        // The message asks for getData with callback id getData_1; the answer must echo that id as
        // its responseId.
        extra.postInvocation("{\"name\":\"getData\",\"callbackId\":\"getData_1\",\"params\":{}}");
        // The answer is delivered by loading a javascript: URL that calls handleMessageFromNative,
        // so the test waits for that URL.
        waitFor(() -> shadowOf(article.getWebView()).getLastLoadedUrl().startsWith("javascript:handleMessageFromNative("));
        String answer = shadowOf(article.getWebView()).getLastLoadedUrl();
        // The URL is used as the failure message, so a failed check shows the whole answer.
        assertTrue(answer, answer.contains("\"responseId\":\"getData_1\"") && answer.contains("\"title\":\"Story\""));
    }

    /** The article's comments page with a page of its thread bound; its list. */
    private RecyclerView commentsPage(NewsPageActivity activity, String comments) throws Exception {
        activity.showCommentsPage(false);
        // A second of looper time lets the comments fragment be added before it is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CommentsListFragment page = NewsScreensTest.shown(activity, CommentsListFragment.class);
        // The request is built before the page settles, and its parser is then reused for the body
        // below.
        VolleyRequest<List<NRBaseCommentBean>> request = page.buildRequest(true);
        NewsScreensTest.settled(page);
        // The body goes through the request's protected parser, called by reflection, and the
        // parsed list is handed to the page as a successful load.
        page.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(String.class, comments)));
        return ((PullRefreshRecyclerView) page.getView().findViewById(R.id.list)).getRecyclerView();
    }

    @Test
    public void aTapOnACommentsLikeButtonLikesIt() throws Exception {
        NewsPageActivity activity = (NewsPageActivity) openArticle().getActivity();
        RecyclerView list = commentsPage(activity, "{\"code\":\"0\",\"data\":{\"newListCommentIds\":[\"1\"],\"cursor\":\"\","
                + "\"comments\":{\"1\":{\"commentId\":\"1\",\"postId\":\"D1_1\",\"content\":\"First comment\",\"user\":{\"nickname\":\"Ann\"}}},"
                + "\"threadInfo\":{\"code\":\"0\",\"data\":{\"docId\":\"D1\",\"boardId\":\"B1\",\"dataEnd\":true}}}}");
        // The like control of the row showing "First comment".
        MilkCommentSupportView like = row(list, "First comment").findViewById(R.id.a8h);
        // a like is sent only online
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Down and up at the same point, 100 ms apart, well within the platform's long-press
        // timeout, so the view handles it as a tap.
        long now = SystemClock.uptimeMillis();
        like.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        // After the tap the control's state is 1 and its count text reads "1".
        assertEquals(1, like.getState());
        assertEquals("1", ((TextView) like.findViewById(R.id.bcl)).getText().toString());
    }

    @Test
    public void commentsPageShowsTheThreadAndATapOnACommentOpensItsReply() throws Exception {
        NewsPageActivity activity = (NewsPageActivity) openArticle().getActivity();
        // a comment, and a reply with the comment it answers (its floor)
        RecyclerView list = commentsPage(activity, "{\"code\":\"0\",\"data\":{\"newListCommentIds\":[\"1\",\"2,3\"],\"cursor\":\"\","
                + "\"comments\":{\"1\":{\"commentId\":\"1\",\"postId\":\"D1_1\",\"content\":\"First comment\",\"createTime\":\"2026-12-15 09:01:00\",\"user\":{\"nickname\":\"Ann\",\"location\":\"Here\"}},"
                + "\"2\":{\"commentId\":\"2\",\"postId\":\"D1_2\",\"content\":\"Open in winter?\",\"createTime\":\"2026-12-15 09:02:00\",\"user\":{\"nickname\":\"Bob\",\"location\":\"There\"}},"
                + "\"3\":{\"commentId\":\"3\",\"postId\":\"D1_3\",\"content\":\"Yes, it is\",\"createTime\":\"2026-12-15 09:03:00\",\"user\":{\"nickname\":\"Cy\",\"location\":\"Near\"}}},"
                + "\"threadInfo\":{\"code\":\"0\",\"data\":{\"docId\":\"D1\",\"boardId\":\"B1\",\"dataEnd\":true}}}}");
        View comment = row(list, "First comment");
        // The nickname is shown within the same row as the comment text.
        assertTrue(shows(comment, "Ann"));
        row(list, "Open in winter?");
        row(list, "Yes, it is");

        comment.findViewById(R.id.a7s).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is found by the tag it is shown under, which is its class name.
        ReplyDialog reply = (ReplyDialog) activity.getSupportFragmentManager().findFragmentByTag(ReplyDialog.class.getName());
        assertTrue(reply.getDialog().isShowing());
    }
}
