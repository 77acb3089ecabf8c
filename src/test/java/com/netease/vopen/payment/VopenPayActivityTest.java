/*
 * Exercises VopenPayActivity and the pieces around it under Robolectric. The first test signs in
 * through the news app's AccountManager and opens the page through VopenPayActivity.start, then
 * checks its prices, layout and labels. It then drives the pay step by handing the page's model a
 * made-up server order, and expects the news app's no-network refusal. The second test follows
 * sign-out into NetManager's token, and the third follows the agreement link into BrowserActivity.
 * Asynchronous results are awaited with waitFor. The test registers on the default EventBus so any
 * PurchasedEvent lands in purchases, and tearDown undoes the account, EventBus and Tinker state.
 */
package com.netease.vopen.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.newsreader.common.account.manager.urs.AccountManager;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.vopen.R;
import com.netease.vopen.event.PurchasedEvent;
import com.netease.vopen.jsbridge.ui.BrowserActivity;
import com.netease.vopen.net.NetManager;
import com.netease.vopen.net.Result;
import com.netease.vopen.okhttp.OkHttpManager;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.views.LoadingView;
import com.netease.vopen.payment.model.PayModel;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;

/** The order page of a paid course, signed in, in the real app, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class VopenPayActivityTest {

    /**
     * The application supplies the ConnectivityManager the first test shadows and the news app's
     * string it expects.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only while this instance is registered on EventBus; still empty at the end means no
     * purchase was announced.
     */
    private final List<PurchasedEvent> purchases = new ArrayList<>();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Signs out the news app's singleton AccountManager so the next test does not start signed
        // in.
        AccountManager.INSTANCE.clearAccount();
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * EventBus of this package finds handlers by the name onEventMainThread and calls them on the
     * main thread for each posted PurchasedEvent.
     */
    public void onEventMainThread(PurchasedEvent event) {
        purchases.add(event);
    }

    /**
     * Polls up to 100 rounds of 20 ms (about 2 s), running queued main-looper tasks each round. It
     * then asserts the condition once more, so one still false after the last round fails the
     * test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void signedInBuyEndsUnpaid() throws Exception {
        // A signed-in user confirms the order; offline the order fails, and an order the server
        // gave still goes through the app's pay, which ends unpaid: the course is not bought.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Besides reporting no active network, every DNS lookup fails, so requests on
        // OkHttpManager's client error out.
        OkHttpManager.getInstance().init(new OkHttpClient.Builder().dns(host -> {
            throw new UnknownHostException(host);
        }).build());
        // Registered before the page opens, so a PurchasedEvent from any later step is caught.
        EventBus.getDefault().register(this);
        // signed in as the app itself keeps it (account prefs)
        AccountManager.INSTANCE.update(d -> {
            d.setMainAccount("reader@example.com");
            d.setToken("T1");
            return d;
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The bean is parsed by Gson from JSON, as the server's course data would be; only these
        // fields are set.
        VopenPayActivity.start(host, new Gson().fromJson("{\"id\":7,\"title\":\"Course\",\"contentType\":1,"
                + "\"contentCount\":2,\"finalPrice\":690,\"originPrice\":990,\"buyOrNot\":0}", PayCourseBean.CourseInfoBean.class));
        VopenPayActivity page = Robolectric.buildActivity(VopenPayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View buy = page.findViewById(R.id.operation_layout);
        waitFor(buy::isEnabled); // the news app answered: signed in
        // The expected text follows from originPrice 990 less finalPrice 690, a difference of 300
        // that the page shows as -¥3.
        assertEquals("-¥3", ((TextView) page.findViewById(R.id.reduced_price_tv)).getText().toString());
        // the course's texts show beside the buy button, not under it
        Rect title = new Rect(), button = new Rect();
        // getGlobalVisibleRect returns false for a view not on screen, so both views must be
        // visible before their rectangles are compared.
        assertTrue(page.findViewById(R.id.course_title_tv).getGlobalVisibleRect(title) && buy.getGlobalVisibleRect(button));
        assertFalse(Rect.intersects(title, button));
        // the buy bar, the two pay choices and the three price rows' labels each show their own word
        List<String> words = new ArrayList<>();
        for (int id : new int[]{R.id.operation_btn, R.id.pay_platform_ali, R.id.pay_platform_weixin,
                R.id.original_price_left_tv, R.id.reduced_price_left_tv, R.id.final_price_left_tv}) {
            words.add(((TextView) page.findViewById(id)).getText().toString());
        }
        assertFalse(words.contains(""));
        // A set of the six texts has six members only if no two repeat; two pay choices showing
        // the same word would leave five.
        assertEquals(6, new HashSet<>(words).size());

        buy.performClick();
        // Offline, the order request ends in the course module's network-error toast, matched here
        // as literal text.
        waitFor(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));

        // The presenter and its model are private, so reflection reaches the model to hand it a
        // server reply directly.
        PayModel model = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mPresenter"), "mModel");
        Result order = new Result();
        order.code = 200;
        order.data = "{\"orderId\":\"O1\"}";
        Bundle platform = new Bundle();
        platform.putString("payPlatform", "ali");
        // Clears the earlier network-error toast so the wait below can only match a toast raised
        // by the injected order.
        ShadowToast.reset();
        // Feeds the code-200 result with its orderId and the "ali" platform to the model's
        // callback, as if the order request had returned.
        model.networkCallBack(0, platform, order);
        // both the course module and the news app see the user signed in, so the news app's pay is asked; offline it refuses
        String noNetwork = app.getString(com.netease.news.lite.R.string.acs);
        // This toast carries its own view, so its text is read from the toasttext view rather than
        // through getTextOfLatestToast.
        waitFor(() -> ShadowToast.getLatestToast() != null && noNetwork.equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(com.netease.news.lite.R.id.toasttext)).getText().toString()));
        // Runs tasks queued after the toast, so the checks below see the page once the refused
        // payment has been handled.
        ShadowLooper.idleMainLooper();
        assertTrue(buy.isEnabled());
        assertFalse(page.isFinishing());
        assertTrue(purchases.isEmpty());
    }

    @Test
    public void signingOutDropsTheOldAccountsTokenFromCourseRequests() throws Exception {
        // signed out in the news app, the course module's requests no longer carry the old account's token
        AccountManager.INSTANCE.update(d -> {
            d.setMainAccount("reader@example.com");
            d.setToken("T1");
            return d;
        });
        // The course module's own account manager, a separate singleton from the news app's
        // AccountManager above.
        com.netease.vopen.account.AccountManager courses = com.netease.vopen.account.AccountManager.getInstance();
        // syncLogin takes the news app's sign-in state, and the result is awaited through isLogin
        // because it does not arrive at once.
        courses.syncLogin();
        waitFor(courses::isLogin);
        AccountManager.INSTANCE.clearAccount();
        courses.syncLogin();
        waitFor(() -> !courses.isLogin());
        // NetManager's token is private, so reflection reads it; null means course requests carry
        // no token.
        assertNull(ReflectionHelpers.getField(NetManager.getInstance(), "mToken"));
    }

    @Test
    public void purchaseAgreementOpensInBrowserAndShowsNetErrorOffline() throws Exception {
        // Every DNS lookup fails, so the agreement page cannot load.
        OkHttpManager.getInstance().init(new OkHttpClient.Builder().dns(host -> {
            throw new UnknownHostException(host);
        }).build());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VopenPayActivity.start(host, new Gson().fromJson("{\"id\":7,\"title\":\"Course\",\"finalPrice\":690,\"originPrice\":990}",
                PayCourseBean.CourseInfoBean.class));
        VopenPayActivity page = Robolectric.buildActivity(VopenPayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.tips_protocol_layout).performClick();
        // The browser is built from the Intent the order page started, as the system would launch
        // it.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        WebView web = browser.findViewById(R.id.web_view);
        String url = "https://store.example/special/purchase_agreement";
        // The WebView shadow records the last URL passed to it, which must be the agreement page.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        LoadingView loading = browser.findViewById(R.id.loading_view);
        assertTrue(loading.isLoading());

        // offline the page fails to load: the error with its retry shows, and retry loads again
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        // The WebView client's error callback is called by hand to stand for the offline load, and
        // it must stop the loading view.
        assertFalse(loading.isLoading());
        View retry = browser.findViewById(R.id.loading_net_retry_tv);
        assertTrue(retry.isShown());
        ((View) retry.getParent()).performClick();
        // The tap is made on the container holding the retry text, and after it the loading view
        // reports loading again.
        assertTrue(loading.isLoading());
    }
}
