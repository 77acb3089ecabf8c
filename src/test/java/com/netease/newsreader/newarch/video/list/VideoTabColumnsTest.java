package com.netease.newsreader.newarch.video.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.video.list.main.view.ViperVideoListFragment;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.activity.StartupEvent;
import com.netease.nr.base.db.cache.SubColumnCache;
import com.netease.nr.phone.main.MainActivity;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The video tab opened offline from the main screen: its sub-columns from the bundled list, and its first column's
 * list with the videos of an answer put through the list's own request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStartTest.UnboundMediaBrowser.class, AppStartTest.FrameworkTabHost.class, AppStartTest.FrameworkTabSpec.class})
public class VideoTabColumnsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Fragment tab;

    private final List<Request<?>> sent = new CopyOnWriteArrayList<>();

    @Before
    public void openVideoTab() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        NewsScreensTest.bottomTabs("[{\"id\":\"video\",\"name\":\"video\"}]");
        MainActivity main = (MainActivity) NewsScreensTest.open(new Intent(app, MainActivity.class));
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        tab = main.getSupportFragmentManager().findFragmentByTag("navi_video");
        waitFor(() -> tab.getChildFragmentManager().getFragments().size() > 0);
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

    // The sub-columns of the bundled list are titled by their names.
    @Test
    public void subColumnsAreTitledByTheirNames() throws Exception {
        ViewPager pager = tab.getView().findViewById(R.id.ao_);
        waitFor(() -> pager.getAdapter().getCount() > 0);
        assertEquals("Top", pager.getAdapter().getPageTitle(0));
    }

    // Online, the server's sub-columns stay over the local ones, even where its answer comes before they are read.
    @Test
    public void servedColumnsStayOverTheLocalOnes() throws Exception {
        // the sent requests stay reachable until answered: the real one fails at once (no host here) and is then only
        // weakly held
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(VolleyManager.class, "instance"), "activeRequests", new ArrayList<WeakReference<Request<?>>>() {
            @Override
            public boolean add(WeakReference<Request<?>> request) {
                sent.add(request.get());
                return super.add(request);
            }
        });
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = (MainActivity) NewsScreensTest.open(new Intent(app, MainActivity.class));
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        Fragment videoTab = null;
        for (int i = 0; i < 1000 && ((videoTab = main.getSupportFragmentManager().findFragmentByTag("navi_video")) == null || videoTab.getView() == null); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        answerColumnRequest();
        ViewPager pager = videoTab.getView().findViewById(R.id.ao_);
        waitFor(() -> pager.getAdapter().getCount() > 0);
        answerColumnRequest();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CharSequence served = pager.getAdapter().getPageTitle(2);
        // kept for the next start; this process's database outlives the test, so the next one starts without it
        waitFor(() -> SubColumnCache.loadSubColumns().size() == 3);
        SubColumnCache.clearSubColumns();
        assertEquals("Culture", served);
    }

    /** Answers the tab's request for the server's sub-columns once, if it has been sent, as the server would. */
    private void answerColumnRequest() {
        for (Request<?> request : sent) {
            if (request.getUrl().contains("video/tablist")) {
                Object columns = ReflectionHelpers.<com.android.volley.Response<?>>callInstanceMethod(VolleyRequest.class, request,
                        "parseNetworkResponse", ClassParameter.from(NetworkResponse.class, new NetworkResponse(("[{\"ename\":"
                                + "\"Video_Sub_Rank\",\"cname\":\"Top\"},{\"ename\":\"Video_Culture\",\"cname\":\"Culture\"}]")
                                .getBytes(StandardCharsets.UTF_8)))).result;
                ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "deliverResponse", ClassParameter.from(Object.class, columns));
                sent.remove(request);
            }
        }
    }

    // A column's videos reach the list after the load has looked at the still empty list: the empty state ("no
    // content") does not stay over them. A row's duration and reply count stand clear of its title (the video
    // album and tag lists show the same rows).
    @Test
    public void loadedVideosAreNotCoveredByTheEmptyState() throws Exception {
        ViperVideoListFragment page = (ViperVideoListFragment) tab.getChildFragmentManager().getFragments().get(0);
        VolleyRequest<List<IListBean>> request = page.createRequest(true);
        List<IListBean> videos = ReflectionHelpers.<com.android.volley.Response<List<IListBean>>>callInstanceMethod(VolleyRequest.class, request,
                "parseNetworkResponse", ClassParameter.from(NetworkResponse.class, new NetworkResponse(("{\"data\":[{\"vid\":\"V1\","
                        + "\"title\":\"A walk through the library\",\"length\":95,\"replyid\":\"V1\",\"replyBoard\":\"video_bbs\","
                        + "\"replyCount\":\"2\"},{\"vid\":\"V2\",\"title\":\"The reading garden\",\"length\":80}]}")
                        .getBytes(StandardCharsets.UTF_8)))).result;
        NewsScreensTest.settled(page);
        page.onSuccess3(true, videos);
        RecyclerView list = ((PullRefreshRecyclerView) page.getView().findViewById(R.id.list)).getRecyclerView();
        // one row a video: both fit on the screen
        waitFor(() -> shows(list, "A walk through the library") && shows(list, "The reading garden"));
        assertFalse(shows(page.getView(), app.getString(R.string.news_base_empty_title)));
        View row = list.getChildAt(0);
        Rect title = bounds(row, row.findViewById(R.id.title));
        assertTrue(title.width() > 0);
        assertFalse(Rect.intersects(title, bounds(row, row.findViewById(R.id.bgr))));
        assertFalse(Rect.intersects(title, bounds(row, row.findViewById(R.id.bqw))));
    }

    /** The view's bounds in the row's coordinates. */
    private static Rect bounds(View row, View view) {
        Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        ((ViewGroup) row).offsetDescendantRectToMyCoords(view, bounds);
        return bounds;
    }
}
