/*
 * Drives the app's web page through the link jumper. NewsJumper.openUrl records an intent on the
 * source activity, the test builds the target activity from it, and it inspects the WebView found
 * by walking the view tree. The tests cover the URL that is loaded, the pay result passed to the
 * page as a JavaScript call, the request bridge's host check, the toast on a failed load, and the
 * route to BaseWebFragmentH5 when neweb_sdk_enable is on. Config changes are undone in finally
 * blocks and Tinker's static state in teardown, since both outlive a single test.
 */
package com.netease.newsreader.common.base.fragment.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.news.lite.R;

import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.serverconfig.DefaultServerConfigParser;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.activity.AppStartTest;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A link the app has no screen for opens in the web page, which loads it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class WebPageTest {

    /**
     * The host is outside the app's own domain, so pages loaded from it count as foreign in the
     * host checks below.
     */
    private static final String URL = "https://www.example.com/news/page.html";

    @After
    public void tearDown() {
        // the manifest's BaseApplication installs Tinker once per process; let the next test's app install it again
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void anHttpLinkOpensInTheWebPage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openUrl(from, URL);
        // Robolectric does not start the next activity. The shadow only records the intent, so the
        // test must build the page itself.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("the link opens a page", intent);

        // The activity class is read back from the intent's component, so the test follows
        // whichever screen the jumper routes to instead of naming one.
        Activity page = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        assertFalse("the web page stays open", page.isFinishing());
        WebView web = find(page.getWindow().getDecorView());
        assertNotNull("the page has its web view", web);
        // The shadow records the URL given to loadUrl, and equality shows the link is loaded
        // unchanged.
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aFailedPaymentReachesThePageAsText() throws Exception {
        // Via the web page: the pay SDK's failure message is handed to __newsapp_nepay_done as a quoted string.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openUrl(from, URL);
        Activity page = NewsScreensTest.open(shadowOf(from).getNextStartedActivity());
        // The event carries biztype 1 and a description. The expected script below shows the
        // fragment passing false, then the description as a quoted string, to
        // __newsapp_nepay_done.
        EpayEvent event = new EpayEvent();
        event.biztype = 1;
        event.desp = "用户手动退出该业务";
        // The event is delivered by calling onEvent on the fragment found in the page.
        NewsScreensTest.shown(page, BaseWebFragment2.class).onEvent(event);
        assertEquals("javascript:(function(){__newsapp_nepay_done(false, \"用户手动退出该业务\");})()",
                shadowOf(find(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void theRequestBridgeAnswersTheAppsOwnPagesOnly() throws Exception {
        // A page hands the app a request to make for it (here one of a method the app does not make, answered
        // at once with code -1); the answer goes back to the app's own pages only.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openUrl(from, URL);
        Activity page = NewsScreensTest.open(shadowOf(from).getNextStartedActivity());
        BaseWebFragment2 fragment = NewsScreensTest.shown(page, BaseWebFragment2.class);
        WebView web = find(page.getWindow().getDecorView());
        // The bridge is the object registered as the JavaScript interface named "extra", the one
        // that page scripts call.
        BaseWebFragment2.Js js = (BaseWebFragment2.Js) shadowOf(web).getJavascriptInterface("extra");
        // onPageLoaded sets the URL the bridge checks. Here it is an app-owned host, so the answer
        // is loaded into the page.
        fragment.onPageLoaded(web, "https://c.m.portal.example/news/page.html");
        // The same call is repeated after the URL changes, so the page's host is the only
        // difference between the two checks.
        js._newsapp_request_param("1", "{\"method\":\"put\"}");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("__newsapp_netrequest_checkresult"));

        fragment.onPageLoaded(web, URL);
        js._newsapp_request_param("1", "{\"method\":\"put\"}");
        // With the outside URL, the last loaded URL no longer names the result callback, so
        // nothing was sent back to the page.
        assertFalse(shadowOf(web).getLastLoadedUrl().contains("__newsapp_netrequest_checkresult"));
    }

    @Test
    public void aPageThatFailsToLoadToastsANetworkError() throws Exception {
        // When the page itself fails to load, the toast tells of the network, not of a bad certificate.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openUrl(from, URL);
        Activity page = NewsScreensTest.open(shadowOf(from).getNextStartedActivity());
        WebView web = find(page.getWindow().getDecorView());
        // -2 is the WebViewClient code for a failed host lookup. Passing web.getUrl() as the
        // failing URL makes the failure belong to the page itself.
        NewsScreensTest.shown(page, BaseWebFragment1.class).onLoadError(web, -2, "net::ERR_NAME_NOT_RESOLVED", web.getUrl());
        // The toast uses a custom view, so its text is read from the R.id.toasttext view inside
        // it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toasttext);
        assertEquals(page.getString(R.string.news_base_empty_error_net_title), toast.getText().toString());
    }

    @Test
    public void withTheNewWebSdkOnALinkOpensInTheH5Page() throws Exception {
        // The server's neweb_sdk_enable switch sends web links to the H5 page, which loads them in its web container.
        ServerConfigManager2 config = ServerConfigManager2.getInstance();
        ServerConfigData before = config.getConfigData();
        ServerConfigData on = GsonUtils.fromJson2("{\"neweb_sdk_enable\":{\"value\":\"1\"}}", ServerConfigData.class);
        new DefaultServerConfigParser().parse(on);
        // The parsed switch replaces the manager's private configData, and before keeps the
        // previous data for the finally block.
        ReflectionHelpers.setField(config, "configData", on);
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            NewsJumper.openUrl(from, URL);
            Activity page = NewsScreensTest.open(shadowOf(from).getNextStartedActivity());
            // shown fails the test unless the page holds a BaseWebFragmentH5, which proves the
            // switch chose the H5 page.
            NewsScreensTest.shown(page, BaseWebFragmentH5.class);
            assertEquals(URL, shadowOf(find(page.getWindow().getDecorView())).getLastLoadedUrl());
        } finally {
            ReflectionHelpers.setField(config, "configData", before);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked. Class.forName throws ClassNotFoundException when the component's
        // class cannot be loaded.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null when there
     * is none. A WebView matches before its own children are searched.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView web = find(((ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }
}
