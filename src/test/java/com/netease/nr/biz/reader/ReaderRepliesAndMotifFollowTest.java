/*
 * Robolectric tests for two offline reader behaviours: a post comment's "more replies" row opening
 * the full reply list, and a motif's follow state kept on the phone. The replies test opens the
 * post page from its link, runs the comment list's own request parser on a hand-written answer,
 * hands the result to the list as a first page, lays the window out and clicks the row holding the
 * more view. The follow tests sign an account in through the account manager, run the follow
 * request's parser on a server answer and then read the state back from FollowModel. Before each
 * test the network is cleared, and after each test the Tinker static fields are reset.
 */
package com.netease.nr.biz.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.reader.detail.ReaderCommentListFragment;
import com.netease.nr.biz.reader.detail.ReaderDetailFragment;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.follow.manager.FollowRequestFactory;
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

import java.util.concurrent.TimeUnit;

/** A reader post's "more replies" row and a motif's follow kept on the phone, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class ReaderRepliesAndMotifFollowTest {

    /**
     * The Robolectric application for the running test; the tests use it to resolve links, to
     * reach the connectivity service and to build follow requests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // A null active network makes the shadowed ConnectivityManager report no connection, so
        // every page in these tests loads as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Tinker keeps its instance and installed flag in static fields, which outlive a single
        // test; both are reset here so each test starts with them cleared.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void moreRepliesRowOpensAllTheCommentsReplies() throws Exception {
        // A comment with more replies than the post page shows in place; a tap on its more row opens them all.
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://rec/R1")));
        // The post page's first child fragment is its comment list. The item type is cast to
        // Object so the parsed answer can be passed to onSuccess3 without a typed bean list.
        BaseRequestListFragment<?, Object, ?> list = (BaseRequestListFragment<?, Object, ?>)
                NewsScreensTest.shown(activity, ReaderDetailFragment.class).getChildFragmentManager().getFragments().get(0);
        // Collects the inline replies the post page receives for the comment.
        StringBuilder replies = new StringBuilder();
        // Builds three reply objects, C2, C3 and C4. For i = 2 no comma is added; for 3 and 4 a
        // comma goes first, so the result is a valid JSON array body.
        for (int i = 2; i <= 4; i++) {
            replies.append(i > 2 ? "," : "").append("{\"commentId\":\"C").append(i).append("\",\"userId\":\"U1\",\"createTime\":\"2026-12-01 11:00:00\"}");
        }
        NewsScreensTest.settled(list);
        // The list's own request parses the answer, and the result goes in as a first-page
        // success. The comment claims 11 replies but carries only 3 subComments, so replies remain
        // beyond those shown in place.
        list.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, list.createRequest(true), "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"code\":\"0\",\"data\":{\"comments\":[{\"commentId\":\"C1\",\"userId\":\"U1\","
                        + "\"createTime\":\"2026-12-01 10:00:00\",\"replyCount\":11,\"subComments\":[" + replies + "]}],\"users\":{\"U1\":{\"nickname\":\"Ann\"}}}}")));
        // One second on the main looper lets the list's posted updates bind the new rows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the whole window at exactly 480 by 2400 so that the rows exist
        // with real bounds before one is searched for and clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        // find skips any view that is not VISIBLE, so this returns the more view only if it is
        // actually shown; a null here fails the test at the next line.
        View row = find(root, R.id.b17);
        // Climbs from the found view to the direct child of the RecyclerView, which is the whole
        // row, because the row itself takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Returns the next intent the activity started, or null if it started none.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the more row opens a screen", next);
        // The started screen hosts a fragment named by its fragment_name extra, and that fragment
        // must be the comment list.
        assertEquals(ReaderCommentListFragment.class.getName(), next.getStringExtra("fragment_name"));
    }

    @Test
    public void followedMotifIsKeptAsFollowed() throws Exception {
        // A motif followed from its page (the server's answer to the topic follow) is kept on the phone as followed.
        CommonManager.getInstance().getAccountManager().update(data -> {
            // Sets a main account and the token T1 on the account data and returns the same
            // object, which leaves the app signed in for the follow request.
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
        FollowParams params = FollowModel.buildTypedFollowParams("M1");
        // Nothing is sent: only the request's parser runs on the server answer, which reports M1
        // with favStatus 1.
        ReflectionHelpers.callInstanceMethod(VolleyRequest.class, FollowRequestFactory.toggleSubjectFollow(app, params, "M1", null),
                "parseNetworkResponse", ClassParameter.from(String.class, "{\"code\":\"200\",\"result\":{\"favTopicId\":\"M1\",\"favStatus\":1}}"));
        // The parsed answer alone must have stored M1 on the phone as followed (status 1).
        assertEquals(1, FollowModel.getSubjectStatus("M1"));
    }

    /** The shown view with this id. */
    private static View find(View view, int id) {
        // A view that is not VISIBLE returns null before its own id or its children are checked,
        // so nothing under a hidden or gone view is ever found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Searches depth-first in child order, and the first match wins. The instanceof test runs
        // on every pass, so a plain view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anUnreadableTopicFollowListKeepsTheFollowedMotifs() throws Exception {
        // A topic follow list answer that cannot be read (an empty body) leaves the motifs followed on the phone as they were.
        CommonManager.getInstance().getAccountManager().update(data -> {
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
        FollowParams params = FollowModel.buildTypedFollowParams("M2");
        // M2 is first stored as followed through the same follow answer the previous test uses.
        ReflectionHelpers.callInstanceMethod(VolleyRequest.class, FollowRequestFactory.toggleSubjectFollow(app, params, "M2", null),
                "parseNetworkResponse", ClassParameter.from(String.class, "{\"code\":\"200\",\"result\":{\"favTopicId\":\"M2\",\"favStatus\":1}}"));
        // The follow-list request's parser gets an empty body, which it cannot read as a follow
        // list.
        ReflectionHelpers.callInstanceMethod(VolleyRequest.class, FollowRequestFactory.loadSubjectFollowList(),
                "parseNetworkResponse", ClassParameter.from(String.class, ""));
        // After the unreadable list answer, M2 must still be followed.
        assertEquals(1, FollowModel.getSubjectStatus("M2"));
    }
}
