/*
 * Drives the routing and the offline list under Robolectric. A plain host Activity opens the link
 * through UrlRouter, and the Intent it starts is read back from the host's shadow and used to
 * build PayCourseListActivity. DNS is made to fail, so requests on OkHttpManager's client error
 * out.
 */
package com.netease.vopen.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.netease.nr.base.activity.AppStartTest;
import com.netease.util.scheme.UrlRouter;
import com.netease.vopen.R;
import com.netease.vopen.okhttp.OkHttpManager;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.UnknownHostException;

import okhttp3.OkHttpClient;

/** The app's open-course link opens the paid course list; offline it tells of the network error and offers a retry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class PayCourseListActivityTest {

    @After
    public void tearDown() {
        // Tinker keeps its instance and install flag in static fields that outlive one test;
        // nulling them keeps the next test from seeing this test's Tinker.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void courseListLinkOpensTheListWhichShowsTheNetworkError() throws Exception {
        // Every host lookup throws UnknownHostException, so requests on this client fail as if
        // offline.
        OkHttpManager.getInstance().init(new OkHttpClient.Builder().dns(host -> {
            throw new UnknownHostException(host);
        }).build());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The link carries URL-encoded JSON naming courseListAction, and open must return true for
        // the test to go on.
        assertTrue(UrlRouter.open(host, "newsapp://opencoursesdk/%7B%22actionName%22%3A%22courseListAction%22%7D"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PayCourseListActivity.class.getName(), intent.getComponent().getClassName());

        PayCourseListActivity screen = Robolectric.buildActivity(PayCourseListActivity.class, intent).setup().get();
        // The failure arrives asynchronously. Each round sleeps 20 ms and runs pending main-looper
        // tasks, for up to 200 rounds (about 4 s), and the loop stops at the first toast.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(screen.getString(R.string.load_net_err), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.loading_net_retry_tv).isShown());
    }
}
