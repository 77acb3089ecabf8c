/*
 * Drives the live tab of the main screen to check that the server's classify list replaces the
 * bundled one on the tab's ViewPager. The test marks the network as connected Wi-Fi, configures a
 * bottom bar with one live tab, opens MainActivity and clicks tab 1. It runs main-looper tasks
 * until the "navi_live" fragment has a view, then waits until a request whose URL contains
 * "classifylist" is active in VolleyManager. It answers that request by calling its parse and
 * deliver methods through reflection with a two-column JSON body. After the test, Tinker's static
 * state and the sticky StartupEvent are cleared.
 */
package com.netease.nr.phone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TabWidget;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.netease.news.lite.R;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.activity.StartupEvent;
import com.tencent.tinker.lib.tinker.Tinker;

import de.greenrobot.event.EventBus;

import org.junit.After;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The live tab opened from the main screen online: its classify list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStartTest.UnboundMediaBrowser.class, AppStartTest.FrameworkTabHost.class, AppStartTest.FrameworkTabSpec.class})
public class LiveTabColumnsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        // A sticky event stays on the default EventBus and would reach subscribers in the next
        // test, so it is removed here.
        EventBus.getDefault().removeStickyEvent(StartupEvent.class);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    // On a first start the server's classify list stays over the bundled one, even where its answer comes before
    // the bundled list is read.
    @Test
    public void servedClassifyListStaysOverTheBundledOne() throws Exception {
        // The active network is reported as connected Wi-Fi, so the app sees itself as online when
        // the tab loads.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NewsScreensTest.bottomTabs("[{\"id\":\"live\",\"name\":\"live\"}]");
        MainActivity main = (MainActivity) NewsScreensTest.open(new Intent(app, MainActivity.class));
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        Fragment liveTab = null;
        // Runs at most 1000 main-looper tasks until the fragment is found and has inflated its
        // view, which the pager lookup below needs.
        for (int i = 0; i < 1000 && ((liveTab = main.getSupportFragmentManager().findFragmentByTag("navi_live")) == null || liveTab.getView() == null); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // the tab asks for the server's list once its local (here the bundled) list is on the pager
        ViewPager pager = liveTab.getView().findViewById(R.id.ao_);
        Request<?> sent = null;
        // Polls up to 1000 times: when the main looper is idle it sleeps 10 ms so background work
        // can send the request, otherwise it runs one queued task.
        for (int i = 0; i < 1000 && (sent = classifyRequest()) == null; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Before the answer the pager holds a single page, the bundled list's.
        assertEquals(1, pager.getAdapter().getCount());
        // the server's answer stays
        Object columns = ReflectionHelpers.<com.android.volley.Response<?>>callInstanceMethod(VolleyRequest.class, sent,
                "parseNetworkResponse", ClassParameter.from(NetworkResponse.class, new NetworkResponse(("[{\"id\":\"2\","
                        + "\"name\":\"Hot\",\"type\":\"PCLive\"},{\"id\":\"3\",\"name\":\"Premium\",\"type\":\"PCLive\"}]")
                        .getBytes(StandardCharsets.UTF_8)))).result;
        // Calling parseNetworkResponse and then deliverResponse sends the canned body through the
        // request's own parsing and listener, the same two Volley steps a real response takes,
        // without any socket.
        ReflectionHelpers.callInstanceMethod(VolleyRequest.class, sent, "deliverResponse", ClassParameter.from(Object.class, columns));
        // Delivery may post work to the main looper; idling it for a second lets the adapter take
        // the new list before its count is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Two served columns give two pages, the second titled with the second entry's name.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Premium", pager.getAdapter().getPageTitle(1));
    }

    /** The tab's request for the server's classify list, once it has been sent. */
    private static Request<?> classifyRequest() {
        // Reads VolleyManager's static instance and its activeRequests list of weak references;
        // cleared references are skipped, and the first live request whose URL contains
        // "classifylist" is returned, else null.
        Object volley = ReflectionHelpers.getStaticField(VolleyManager.class, "instance");
        for (WeakReference<Request<?>> sent : ReflectionHelpers.<List<WeakReference<Request<?>>>>getField(volley, "activeRequests")) {
            Request<?> request = sent.get();
            if (request != null && request.getUrl().contains("classifylist")) {
                return request;
            }
        }
        return null;
    }
}
