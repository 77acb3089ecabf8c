/*
 * Tests UrlRouter, which maps a web URL or an app-scheme action link to an in-app screen.
 * resolveIntent returns the Intent, and open starts it and returns whether the link was handled.
 * URLs matching a known pattern give typed screens. Any other URL gives a web-page intent that
 * resolveIntent returns but open neither starts nor reports as handled. Action hosts are carried
 * out by open itself, even when that starts nothing.
 */
package com.netease.util.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cm.core.CoreContext;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.setting.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A web URL of the site opens the matching in-app screen, else a web page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlRouterTest {

    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        BaseApplication base = new BaseApplication();
        ReflectionHelpers.setField(base, "mBase", app);
        ReflectionHelpers.setStaticField(BaseApplication.class, "instance", base);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A web-page intent carries its address in the fragment_argu bundle under param_url.
     */
    private static String webUrlOf(Intent intent) {
        return intent.getBundleExtra("fragment_argu").getString("param_url");
    }

    @Test
    public void openStartsTheArticleOfAnArticleUrl() {
        // The article id is the file name without .html; the from query leaves it unchanged, so
        // ABC123.html?from=share gives ABC123.
        assertTrue(UrlRouter.open(activity, "https://c.m.portal.example/news/a/ABC123.html?from=share"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ABC123", started.getBundleExtra("param_news").getString("docid"));
    }

    @Test
    public void urlsWithoutAMatchFallBackToAWebPageOnlyWhenResolved() {
        Bundle photo = UrlRouter.resolveIntent(activity,
                "https://news.portal.example/photoview/00AP0001/2298.html").getBundleExtra("fragment_argu");
        // The channel is the last four characters of the first path segment (00AP0001 gives 0001),
        // and the set id is the file name without .html (2298).
        assertEquals("0001", photo.getString("param_channel"));
        assertEquals("2298", photo.getString("param_set_id"));

        // near misses of the live and course patterns are plain web pages
        String[] misses = {"https://live.portal.example/3g/livelog/123.html",
                "https://www.open.portal.example/mobile/detail/99999999999", "https://elsewhere.example/a.html"};
        for (String url : misses) {
            // Each miss must resolve to a web page carrying exactly the input URL, yet open must
            // return false for it; the URL is passed as the message to name the failing case.
            assertEquals(url, webUrlOf(UrlRouter.resolveIntent(activity, url)));
            assertFalse(url, UrlRouter.open(activity, url));
        }
        // So none of the open calls above started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void actionSchemesRunInsteadOfOpeningAPage() {
        assertTrue(UrlRouter.open(activity, "newsapp://appsettings"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The settings screen is named by the fragment_name extra rather than by the started
        // component.
        assertEquals(SettingFragment.class.getName(), settings.getStringExtra("fragment_name"));

        // a known action host is consumed even when it has nothing to act on
        assertTrue(UrlRouter.open(activity, "newsapp://addcolumn/"));
        // The addcolumn action was reported as handled yet started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
