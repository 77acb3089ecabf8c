package com.netease.nr.biz.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.fragment.login.AccountLoginDialog;
import com.netease.newsreader.common.account.fragment.login.AccountLoginFragment;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.comment.CommentColumnParser;
import com.netease.newsreader.newarch.news.list.comment.NewarchCommentColumnListFragment;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.db.cache.NewsDbHelper;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.reward.RewardSelectFragment;
import com.netease.nr.biz.tie.comment.common.ReplyDialog;
import com.netease.nr.biz.tie.rank.TieRankFragment;
import com.netease.nr.biz.ureward.beans.UserTaskBean;
import com.netease.nr.biz.ureward.widget.TaskFloatView;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The comment floor, tipping, ranking and comment column pages as the real app opens them, and the reward task float, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class CommentScreensTest {

    /**
     * The Robolectric application of the current test, used for system services, activity starts
     * read from its shadow, and cache writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // An active network of null makes the app see no connection, so pages that load by
        // themselves fail instead of reaching out; a test that needs a connection sets one itself.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // The reward test signs in, and later tests expect a signed-out user, so the account is
        // cleared after every test.
        CommonManager.getInstance().getAccountManager().clearAccount();
        // Nulling Tinker's singleton and its installed flag lets the next test's application run
        // its install again instead of finding stale state.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Builds and sets up the activity class named by the intent's component, so the intent must be
     * explicit. Then it idles the main looper for one second and checks that the first support
     * fragment is exactly the expected class and visible. A non-FragmentActivity or an empty
     * fragment list throws instead of returning.
     */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F show(Intent intent, Class<F> type) throws Exception {
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        // Posted work such as fragment commits and view attachment runs here, before the fragment
        // list is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        // Class equality, not instanceof, so a subclass of the expected page fails.
        assertEquals(type, fragment.getClass());
        assertTrue(fragment.getView().isShown());
        return (F) fragment;
    }

    /** The list laid out on a phone screen. */
    private static ViewGroup laidOut(ViewGroup list) {
        // Exact 480 by 800 pixels, so a recycling list creates only the rows that fit that height;
        // child counts asserted afterwards are the rows visible in 800 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Polls up to 100 rounds, each running main-looper tasks due within 100 ms and sleeping 50 ms
     * of real time so worker threads can post results. That gives about 5 seconds of wall time
     * before giving up.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Checked once more after the loop so a condition that never held fails the test instead
        // of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void boardNameOpensTheFeaturedFloorOfItsThread() throws Exception {
        // Comment floor (NewsJumper.openFeaturedCommentFloor, as a comment's board name opens it);
        // the page asks for the floors of its thread by itself and, offline, shows its error state.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The floor activity is started from a plain host, and getNextStartedActivity on the
        // host's shadow hands that intent to show.
        NewsJumper.openFeaturedCommentFloor(host, "B1", "D1");
        CommentsTowerFragment page = show(shadowOf(host).getNextStartedActivity(), CommentsTowerFragment.class);
        // buildRequest(true) is the first-page request; its URL must end with thread D1 followed
        // by the fixed path segments given.
        String url = page.buildRequest(true).getUrl();
        assertTrue(url, url.endsWith("/threads/D1/comments/ext/building/0/12/5/3/2"));
        // Offline, the page's own load fails, and polling continues until the error view turns
        // visible.
        waitFor(() -> page.getErrorView().isVisible());
        // A page that brings no floor (the thread's end) ends the paging; the floors asked for the next offsets up to 48.
        List<NRBaseCommentBean> last = ReflectionHelpers.callInstanceMethod(VolleyRequest.class, page.buildRequest(false),
                "parseNetworkResponse", ClassParameter.from(String.class, "{\"commentIds\":[],\"comments\":{},\"threadInfo\":{\"docId\":\"D1\",\"dataEnd\":true}}"));
        // The empty page went through the next-page request's own parser, called by reflection, so
        // hasMoreData judges exactly what a network answer would yield.
        assertFalse(page.hasMoreData(last));
    }

    @Test
    public void commentPageReplyEditorOpensAndAsksSignedOutUsersToLogIn() throws Exception {
        // Write a comment; the article's comment page (NewsJumper.openComment) opens its reply editor as the
        // article page asks it to (showReplyEditor); a signed-out send gets the login dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Arguments after board B1, doc D1 and title T are passed empty, null or false; the page
        // still opens.
        NewsJumper.openComment(host, "B1", "D1", "", "T", null, null, false);
        CommentsListFragment page = show(shadowOf(host).getNextStartedActivity(), CommentsListFragment.class);
        // showReplyEditor adds the dialog through a fragment transaction, which commits only when
        // the looper is idled.
        page.showReplyEditor(true);
        ShadowLooper.idleMainLooper();
        // The dialog is looked up with its class name as tag, so the page must add it under that
        // tag.
        ReplyDialog dialog = (ReplyDialog) page.getActivity().getSupportFragmentManager().findFragmentByTag(ReplyDialog.class.getName());
        assertTrue(dialog.getDialog().isShowing());

        // Connectivity is switched to a connected Wi-Fi network before the click, so the outcome
        // checked is the login requirement rather than the offline state the test began in.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        ((EditText) dialog.getDialog().findViewById(R.id.no)).setText("Nice story");
        // Text is set in R.id.no and R.id.o5 is clicked while no account is signed in; the login
        // dialog is expected under its class name tag.
        dialog.getDialog().findViewById(R.id.o5).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((AccountLoginDialog) page.getActivity().getSupportFragmentManager()
                .findFragmentByTag(AccountLoginDialog.class.getName())).getDialog().isShowing());
    }

    @Test
    public void replyEditorOpensOverAWindowThatHoldsAViewWithARuntimeId() throws Exception {
        // A view added to the window with an id made at run time (none in the app's resources); the page's
        // reply editor still opens.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openComment(host, "B1", "D1", "", "T", null, null, false);
        CommentsListFragment page = show(shadowOf(host).getNextStartedActivity(), CommentsListFragment.class);
        View overlay = new View(page.getActivity());
        // View.generateViewId yields an id from none of the app's resources, and the view goes
        // into the decor view, the window hierarchy the editor opens over.
        overlay.setId(View.generateViewId());
        ((ViewGroup) page.getActivity().getWindow().getDecorView()).addView(overlay);
        page.showReplyEditor(true);
        ShadowLooper.idleMainLooper();
        // Opening must not fail on that unknown id; the dialog is found and showing.
        assertTrue(((ReplyDialog) page.getActivity().getSupportFragmentManager()
                .findFragmentByTag(ReplyDialog.class.getName())).getDialog().isShowing());
    }

    @Test
    public void backspaceInTheReplyEditorDeletesTextThatFollowsAnEmoji() throws Exception {
        // A reply that starts with an emoji (its name under an image) and has no support icon; backspace at
        // the end deletes the last character.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openComment(host, "B1", "D1", "", "T", null, null, false);
        CommentsListFragment page = show(shadowOf(host).getNextStartedActivity(), CommentsListFragment.class);
        page.showReplyEditor(true);
        ShadowLooper.idleMainLooper();
        ReplyDialog dialog = (ReplyDialog) page.getActivity().getSupportFragmentManager().findFragmentByTag(ReplyDialog.class.getName());
        EditText input = dialog.getDialog().findViewById(R.id.no);
        SpannableString reply = new SpannableString("[微笑]Nice post");
        // The span covers indices 0 to 4, exactly the bracketed name, and is exclusive at both
        // ends, so the plain text after it is outside the image.
        reply.setSpan(new ImageSpan(new ColorDrawable(), ImageSpan.ALIGN_BOTTOM), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        input.setText(reply);
        // Cursor after the final 't' of "post", well past the span's end at 4.
        input.setSelection(reply.length());
        // A single down event; one delete at the end of "[微笑]Nice post" must leave "[微笑]Nice pos",
        // with the emoji untouched.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("[微笑]Nice pos", input.getText().toString());
    }

    @Test
    public void rewardPageAsksSignedOutUsersToLogInAndOffersSignedInOnesItsOptions() throws Exception {
        // Comment tipping (the article menu's DetailPageUtils.openFirstReward); the page asks for the
        // thread's diamond comments; once a page of them is in, its header offers the tip, which needs a login.
        NewsPageBean article = GsonUtils.fromJson("{\"docid\":\"D1\",\"replyBoard\":\"B1\",\"title\":\"T\","
                + "\"rewards\":[{\"id\":3,\"name\":\"Tip the editor\",\"description\":\"Thanks\","
                + "\"rewardOptions\":[{\"id\":7,\"type\":2,\"count\":10,\"slogan\":\"Ten diamonds\"}]}]}", NewsPageBean.class);
        // The application context opens the page, so the started intent is read from the
        // application's shadow, not an activity's.
        DetailPageUtils.openFirstReward(app, article);
        CommentsRewardFragment page = show(shadowOf(app).getNextStartedActivity(), CommentsRewardFragment.class);
        VolleyRequest<List<NRBaseCommentBean>> request = page.buildRequest(true);
        // The first page asks for offset 0 of thread D1's collapsed list.
        assertTrue(request.getUrl(), request.getUrl().contains("/threads/D1/app/comments/collapsedList?offset=0"));
        // After settling, the page's own offline load has left the error view showing, before the
        // canned page replaces it.
        NewsScreensTest.settled(page);
        assertTrue(page.getErrorView().isVisible());

        // true delivers the parsed list as a first page; the single comment carries an empty
        // redNameInfo array.
        page.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"commentIds\":[\"1\"],\"comments\":{\"1\":{\"commentId\":\"1\",\"postId\":\"D1_1\",\"content\":\"Well done\","
                        + "\"user\":{\"userId\":\"u1\",\"nickname\":\"n1\",\"redNameInfo\":[]}}}}")));
        ShadowLooper.idleMainLooper();
        // R.id.b28 in the header shows the name of the article's first reward from the JSON above.
        assertEquals("Tip the editor", ((TextView) page.getView().findViewById(R.id.b28)).getText().toString());
        // the tip comment's row shows under the header
        assertEquals(2, laidOut(ReflectionHelpers.callInstanceMethod(page, "getRecyclerView")).getChildCount());
        // Clicked while signed out, R.id.b1v must start an activity whose fragment_name extra is
        // AccountLoginFragment's class name.
        page.getView().findViewById(R.id.b1v).performClick();
        assertEquals(AccountLoginFragment.class.getName(), shadowOf(page.getActivity()).getNextStartedActivity().getStringExtra("fragment_name"));

        // signed in, the tip opens the choice of the article's reward options: each row the option's count beside its slogan
        CommonManager.getInstance().getAccountManager().update(data -> {
            // The update callback gets the account data, sets an account name and token on it, and
            // must return it for the change to apply.
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
        // The same click now signed in opens RewardSelectFragment, found by its class name tag
        // after idling.
        page.getView().findViewById(R.id.b1v).performClick();
        ShadowLooper.idleMainLooper();
        ListView options = ((RewardSelectFragment) page.getActivity().getSupportFragmentManager()
                .findFragmentByTag(RewardSelectFragment.class.getName())).getView().findViewById(R.id.b26);
        // The first row is built straight from the adapter with no recycled view; it comes from
        // the one option, with count 10 and slogan "Ten diamonds".
        View row = options.getAdapter().getView(0, null, options);
        // Width exact at 480 and height unspecified, so the row takes its own height and the
        // layout gives both texts real edges.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        TextView count = row.findViewById(R.id.b27);
        TextView slogan = row.findViewById(R.id.b1t);
        assertEquals("10", count.getText().toString());
        assertEquals("Ten diamonds", slogan.getText().toString());
        // The slogan's left edge at or past the count's right edge means the two sit side by side
        // without overlap.
        assertTrue(slogan.getLeft() >= count.getRight());
    }

    @Test
    public void taskFloatShowsOnThePageInFront() throws Exception {
        // A reward task done (UserRewardCentre: a comment liked, signed in) shows its float at the foot of the page in
        // front; that page left (UserRewardCentre detaches the float as it pauses) and the next task's answer in before
        // the detach has run, the float shows on the new page, its coins before the task's toast.
        FrameLayout first = Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);
        FrameLayout next = Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);
        // The same float instance is attached to both pages in turn.
        TaskFloatView taskFloat = TaskFloatView.getInstance(app);
        taskFloat.attachTo(first);
        // Idling before the parent check lets any posted part of the attach run.
        ShadowLooper.idleMainLooper();
        assertEquals(first, taskFloat.getParent());
        // Detach, new data and the second attach follow each other with no looper run in between,
        // the order described above.
        taskFloat.detach();
        // Task data with coin "+7" and toast "Comment liked", parsed into
        // UserTaskBean.UserTaskData.
        taskFloat.setTaskData(GsonUtils.fromJson("{\"coin\":\"+7\",\"toast\":\"Comment liked\"}", UserTaskBean.UserTaskData.class));
        taskFloat.attachTo(next);
        ShadowLooper.idleMainLooper();
        assertEquals(next, taskFloat.getParent());
        TextView coin = taskFloat.findViewById(R.id.b1s);
        TextView toast = taskFloat.findViewById(R.id.b29);
        // A positive right edge shows the coin view was laid out; ending at or before the toast's
        // left edge puts the coins first.
        assertTrue(coin.getRight() > 0 && coin.getRight() <= toast.getLeft());
    }

    @Test
    public void rankingLinkAndCommentColumnShowWhatTheAppKept() throws Exception {
        // Comment ranking (newsapp://nc/comment_niubility) lists its column's stories kept in the news DB;
        // the comment column (newsapp://channel/T1419315959525) shows the best comments of its cached response.
        NewsItemBean story = new NewsItemBean();
        story.setDocid("D5");
        story.setTitle("Ranked story");
        story.setColumnId("T1405479617267");
        // One story is saved under column T1405479617267, and polling continues until the news DB
        // returns it, before the ranking page opens.
        NewsDbHelper.saveNews("T1405479617267", Collections.singletonList(story), true);
        waitFor(() -> !NewsDbHelper.loadNewsItems("T1405479617267").isEmpty());
        // SchemeUtils.resolveIntent turns the link into the explicit intent that show builds.
        TieRankFragment rank = show(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/comment_niubility")), TieRankFragment.class);
        String url = rank.createRequest(true).getUrl();
        // The ranking request's URL carries the same column id the story was saved under.
        assertTrue(url, url.contains("/T1405479617267/"));
        // Offline, R.id.b8j can only show the title read back from the DB.
        assertEquals("Ranked story", ((TextView) rank.getView().findViewById(R.id.b8j)).getText().toString());

        // Cached under the column id: comments 5 and 6 on doc D7, keyed in comments as D7_5 and
        // D7_6, with D7's title under threads.
        FileCacheUtils.saveCache(app, "T1419315959525", "{\"commentlist\":{\"commentIdsAndDocId\":[{\"docId\":\"D7\",\"commentIds\":\"5\"},"
                + "{\"docId\":\"D7\",\"commentIds\":\"6\"}],\"threads\":{\"D7\":{\"docId\":\"D7\",\"title\":\"Story\"}},"
                + "\"comments\":{\"D7_5\":{\"commentId\":\"5\",\"content\":\"Best comment\",\"user\":{\"nickname\":\"n5\"}},"
                + "\"D7_6\":{\"commentId\":\"6\",\"content\":\"Next comment\",\"user\":{\"nickname\":\"n6\"}}}}}");
        NewarchCommentColumnListFragment column = show(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/T1419315959525/C")),
                NewarchCommentColumnListFragment.class);
        // Polls until a row with a R.id.mb view exists, since the cached page is not shown at
        // once.
        waitFor(() -> column.getView().findViewById(R.id.mb) != null);
        assertEquals("Best comment", ((TextView) column.getView().findViewById(R.id.mb)).getText().toString());
        // each comment's row is sized to its content, so the next one shows below it
        ViewGroup rows = laidOut(ReflectionHelpers.callInstanceMethod(column, "getRecyclerView"));
        // Set to true if any laid-out row's R.id.mb shows the second comment; rows without that
        // view are skipped.
        boolean next = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView content = rows.getChildAt(i).findViewById(R.id.mb);
            next |= content != null && "Next comment".equals(content.getText().toString());
        }
        assertTrue(next);
    }

    @Test
    public void commentColumnNextPageShowsAShownCommentOnce() throws Exception {
        // The comment column's next page repeats the comment it shows (the ranking moved); it shows once.
        String page = "{\"commentlist\":{\"commentIdsAndDocId\":[{\"docId\":\"D7\",\"commentIds\":\"5\"}],"
                + "\"threads\":{\"D7\":{\"docId\":\"D7\",\"title\":\"Story\"}},"
                + "\"comments\":{\"D7_5\":{\"commentId\":\"5\",\"content\":\"Best comment\",\"user\":{\"nickname\":\"n5\"}}}}}";
        // The cached page holds only comment 5, and the same JSON is reused below as the next
        // page.
        FileCacheUtils.saveCache(app, "T1419315959525", page);
        NewarchCommentColumnListFragment column = show(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/T1419315959525/C")),
                NewarchCommentColumnListFragment.class);
        waitFor(() -> column.getView().findViewById(R.id.mb) != null);
        // loadPageIndex is set to 1 by reflection so the delivered page counts as a later page,
        // not a first one.
        ReflectionHelpers.setField(column, "loadPageIndex", 1);
        // The same JSON is parsed by CommentColumnParser, run through processResponse and
        // delivered with false, so comment 5 arrives a second time.
        column.onSuccess3(false, column.processResponse(CommentColumnParser.parseCommentColumn(page, false, null)));
        ShadowLooper.idleMainLooper();
        ViewGroup rows = laidOut(ReflectionHelpers.callInstanceMethod(column, "getRecyclerView"));
        // Counts rows whose R.id.mb text is the repeated comment; exactly one must be found.
        int shown = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView content = rows.getChildAt(i).findViewById(R.id.mb);
            shown += content != null && "Best comment".equals(content.getText().toString()) ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void rewardPageRefreshAfterANextPageAsksForTheFirstPageAgain() throws Exception {
        // An empty rewardOptions list; only the reward's name is needed here.
        NewsPageBean article = GsonUtils.fromJson("{\"docid\":\"D1\",\"replyBoard\":\"B1\",\"title\":\"T\","
                + "\"rewards\":[{\"id\":3,\"name\":\"Tip the editor\",\"rewardOptions\":[]}]}", NewsPageBean.class);
        DetailPageUtils.openFirstReward(app, article);
        CommentsRewardFragment page = show(shadowOf(app).getNextStartedActivity(), CommentsRewardFragment.class);
        String comments = "{\"commentIds\":[\"1\"],\"comments\":{\"1\":{\"commentId\":\"1\",\"postId\":\"D1_1\",\"content\":\"Well done\","
                + "\"user\":{\"userId\":\"u1\",\"nickname\":\"n1\"}}}}";
        // The first-page request is built before the page settles, then answered with one comment.
        VolleyRequest<List<NRBaseCommentBean>> first = page.buildRequest(true);
        NewsScreensTest.settled(page);
        page.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, first, "parseNetworkResponse",
                ClassParameter.from(String.class, comments)));
        // With one first page delivered, the next-page URL must carry offset 12.
        VolleyRequest<List<NRBaseCommentBean>> next = page.buildRequest(false);
        assertTrue(next.getUrl(), next.getUrl().contains("collapsedList?offset=12"));
        // The replace turns every quoted "1" into "2" (the id in commentIds, the map key and
        // commentId), while postId D1_1 is untouched, so the second page holds a different
        // comment.
        page.onSuccess3(false, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, next, "parseNetworkResponse",
                ClassParameter.from(String.class, comments.replace("\"1\"", "\"2\""))));
        ShadowLooper.idleMainLooper();

        // a pull to refresh starts from the newest comments again
        VolleyRequest<List<NRBaseCommentBean>> refresh = page.buildRequest(true);
        // buildRequest(true) after a next page must go back to offset 0, not carry on from 12.
        assertTrue(refresh.getUrl(), refresh.getUrl().contains("collapsedList?offset=0"));
    }
}
