package com.netease.newsreader.common.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** An ad whose landing url is an article of the app opens the app's article page, not a web page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class AdLandingTest {

    @After
    public void tearDown() {
        // the manifest's BaseApplication installs Tinker once per process; let the next test's app install it again
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void anArticleLandingOpensTheArticlePage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AdItemBean ad = new AdItemBean();
        AdItemBean.LandingInfo landing = new AdItemBean.LandingInfo();
        landing.setLandingUrl("https://news.portal.example/article/detail/ABCDEFGHIJ123456.html");
        ad.setLandingInfo(landing);

        AdHelper.doLandingAction3(from, ad);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aVideoAdInTheFeedOpensItsLandingPageWithTheVideoOnTop() throws Exception {
        // A tap on a video or gif ad in a list (ListItemClickHandler) opens the ad's web landing page in the media page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AdItemBean ad = new AdItemBean();
        AdItemBean.LandingInfo landing = new AdItemBean.LandingInfo();
        landing.setLandingUrl("https://ads.example/landing.html");
        ad.setLandingInfo(landing);

        AdHelper.doLandingAction2(from, ad, new AdHelper.LandingOptions().setMediaType(1).setExtraTag("semih5"));
        AdMediaWebFragment page = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(from).getNextStartedActivity()), AdMediaWebFragment.class);
        WebView web = page.getView().findViewById(com.netease.news.lite.R.id.webView);
        assertEquals("https://ads.example/landing.html", shadowOf(web).getLastLoadedUrl());
    }
}
