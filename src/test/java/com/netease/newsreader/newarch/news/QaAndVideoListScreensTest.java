package com.netease.newsreader.newarch.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.AnswerListFragment;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.WendaDetailFragment;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.WendaQuestionBean;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.longanswer.LongTextAnswerFragment;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.shortanswer.ShortTextAnswerFragment;
import com.netease.newsreader.newarch.video.list.album.AlbumVideoListPresenter;
import com.netease.newsreader.newarch.video.list.main.view.ViperVideoListFragment;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.comment.CommentsVideoNewFragment;
import com.netease.nr.biz.comment.PopupCommentsFragment;
import com.netease.nr.biz.news.detailpage.PageArgs;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.presenter.ReaderDetailPresenter;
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
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The Q&A screens and the video album list as newsapp:// links open them in the real app, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class QaAndVideoListScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // Runs before every test: the connectivity manager reports no active network, so each
        // screen's own loads take their offline path.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Lets the next test's application install Tinker again by clearing its static instance
        // and installed flag.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Resolves the link to an intent with the app's scheme handling, opens it through
     * NewsScreensTest.open, which records the target as the running task, builds the activity and
     * idles the main looper for a second, and returns the resumed fragment of the given type or
     * fails with an AssertionError.
     */
    private <F extends Fragment> F open(String link, Class<F> type) throws Exception {
        return NewsScreensTest.shown(NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse(link))), type);
    }

    /**
     * Polls the condition up to 100 times, each round idling the main looper by 100 ms and
     * sleeping 50 ms so worker threads can finish, about 5 seconds of real waiting at most; the
     * final assert fails the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void questionLinkAsksForItsQuestionAndShowsTheErrorStateOffline() throws Exception {
        // Question page (newsapp://nc/question/<id>).
        WendaDetailFragment page = open("newsapp://nc/question/Q1", WendaDetailFragment.class);
        // createRequest(true) only builds the request; its URL must carry Q1, the question id
        // taken from the link's last path segment.
        String url = page.createRequest(true).getUrl();
        assertTrue(url, url.contains("questionId=Q1"));
        // Offline the page's load fails and its error view becomes visible.
        waitFor(() -> page.getErrorView().isVisible());
    }

    @Test
    public void questionWithAnswersListsItsHotAnswers() throws Exception {
        // Answer list; a loaded question with answers shows its "hot" answers page.
        WendaDetailFragment page = open("newsapp://nc/question/Q1", WendaDetailFragment.class);
        // Calls VolleyRequest.parseNetworkResponse reflectively on the page's own request;
        // ClassParameter pins the String overload, so the bean comes from the page's own parsing
        // rather than being built by hand.
        WendaQuestionBean question = ReflectionHelpers.callInstanceMethod(VolleyRequest.class, page.createRequest(true),
                "parseNetworkResponse", ClassParameter.from(String.class, "{\"code\":0,\"data\":{\"name\":\"Why?\",\"recommendCount\":3}}"));
        // Waits out the page's first load so its late result cannot replace the question handed in
        // next.
        NewsScreensTest.settled(page);
        // Delivers the parsed question, with recommendCount 3, as a successful result; the lines
        // below expect an answer list child fragment to follow.
        page.onSuccess3(true, question);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The answer list is the page's first child fragment; the one-second idle above lets the
        // child transaction run so it can be resumed.
        AnswerListFragment answers = (AnswerListFragment) page.getChildFragmentManager().getFragments().get(0);
        assertTrue(answers.isResumed());
        String url = answers.createRequest(true).getUrl();
        // The request must ask for Q1's answers with the list type hotAll.
        assertTrue(url, url.contains("questionId=Q1") && url.contains("answerListType=hotAll"));
    }

    @Test
    public void recAnswerLinkAsksForTheAnswerOfItsQuestion() throws Exception {
        // Short answer page (newsapp://nc/rec_answer/<question>/<answer>); the question tag shows once loaded.
        ShortTextAnswerFragment page = open("newsapp://nc/rec_answer/Q1/A1", ShortTextAnswerFragment.class);
        // The presenter is a private field read by reflection; loadDetail(true) returns the detail
        // request so its URL can be checked.
        ReaderDetailPresenter presenter = ReflectionHelpers.getField(page, "presenter");
        String url = presenter.loadDetail(true).getUrl();
        // From rec_answer/Q1/A1 the answer id A1 goes to docId and the question id Q1 to
        // questionId.
        assertTrue(url, url.contains("docId=A1") && url.contains("questionId=Q1"));
        // A detail bean holding only the question's name goes straight to the presenter's loaded
        // callback, with no request involved.
        presenter.onDetailLoaded(GsonUtils.fromJson("{\"questionInfo\":{\"name\":\"Why?\"}}", ReaderDetailBean.class));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.b7y).getVisibility());
        // The tag shows the loaded name Why? directly after the wenda_tag prefix, with no
        // separator.
        assertEquals("wenda_tagWhy?", ((TextView) page.getView().findViewById(R.id.b80)).getText().toString());
    }

    @Test
    public void longTextAnswerLinkAsksForTheAnswerOfItsQuestion() throws Exception {
        // Long answer page (newsapp://nc/longtext_answer/<question>/<answer>); offline it shows its error state.
        LongTextAnswerFragment page = open("newsapp://nc/longtext_answer/Q1/A1", LongTextAnswerFragment.class);
        // the presenter asks the reader gateway for (questionId, docid) = (extra data, column id) of its page args
        PageArgs<?> args = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "presenter"), "detailData");
        // From longtext_answer/Q1/A1 the first id lands in the extra data and the second in the
        // column id.
        assertEquals("Q1", args.getExtraData());
        assertEquals("A1", args.getColumnId());
        // Offline the page hides its web view (GONE) as its error state.
        waitFor(() -> page.getWebView().getVisibility() == View.GONE);
    }

    @Test
    public void videoAlbumLinkOpensTheAlbumList() throws Exception {
        // Video album (newsapp://nc/videoalbum/<id>); the album's list is asked for, offline the error state shows.
        ViperVideoListFragment list = open("newsapp://nc/videoalbum/ALB1", ViperVideoListFragment.class);
        // The album link makes the list run with AlbumVideoListPresenter.
        assertTrue(list.getPresenter() instanceof AlbumVideoListPresenter);
        String url = list.createRequest(true).getUrl();
        // The list request's URL carries the album id taken from the link.
        assertTrue(url, url.contains("ALB1"));
        waitFor(() -> list.getErrorView().isVisible());
        // its header, once bound to the album's banner, lays the bar title, the album's title and its video count apart
        List<IListBean> videos = new ArrayList<>();
        // Four videos, V1 to V4, each with the same banner: album ALB1 with videoCount 4, the data
        // the header binds to.
        for (int i = 1; i <= 4; i++) {
            videos.add(GsonUtils.fromJson2("{\"vid\":\"V" + i + "\",\"banner\":{\"id\":\"ALB1\",\"title\":\"城市漫步\",\"videoCount\":4}}", BaseVideoBean.class));
        }
        // Waits out the list's own first load so it cannot replace the rows delivered next.
        NewsScreensTest.settled(list);
        // process turns the raw beans into the list's data before it is delivered as a successful
        // load.
        list.onSuccess3(true, list.process(videos));
        // Waits until the RecyclerView holds at least one laid-out row.
        waitFor(() -> list.getRecyclerView().getChildCount() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Rect bar = new Rect(), title = new Rect(), count = new Rect();
        View header = list.getView().findViewById(com.netease.vopen.R.id.action_bar);
        // getGlobalVisibleRect returns false for a view with no visible part, so the chained &&
        // fails the test unless the bar title, the album title and the count all show, and it
        // fills each rect for the overlap check below.
        assertTrue(header.findViewById(com.netease.vopen.R.id.action_bar_title).getGlobalVisibleRect(bar)
                && header.findViewById(R.id.title).getGlobalVisibleRect(title) && header.findViewById(R.id.bil).getGlobalVisibleRect(count));
        // No two of the three rects may overlap, checked pairwise.
        assertFalse(Rect.intersects(bar, title) || Rect.intersects(bar, count) || Rect.intersects(title, count));
        // scrolled, the header collapses no further than its bar: the 48dp bar title shows whole
        list.getRecyclerView().scrollBy(0, 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View barTitle = header.findViewById(com.netease.vopen.R.id.action_bar_title);
        // Holds only when the layout height is a fixed size and the view is drawn at that full
        // size; a bar title squeezed by the collapsing header comes out shorter.
        assertEquals(barTitle.getLayoutParams().height, barTitle.getHeight());
    }

    @Test
    public void albumListLedByAnAdOpensWithoutJumpingToIt() throws Exception {
        // An album list whose first row is an ad, with no video to jump to, jumps to no row (the ad is no video)
        ViperVideoListFragment list = open("newsapp://nc/videoalbum/ALB1", ViperVideoListFragment.class);
        NewsScreensTest.settled(list);
        List<IListBean> rows = new ArrayList<>();
        // First row an ad item with no fields set, second a single video V1.
        rows.add(new AdItemBean());
        rows.add(GsonUtils.fromJson2("{\"vid\":\"V1\"}", BaseVideoBean.class));
        // The rows reach the presenter's load callback directly; the test passes if this call and
        // the idle after it end without an exception and the list stays on screen.
        list.getPresenter().onListLoaded(rows, true, true, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(list.getView().isShown());
    }

    @Test
    public void albumCommentsOpenInAPopupOnTheAlbumsThread() throws Exception {
        // The album's "view comments" opens the comment popup on the album's thread; offline it shows the error state.
        ViperVideoListFragment list = open("newsapp://nc/videoalbum/ALB1", ViperVideoListFragment.class);
        // The album link gives the list its album presenter, as the previous test checks, so this
        // cast holds.
        AlbumVideoListPresenter presenter = (AlbumVideoListPresenter) list.getPresenter();
        BaseVideoBean video = GsonUtils.fromJson2("{\"vid\":\"V1\",\"banner\":{\"id\":\"ALB1\",\"replyid\":\"AR1\",\"replyBoard\":\"video_bbs\"}}", BaseVideoBean.class);
        // Gives the presenter a refresh result of one video whose banner carries album ALB1, reply
        // id AR1 and board video_bbs; the popup's request below must carry that reply id.
        presenter.handleRefreshResult(true, false, new ArrayList<>(Collections.singletonList(video)));
        // The event with code 70002 and no payload goes to the presenter; after the idle the
        // comment popup must be open.
        presenter.onEventReceived(70002, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The popup is a resumed fragment of the list's activity, and its dialog must be showing.
        PopupCommentsFragment popup = NewsScreensTest.shown(list.getActivity(), PopupCommentsFragment.class);
        assertTrue(popup.isDialogShowing());
        // The comment list is the popup's first child fragment.
        CommentsVideoNewFragment comments = (CommentsVideoNewFragment) popup.getChildFragmentManager().getFragments().get(0);
        String url = comments.createRequest(true).getUrl();
        // Its request URL must name the album's reply id AR1.
        assertTrue(url, url.contains("AR1"));
        // Offline the comment list ends in its error view.
        waitFor(() -> comments.getErrorView().isVisible());
    }
}
