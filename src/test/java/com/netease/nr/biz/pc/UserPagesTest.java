package com.netease.nr.biz.pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.flow.AccountFlowUtils;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.common.base.view.slidingtab.ActionBarSlidingTabLayout;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.res.ResourceIds;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.misc.ReadHistoryManager;
import com.netease.nr.biz.AudioSportsWalletAdScreensTest;
import com.netease.nr.biz.info.base.BaseInfoFragment;
import com.netease.nr.biz.info.profile.ProfileContract;
import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.pc.account.MyProfileSettingFragment;
import com.netease.nr.biz.pc.defriend.DefriendListFragment;
import com.netease.nr.biz.pc.history.MilkHistoryFragment;
import com.netease.nr.biz.pc.history.push.MilkPushHistoryPageFragment;
import com.netease.nr.biz.pc.history.read.MilkReadHistoryPageFragment;
import com.netease.nr.biz.pc.history.read.ReadHistoryChildBean;
import com.netease.nr.biz.pc.history.search.view.MilkHistorySearchFragment;
import com.netease.nr.biz.pc.newfollow.FollowListFragment;
import com.netease.nr.biz.pc.newfollow.FollowTabFragment;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ContentServer;

/** The user's pages (profile, my settings, history, block list) as the real app opens them, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class UserPagesTest {

    /**
     * Robolectric's application; it resolves links and builds launcher intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // Clearing the active network info makes every page load fail, so pages show their error
        // or offline behaviour unless a test hands them an answer directly.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // The account and profile managers are shared across tests, so signed-in state and saved
        // profile fields must be cleared after each one.
        CommonManager.getInstance().getAccountManager().clearAccount();
        CommonManager.getInstance().getProfileManager().clearProfile();
        // Resets Tinker's static instance and installed flag between tests.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Sets only the account's main account and token; tests that need profile fields update the
     * profile manager separately.
     */
    private void signIn() {
        CommonManager.getInstance().getAccountManager().update(data -> {
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
    }

    /**
     * Up to 100 rounds. Each round advances the main looper by 100 ms, running posted and delayed
     * tasks due by then, and sleeps 50 ms of real time for work on other threads. That is about 5
     * s of sleep at most, and the final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void profileLinkAsksForThatUserAndShowsTheErrorStateOffline() throws Exception {
        // newsapp://profile/<id> opens that user's profile page, which loads that user; offline it shows its error view.
        Intent intent = SchemeUtils.resolveIntent(app, Uri.parse("newsapp://profile/U1"));
        BaseInfoFragment page = NewsScreensTest.shown(NewsScreensTest.open(intent), BaseInfoFragment.class);
        // The presenter's private userId field, read by reflection, must hold U1 from the link's
        // path.
        assertEquals("U1", ReflectionHelpers.getField(page.getBasePresenter(), "userId"));
        // A ViewStub leaves its parent once it is inflated, so a null parent shows that the error
        // view was put in place.
        ViewStub error = ReflectionHelpers.getField(page.getBasePresenter().getView(), "errorViewStub");
        waitFor(() -> error.getParent() == null);
    }

    @Test
    public void myProfileSettingsShowTheSavedProfileAndEditIt() throws Exception {
        // Settings → personal settings (signed in) shows the profile the app keeps.
        signIn();
        // The nickname is saved in the profile manager before the page opens, so the page reads it
        // at start-up.
        CommonManager.getInstance().getProfileManager().update(profile -> {
            profile.setNick("Reader");
            return profile;
        });
        Intent intent = FragmentLauncher.createIntent(app, MyProfileSettingFragment.class.getName(), "MyProfileSettingFragment", null);
        MyProfileSettingFragment page = NewsScreensTest.shown(NewsScreensTest.open(intent), MyProfileSettingFragment.class);
        // The TextView with id amq shows the saved nickname.
        assertEquals("Reader", ((TextView) page.getView().findViewById(R.id.amq)).getText().toString());
        // tapping the nickname row opens its editor on the current name
        page.getView().findViewById(R.id.av1).performClick();
        ShadowLooper.idleMainLooper();
        // The editor is a dialog fragment of the page's activity, found the same way as a page
        // fragment.
        MyProfileSettingFragment.MyEditSimpleDialog editor = NewsScreensTest.shown(page.getActivity(), MyProfileSettingFragment.MyEditSimpleDialog.class);
        assertEquals("Reader", ((EditText) editor.getView().findViewById(R.id.amo)).getText().toString());
        // a new name goes to the stand-in, whose answer's message the page shows
        ContentServer server = AudioSportsWalletAdScreensTest.standIn();
        try {
            ((EditText) editor.getView().findViewById(R.id.amo)).setText("River");
            // The OK button's id comes from com.netease.resource.ResourceIds, a different class
            // from the com.netease.res.ResourceIds imported at the top.
            editor.getView().findViewById(com.netease.resource.ResourceIds.IdRes2.ok).performClick();
            // The test waits until ShadowToast records a custom toast whose toasttext view shows
            // the server's message.
            waitFor(() -> ShadowToast.showedCustomToast("修改成功", ResourceIds.IdRes2.toasttext));
        } finally {
            server.stop();
        }
    }

    @Test
    public void historyLinkListsTheArticleRead() throws Exception {
        // newsapp://nc/push_history opens the history pages; an article the user read is listed on the read page.
        ReadHistoryManager.saveDocDetail("D1", "Read title");
        Intent intent = SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/push_history"));
        MilkHistoryFragment page = NewsScreensTest.shown(NewsScreensTest.open(intent), MilkHistoryFragment.class);
        // Child fragment 0 is the read-history page.
        MilkReadHistoryPageFragment read = (MilkReadHistoryPageFragment) page.getChildFragmentManager().getFragments().get(0);
        // The adapter's data mixes item types; only ReadHistoryChildBean items carry a title,
        // reached through getBeanReaderCalendar.
        waitFor(() -> read.getAdapter().getData().stream().anyMatch(item -> item instanceof ReadHistoryChildBean
                && "Read title".equals(((ReadHistoryChildBean) item).getBeanReaderCalendar().getTitle())));
    }

    @Test
    public void pushHistoryListsThePushesUnderTheirDay() throws Exception {
        // The history's push page lists each push of a day under that day's header.
        Intent intent = SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/push_history"));
        MilkHistoryFragment page = NewsScreensTest.shown(NewsScreensTest.open(intent), MilkHistoryFragment.class);
        ((ViewPager) page.getView().findViewById(R.id.bsm)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // After the switch, child fragment 1 is the push-history page.
        MilkPushHistoryPageFragment pushes = (MilkPushHistoryPageFragment) page.getChildFragmentManager().getFragments().get(1);
        long now = System.currentTimeMillis();
        // Two pushes, stamped now and now minus 1000 ms, arrive newest first. The last index is 2
        // because the day's header takes position 0 and the pushes take 1 and 2.
        showAnswer(pushes, "{\"code\":\"0\",\"data\":{\"items\":[{\"docid\":\"D2\",\"title\":\"Second push\",\"pushTime\":" + now
                + "},{\"docid\":\"D1\",\"title\":\"First push\",\"pushTime\":" + (now - 1000) + "}]}}", 2);
    }

    @Test
    public void myFollowListShowsTheFollowedReadersUnderItsFollowMoreRow() throws Exception {
        // The signed-in reader's own follow list (nc/relation/following) opens with its follow-more row above the readers.
        signIn();
        // Saves a profile whose user id equals the signed-in account, so the following list opened
        // below belongs to the reader.
        AccountFlowUtils.saveProfile(GsonUtils.fromJson("{\"userId\":\"reader@example.com\"}", BeanProfile.class));
        Intent intent = SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/relation/following"));
        FollowTabFragment page = NewsScreensTest.shown(NewsScreensTest.open(intent), FollowTabFragment.class);
        // Child fragment 0 is the following list.
        FollowListFragment following = (FollowListFragment) page.getChildFragmentManager().getFragments().get(0);
        // With one followed reader, the last index is 1: the follow-more row sits at 0 and River
        // Walker at 1.
        showAnswer(following, "{\"followList\":[{\"userId\":\"10001\",\"nickName\":\"River Walker\",\"followStatus\":1}]}", 1);
    }

    /** Hands the list the answer its request parses, once its own first load is over, and waits until the row at last is laid out. */
    private static void showAnswer(BaseRequestListFragment list, String answer, int last) throws Exception {
        // Lets the list's own first load, which fails offline, finish before the answer is handed
        // in.
        NewsScreensTest.settled(list);
        // The list's own request parses the raw UTF-8 bytes; the result field of the returned
        // Volley Response is passed to onSuccess3 as a first-page load.
        list.onSuccess3(true, ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(VolleyRequest.class, list.createRequest(true),
                "parseNetworkResponse", ClassParameter.from(NetworkResponse.class, new NetworkResponse(answer.getBytes(StandardCharsets.UTF_8)))), "result"));
        RecyclerView rows = ((PullRefreshRecyclerView) list.getView().findViewById(R.id.list)).getRecyclerView();
        waitFor(() -> rows.findViewHolderForAdapterPosition(last) != null);
    }

    @Test
    public void historySearchListsTheReadArticleWithTheTypedWord() throws Exception {
        // The read page's search entry puts the history search in its place; a typed word lists the read article with it.
        ReadHistoryManager.saveDocDetail("D1", "Read title");
        Intent intent = SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/push_history"));
        MilkHistoryFragment page = NewsScreensTest.shown(NewsScreensTest.open(intent), MilkHistoryFragment.class);
        MilkReadHistoryPageFragment read = (MilkReadHistoryPageFragment) page.getChildFragmentManager().getFragments().get(0);
        // The view with id ad_ appears only once the read page has laid out, so the click waits
        // for it.
        waitFor(() -> read.getView().findViewById(R.id.ad_) != null);
        read.getView().findViewById(R.id.ad_).performClick();
        // Waits until the child manager holds a resumed MilkHistorySearchFragment, so its view
        // exists before text is typed.
        waitFor(() -> page.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MilkHistorySearchFragment && f.isResumed()));
        MilkHistorySearchFragment search = (MilkHistorySearchFragment) page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MilkHistorySearchFragment).findFirst().get();
        ((EditText) search.getView().findViewById(R.id.b4h)).setText("Read");
        // Exactly one match is expected: the single saved article D1.
        waitFor(() -> search.getAdapter().getDataCount() == 1);
        assertEquals("Read title", ((ReadHistoryChildBean) search.getAdapter().getItemData(0)).getBeanReaderCalendar().getTitle());
    }

    @Test
    public void blockListShowsTheBlockedUsers() throws Exception {
        // Settings → comment shield (signed in) lists the users blocked in the saved profile.
        signIn();
        // A blocked user with only an id is stored in the profile's defriend list before the page
        // opens.
        BeanProfile.DefriendUserBean blocked = new BeanProfile.DefriendUserBean();
        blocked.setUserId("B1");
        CommonManager.getInstance().getProfileManager().update(profile -> {
            profile.setDefriendUserList(Collections.singletonList(blocked));
            return profile;
        });
        Intent intent = FragmentLauncher.createIntent(app, DefriendListFragment.class.getName(), "DefriendListFragment", null);
        DefriendListFragment page = NewsScreensTest.shown(NewsScreensTest.open(intent), DefriendListFragment.class);
        // The page fills its adapter from the saved profile, so the test waits for one entry
        // rather than for a load.
        waitFor(() -> page.getAdapter().getDataCount() == 1);
        assertEquals("B1", ((BeanProfile.DefriendUserBean) page.getAdapter().getItemData(0)).getUserId());
    }

    @Test
    public void profileTabsAfterATabOfAnUnknownTypeKeepTheirOwnTitles() throws Exception {
        Intent intent = SchemeUtils.resolveIntent(app, Uri.parse("newsapp://profile/U1"));
        BaseInfoFragment page = NewsScreensTest.shown(NewsScreensTest.open(intent), BaseInfoFragment.class);
        // the loaded profile lists first a tab of a type the app has no page for, then the posts tab
        SimpleProfileBean profile = GsonUtils.fromJson("{\"userId\":\"U1\",\"nick\":\"River\",\"tabList\":["
                + "{\"type\":\"music\",\"name\":\"Music\"},{\"type\":\"dynamic\",\"name\":\"Posts\"}]}", SimpleProfileBean.class);
        ((ProfileContract.ProfileView) page.getBasePresenter().getView()).updateProfile(profile);
        ShadowLooper.idleMainLooper();
        ActionBarSlidingTabLayout tabs = page.getView().findViewById(R.id.bdr);
        // Title view 0 reads "Posts", so the unknown music tab made no tab of its own and did not
        // take the first title.
        assertEquals("Posts", tabs.getTitleView(0).getText().toString());
    }

    @Test
    public void myProfileSettingsShowTheSavedAnonymousSwitchOnAndKeepIt() throws Exception {
        // A profile saved with anonymous posting on opens with its switch on; showing it changes nothing.
        signIn();
        CommonManager.getInstance().getProfileManager().update(profile -> {
            profile.setAnonymous(true);
            return profile;
        });
        Intent intent = FragmentLauncher.createIntent(app, MyProfileSettingFragment.class.getName(), "MyProfileSettingFragment", null);
        MyProfileSettingFragment page = NewsScreensTest.shown(NewsScreensTest.open(intent), MyProfileSettingFragment.class);
        CheckBox anonymous = page.getView().findViewById(R.id.bde);
        // Runs a fixed 20 rounds instead of calling waitFor, because the check is that nothing
        // changes. Any asynchronous work that would flip the switch gets time to run first.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(anonymous.isChecked());
        // The saved profile must still say anonymous after the page has shown it.
        assertTrue(CommonManager.getInstance().getProfileManager().getData().isAnonymous());
    }

    @Test
    public void anAnonymousSwitchTheServerDidNotTakeIsTurnedBackInTheSavedProfileToo() throws Exception {
        // Offline, turning anonymous posting off fails; the switch and the saved profile both go back to on.
        signIn();
        CommonManager.getInstance().getProfileManager().update(profile -> {
            profile.setAnonymous(true);
            return profile;
        });
        Intent intent = FragmentLauncher.createIntent(app, MyProfileSettingFragment.class.getName(), "MyProfileSettingFragment", null);
        MyProfileSettingFragment page = NewsScreensTest.shown(NewsScreensTest.open(intent), MyProfileSettingFragment.class);
        CheckBox anonymous = page.getView().findViewById(R.id.bde);
        assertTrue(anonymous.isChecked());
        // The click flips the switch off at once, before any server answer.
        anonymous.performClick();
        assertFalse(anonymous.isChecked());
        // Offline, the update fails and the switch is expected to go back on.
        waitFor(() -> anonymous.isChecked());
        ShadowLooper.idleMainLooper();
        // The saved profile is also back to anonymous, matching the switch.
        assertTrue(CommonManager.getInstance().getProfileManager().getData().isAnonymous());
        assertTrue(anonymous.isChecked());
    }
}
