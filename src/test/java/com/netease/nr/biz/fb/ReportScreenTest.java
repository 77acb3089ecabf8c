/*
 * Opens the report form the way a web page's menu does, through the AppBridge service from
 * NRSupport's router. It checks the fragment arguments the form receives, that submit stays
 * disabled until a reason is ticked, and that submitting offline only shows a toast. The started
 * intent names the fragment class, and the test launches the intent's own component so the form is
 * hosted as in the app. Each test runs offline and clears Tinker's statics afterwards.
 */
package com.netease.nr.biz.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.support.NRSupport;
import com.netease.res.ResourceIds;
import com.netease.nr.base.activity.AppStartTest;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The report form as a web page's menu opens it in the real app, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class ReportScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Tinker's instance and installed flag are statics, reset so the next test's application
        // begins without them.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void webPageReportWaitsForAReasonAndIsNotSentOffline() throws Exception {
        // Report content, from a web page's menu (AppBridge.gotoReport with the page's url and title).
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The router returns the AppBridge implementation registered under
        // "common_router_interface"; gotoReport starts an activity from host instead of showing
        // the form directly.
        NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface")
                .gotoReport(host, "https://page.example/a", "Page title");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The intent names the fragment to host in its "fragment_name" extra.
        assertEquals(ReportFragment.class.getName(), intent.getStringExtra("fragment_name"));
        // Launches whatever activity class the intent's component names, with the same intent, so
        // the host activity receives the extras as it would in the app.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Gives the host a second of main-looper time to attach the fragment before it is looked
        // up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The report form is the only fragment the host adds, so it is taken at index 0.
        ReportFragment form = (ReportFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("https://page.example/a", form.getArguments().getString("url"));
        // The form receives the page's URL and a type string marking the report as coming from a
        // web page.
        assertEquals("网页", form.getArguments().getString("type"));

        // the last reason ("other") sits on the input row; nothing can be sent before a reason is ticked
        TextView submit = form.getView().findViewById(R.id.bo6);
        CheckBox other = form.getView().findViewById(R.id.kx);
        // The checkbox's text is item 0 of the reason string array.
        assertEquals(app.getResources().getStringArray(R.array.g)[0], other.getText().toString());
        // Submit starts disabled and becomes enabled as soon as one reason is checked.
        assertFalse(submit.isEnabled());
        other.setChecked(true);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Offline, the click shows a toast instead of sending. Its text view is found by the toast
        // layout's id from ResourceIds.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(ResourceIds.IdRes2.toasttext);
        // The toast's text must equal this string resource.
        assertEquals(app.getString(R.string.a9z), toast.getText().toString());
    }
}
