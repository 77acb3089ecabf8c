package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.netease.newsreader.common.account.manager.urs.AccountManager;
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
import org.robolectric.util.ReflectionHelpers;

/** A page in the H5 web page asks for the login through login://. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class NELoginProtocolImplTest {

    @After
    public void tearDown() {
        // The account lives in a singleton, so clearing it keeps the next test from starting
        // signed in.
        AccountManager.INSTANCE.clearAccount();
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void aSignedInUserWithoutATicketIsAnsweredWithTheUserInfo() throws Exception {
        // signed in, but the account holds no URS id and key to trade the token for a ticket
        AccountManager.INSTANCE.update(d -> {
            d.setMainAccount("reader@example.com");
            d.setToken("T1");
            return d;
        });
        // the server's neweb_sdk_enable switch sends web links to the H5 page
        ServerConfigManager2 config = ServerConfigManager2.getInstance();
        ServerConfigData before = config.getConfigData();
        ServerConfigData on = GsonUtils.fromJson2("{\"neweb_sdk_enable\":{\"value\":\"1\"}}", ServerConfigData.class);
        new DefaultServerConfigParser().parse(on);
        ReflectionHelpers.setField(config, "configData", on);
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            NewsJumper.openUrl(from, "https://www.example.com/news/page.html");
            Activity page = NewsScreensTest.open(shadowOf(from).getNextStartedActivity());
            BaseWebFragmentH5 fragment = NewsScreensTest.shown(page, BaseWebFragmentH5.class);
            WebView web = (WebView) fragment.getWebView().getWebView().getWebView();
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "login://");
            String js = shadowOf(web).getLastEvaluatedJavascript();
            // Only the opening of the call is checked, because its argument carries the user info.
            // Passing js as the message makes a failure show what was actually evaluated,
            // including null.
            assertTrue(js, js != null && js.startsWith("javascript:(function(){__newsapp_login_done("));
        } finally {
            ReflectionHelpers.setField(config, "configData", before);
        }
    }
}
