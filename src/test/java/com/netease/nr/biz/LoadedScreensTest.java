/*
 * Robolectric tests that open real screens of the app offline and then give them data, either from
 * the app's own caches or as server answers run through each request's own parser, and check what
 * is shown and what a tap starts. The screens covered are a reader post with its comment list, a
 * cached article paging to its comments, a cached special topic listing its stories, and the login
 * dialog's three social logins. Each test runs offline and clears Tinker's static fields
 * afterwards. waitFor, parse, findList and latestToast are helpers shared by the tests.
 */
package com.netease.nr.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.account.fragment.login.AccountLoginDialog;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.detailpage.NewarchNewsPageFragment;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.newspecial.NewSpecialFragment;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialBean;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.resources.ResourceIds;
import com.netease.nr.biz.comment.CommentsListFragment;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.reader.detail.ReaderDetailFragment;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.holder.ReaderCommentFullHolder;
import com.netease.nr.biz.reader.detail.holder.ReaderDetailHolder;
import com.netease.nr.biz.reader.detail.presenter.ReaderDetailPresenter;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Screens of the real app with their data (from the app's caches or through each request's own parser), offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class LoadedScreensTest {

    /**
     * The Robolectric application, used for system services, caches, string lookups and resolving
     * newsapp links.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // Clearing the active network before each test makes the screens' own network loads fail,
        // so only the data the tests supply gets shown.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Resets Tinker's static singleton state so that no test sees what an earlier one left
        // there.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Polls up to 100 rounds; each round advances the main looper by 100 ms and sleeps 50 ms for
     * background threads. A condition that holds at once costs no round, and one that never holds
     * fails the final assertTrue after about 5 s of sleeping.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What the request's own parser makes of a server answer. */
    @SuppressWarnings("unchecked")
    private static <T> T parse(VolleyRequest<?> request, String answer) {
        // The method is looked up on VolleyRequest with a single String parameter, so any request
        // subclass goes through its own parser. The result is cast unchecked to the caller's T, so
        // a wrong type fails with a ClassCastException where the caller assigns it.
        return (T) ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(String.class, answer));
    }

    private Activity open(String link) throws Exception {
        // SchemeUtils turns the newsapp link into the intent the app would start, and
        // NewsScreensTest.open launches that intent as an activity.
        return NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse(link)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recPostHeadsItsCommentRowsAndACommentersNameOpensTheirProfile() throws Exception {
        // Reader post detail (newsapp://rec/<id>): the loaded post heads its comment list, the comments follow.
        ReaderDetailFragment page = NewsScreensTest.shown(open("newsapp://rec/R1"), ReaderDetailFragment.class);
        // The presenter is read from the page's private "presenter" field, since the test drives
        // it directly.
        ReaderDetailPresenter presenter = ReflectionHelpers.getField(page, "presenter");
        BaseRequestListFragment<?, ?, ?> list = (BaseRequestListFragment<?, ?, ?>) page.getChildFragmentManager().getFragments().get(0);
        // offline, the page's own loads fail first
        waitFor(() -> (int) ReflectionHelpers.getField(presenter, "state") == 2 && list.getAdapter().getItemCount() > 0);
        // The post is parsed by the request that loadDetail(true) builds, so the bean has the
        // shape the app's own parser gives; the answer carries one comment count, one image and a
        // motif.
        ReaderDetailBean post = parse(presenter.loadDetail(true), "{\"data\":{\"recommendID\":\"R1\",\"commentCount\":1,"
                + "\"images\":[{\"url\":\"http://img.example/1.jpg\",\"width\":640,\"height\":480}],"
                + "\"motif\":{\"id\":\"M1\",\"name\":\"Motif one\",\"icon\":\"http://img.example/m.png\"}}}");
        presenter.onDetailLoaded(post);
        NewsScreensTest.settled(list);
        ((BaseRequestListFragment<?, Object, ?>) list).onSuccess3(true, parse(list.createRequest(true),
                "{\"code\":\"0\",\"data\":{\"comments\":[{\"commentId\":\"C1\",\"userId\":\"U1\",\"content\":\"Nice post\",\"createTime\":\"2026-12-01 10:00:00\"}],"
                        + "\"users\":{\"U1\":{\"nickname\":\"Ann\"}}}}"));
        // One second of main-looper time lets the list bind its rows before they are looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView rows = findList(list.getView(), list.getAdapter());
        ReaderDetailHolder header = (ReaderDetailHolder) rows.findViewHolderForAdapterPosition(0);
        // assertSame requires the header row to hold the very bean handed to onDetailLoaded, not a
        // copy.
        assertSame(post, header.getData());
        assertEquals("Motif one", ((TextView) header.findChildView(R.id.ajk)).getText().toString());
        // Position 0 is the post's header, so the first comment is at position 1.
        ReaderCommentFullHolder comment = (ReaderCommentFullHolder) rows.findViewHolderForAdapterPosition(1);
        assertEquals("Nice post", ((TextView) comment.findChildView(R.id.mn)).getText().toString());
        TextView name = comment.itemView.findViewById(R.id.tv_auth_nickname);
        assertEquals("Ann", name.getText().toString());
        // The tap on the nickname must start an activity whose "fragment_argu" bundle carries the
        // comment's userId under "profile_user_id_key".
        name.performClick();
        Intent profile = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals("U1", profile.getBundleExtra("fragment_argu").getString("profile_user_id_key"));
    }

    /** The list view showing this adapter's rows. */
    private static RecyclerView findList(View view, Object adapter) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() == adapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loadedArticleGivesThePagerItsCommentsPage() throws Exception {
        // Jobs 24, 42: the article page, once its article is loaded (here from the cache), pages on to the article's
        // comments; the action bar's comment button opens them.
        DetailPageBean<NewsPageBean> cached = new DetailPageBean<>();
        // The page data is a JSON object keyed by the docid, and the whole bean is saved under
        // that same docid, which is the id in the link opened below.
        cached.setPageData("{\"DOC1\":{\"docid\":\"DOC1\",\"title\":\"Cached title\",\"replyBoard\":\"B1\"}}");
        FileCacheUtils.save(app, "DOC1", cached);
        NewsPageActivity activity = (NewsPageActivity) open("newsapp://doc/DOC1");
        ViewPager pager = activity.findViewById(R.id.bsm);
        // The test waits until the shown article fragment has its NewsPageBean, because the
        // pager's page count is only checked after the article has loaded.
        waitFor(() -> NewsScreensTest.shown(activity, NewarchNewsPageFragment.class).getNewsPageBean() != null);
        // Two pages are expected: the article and its comments.
        assertEquals(2, pager.getAdapter().getCount());
        activity.findViewById(R.id.a9).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The click must move the pager from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());
        CommentsListFragment comments = NewsScreensTest.shown(activity, CommentsListFragment.class);
        assertEquals("DOC1", comments.getArguments().getString("docid"));
        // The comments page gets the docid and the board id taken from the cached article's
        // replyBoard.
        assertEquals("B1", comments.getArguments().getString("boardid"));
    }

    @Test
    public void cachedSpecialListsItsStoriesAndATapOpensTheStory() throws Exception {
        // Special topic (newsapp://topic/<id>) from its cached copy: its name shows below the page's top bar, the
        // stories are laid out under the tabs and a tap on one opens it.
        FileCacheUtils.saveCache(app, "S1", GsonUtils.fromJson("{\"sid\":\"S1\",\"sname\":\"Topic X\",\"topics\":["
                + "{\"tname\":\"Part 1\",\"type\":\"imgnews\",\"docs\":[{\"docid\":\"D1\",\"title\":\"First story\"}]},"
                + "{\"tname\":\"Part 2\",\"type\":\"imgnews\",\"docs\":[{\"docid\":\"D2\",\"title\":\"Second story\"}]}]}",
                NewSpecialBean.class));
        Activity activity = open("newsapp://topic/S1");
        NewSpecialFragment special = NewsScreensTest.shown(activity, NewSpecialFragment.class);
        RecyclerView stories = special.getView().findViewById(R.id.a55);
        waitFor(() -> stories.getChildCount() > 0);
        // A height above zero shows that the story list was really laid out, not only given
        // children.
        assertTrue("stories height " + stories.getHeight(), stories.getHeight() > 0);
        View bar = special.getView().findViewById(R.id.news_top_bar);
        int[] nameAt = new int[2], barAt = new int[2];
        // getLocationInWindow fills [x, y]. With the bar at y 0 and 48 px high, for example, the
        // view bo1 must start at y 48 or lower on screen.
        special.getView().findViewById(R.id.bo1).getLocationInWindow(nameAt);
        bar.getLocationInWindow(barAt);
        assertTrue(nameAt[1] >= barAt[1] + bar.getHeight());
        RecyclerView.ViewHolder first = null;
        // Rows are scanned until the first one bound to a NewsItemBean with docid D1; rows holding
        // other data are skipped.
        for (int i = 0; i < stories.getChildCount() && first == null; i++) {
            RecyclerView.ViewHolder row = stories.getChildViewHolder(stories.getChildAt(i));
            if (((BaseViewHolder<?>) row).getData() instanceof NewsItemBean
                    && "D1".equals(((NewsItemBean) ((BaseViewHolder<?>) row).getData()).getDocid())) {
                first = row;
            }
        }
        assertNotNull("a story row", first);
        first.itemView.performClick();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), story.getComponent().getClassName());
        // The started intent must name NewsPageActivity and carry the tapped story's docid in its
        // "param_news" bundle.
        assertEquals("D1", story.getBundleExtra("param_news").getString("docid"));
    }

    /** The text of the app's last toast (its own text view). */
    private static String latestToast() {
        // Returns null when no toast has been shown yet.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        // The text is read from the toast's own view through R.id.toasttext, not from the toast's
        // default message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasttext)).getText().toString();
    }

    @Test
    public void weChatQqAndWeiboLoginsStartFromTheLoginDialog() throws Exception {
        // Login with WeChat, QQ or Weibo from the login dialog; with none of their apps on the phone, each one says so.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // startLogin is called with default login args and options built with setSelected(true);
        // the main looper is then run so the dialog gets attached.
        AccountRouter.startLogin(host, new AccountLoginArgs(), new LoginOptions().setSelected(true));
        ShadowLooper.idleMainLooper();
        AccountLoginDialog dialog = null;
        // The loop keeps the last AccountLoginDialog it finds; if there is none, dialog stays null
        // and the next line fails.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountLoginDialog) {
                dialog = (AccountLoginDialog) f;
            }
        }
        View content = dialog.getDialog().findViewById(R.id.dialog_container);
        View weixin = content.findViewById(R.id.login_action);
        // The login action view must be tagged "weixin" before it is clicked.
        assertEquals("weixin", weixin.getTag());
        weixin.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.biz_account_login_failed_wx), latestToast());
        // without their apps, QQ and Weibo say so
        ViewGroup others = content.findViewById(R.id.login_type_list);
        Map<String, String> answers = new HashMap<>();
        for (int i = 0; i < others.getChildCount(); i++) {
            View type = others.getChildAt(i);
            if ("qq".equals(type.getTag()) || "sina".equals(type.getTag())) {
                // Toasts are reset before each click so that latestToast reports only that click's
                // toast.
                ShadowToast.reset();
                type.performClick();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                // Answers are keyed by view tag; a tag missing from the list leaves its entry
                // null, and the assertions below then fail.
                answers.put((String) type.getTag(), latestToast());
            }
        }
        assertEquals(app.getString(R.string.biz_account_login_failed_qq), answers.get("qq"));
        // The "sina" message comes from ResourceIds, while the other two come from the app's own R
        // strings.
        assertEquals(app.getString(ResourceIds.StringIds.support_sns_sina_uninstall_tip), answers.get("sina"));
    }
}

