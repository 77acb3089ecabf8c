package com.netease.newsreader.newarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.netease.news.lite.R;
import com.netease.newsreader.common.account.fragment.login.AccountLoginFragment;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.framework.cache.ObjectCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.live.biz.excellent.LiveExcellentHeaderHolder;
import com.netease.newsreader.newarch.news.list.live.biz.paid.LiveMyPaidListFragment;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.subscribe.add.bean.AddSubsListBean;
import com.netease.nr.biz.subscribe.add.fragment.live.LiveSubsCategoryHomeFragment;
import com.netease.nr.biz.subscribe.add.fragment.live.LiveSubsCategoryListFragment;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryLeftListBean;
import com.netease.nr.biz.video.VideoPagerFragment;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The short-video pager, the paid live list and the live subscription categories as the real app opens them, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class ShortVideoAndLiveListsTest {

    /**
     * Runs before each test, so every screen opens with no active network.
     */
    @Before
    public void setUp() {
        // no network: requests fail at once and no host is asked
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Clearing Tinker's static instance and installed flag makes the next test's app start
        // create a fresh Tinker.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F show(Intent intent, Class<F> type) throws Exception {
        // Loads the activity class named in the intent's component and runs it through create,
        // start, resume and visible with that intent.
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        // One second of main-looper work lets posted fragment transactions and first loads run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        // The class must match exactly, so a subclass of the expected fragment fails here. The
        // cast to FragmentActivity assumes the started activity is one.
        assertEquals(type, fragment.getClass());
        assertTrue(fragment.getView().isShown());
        return (F) fragment;
    }

    // newsapp://shortvideo/<id> opens the pager, which asks for that video; offline it shows its error view.
    @Test
    public void shortVideoPagerRequestsItsVideo() throws Exception {
        Intent intent = SchemeUtils.resolveIntent(RuntimeEnvironment.getApplication(), Uri.parse("newsapp://shortvideo/VSHORT123"));
        VideoPagerFragment page = show(intent, VideoPagerFragment.class);
        // createRequest(true) only builds the request, so its URL can be checked without sending
        // anything.
        assertTrue(page.createRequest(true).getUrl().contains("VSHORT123"));
        NewsScreensTest.settled(page);
        assertTrue(page.getErrorView().isVisible());
    }

    // Signed out, the purchases entry of the live header asks to log in; the list it opens asks for the
    // user's paid rooms from page 1 and, offline, shows its error view.
    @Test
    public void paidLiveListAsksForPurchases() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records activities started from the host instead of launching them;
        // getNextStartedActivity below returns the recorded intent, which show then launches.
        NewsJumper.openMyPaidLiveList(host);
        LiveMyPaidListFragment page = show(shadowOf(host).getNextStartedActivity(), LiveMyPaidListFragment.class);
        String url = page.createRequest(true).getUrl();
        // Passing the URL as the message shows the actual value when the check fails.
        assertTrue(url, url.contains("userpay/myPaidRooms.json?page=1"));
        NewsScreensTest.settled(page);
        assertTrue(page.getErrorView().isVisible());
        // the error view spans the page, not a strip at its left edge
        assertEquals(page.getView().getWidth(), page.getErrorView().getView().getWidth());

        // The header holder is built on its own, with a throwaway FrameLayout parent and no data.
        // With no account signed in, the tap must start the login fragment, carried in the
        // "fragment_name" extra.
        LiveExcellentHeaderHolder header = new LiveExcellentHeaderHolder(page.getImageLoader(), new FrameLayout(page.getActivity()));
        header.bindData(null);
        header.getItemView().findViewById(R.id.aab).performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(AccountLoginFragment.class.getName(), next.getStringExtra("fragment_name"));
        // A second lookup that returns null shows the tap started exactly one activity.
        assertNull(shadowOf(page.getActivity()).getNextStartedActivity());
    }

    // After the live list's view is made again (detached and attached), an ad's "not interested" tap still
    // opens the reasons popup.
    @Test
    public void adFeedbackOpensAfterTheListViewIsMadeAgain() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openMyPaidLiveList(host);
        LiveMyPaidListFragment page = show(shadowOf(host).getNextStartedActivity(), LiveMyPaidListFragment.class);
        // Detach then attach destroys and recreates the fragment's view. commitNow runs each step
        // at once, so the new view exists before adManager is used.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        // The fragment's ad manager is read by reflection and used as a feedback listener.
        AdCardCallbacks.AdFeedbackListener ads = ReflectionHelpers.getField(page, "adManager");
        ads.onFeedbackClick(page.getView(), new AdItemBean(), 0, null);
        // The popup is checked through the application shadow, which records the latest popup
        // window shown.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    // The live subscription categories open on their list (search hidden), which shows the categories and
    // sources the app cached, then asks for the cached category's sources.
    @Test
    public void liveSubsCategoriesShowTheCache() throws Exception {
        // The cache is seeded before the page opens, so its first load finds it. The
        // "live_subs_cache_7" key's 7 matches the category's collectionId. Both entries are parsed
        // with the SUBS token.
        ObjectCacheUtils.saveObject(RuntimeEnvironment.getApplication(), "live_subs_category_cache_key",
                GsonUtils.fromJsonType("[{\"collectionId\":\"7\",\"collectionName\":\"Sports\"}]", SUBS));
        ObjectCacheUtils.saveObject(RuntimeEnvironment.getApplication(), "live_subs_cache_7",
                GsonUtils.fromJsonType("[{\"tid\":\"T1\",\"tname\":\"Team\"}]", SUBS));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openLiveSubsCategory(host);
        LiveSubsCategoryHomeFragment page = show(shadowOf(host).getNextStartedActivity(), LiveSubsCategoryHomeFragment.class);
        // The list and the search result share the home page's fragment manager and are found by
        // their tags.
        LiveSubsCategoryListFragment list = (LiveSubsCategoryListFragment) page.getFragmentManager().findFragmentByTag("category_list_fragment");
        assertTrue(list.getView().isShown());
        assertTrue(page.getFragmentManager().findFragmentByTag("search_result_fragment").isHidden());
        ListView left = list.getView().findViewById(R.id.aah);
        // Polls by sleeping 20 ms and then running pending main-looper work, up to 200 rounds
        // (about 4 seconds), stopping once the left list has items. If it is still empty,
        // getItem(0) below fails.
        for (int i = 0; i < 200 && left.getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Category names come from the cached collectionName, and the right-hand rows from the
        // cached source list.
        assertEquals("Sports", ((CategoryLeftListBean) left.getAdapter().getItem(0)).getName());
        assertEquals("Team", ((AddSubsListBean) list.getAdapter().getItemData(0)).getTname());
        String url = list.createRequest(true).getUrl();
        // The request for the category's sources must end with its id, 7.
        assertTrue(url, url.endsWith("topicset/home/android/7.html"));
    }

    /**
     * An anonymous TypeToken subclass keeps the generic type ArrayList<AddSubsListBean> at
     * runtime, so Gson can build a list of that bean.
     */
    private static final TypeToken<ArrayList<AddSubsListBean>> SUBS = new TypeToken<ArrayList<AddSubsListBean>>() {
    };
}
