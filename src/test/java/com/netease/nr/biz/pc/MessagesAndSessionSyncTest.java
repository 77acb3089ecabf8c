package com.netease.nr.biz.pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.fragment.login.AccountLoginFragment;
import com.netease.newsreader.common.account.flow.AccountFlowUtils;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.comment.CommentsReplyFragment;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.nr.biz.pc.account.msg.MyMessageFragment;
import com.netease.nr.biz.pc.account.msg.NewarchNotifyDetailFragment;
import com.netease.nr.biz.pc.account.msg.NotifyListFragment;
import com.netease.nr.biz.pc.account.msg.PraiseListFragment;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyBean;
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

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The user's messages and the sign-in / profile sync of the real app, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class MessagesAndSessionSyncTest {

    /**
     * Robolectric's application for this test; it resolves the links and supplies the connectivity
     * service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // With no active network info the app sees no connection, so each page's own load fails
        // into its error state. The assertions on state_view_btn depend on this.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // The account and profile managers outlive a single test, so a test that signs in would
        // leave the next one signed in unless both are cleared here.
        CommonManager.getInstance().getAccountManager().clearAccount();
        CommonManager.getInstance().getProfileManager().clearProfile();
        // Resets Tinker's static instance and installed flag, so these statics do not carry over
        // from one test's application into the next.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void replyMessagesLinkAsksASignedOutUserToSignIn() throws Exception {
        // newsapp://nc/message/reply opens my messages on the replies tab; signed out, its button opens the login screen.
        Intent intent = SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/message/reply"));
        // NewsScreensTest.open starts the activity the resolved intent names; shown then returns
        // the fragment of the requested class that it hosts.
        Activity activity = NewsScreensTest.open(intent);
        MyMessageFragment page = NewsScreensTest.shown(activity, MyMessageFragment.class);
        // The ViewPager with id ao_ holds the message tabs; the reply link must select index 0.
        ViewPager pager = page.getView().findViewById(R.id.ao_);
        assertEquals(0, pager.getCurrentItem());
        // The first child fragment is taken as the replies tab, so this depends on the order in
        // which the pager adds its fragments.
        CommentsReplyFragment replies = (CommentsReplyFragment) page.getChildFragmentManager().getFragments().get(0);
        View signIn = replies.getView().findViewById(R.id.state_view_btn);
        assertTrue(signIn.isShown());
        signIn.performClick();
        // The login screen opens in a new activity whose "fragment_name" extra holds the fragment
        // class name; getNextStartedActivity returns the intent the click started.
        assertEquals(AccountLoginFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("fragment_name"));
    }

    @Test
    public void praiseAndNotifyLinksOpenTheirTabsAndANotifyColumnOpensItsPage() throws Exception {
        // newsapp://nc/message/up and /notify open my messages on the praise and notify tabs (offline: the
        // error state); a row of the notify column index opens that column's notify page.
        tabShownBy("newsapp://nc/message/up", 1, PraiseListFragment.class);
        // The notify tab sits at pager index 2; the fragment is kept so the test can load a column
        // index into it below.
        NotifyListFragment notify = tabShownBy("newsapp://nc/message/notify", 2, NotifyListFragment.class);
        // A one-column index: setColumnid gets the int 7 and setData shows it as if it had been
        // loaded.
        PCMyNotifyBean.IndexListBean column = new PCMyNotifyBean.IndexListBean();
        column.setColumnid(7);
        column.setName("系统通知");
        PCMyNotifyBean index = new PCMyNotifyBean();
        index.setIndexList(Collections.singletonList(column));
        notify.setData(index);
        // Idling the main looper lets the adapter lay out the new row before the test looks for
        // its view holder.
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((PullRefreshRecyclerView) notify.getView().findViewById(R.id.list)).getRecyclerView();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(notify.getActivity()).getNextStartedActivity();
        assertEquals(NewarchNotifyDetailFragment.class.getName(), started.getStringExtra("fragment_name"));
        // The int column id 7 reaches the detail page as the String "7" inside the "fragment_argu"
        // bundle.
        assertEquals("7", started.getBundleExtra("fragment_argu").getString("columnid"));
        // The started intent is opened as a real activity, so the detail page runs its normal
        // start-up.
        NewarchNotifyDetailFragment page = NewsScreensTest.shown(NewsScreensTest.open(started), NewarchNotifyDetailFragment.class);
        // the column's notices are listed one under the other
        String answer = "{\"code\":\"0\",\"data\":{\"notifyList\":[{\"id\":\"N2\",\"content\":\"Second\"},{\"id\":\"N1\",\"content\":\"First\"}]}}";
        // Waits for the page's own first load, which fails offline, to settle before the answer
        // below is handed in.
        NewsScreensTest.settled(page);
        // parseNetworkResponse takes the raw UTF-8 bytes and returns a Volley Response; its public
        // result field holds the parsed bean, and onSuccess3 receives that bean with the same true
        // flag that createRequest received.
        page.onSuccess3(true, ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(VolleyRequest.class, page.createRequest(true), "parseNetworkResponse",
                ClassParameter.from(NetworkResponse.class, new NetworkResponse(answer.getBytes(StandardCharsets.UTF_8)))), "result"));
        RecyclerView notices = ((PullRefreshRecyclerView) page.getView().findViewById(R.id.list)).getRecyclerView();
        // Polls up to 50 rounds, each idling the main looper and sleeping 50 ms (about 2.5 s in
        // all), until the second notice has a view holder at position 1.
        for (int i = 0; i < 50 && notices.findViewHolderForAdapterPosition(1) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Two notices fill adapter positions 0 and 1, so a holder at 1 shows that both were
        // listed.
        assertTrue(notices.findViewHolderForAdapterPosition(1) != null);
    }

    @Test
    public void signedInTheNotifyTabShowsItsLoadError() throws Exception {
        // Signed in, the notice request (its key hidden in the tree) is not built; the tab shows its load error.
        CommonManager.getInstance().getAccountManager().update(data -> {
            // Signing in here means setting a main account and a token through update, whose
            // lambda returns the changed data.
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
        // tabShownBy itself asserts that state_view_btn is shown, so this line is the whole check
        // that the error state appears while signed in.
        tabShownBy("newsapp://nc/message/notify", 2, NotifyListFragment.class);
    }

    @Test
    public void signedInTheReplyTabListsTheRepliesToTheReadersComments() throws Exception {
        // Signed in, the reply tab asks for the replies to the reader's comments and lists each reply with the
        // comment it answers.
        CommonManager.getInstance().getAccountManager().update(data -> {
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
        // The profile's user id matches the account, and the request URL below is expected to
        // contain that id.
        CommonManager.getInstance().getProfileManager().update(profile -> {
            profile.setUserId("reader@example.com");
            return profile;
        });
        MyMessageFragment page = NewsScreensTest.shown(NewsScreensTest.open(SchemeUtils.resolveIntent(app,
                Uri.parse("newsapp://nc/message/reply"))), MyMessageFragment.class);
        CommentsReplyFragment replies = (CommentsReplyFragment) page.getChildFragmentManager().getFragments().get(0);
        NewsScreensTest.settled(replies);
        VolleyRequest<?> request = replies.createRequest(true);
        // The first page's request asks for the comments addressed to that user, starting at
        // offset 0.
        assertTrue(request.getUrl().contains("/app/users/reader@example.com/commentsToMe?offset=0"));
        // Unlike the notify page, this request's parseNetworkResponse is called with a String, and
        // its return value goes straight to onSuccess3. In the answer, D1 lists comment ids "1,2",
        // and the comments map has the entries keyed D1_1 ("Mine") and D1_2 ("Reply").
        replies.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"commentIdsAndDocId\":[{\"docId\":\"D1\",\"commentIds\":\"1,2\"}],"
                        + "\"threads\":{\"D1\":{\"docId\":\"D1\",\"title\":\"Library\"}},\"comments\":{"
                        + "\"D1_1\":{\"commentId\":\"1\",\"content\":\"Mine\",\"user\":{\"nickname\":\"Me\"}},"
                        + "\"D1_2\":{\"commentId\":\"2\",\"content\":\"Reply\",\"user\":{\"nickname\":\"Ann\"}}}}")));
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((PullRefreshRecyclerView) replies.getView().findViewById(R.id.list)).getRecyclerView();
        // the floor: the reply's header, the reader's comment it answers, the reply
        assertEquals("Mine", ((NRCommentBean) replies.getAdapter().getItemData(1)).getCommentSingleBean().getContent());
        assertEquals("Reply", ((NRCommentBean) replies.getAdapter().getItemData(2)).getCommentSingleBean().getContent());
        // A holder at position 2 that is shown proves the reply row was actually laid out, not
        // only stored in the adapter.
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.isShown());
    }

    @Test
    public void praisesStayListedAfterTheEmptyPageThatEndsThem() throws Exception {
        // The praise tab lists a page of praises, a row each; the empty page after it ends the list and leaves
        // them listed.
        PraiseListFragment praises = tabShownBy("newsapp://nc/message/up", 1, PraiseListFragment.class);
        NewsScreensTest.settled(praises);
        // First page (true): two praises of the same post R1, one by U1 and one by U2, with cursor
        // 2.
        praises.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, praises.createRequest(true), "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"code\":0,\"data\":{\"cursor\":2,\"dataList\":[{\"recommendID\":\"R1\",\"title\":\"Post\","
                        + "\"user\":{\"userId\":\"U1\",\"nick\":\"Ann\"}},{\"recommendID\":\"R1\",\"title\":\"Post\","
                        + "\"user\":{\"userId\":\"U2\",\"nick\":\"Bob\"}}]}}")));
        // The following page is built with createRequest(false), and its answer carries an empty
        // dataList.
        praises.onSuccess3(false, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, praises.createRequest(false), "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"code\":0,\"data\":{\"cursor\":2,\"dataList\":[]}}")));
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((PullRefreshRecyclerView) praises.getView().findViewById(R.id.list)).getRecyclerView();
        // After the empty page, position 1 still holds the praise by U2, so the empty answer did
        // not clear the earlier rows.
        assertEquals("U2", praises.getAdapter().getItemData(1).getUser().getUserId());
        assertNotNull(list.findViewHolderForAdapterPosition(1));
    }

    /**
     * Opens a messages link and asserts that the pager selected the given index. It then returns
     * the fragment of the given type that the user sees, after waiting until its state button (the
     * offline error state) is shown.
     */
    private <T extends Fragment> T tabShownBy(String link, int position, Class<T> type) throws Exception {
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse(link)));
        MyMessageFragment page = NewsScreensTest.shown(activity, MyMessageFragment.class);
        assertEquals(position, ((ViewPager) page.getView().findViewById(R.id.ao_)).getCurrentItem());
        T tab = null;
        // The fragment manager may hold more than one fragment of the type, because the pager
        // keeps neighbouring tabs. Only the one whose user-visible hint is true counts, and the
        // last such match wins.
        for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getUserVisibleHint()) {
                tab = type.cast(fragment);
            }
        }
        // Up to 50 rounds of idling the main looper and sleeping 50 ms while the tab's load fails
        // and its state view appears.
        for (int i = 0; i < 50 && !tab.getView().findViewById(R.id.state_view_btn).isShown(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(tab.getView().findViewById(R.id.state_view_btn).isShown());
        return tab;
    }

    @Test
    public void signInSyncsTheColumnsAndTheProfileAndSignOutDropsThem() throws Exception {
        // The app's login observer takes up a pending column change on sign-in; a profile fetched then is synced
        // into the app's settings (read count); signing out clears them.
        ConfigDefault.setTopColumnChanged(true);
        CommonManager.getInstance().getAccountManager().update(data -> {
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
        // The sign-in reaches the app's login observer through the main looper; idling it runs the
        // observer before the flag is read.
        ShadowLooper.idleMainLooper();
        assertFalse(ConfigDefault.getTopColumnChanged(true));
        BeanProfile profile = new BeanProfile();
        profile.setReadCount(7);
        // Saving a profile with read count 7 is expected to reach ConfigDefault once the main
        // looper has run.
        AccountFlowUtils.saveProfile(profile);
        ShadowLooper.idleMainLooper();
        assertEquals(7, ConfigDefault.getPCReadCount(0));
        // Signing out is also observed through the main looper; after the idle, the read count is
        // back to 0.
        CommonManager.getInstance().getAccountManager().clearAccount();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ConfigDefault.getPCReadCount(0));
    }

    @Test
    public void aNotifyColumnPageWithNoticesOffersTheNextPage() throws Exception {
        // A notify column's page that came back with notices ends in the load-more footer, not in "no more".
        Bundle args = new Bundle();
        // The column id goes in as a String, in the same form the notify list puts into
        // "fragment_argu".
        args.putString("columnid", "7");
        args.putString("name", "系统通知");
        // FragmentLauncher.createIntent builds an activity intent that hosts the named fragment
        // class with these arguments.
        Intent intent = FragmentLauncher.createIntent(app, NewarchNotifyDetailFragment.class.getName(),
                NewarchNotifyDetailFragment.class.getSimpleName(), args);
        NewarchNotifyDetailFragment page = NewsScreensTest.shown(NewsScreensTest.open(intent), NewarchNotifyDetailFragment.class);
        String answer = "{\"code\":\"0\",\"data\":{\"notifyList\":[{\"id\":\"N2\",\"content\":\"Second\"},{\"id\":\"N1\",\"content\":\"First\"}]}}";
        NewsScreensTest.settled(page);
        // The answer goes through the same path as in the link test: parse the raw bytes, then
        // read the result field of the Response.
        page.onSuccess3(true, ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(VolleyRequest.class, page.createRequest(true), "parseNetworkResponse",
                ClassParameter.from(NetworkResponse.class, new NetworkResponse(answer.getBytes(StandardCharsets.UTF_8)))), "result"));
        // The two notices N2 and N1 give a data count of 2.
        assertEquals(2, page.getAdapter().getDataCount());
        // The adapter is cast to ListAdapter2 to read its footer state, which must be 0 after a
        // page that returned notices.
        assertEquals(0, ((ListAdapter2) page.getAdapter()).getState());
    }
}
