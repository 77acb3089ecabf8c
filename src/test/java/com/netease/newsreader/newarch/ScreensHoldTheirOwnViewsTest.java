/*
 * Robolectric tests that open real screens offline and check that the views their code relies on
 * are present, of the right type and laid out as expected. Each test opens a screen through the
 * NewsScreensTest helpers and drives it by a click or a direct callback. It then runs pending
 * main-looper work and either searches the view tree with find or compares positions with top. The
 * offline state is set before every test. The account, profile and Tinker singletons are reset
 * after every test, so no test inherits another's state.
 */
package com.netease.newsreader.newarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.list.NRRefreshHeaderView;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.live.studio.NormalLiveStudioFragment;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.list.headline.NewarchHeadlineNewsListFragment;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.pc.account.MyProfileSettingFragment;
import com.netease.nr.phone.main.MainActivity;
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
import java.util.concurrent.TimeUnit;

/**
 * Screens whose layouts hold just the views their code looks up, each of the type it is used as: the views a screen
 * brings in (a dialog's choice rows, a refresh header's ad image) are there, and a page's parts sit beside each other
 * instead of on top of one another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStartTest.UnboundMediaBrowser.class, AppStartTest.FrameworkTabHost.class, AppStartTest.FrameworkTabSpec.class})
public class ScreensHoldTheirOwnViewsTest {

    // Taken from the Robolectric runtime, which supplies the application each test runs under.
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // A null active network makes the connectivity manager report no connection, so screens
        // take their offline path and no host is contacted.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // The account and profile live in the CommonManager singleton, so a sign-in done by one
        // test would otherwise carry into the next one.
        CommonManager.getInstance().getAccountManager().clearAccount();
        CommonManager.getInstance().getProfileManager().clearProfile();
        // Clearing these static fields lets the next test's app start build a new Tinker instance
        // instead of reusing this one.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    private static void signIn() {
        // update hands over the current account data and stores whatever the lambda returns, so
        // the changed object must be returned.
        CommonManager.getInstance().getAccountManager().update(data -> {
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
    }

    // My settings → gender: the dialog lists the choices, each row a check box with its text.
    @Test
    public void genderRowOfMySettingsListsTheChoices() throws Exception {
        // The settings page is opened with an account present.
        signIn();
        Intent intent = FragmentLauncher.createIntent(app, MyProfileSettingFragment.class.getName(), "MyProfileSettingFragment", null);
        MyProfileSettingFragment page = NewsScreensTest.shown(NewsScreensTest.open(intent), MyProfileSettingFragment.class);
        // The click posts the dialog; running the main looper for a second lets it show before it
        // is looked up.
        page.getView().findViewById(R.id.av5).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NRSimpleDialog dialog = NewsScreensTest.shown(page.getActivity(), NRSimpleDialog.class);
        // A dialog draws in its own window, so the search starts at that window's decor view and
        // not at the fragment's view.
        ListView choices = find(dialog.getDialog().getWindow().getDecorView(), ListView.class);
        // The list must have one row per array entry, and row 0 must read entry 0; with three
        // entries, three check box rows are expected.
        String[] genders = app.getResources().getStringArray(R.array.e);
        assertEquals(genders.length, choices.getChildCount());
        assertEquals(genders[0], ((CheckBox) choices.getChildAt(0)).getText().toString());
    }

    // The headline's ad controller hands it a pull-refresh ad: its image heads the list's refresh header.
    @Test
    public void headlinePutsItsPullRefreshAdInTheRefreshHeader() throws Exception {
        MainActivity main = (MainActivity) NewsScreensTest.open(new Intent(app, MainActivity.class));
        // The home tab is found by its tag "navi_home", and the headline list is taken as its
        // first child fragment.
        Fragment news = main.getSupportFragmentManager().findFragmentByTag("navi_home");
        NewarchHeadlineNewsListFragment headline = (NewarchHeadlineNewsListFragment) news.getChildFragmentManager().getFragments().get(0);
        AdItemBean ad = new AdItemBean();
        ad.setImgUrl("http://localhost/refresh-ad.jpg");
        // Calling the ad callback directly stands in for the ad controller, with a bean that
        // carries only an image URL.
        headline.onHeaderAdChanged(ad);
        NRRefreshHeaderView header = find(headline.getView(), NRRefreshHeaderView.class);
        // The header's first child must be the ad image view.
        assertTrue(header.getChildAt(0) instanceof NTESImageView2);
    }

    // A live room shows its header card above its tabs, not over them.
    @Test
    public void liveRoomShowsItsTabsBelowItsHeader() throws Exception {
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://live/2001")));
        NormalLiveStudioFragment studio = NewsScreensTest.shown(activity, NormalLiveStudioFragment.class);
        // Raw JSON bytes go through the app's own ConfigRequest parseNetworkResponse by
        // reflection, so the data is parsed exactly as a real response would be; result unwraps
        // the Volley Response.
        LivePageData page = ReflectionHelpers.<com.android.volley.Response<LivePageData>>callInstanceMethod(VolleyRequest.class,
                new ConfigRequest<>(RequestBuilder.buildRoomBindRequest("2001"), LivePageData.class), "parseNetworkResponse",
                ClassParameter.from(NetworkResponse.class, new NetworkResponse(("{\"roomId\":\"2001\",\"roomName\":\"Opening day\","
                        + "\"startDate\":\"2026-12-15 09:30:00\",\"payType\":1,\"tabs\":[{\"type\":0,\"title\":\"Live\",\"defaultItem\":1}]}")
                        .getBytes(StandardCharsets.UTF_8)))).result;
        Object model = ReflectionHelpers.getField(ReflectionHelpers.getField(studio, "presenter"), "dataLoader");
        // The presenter's loader is reached by reflection, and dispatchResult is called with code
        // 1001 and the parsed page, as if the room load had finished.
        ReflectionHelpers.callInstanceMethod(model, "dispatchResult", ClassParameter.from(int.class, 1001), ClassParameter.from(Object.class, page));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View title = studio.getView().findViewById(R.id.d2);
        View tabs = studio.getView().findViewById(R.id.bdk);
        assertTrue(title.isShown() && tabs.isShown());
        // Tabs must start at or below the header's bottom edge: a header at y 100 with height 48
        // requires the tabs' top to be at least 148.
        assertTrue(top(tabs) >= top(title) + title.getHeight());
    }

    // Returns the view's y coordinate in its window, which is index 1 of the location pair.
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    // Depth-first, pre-order search that returns the view itself when it matches, otherwise the
    // first match among its children in order. It returns null when nothing matches, so callers
    // that dereference the result fail with a NullPointerException.
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
