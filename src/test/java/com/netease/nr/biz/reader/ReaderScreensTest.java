/*
 * Robolectric tests that open reader screens the way the app does, through scheme links or
 * NewsJumper, with no network and no account signed in. The show and open helpers build the
 * activity an intent names, idle the main looper, and check that its first fragment has the
 * expected type and is shown. Most tests then check the URL of the page's first-page request, or
 * run that request's parseNetworkResponse on a hand-written answer and pass the result to
 * onSuccess3. Afterwards they poll the adapter or the views with waitFor and shows. Some state
 * lives outside each test: the ShadowLog entries counted by asks, the FileCacheUtils cache, the
 * stored news items, and the FloatNoticeManager and DecorPopViewController singletons. Before each
 * test the network is cleared, and after each test the Tinker static fields are reset.
 */
package com.netease.nr.biz.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.netease.news.lite.R;
import com.netease.newsreader.common.account.fragment.login.AccountLoginFragment;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.view.slidingtab.ActionBarSlidingTabLayout;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TextBtnCellImpl;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.db.cache.NewsDbHelper;
import com.netease.nr.base.floatnotice.FloatNoticeManager;
import com.netease.nr.base.view.decorationpopview.DecorPopViewController;
import com.netease.nr.biz.pc.account.follow.MyFollowFragment;
import com.netease.nr.biz.pc.newfollow.FollowTabFragment;
import com.netease.nr.biz.pc.newfollow.bean.FollowUserInfoBean;
import com.netease.nr.biz.reader.detail.ReaderCommentListFragment;
import com.netease.nr.biz.reader.detail.ReaderDetailFragment;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.beans.ReaderOtherItemBean;
import com.netease.nr.biz.reader.publish.PublishCallback;
import com.netease.nr.biz.reader.publish.ReaderPublishFragment;
import com.netease.nr.biz.reader.publish.ReaderPublishManager;
import com.netease.nr.biz.reader.publish.bean.ReaderRecommendBean;
import com.netease.nr.biz.reader.publish.panel.ReaderSharePanel;
import com.netease.nr.biz.reader.publish.selector.ReaderSelectorActivity;
import com.netease.nr.biz.reader.publish.selector.ReaderSelectorDetailActivity;
import com.netease.nr.biz.reader.publish.view.MediaPublishGridView;
import com.netease.nr.biz.reader.recommend.RecommendReaderFragment;
import com.netease.nr.biz.reader.search.ReaderSearchHomeFragment;
import com.netease.nr.biz.reader.search.ReaderSearchRecommendFragment;
import com.netease.nr.biz.reader.share.ShareHelper;
import com.netease.nr.biz.reader.share.ShareInfo;
import com.netease.nr.biz.reader.subject.HotSubjectFragment;
import com.netease.nr.biz.reader.theme.view.ReadExpertMotifDetailFragment;
import com.netease.nr.biz.selector.bean.MediaInfo;
import com.netease.util.scheme.SchemeUtils;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Reader posts, motifs, hot subjects, publishing and followed users as the real app opens them, offline and signed out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class ReaderScreensTest {

    /**
     * The Robolectric application for the running test; it resolves links, holds the connectivity
     * service, takes granted permissions and backs the file cache.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // A null active network makes the shadowed ConnectivityManager report no connection, so
        // pages that load data show their offline states.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Tinker's instance and installed flag are static and would carry over into the next test,
        // so both are reset here.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F show(Intent intent, Class<F> type) throws Exception {
        // The intent must carry a component; its class name picks the activity to build. setup()
        // then drives the activity through create, start and resume until it is visible.
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        // Idling one second of main-looper time lets posted fragment transactions and first loads
        // run before the fragment is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only the first fragment of the activity's support manager is checked, and its class must
        // match exactly; a subclass would fail.
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        assertEquals(type, fragment.getClass());
        // isShown needs the fragment's view and all its parents to be visible and attached to a
        // window.
        assertTrue(fragment.getView().isShown());
        return (F) fragment;
    }

    private <F extends Fragment> F open(String link, Class<F> type) throws Exception {
        // Turns the link into the same intent the app builds for it, then hands it to show.
        return show(SchemeUtils.resolveIntent(app, Uri.parse(link)), type);
    }

    /** The pager page the user sees. */
    private static BaseRequestFragment<?> shownPage(Fragment host) {
        // Returns the first child whose user-visible hint is set. If no child has it, the test
        // fails with an AssertionError rather than getting null.
        for (Fragment page : host.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return (BaseRequestFragment<?>) page;
            }
        }
        throw new AssertionError("no page shown");
    }

    /** True when the view or one inside it shows the text. */
    private static boolean shows(View view, String text) {
        // Needs an exact match of the whole text; a TextView that only contains the text does not
        // count. Children are searched depth-first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean above(View upper, View lower) {
        // Index 0 of each array receives the x position in the window and index 1 the y position.
        int[] up = new int[2];
        int[] low = new int[2];
        upper.getLocationInWindow(up);
        lower.getLocationInWindow(low);
        // True when the upper view's bottom edge (top plus height) is at or above the lower view's
        // top. For example, tabs at y 0 with height 48 and a pager at y 48 give 48 <= 48, so true.
        return up[1] + upper.getHeight() <= low[1];
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 100 rounds. Each round advances the main looper by 100 ms and sleeps 50 ms
        // of real time so background loads can post back; the real wait therefore stays near five
        // seconds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The condition is read once more after the loop, so a condition that never became true
        // fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void recLinkAsksForThePostsCommentsAndShowsTheErrorRowOffline() throws Exception {
        // Reader post detail (newsapp://rec/<id>); its comment list asks for that post, offline it shows its error row.
        ReaderDetailFragment page = open("newsapp://rec/R1", ReaderDetailFragment.class);
        // The post page's first child fragment is its comment list.
        BaseRequestListFragment<?, ?, ?> list = (BaseRequestListFragment<?, ?, ?>) page.getChildFragmentManager().getFragments().get(0);
        // createRequest(true) builds the first-page request; its URL must name the post R1.
        String url = list.createRequest(true).getUrl();
        assertTrue(url, url.contains("R1"));
        // With no network, the list's first item becomes an ReaderOtherItemBean of type ERROR, the
        // error row.
        waitFor(() -> list.getAdapter().getItemData(0) instanceof ReaderOtherItemBean
                && "ERROR".equals(((ReaderOtherItemBean) list.getAdapter().getItemData(0)).getType()));
    }

    @Test
    public void postShownOverAListWithNoRowsYetScrolls() throws Exception {
        // Jobs 48, 11 (a short answer's page is a reader post): the post's header laid out before any comment row; the
        // list's scroll check read the first row of its empty items and threw.
        ReaderDetailFragment page = open("newsapp://rec/R1", ReaderDetailFragment.class);
        BaseRequestListFragment<?, ?, ?> list = (BaseRequestListFragment<?, ?, ?>) page.getChildFragmentManager().getFragments().get(0);
        // Sets an empty post bean as the list's header through reflection, then gives the list an
        // empty item list, which leaves the header as its only row.
        ReflectionHelpers.callInstanceMethod(list.getAdapter(), "setHeader", ClassParameter.from(Object.class, new ReaderDetailBean()));
        list.getAdapter().setItems(new ArrayList<>(), true);
        RecyclerView rows = ReflectionHelpers.callInstanceMethod(list, "getRecyclerView");
        // Lays out the rows at exactly 480 by 800 so the header is bound as a real child before
        // the scroll check runs.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // Runs the list's scroll check with a downward delta of 1 while it holds no comment rows;
        // the test then expects exactly one child, the header.
        ReflectionHelpers.callInstanceMethod(list, "onRecyclerScrolled", ClassParameter.from(RecyclerView.class, rows),
                ClassParameter.from(int.class, 1));
        assertEquals(1, rows.getChildCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPostsNextCommentPageFollowsTheFirstDownToItsLastRow() throws Exception {
        // Jobs 48, 11: a post's next page of comments goes below the first (each page took the place of the one before),
        // and the scroll check reads the top row when that is the last comment (it took the list position as the index).
        ReaderDetailFragment page = open("newsapp://rec/R1", ReaderDetailFragment.class);
        // Object item types let the test pass its own comment beans to onSuccess3.
        BaseRequestListFragment<Object, Object, ?> list = (BaseRequestListFragment<Object, Object, ?>) page.getChildFragmentManager().getFragments().get(0);
        // Waits for the offline row first, so the comments given below are not replaced by a late
        // offline result.
        waitFor(() -> list.getAdapter().getItemData(0) instanceof ReaderOtherItemBean);
        ReflectionHelpers.callInstanceMethod(list.getAdapter(), "setHeader", ClassParameter.from(Object.class, new ReaderDetailBean()));
        NewsScreensTest.settled(list);
        // C1 is given as a first page (true) and C2 as a next page (false). Two data items
        // afterwards shows that the second page was appended after the first.
        for (String id : new String[]{"C1", "C2"}) {
            ReaderCommentBean comment = new ReaderCommentBean();
            comment.setCommentId(id);
            comment.setCreateTime("2026-12-15 10:00:00");
            list.onSuccess3("C1".equals(id), new ArrayList<Object>(Collections.singletonList(comment)));
        }
        assertEquals(2, list.getAdapter().getDataCount());
        RecyclerView rows = ReflectionHelpers.callInstanceMethod(list, "getRecyclerView");
        ((LinearLayoutManager) rows.getLayoutManager()).scrollToPositionWithOffset(2, 0);
        // A 10-pixel-high list leaves room for little more than the top row, and the next
        // assertion checks that this top row is position 2.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 10);
        assertEquals(2, ((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition());
        // The scroll check runs with the last comment as the top row; the test passes if this call
        // returns without throwing.
        ReflectionHelpers.callInstanceMethod(list, "onRecyclerScrolled", ClassParameter.from(RecyclerView.class, rows),
                ClassParameter.from(int.class, 1));
    }

    @Test
    public void motifLinkAsksForItsMotifAndShowsTheErrorStateOffline() throws Exception {
        // Motif page (newsapp://nc/motif/<id>/<tab>).
        ReadExpertMotifDetailFragment page = open("newsapp://nc/motif/M1/_", ReadExpertMotifDetailFragment.class);
        // The motif page's own first-page request must carry the motif id from the link.
        String url = page.createRequest(true).getUrl();
        assertTrue(url, url.contains("M1"));
        // With no network, the motif page ends up showing its error view.
        waitFor(() -> page.getErrorView().isVisible());
    }

    @Test
    public void loadedMotifGivesEachTabAPageAskingForThatMotif() throws Exception {
        // When the motif arrives, each of its tabs gets a page, and the shown one asks for the motif's posts.
        ReadExpertMotifDetailFragment page = open("newsapp://nc/motif/M1/_", ReadExpertMotifDetailFragment.class);
        // Parses a motif answer with two tabs, hotAll and newest, through the page's own request.
        Object motif = ReflectionHelpers.callInstanceMethod(VolleyRequest.class, page.createRequest(true), "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"data\":{\"motifDetail\":{\"motifInfo\":{\"id\":\"M1\"},"
                        + "\"tabList\":[{\"tabType\":\"hotAll\",\"tabName\":\"Hot\"},{\"tabType\":\"newest\",\"tabName\":\"New\"}]}}}"));
        NewsScreensTest.settled(page);
        // Handing the parsed motif in as a first-page success is what builds the tab pages.
        page.onSuccess3(true, motif);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewPager pager = page.getView().findViewById(R.id.a55);
        // One pager page per tab in the answer, so 2 here.
        assertEquals(2, pager.getAdapter().getCount());
        // The page the pager currently shows must ask for posts of motif M1.
        String url = shownPage(page).createRequest(true).getUrl();
        assertTrue(url, url.contains("M1"));
        // Ten seconds on, the follow guide shows under the top bar's follow button.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The follow-guide controller is a singleton, so it is read here through getInstance
        // rather than through the page.
        assertTrue(DecorPopViewController.getInstance().isShowing());
    }

    @Test
    public void readerPostOfAFeedShowsWithItsCommentCount() throws Exception {
        // Jobs 22, 48: a reader post in a column's feed (shown from the column's store) shows its text and its comment
        // count in its row's function bar.
        String column = "T1348647909107";
        Activity first = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/" + column)));
        // The answer maps the column id to two items: a plain article A1 and a reader post R1. R1
        // has 3 replies and takes its title from recommendInfo.
        String answer = "{\"" + column + "\":[{\"docid\":\"A1\",\"title\":\"The library opens\"},{\"docid\":\"R1\",\"skipType\":\"rec\","
                + "\"skipID\":\"R1\",\"replyCount\":3,\"recommendInfo\":{\"title\":\"My post\"}}]}";
        // The bytes are UTF-8 so the parser reads the same text. Only the shown list's parser
        // runs, and the test then waits for the column's stored items to reach 2.
        ReflectionHelpers.callInstanceMethod(VolleyRequest.class, NewsScreensTest.shown(first, NewarchNewsListFragment.class).createRequest(true),
                "parseNetworkResponse", ClassParameter.from(NetworkResponse.class, new NetworkResponse(answer.getBytes("UTF-8"))));
        waitFor(() -> NewsDbHelper.loadNewsItems(column).size() == 2);
        // Opens the column a second time in a new activity; with no network, this feed can only
        // show what was stored.
        View feed = NewsScreensTest.shown(NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/" + column))),
                NewarchNewsListFragment.class).getView();
        // Both the post's title and its reply count, 3, must appear in the feed's views.
        waitFor(() -> shows(feed, "My post") && shows(feed, "3"));
    }

    @Test
    public void moreRepliesOpenTheCommentsOfThatPostOffline() throws Exception {
        // A post comment's "more replies" (NewsJumper.openReaderCommentList) opens its comment sheet; offline it shows the error row.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the comment sheet with post R1, B1 and comment C1; the intent it starts is then
        // shown with the show helper.
        NewsJumper.openReaderCommentList(host, "R1", "B1", "C1");
        ReaderCommentListFragment page = show(shadowOf(host).getNextStartedActivity(), ReaderCommentListFragment.class);
        // The sheet's first-page request must name the post R1.
        String url = page.createRequest(true).getUrl();
        assertTrue(url, url.contains("R1"));
        waitFor(() -> page.getAdapter().getItemData(0) instanceof ReaderOtherItemBean
                && "ERROR".equals(((ReaderOtherItemBean) page.getAdapter().getItemData(0)).getType()));
    }

    /** The requests the pages have asked for so far: the load monitor logs each as it is sent. */
    private static long asks() {
        // ShadowLog keeps every entry logged during a test, so this total only grows. The tests
        // compare the count before and after an action.
        return ShadowLog.getLogsForTag("GotG").stream().filter(log -> "loadNetStart".equals(log.msg)).count();
    }

    @Test
    public void aReloadAsksThePageAnewAndABackPressDoesNot() throws Exception {
        // Jobs 48, 22: the retry of a post's comment error row asks for its comments again, a pull on a column asks for
        // its feed again; a back press on either page asks nothing.
        ReaderDetailFragment post = open("newsapp://rec/R1", ReaderDetailFragment.class);
        BaseRequestListFragment<?, ?, ?> comments = (BaseRequestListFragment<?, ?, ?>) post.getChildFragmentManager().getFragments().get(0);
        // Waits for the offline error row, so the initial load has been asked before the baseline
        // count is taken.
        waitFor(() -> comments.getAdapter().getItemData(0) instanceof ReaderOtherItemBean);
        long asked = asks();
        // Clicks the view inside the error row, which must cause exactly one new request.
        comments.getView().findViewById(R.id.ayg).performClick();
        assertEquals(asked + 1, asks());
        Activity feed = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/T1348647909107")));
        NewarchNewsListFragment<?> column = NewsScreensTest.shown(feed, NewarchNewsListFragment.class);
        // Waits until the column has logged its own first request and has stopped loading, so its
        // count is settled before the pull.
        waitFor(() -> asks() > asked + 1 && !(Boolean) ReflectionHelpers.callInstanceMethod(column, "isLoading",
                ClassParameter.from(boolean.class, true)));
        long columnAsked = asks();
        // onRefreshStart(true) is the pull on the feed; it must add exactly one request.
        column.onRefreshStart(true);
        assertEquals(columnAsked + 1, asks());
        // Both the post's activity and the feed's activity get a back key, and each must be
        // finishing.
        for (Activity page : new Activity[] {post.getActivity(), feed}) {
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(page.isFinishing());
        }
        // The back presses must not have added any request after the pull.
        assertEquals(columnAsked + 1, asks());
    }

    @Test
    public void aMenuKeyNoPageTakesLeavesThePageOpen() throws Exception {
        // A menu key that no page takes is not a back press; the post's page stays open.
        ReaderDetailFragment post = open("newsapp://rec/R1", ReaderDetailFragment.class);
        // The menu key goes to the activity in the same way as the back key in the test above, but
        // the activity must stay open.
        post.getActivity().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(post.getActivity().isFinishing());
    }

    @Test
    public void motifChannelLinkOpensItsCachedColumn() throws Exception {
        // Hot subjects (newsapp://nc/motifChannel/<column>); offline the cached columns show, on the linked one,
        // which asks for its motifs from the first.
        FileCacheUtils.save(app, "key_hot_sub_column_json_data",
                "[{\"categoryId\":\"C0\",\"name\":\"First\"},{\"categoryId\":\"C1\",\"name\":\"Second\"}]");
        HotSubjectFragment page = open("newsapp://nc/motifChannel/C1", HotSubjectFragment.class);
        ViewPager pager = page.getView().findViewById(R.id.ao_);
        // Waits until the pager holds one page per cached column.
        waitFor(() -> pager.getAdapter().getCount() == 2);
        // C1 is second in the cached list, so the link selects pager index 1.
        assertEquals(1, pager.getCurrentItem());
        BaseRequestFragment motifs = shownPage(page);
        String url = motifs.createRequest(true).getUrl();
        // The shown column asks for motifs of category C1 starting at cursor 0.
        assertTrue(url, url.contains("/category/C1/motifList?cursor=0"));
        // the column lists the motifs of its answer
        NewsScreensTest.settled(motifs);
        // Parses an answer with one motif through the column's own request and hands it in as a
        // first page.
        motifs.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, motifs.createRequest(true), "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"code\":0,\"data\":{\"dataList\":[{\"id\":\"M1\",\"name\":\"Library life\",\"cursor\":1}]}}")));
        waitFor(() -> shows(motifs.getView(), "Library life"));
        // the column tabs stand at the top, the pager with the motif rows below them
        assertTrue(above(page.getView().findViewById(R.id.az_), pager));
        // a tab's badges start hidden, and a badge once shown stands beside the title, not over its end
        ActionBarSlidingTabLayout tabs = page.getView().findViewById(R.id.az_);
        // Both the dot and the count badge of tab 0 must be hidden before anything shows them.
        assertTrue(!tabs.getTagDotView(0).isShown() && !tabs.getTagCountView(0).isShown());
        tabs.showTagDot(0);
        // Idling lets the dot's visibility change be laid out before its position is read.
        ShadowLooper.idleMainLooper();
        // The dot's left edge must not start before the title's right edge.
        assertTrue(tabs.getTagDotView(0).getLeft() >= tabs.getTitleView(0).getRight());
    }

    @Test
    public void publishingSignedOutAsksToLogIn() throws Exception {
        // Publish a post about a motif (NewsJumper.openReaderPublish); signed out, send opens the login screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the publish page for motif M1; the intent it starts is shown with the show helper.
        NewsJumper.openReaderPublish(host, "M1", "type", "source");
        ReaderPublishFragment page = show(shadowOf(host).getNextStartedActivity(), ReaderPublishFragment.class);
        ((EditText) page.getView().findViewById(R.id.avl)).setText("My post");
        // applyToCell hands the top-bar cell named top_bar_read_publish_send to the lambda, which
        // checks that it is enabled and clicks it.
        page.getTopBar().applyToCell("top_bar_read_publish_send", (CellConsumer<TextBtnCellImpl>) send -> {
            assertTrue(send.isEnabled());
            send.performClick();
        });
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        // With no account signed in, the send click starts the login screen's fragment.
        assertEquals(AccountLoginFragment.class.getName(), next.getStringExtra("fragment_name"));
    }

    @Test
    public void publishedPostOffersItsSharePanel() throws Exception {
        // Once a post is published, a panel dropped from the top of the screen offers to share it.
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Starts a publish for motif M1 with the text as content, before the success callback is
        // called directly below.
        ReaderPublishManager.getInstance().publishDoc("", "My post", "M1", false);
        ReaderRecommendBean.ReaderPublishResultBean published = new ReaderRecommendBean.ReaderPublishResultBean();
        published.setRecommendId("R9");
        // Calls the success callback by hand with a text-only result that carries recommend id R9.
        new PublishCallback((FragmentActivity) host).onPublishSuccess("TEXT_ONLY", published);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // FloatNoticeManager holds its current panel in a WeakReference field, which get() reads
        // here.
        WeakReference<?> panel = ReflectionHelpers.getField(FloatNoticeManager.getInstance(), "currentView");
        assertTrue(panel.get() instanceof ReaderSharePanel);
    }

    @Test
    public void twoPostsPublishedTogetherLeaveOneSharePanel() throws Exception {
        // Two posts published within half a second drop one share panel, not two stacked ones.
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReaderPublishManager.getInstance().publishDoc("", "My post", "M1", false);
        ReaderRecommendBean.ReaderPublishResultBean published = new ReaderRecommendBean.ReaderPublishResultBean();
        published.setRecommendId("R9");
        // Two success callbacks arrive back to back for the same result.
        new PublishCallback((FragmentActivity) host).onPublishSuccess("TEXT_ONLY", published);
        new PublishCallback((FragmentActivity) host).onPublishSuccess("TEXT_ONLY", published);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The shadow of the window manager lists the views added to it, so the share panels
        // dropped onto the window can be counted.
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(host.getWindowManager());
        assertEquals(1, windows.getViews().stream().filter(v -> v instanceof ReaderSharePanel).count());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recommendedReaderOpensTheirProfile() throws Exception {
        // Recommended users (newsapp://nc/recommendsubs); a loaded page lists them and a tap opens the profile.
        RecommendReaderFragment page = open("newsapp://nc/recommendsubs", RecommendReaderFragment.class);
        // The recommended-readers page asks for its first page from start 0.
        VolleyRequest<List<FollowUserInfoBean>> request = page.createRequest(true);
        assertTrue(request.getUrl(), request.getUrl().contains("start=0"));
        // With no network the page shows its error view before the parsed answer is given.
        waitFor(() -> page.getErrorView().isVisible());
        // Parses one recommended reader, U1 named Ann, through the page's own request.
        List<FollowUserInfoBean> users = ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"data\":{\"title\":\"Readers\",\"recReaderList\":[{\"userId\":\"U1\",\"nick\":\"Ann\"}]}}"));
        page.onSuccess3(true, users);
        FollowUserInfoBean user = (FollowUserInfoBean) page.getAdapter().getItemData(0);
        assertEquals("Ann", user.getNickName());
        // The clicked view is passed as null; only the user bean drives which profile opens.
        page.onItemClick(null, user);
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        // The profile screen receives the user id inside the fragment_argu bundle under
        // profile_user_id_key.
        assertEquals("U1", next.getBundleExtra("fragment_argu").getString("profile_user_id_key"));
    }

    @Test
    public void readerSearchListsTheFirstReadersToFollow() throws Exception {
        // The reader search (NewsJumper.openReaderSearch) lists under its search bar the first readers to
        // follow, asked for as one list (the recommended readers' page asks for pages from a start).
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openReaderSearch(host);
        Fragment search = show(shadowOf(host).getNextStartedActivity(), ReaderSearchHomeFragment.class);
        // The recommended readers sit two fragments deep: the search home's child tagged
        // user_search_fragment, and then that fragment's child tagged recommend.
        ReaderSearchRecommendFragment readers = (ReaderSearchRecommendFragment) search.getChildFragmentManager()
                .findFragmentByTag("user_search_fragment").getChildFragmentManager().findFragmentByTag("recommend");
        VolleyRequest<?> request = readers.createRequest(true);
        // Asks for 12 readers in one list: the URL has size=12 and no start parameter.
        assertTrue(request.getUrl(), request.getUrl().contains("size=12") && !request.getUrl().contains("start"));
        NewsScreensTest.settled(readers);
        // Parses two readers through the fragment's own request and hands them in as a first page.
        readers.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"data\":[{\"userId\":\"U1\",\"nick\":\"Ann\"},{\"userId\":\"U2\",\"nick\":\"Bob\"}]}")));
        waitFor(() -> shows(readers.getView(), "Ann") && shows(readers.getView(), "Bob"));
    }

    @Test
    public void followedMotifsListUnderTheFollowMoreRow() throws Exception {
        // My follows' motif tab lists the followed motifs under its row that opens more motifs to follow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens My follows on its motif tab; shownPage then takes the tab page the pager shows.
        NewsJumper.openMyFollow(host, "motif");
        BaseRequestFragment motifs = shownPage(show(shadowOf(host).getNextStartedActivity(), MyFollowFragment.class));
        NewsScreensTest.settled(motifs);
        // Parses an answer with one followed motif through the tab's own request and hands it in
        // as a first page.
        motifs.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, motifs.createRequest(true), "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"code\":\"0\",\"data\":{\"dataList\":[{\"id\":\"M1\",\"name\":\"Library life\",\"cursor\":1}]}}")));
        waitFor(() -> shows(motifs.getView(), "Library life"));
    }

    @Test
    public void followerLinkOpensTheFollowersTab() throws Exception {
        // newsapp://nc/relation/follower opens the follow lists on the followers tab.
        FollowTabFragment page = open("newsapp://nc/relation/follower", FollowTabFragment.class);
        // The followers tab is pager index 1.
        assertEquals(1, ((ViewPager) page.getView().findViewById(R.id.ao_)).getCurrentItem());
        String url = shownPage(page).createRequest(true).getUrl();
        // The shown tab asks the follower-list endpoint.
        assertTrue(url, url.contains("/appFollowerList?"));
    }

    /** The phone's photos, as MediaStore lists them. */
    public static class Photos extends ContentProvider {
        /**
         * Creation always succeeds; the provider keeps no state.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The cursor has the columns the picker reads, including MediaStore's IS_PRIVATE
            // column.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "mime_type", "_data", "date_added", "_size", "width", "height",
                    MediaStore.Images.Media.IS_PRIVATE, "orientation", "duration"});
            // Only the external images URI returns rows; any other query gets an empty cursor with
            // the same columns.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // Two JPEG rows, listed newest first: id 2 was added at 20 and id 1 at 10.
                c.addRow(new Object[]{2, "image/jpeg", "/sdcard/DCIM/b.jpg", 20, 100, 640, 480, 0, 0, 0});
                c.addRow(new Object[]{1, "image/jpeg", "/sdcard/DCIM/a.jpg", 10, 100, 640, 480, 0, 0, 0});
            }
            return c;
        }
        /**
         * The provider only answers queries; type, insert, delete and update do nothing and return
         * null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void photoPickerPreviewsTheTappedPhoto() throws Exception {
        // The publish page's picture button opens the picker on the phone's photos; a tap previews that photo among them.
        Robolectric.setupContentProvider(Photos.class, "media");
        // Grants storage permission so the picker can query photos without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openReaderPublish(host, "M1", "type", "source");
        ReaderPublishFragment page = show(shadowOf(host).getNextStartedActivity(), ReaderPublishFragment.class);
        // Clicks the publish page's picture button, which starts the picker.
        page.getView().findViewById(R.id.arm).performClick();
        // Builds the picker from the intent the publish page started.
        Activity picker = Robolectric.buildActivity(ReaderSelectorActivity.class, shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.ah5);
        // Waits for one grid child per cursor row.
        waitFor(() -> grid.getChildCount() == 2);
        // Taps the second photo, so the preview must open on index 1 of 2.
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(picker).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ReaderSelectorDetailActivity.class, preview).setup().get();
        ViewPager pager = detail.findViewById(R.id.agr);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void deletingOneOfNinePhotosTellsTheGridItsAddSlotCameBack() throws Exception {
        // Nine photos fill the publish grid and hide its add slot; deleting one brings the slot back, and the
        // grid is told of each row that went or came, so its rows add up to the adapter's.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds the publish grid directly in a bare activity, without the publish page around it.
        MediaPublishGridView grid = new MediaPublishGridView(host);
        host.setContentView(grid);
        List<MediaInfo> photos = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            photos.add(new MediaInfo());
            photos.get(i).setMediaType("image");
        }
        // Gives the grid nine image items; the grid is laid out once the looper idles.
        grid.updateMedia(photos, 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The tally starts from the adapter's count and is then changed only by the insert and
        // remove notices. A notice of any other kind, such as a full data change, would leave the
        // tally unchanged.
        int[] rows = {grid.getAdapter().getItemCount()};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeRemoved(int start, int count) { rows[0] -= count; }
            @Override public void onItemRangeInserted(int start, int count) { rows[0] += count; }
        });
        photos.remove(3);
        // Photo 3 is removed from the list before the grid is told. If the nine photos fill nine
        // rows with no add slot, the tally goes 9, then 8 after the removal, then 9 again when the
        // slot is inserted.
        grid.onMediaRemoved(3, 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(grid.getAdapter().getItemCount(), rows[0]);
    }

    @Test
    public void sharingAVideoPostWithNoImagesSharesItsCover() throws Exception {
        // A post whose images come as an empty list and which carries a video is shared as a video, with its cover.
        ReaderDetailBean post = com.netease.newsreader.framework.network.GsonUtils.fromJson(
                "{\"recommendID\":\"R1\",\"user\":{\"userId\":\"U1\"},\"images\":[],\"videoInfo\":{\"cover\":\"c.jpg\"}}",
                ReaderDetailBean.class);
        ShareInfo share = ShareHelper.buildShareInfo(post);
        // The share info must have type 3 and take the video cover as its image.
        assertEquals(3, share.getType());
        assertEquals("c.jpg", share.getImage());
    }

    @Test
    public void commentWithNoRepliesShowsItsSheetWithTheEmptyRow() throws Exception {
        // A comment's sheet (NewsJumper.openReaderCommentList) whose answer has the comment and no replies yet
        // shows the empty row.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openReaderCommentList(host, "R1", "B1", "C1");
        ReaderCommentListFragment page = show(shadowOf(host).getNextStartedActivity(), ReaderCommentListFragment.class);
        // Waits for the offline row first, so the answer handed in below replaces it.
        waitFor(() -> page.getAdapter().getItemData(0) instanceof ReaderOtherItemBean);
        // The answer holds comment C1 and its user but no subComments.
        page.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, page.createRequest(true), "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"code\":\"0\",\"data\":{\"commentId\":\"C1\",\"userId\":\"U1\","
                        + "\"createTime\":\"2026-12-01 10:00:00\",\"users\":{\"U1\":{\"nickname\":\"Ann\"}}}}")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With no replies, the sheet's first item must be the row of type EMPTY.
        assertEquals("EMPTY", ((ReaderOtherItemBean) page.getAdapter().getItemData(0)).getType());
    }

    @Test
    public void loadedMotifsShareButtonOpensTheSharePanelForThatMotif() throws Exception {
        // On a loaded motif page, the top bar's share button opens the share panel with the motif's link.
        ReadExpertMotifDetailFragment page = open("newsapp://nc/motif/M1/_", ReadExpertMotifDetailFragment.class);
        // Parses a motif answer with one tab and a name through the page's own request.
        Object motif = ReflectionHelpers.callInstanceMethod(VolleyRequest.class, page.createRequest(true), "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"data\":{\"motifDetail\":{\"motifInfo\":{\"id\":\"M1\",\"name\":\"Motif\"},"
                        + "\"tabList\":[{\"tabType\":\"hotAll\",\"tabName\":\"Hot\"}]}}}"));
        NewsScreensTest.settled(page);
        page.onSuccess3(true, motif);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // applyToCell hands the top-bar cell named top_bar_share to View::performClick.
        page.getTopBar().applyToCell("top_bar_share", (CellConsumer<View>) View::performClick);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SnsSelectFragment panel = NewsScreensTest.shown(page.getActivity(), SnsSelectFragment.class);
        // The share panel keeps its argument provider in the field shareListener, which is read
        // here through reflection.
        SnsSelectFragment.ShareArgsProvider args = ReflectionHelpers.getField(panel, "shareListener");
        // The arguments built for the weixin target must carry the motif id as share_url_id.
        assertEquals("M1", args.provideArguments(panel, "weixin").getString("share_url_id"));
    }
}
