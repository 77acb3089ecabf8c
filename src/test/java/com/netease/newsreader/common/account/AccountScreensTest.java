package com.netease.newsreader.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.account.fragment.bindphone.AccountBindPhoneFragment;
import com.netease.newsreader.common.account.fragment.login.AccountLoginDialog;
import com.netease.newsreader.common.account.fragment.login.AccountLoginFragment;
import com.netease.newsreader.common.account.fragment.register.AccountRegisterFragment;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountBindPhoneArgs;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.util.scheme.SchemeUtils;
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

/** The account screens (login, bind phone) as the real app opens them, signed out and offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class AccountScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    private static boolean above(View upper, View lower) {
        int[] up = new int[2];
        int[] low = new int[2];
        upper.getLocationInWindow(up);
        lower.getLocationInWindow(low);
        return up[1] + upper.getHeight() <= low[1];
    }

    @Test
    public void ownProfileLinkSignedOutOpensTheLoginPage() throws Exception {
        // newsapp://profile with no user id asks a signed-out user to log in first.
        Intent intent = SchemeUtils.resolveIntent(app, Uri.parse("newsapp://profile"));
        AccountLoginFragment page = NewsScreensTest.shown(NewsScreensTest.open(intent), AccountLoginFragment.class);
        // the page opens on its phone form
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.account_login_phone).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.account_login_email).getVisibility());
    }

    @Test
    public void bindPhoneFromACommentShowsTheGoldHintAndAsksForTheCode() throws Exception {
        // The comment box sends a user without a phone to bind one; a bind from a comment shows the gold hint.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountRouter.startBindPhone(host, new AccountBindPhoneArgs().bindFrom("bind_from_comment").bindGalaxyFrom("跟贴绑定手机号"));
        AccountBindPhoneFragment page = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(host).getNextStartedActivity()), AccountBindPhoneFragment.class);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.phone_do_login_glod).getVisibility());
        // its texts stand one below the other: the title over its second line, the bind button over the gold hint
        assertTrue(above(page.getView().findViewById(R.id.account_phone_title), page.getView().findViewById(R.id.account_phone_second_title)));
        assertTrue(above(page.getView().findViewById(R.id.phone_do_login_button), page.getView().findViewById(R.id.phone_do_login_glod)));
        // asking for the code needs the account server: offline the user is told the network failed
        ((EditText) page.getView().findViewById(R.id.phone_login_username)).setText("13800000000");
        page.getView().findViewById(R.id.phone_vericode).performClick();
        String netError = app.getString(R.string.net_err);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(netError, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasttext)).getText().toString());
    }

    @Test
    public void loginPageLinksToRegisterWithTheAgreementToAccept() throws Exception {
        // The login page's "register" link opens the phone register page, whose agreement box starts unticked.
        Activity login = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://profile")));
        NewsScreensTest.shown(login, AccountLoginFragment.class).getView().findViewById(R.id.phone_skip_to_register).performClick();
        ShadowLooper.idleMainLooper();
        AccountRegisterFragment page = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(login).getNextStartedActivity()), AccountRegisterFragment.class);
        assertEquals("我已阅读并同意 服务条款 和 隐私政策", ((TextView) page.getView().findViewById(R.id.phone_register_agree_tv)).getText().toString());
        assertEquals(false, ((android.widget.CheckBox) page.getView().findViewById(R.id.phone_register_agree_box)).isChecked());
    }

    @Test
    public void followWhileSignedOutAsksToLogInInADialog() throws Exception {
        // Following, collecting a special or a photo set while signed out opens the login dialog with the caller's title.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountRouter.startLogin(host, new AccountLoginArgs().titleText("登录后关注"), new LoginOptions().setSelected(true));
        ShadowLooper.idleMainLooper();
        AccountLoginDialog dialog = null;
        for (android.support.v4.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountLoginDialog) {
                dialog = (AccountLoginDialog) f;
            }
        }
        View content = dialog.getDialog().findViewById(R.id.dialog_container);
        assertEquals("登录后关注", ((TextView) content.findViewById(R.id.title)).getText().toString());
        // with no earlier login the main button offers WeChat and the row below lists the other ways
        assertEquals(View.GONE, content.findViewById(R.id.last_login_tag).getVisibility());
        assertTrue(((ViewGroup) content.findViewById(R.id.login_type_list)).getChildCount() > 0);
    }
}
