/*
 * Opens a real web link through NewsJumper into the H5 page, then posts a confirm invocation with
 * a title and text but no buttons to the page's extra bridge. It then counts NRStandardDialog
 * fragments in the page's fragment manager. The server config singleton's data is swapped for one
 * with neweb_sdk_enable on, so openUrl routes to BaseWebFragmentH5. The old data is put back in
 * finally so later tests see it, and NewsScreensTest's helpers launch the started intent and find
 * the shown fragment.
 */
package com.netease.newsreader.common.base.fragment.neweb.nebasescheme.service.protocol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.netease.newsreader.common.base.dialog.standard.NRStandardDialog;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.serverconfig.DefaultServerConfigParser;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.sdk.web.scheme.SchemeJsBridge;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A page in the H5 web page asks the app to show a confirm dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class NEConfirmProtocolImplTest {

    @After
    public void tearDown() {
        // Clearing Tinker's static instance and installed flag lets the next test's application
        // install it again.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void aConfirmWithoutButtonsIsShown() throws Exception {
        // the server's neweb_sdk_enable switch sends web links to the H5 page
        ServerConfigManager2 config = ServerConfigManager2.getInstance();
        // The current data is kept so that the finally block can restore it.
        ServerConfigData before = config.getConfigData();
        ServerConfigData on = GsonUtils.fromJson2("{\"neweb_sdk_enable\":{\"value\":\"1\"}}", ServerConfigData.class);
        // The default parser runs over the new data before the data replaces the manager's field.
        new DefaultServerConfigParser().parse(on);
        // The private configData field is written directly, so the switch takes effect without any
        // network fetch.
        ReflectionHelpers.setField(config, "configData", on);
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            NewsJumper.openUrl(from, "https://www.example.com/news/page.html");
            FragmentActivity page = (FragmentActivity) NewsScreensTest.open(shadowOf(from).getNextStartedActivity());
            BaseWebFragmentH5 fragment = NewsScreensTest.shown(page, BaseWebFragmentH5.class);
            // Three unwraps lead from the fragment to the android WebView that carries the bridge.
            WebView web = (WebView) fragment.getWebView().getWebView().getWebView();
            ((SchemeJsBridge) shadowOf(web).getJavascriptInterface("extra")).postInvocation(
                    "{\"name\":\"confirm\",\"params\":{\"title\":\"Leave?\",\"text\":\"Your draft is kept.\"},\"callbackId\":\"1\"}", "");
            // Draining the main looper runs posted work before the fragments are counted.
            ShadowLooper.idleMainLooper();
            int dialogs = 0;
            for (Fragment shown : page.getSupportFragmentManager().getFragments()) {
                if (shown instanceof NRStandardDialog) {
                    dialogs++;
                }
            }
            // Only NRStandardDialog instances are counted, so the page's own fragments do not
            // affect the total.
            assertEquals(1, dialogs);
        } finally {
            ReflectionHelpers.setField(config, "configData", before);
        }
    }
}
