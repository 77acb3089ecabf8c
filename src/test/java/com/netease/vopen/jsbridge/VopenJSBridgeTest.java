/*
 * Checks that BrowserActivity's web view answers a page-bridge call only while a course-site page
 * is showing. A bridge URL is fed to the view's WebViewClient through shouldOverrideUrlLoading,
 * and an answer shows up as a javascript: URL loaded into the view. tearDown resets Tinker's
 * static instance and installed flag so no Tinker state carries into the next test.
 */
package com.netease.vopen.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;

import com.netease.nr.base.activity.AppStartTest;
import com.netease.vopen.R;
import com.netease.vopen.jsbridge.ui.BrowserActivity;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A page in the open-course browser asks for the user's info through the page bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class VopenJSBridgeTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void userInfoAnswersTheCoursePagesOnly() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only queues an intent on host; the next line builds that intent into the real
        // browser activity.
        BrowserActivity.start(host, "https://member.courses.example/mobile/filladdress?courseId=7&platform=opensdk");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = browser.findViewById(R.id.web_view);
        // The call names method userInfo, then 1, then the JSON naming callback cb in Base64;
        // NO_WRAP keeps the Base64 free of line breaks so it stays one URL path segment.
        String call = "opencourse://jsbridge/call/userInfo/1/" + Base64.encodeToString("{\"callback\":\"cb\"}".getBytes("UTF-8"), Base64.NO_WRAP);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, call);
        // The answer is delivered by loading a javascript: URL, so the last loaded URL shows it.
        assertTrue("the course page gets its answer", shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));

        // a page of another site gets none
        String other = "https://www.example.com/news/page.html";
        // This makes the other site's page the current one before the same call is sent again.
        web.loadUrl(other);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, call);
        // No answer means nothing new was loaded, so the last URL is still the other page.
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
    }
}
