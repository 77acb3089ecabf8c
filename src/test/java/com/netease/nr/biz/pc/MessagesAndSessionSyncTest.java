package com.netease.nr.biz.pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.fragment.login.AccountLoginFragment;
import com.netease.newsreader.common.account.flow.AccountFlowUtils;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.comment.CommentsReplyFragment;
import com.netease.nr.biz.pc.account.msg.MyMessageFragment;
import com.netease.util.scheme.SchemeUtils;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The user's messages and the sign-in / profile sync of the real app, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class MessagesAndSessionSyncTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        CommonManager.getInstance().getAccountManager().clearAccount();
        CommonManager.getInstance().getProfileManager().clearProfile();
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void replyMessagesLinkAsksASignedOutUserToSignIn() throws Exception {
        // Job 59: newsapp://nc/message/reply opens my messages on the replies tab; signed out, its button opens the login screen.
        Intent intent = SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/message/reply"));
        Activity activity = NewsScreensTest.open(intent);
        MyMessageFragment page = NewsScreensTest.shown(activity, MyMessageFragment.class);
        ViewPager pager = page.getView().findViewById(R.id.ao_);
        assertEquals(0, pager.getCurrentItem());
        CommentsReplyFragment replies = (CommentsReplyFragment) page.getChildFragmentManager().getFragments().get(0);
        View signIn = replies.getView().findViewById(R.id.state_view_btn);
        assertTrue(signIn.isShown());
        signIn.performClick();
        assertEquals(AccountLoginFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("fragment_name"));
    }

    @Test
    public void signInSyncsTheColumnsAndTheProfileAndSignOutDropsThem() throws Exception {
        // Job 56: the app's login observer takes up a pending column change on sign-in; a profile fetched then is synced
        // into the app's settings (read count); signing out clears them.
        ConfigDefault.setTopColumnChanged(true);
        CommonManager.getInstance().getAccountManager().update(data -> {
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
        ShadowLooper.idleMainLooper();
        assertFalse(ConfigDefault.getTopColumnChanged(true));
        BeanProfile profile = new BeanProfile();
        profile.setReadCount(7);
        AccountFlowUtils.saveProfile(profile);
        ShadowLooper.idleMainLooper();
        assertEquals(7, ConfigDefault.getPCReadCount(0));
        CommonManager.getInstance().getAccountManager().clearAccount();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ConfigDefault.getPCReadCount(0));
    }
}
