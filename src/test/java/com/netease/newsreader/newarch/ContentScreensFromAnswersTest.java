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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.common.newsconfig.ConfigRefresh;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.live.studio.NormalLiveStudioFragment;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.headline.HeadlineSwitchStrategy;
import com.netease.newsreader.newarch.news.list.headline.NewarchHeadlineNewsListFragment;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.WendaDetailFragment;
import com.netease.newsreader.newarch.video.list.main.view.ViperVideoListFragment;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.activity.StartupEvent;
import com.netease.nr.base.db.cache.NewsDbHelper;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.phone.main.MainActivity;
import com.netease.util.scheme.SchemeUtils;
import com.tencent.tinker.lib.tinker.Tinker;

import de.greenrobot.event.EventBus;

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
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The video tab's list, a live room's messages and a question card of the headline feed, with the content server's
 * answers put through the requests' own parsers and the feed's own cache, offline; each screen is opened as the app
 * opens it and a tap opens what the code opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStartTest.UnboundMediaBrowser.class, AppStartTest.FrameworkTabHost.class, AppStartTest.FrameworkTabSpec.class})
public class ContentScreensFromAnswersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        EventBus.getDefault().removeStickyEvent(StartupEvent.class);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T> T parse(VolleyRequest<T> request, String answer) {
        return ReflectionHelpers.<com.android.volley.Response<T>>callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(NetworkResponse.class, new NetworkResponse(answer.getBytes(StandardCharsets.UTF_8)))).result;
    }

    private static RecyclerView list(Fragment page) {
        return ((PullRefreshRecyclerView) page.getView().findViewById(R.id.list)).getRecyclerView();
    }

    /** The row of the list, as the window lays it out, that shows the text. */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Item 1: the video tab's first column lists the videos of its answer (with their titles) on a page the tab lays
    // out with a height.
    @Test
    public void videoTabListsItsFirstColumnsVideos() throws Exception {
        NewsScreensTest.bottomTabs("[{\"id\":\"video\",\"name\":\"video\"}]");
        MainActivity main = (MainActivity) NewsScreensTest.open(new Intent(app, MainActivity.class));
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("navi_video");
        waitFor(() -> tab.getChildFragmentManager().getFragments().size() > 0);
        ViperVideoListFragment page = (ViperVideoListFragment) tab.getChildFragmentManager().getFragments().get(0);
        List<IListBean> videos = parse(page.createRequest(true), "{\"data\":[{\"vid\":\"V1\",\"title\":\"A walk through the library\","
                + "\"length\":95,\"replyid\":\"V1\",\"replyBoard\":\"video_bbs\",\"replyCount\":\"2\"}]}");
        NewsScreensTest.settled(page);
        page.onSuccess3(true, videos);
        row(list(page), "A walk through the library");
        assertTrue(list(page).getHeight() > 0);
    }

    // Item 2: a live room (newsapp://live/<id>) lists the host's messages of its page answer, its pinned message first.
    @Test
    public void liveRoomListsTheMessagesOfItsPage() throws Exception {
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://live/2001")));
        NormalLiveStudioFragment studio = NewsScreensTest.shown(activity, NormalLiveStudioFragment.class);
        LivePageData page = parse(new ConfigRequest<>(RequestBuilder.buildRoomBindRequest("2001"), LivePageData.class),
                "{\"roomId\":\"2001\",\"roomName\":\"Opening day\",\"startDate\":\"2026-12-15 09:30:00\",\"payType\":1,"
                        + "\"tabs\":[{\"type\":0,\"title\":\"Live\",\"defaultItem\":1},{\"type\":1,\"title\":\"Chat\",\"defaultItem\":0}],"
                        + "\"top\":{\"id\":9,\"message\":{\"content\":\"Programme of the day\"},\"commentator\":{\"name\":\"Host\"}},"
                        + "\"messages\":[{\"id\":1,\"time\":\"2026-12-15 09:30:00\",\"message\":{\"content\":\"The doors open.\"},"
                        + "\"commentator\":{\"name\":\"Host\"}}]}");
        // the room's model hands the page to the studio as it does with the answer of its request
        Object model = ReflectionHelpers.getField(ReflectionHelpers.getField(studio, "presenter"), "dataLoader");
        ReflectionHelpers.callInstanceMethod(model, "dispatchResult", ClassParameter.from(int.class, 1001), ClassParameter.from(Object.class, page));
        Fragment room = studio.getChildFragmentManager().getFragments().get(0);
        View pinned = row(list(room), "Programme of the day");
        View message = row(list(room), "The doors open.");
        assertTrue(shows(message, "Host") && list(room).indexOfChild(pinned) < list(room).indexOfChild(message));
    }

    // Item 3: a question card of the headline feed (a question row in the card style the feed shows questions in)
    // keeps its card through the feed's cache: reopened offline from the cache, a tap on it opens the question.
    @Test
    public void questionCardOpensTheQuestionAfterTheFeedReloadsFromItsCache() throws Exception {
        String column = "T1348647909107";
        Activity first = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/" + column)));
        NewarchNewsListFragment feed = NewsScreensTest.shown(first, NewarchNewsListFragment.class);
        parse(feed.createRequest(true), "{\"" + column + "\":[{\"docid\":\"A1\",\"title\":\"The library opens\"},{\"docid\":\"Q1001\","
                + "\"title\":\"Question\",\"skipType\":\"question\",\"skipID\":\"Q1001\",\"showStyle\":\"default_wenda0_default_default\","
                + "\"questionCard\":{\"questionId\":\"Q1001\",\"name\":\"What should the library add?\"}}]}");
        waitFor(() -> NewsDbHelper.loadNewsItems(column).size() == 2);

        Activity again = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/" + column)));
        // the card shows the question's name after its icon
        row(list(NewsScreensTest.shown(again, NewarchNewsListFragment.class)), " What should the library add?").performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(WendaDetailFragment.class.getName(), next.getStringExtra("fragment_name"));
        assertEquals("Q1001", next.getBundleExtra("fragment_argu").getString("questionId"));
    }

    // The messages reach the room's list by the activity handing its fragments' events down to them; on the main
    // screen the same hand-on tells the headline that another column was selected, and the headline's switch
    // strategy marks the time (it refreshes by it when the headline is shown again).
    @Test
    public void headlineMarksTheTimeAnotherColumnIsSelected() throws Exception {
        MainActivity main = (MainActivity) NewsScreensTest.open(new Intent(app, MainActivity.class));
        Fragment news = main.getSupportFragmentManager().findFragmentByTag("navi_home");
        NewarchHeadlineNewsListFragment headline = (NewarchHeadlineNewsListFragment) news.getChildFragmentManager().getFragments().get(0);
        ((ViewPager) news.getView().findViewById(R.id.ao_)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertTrue(ConfigRefresh.getSwitchTime(((HeadlineSwitchStrategy) headline.getCacheStrategy()).getRefreshKey(), -1) > 0);
    }
}
