/*
 * Robolectric tests of the reader post page reached through the newsapp link for post R1, checking
 * what its header row shows and does once a post is loaded. The page first fails its own offline
 * loads; loadedPost then runs a test answer through the presenter's request parser, hands the
 * result to the presenter and returns the list's row at adapter position 0. The tests cover a PK
 * vote, the comment action with a signed-out send, and a header shown with no comment rows. Tests
 * run offline unless one turns the network on, and Tinker's static fields are cleared after each
 * test.
 */
package com.netease.nr.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.account.fragment.login.AccountLoginDialog;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.reader.detail.ReaderDetailFragment;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.presenter.ReaderDetailPresenter;
import com.netease.nr.biz.tie.comment.common.ReplyDialog;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The reader post (newsapp://rec/<id>) with its PK vote and its reply box, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class ReaderPkAndReplyTest {

    /**
     * The Robolectric application, used for its ConnectivityManager, string lookups and link
     * resolution.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The post's first image (the post's row binds it). */
    private static final String IMAGE = "\"images\":[{\"url\":\"http://img.example/1.jpg\",\"width\":640,\"height\":480}]";

    @Before
    public void offline() {
        // Each test starts with no active network; the reply test later replaces this with a
        // connected Wi-Fi network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Tinker's static instance and installed flag are cleared so the next test does not
        // inherit them.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Polls up to 100 times, advancing the main looper 100 ms and sleeping 50 ms each round, then
     * asserts the condition, so a wait that never succeeds fails after about 5 s.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The list view showing this adapter's rows. */
    private static RecyclerView findList(View view, Object adapter) {
        // Returns the first RecyclerView found depth first whose adapter is this exact instance,
        // or null when the tree holds none.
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

    /** Opens newsapp://rec/R1, hands the page this answer through its own parser; the post's row (the list header). */
    private View loadedPost(ReaderDetailFragment page, String answer) throws Exception {
        // The presenter comes from the page's private field so the test can build and feed its
        // request directly.
        ReaderDetailPresenter presenter = ReflectionHelpers.getField(page, "presenter");
        BaseRequestListFragment<?, ?, ?> list = (BaseRequestListFragment<?, ?, ?>) page.getChildFragmentManager().getFragments().get(0);
        // offline, the page's own loads fail first
        waitFor(() -> (int) ReflectionHelpers.getField(presenter, "state") == 2 && list.getAdapter().getItemCount() > 0);
        // The answer is parsed by the request from loadDetail(true) through VolleyRequest's
        // parseNetworkResponse, so the bean comes from the app's own parser.
        presenter.onDetailLoaded((ReaderDetailBean) ReflectionHelpers.callInstanceMethod(VolleyRequest.class,
                presenter.loadDetail(true), "parseNetworkResponse", ClassParameter.from(String.class, answer)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The returned view is the header row at adapter position 0; if the list or that holder is
        // not laid out, this line fails with a NullPointerException.
        return findList(list.getView(), list.getAdapter()).findViewHolderForAdapterPosition(0).itemView;
    }

    private ReaderDetailFragment open() throws Exception {
        // The link is resolved by SchemeUtils as the app would resolve it, and the shown
        // ReaderDetailFragment is returned.
        return NewsScreensTest.shown(NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://rec/R1"))),
                ReaderDetailFragment.class);
    }

    private static String text(View row, int id) {
        // The view with this id must be a TextView, or the cast fails.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void postWithPkShowsBothSidesAndATapVotesForItsSide() throws Exception {
        // A reader post with a running PK shows its question, both sides and their counts; a tap on the left
        // side counts the vote on the spot and asks to send it (offline: the no-network toast, no request).
        View post = loadedPost(open(), "{\"data\":{\"recommendID\":\"R1\",\"pkInfo\":{\"voteid\":\"V1\","
                + "\"question\":\"Tea or coffee?\",\"beginTime\":\"2020-01-01 00:00:00\",\"endTime\":\"2099-01-01 00:00:00\","
                + "\"sumnum\":3,\"voteitem\":[{\"id\":\"O1\",\"name\":\"Tea\",\"num\":1},{\"id\":\"O2\",\"name\":\"Coffee\",\"num\":2}]},"
                + IMAGE + "}}");
        // The PK block aym must be visible, with the question in az4, the side names in ayq and
        // ayt, and their counts 1 and 2 in ayp and ays.
        assertEquals(View.VISIBLE, post.findViewById(R.id.aym).getVisibility());
        assertEquals("Tea or coffee?", text(post, R.id.az4));
        assertEquals("Tea", text(post, R.id.ayq));
        assertEquals("Coffee", text(post, R.id.ayt));
        assertEquals("1", text(post, R.id.ayp));
        assertEquals("2", text(post, R.id.ays));
        // After the tap on ayy, the left count in ayp goes from 1 to 2 at once and gets the text
        // shown below, before any request is sent.
        post.findViewById(R.id.ayy).performClick();
        assertEquals("2 · 我已支持", text(post, R.id.ayp));
        // Offline, the tap also shows the toast with R.string.acs.
        assertEquals(app.getString(R.string.acs), text(ShadowToast.getLatestToast().getView(), R.id.toasttext));
    }

    @Test
    public void postsCommentActionOpensTheReplyEditorAndASignedOutSendAsksToLogIn() throws Exception {
        // The post's comment action opens the page's reply editor; a signed-out send gets the login dialog.
        ReaderDetailFragment page = open();
        View post = loadedPost(page, "{\"data\":{\"recommendID\":\"R1\",\"commentCount\":1," + IMAGE + "}}");
        post.findViewById(R.id.axx).performClick();
        ShadowLooper.idleMainLooper();
        // The reply editor is found in the activity's fragment manager under its class name as the
        // tag.
        ReplyDialog dialog = (ReplyDialog) page.getActivity().getSupportFragmentManager().findFragmentByTag(ReplyDialog.class.getName());
        assertTrue(dialog.getDialog().isShowing());

        // A connected Wi-Fi network is set before the send, so the send is made with a network
        // present.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        ((EditText) dialog.getDialog().findViewById(R.id.no)).setText("Nice post");
        dialog.getDialog().findViewById(R.id.o5).performClick();
        ShadowLooper.idleMainLooper();
        // A signed-out send must leave the AccountLoginDialog, found by its class name tag,
        // showing.
        assertTrue(((AccountLoginDialog) page.getActivity().getSupportFragmentManager()
                .findFragmentByTag(AccountLoginDialog.class.getName())).getDialog().isShowing());
    }

    @Test
    public void postShownBeforeItsCommentsLaysOutAlone() throws Exception {
        // The post (the list's header) may arrive before any comment row; the list lays out with it alone.
        ReaderDetailFragment page = open();
        // The answer has a viewpoint but no comment count or image.
        View post = loadedPost(page, "{\"data\":{\"recommendID\":\"R1\",\"viewpoint\":\"First\"}}");
        ((BaseRequestListFragment<?, ?, ?>) page.getChildFragmentManager().getFragments().get(0)).getAdapter().clear();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The header still shows the viewpoint "First" in h7 after the list has laid out again.
        assertEquals("First", text(post, R.id.h7));
    }
}
