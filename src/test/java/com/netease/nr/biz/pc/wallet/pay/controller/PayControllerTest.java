/*
 * Drives the Alipay channel of PayController without a network. The AliPay singleton is given the
 * activity and the controller as its callback, then fed an order answer or an error the way the
 * network layer would deliver them. Every outcome the controller reports is recorded in the
 * finished list. Two further tests build the Alipay and gateway order requests and check the form
 * or text body they would send. Setup initialises the core context, the support config and Volley
 * as app start does, then builds a FragmentActivity and the controller.
 */
package com.netease.nr.biz.pc.wallet.pay.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.net.dns.DnsManager;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.NRSupportConfig;
import com.netease.newsreader.support.sns.SnsConfig;
import com.netease.nr.biz.pc.wallet.bean.AliPayBean;
import com.netease.nr.biz.pc.wallet.pay.base.AliPay;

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

import java.util.ArrayList;
import java.util.List;

/** An Alipay payment that comes back unpaid (cancelled at Alipay) is reported as not paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayControllerTest {

    /**
     * Each outcome passed to the controller's finish callback, kept in the order reported, so
     * tests can assert both the count and each value.
     */
    private final List<Boolean> finished = new ArrayList<>();
    private FragmentActivity activity;
    private PayController controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        // as AppInitializer.initSupportModules configures the support layer
        NRSupport.getInstance().setConfig(new NRSupportConfig.Builder(app)
                .snsConfig(new SnsConfig.Builder().build()).build());
        // as AppInitializer.initNetworkFramework starts Volley (nothing is sent here)
        VolleyManager.init(app, 1, DnsManager.getInstance().getDnsFactory());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The last argument, finished::add, is the callback through which every reported outcome
        // lands in the finished list.
        controller = new PayController(activity, "p1", "t1", 60, 1, finished::add);
    }

    /** The order request's answer, as the network layer hands it to the Alipay channel. */
    private void orderAnswered(String json) throws Exception {
        AliPay pay = AliPay.getInstance();
        pay.setActivity(activity);
        pay.setCallback(controller);
        pay.setFailCode(1);
        // GsonUtils parses the JSON into an AliPayBean, which is handed straight to onResponse as
        // the network layer's answer.
        pay.onResponse(0, GsonUtils.fromJson2(json, AliPayBean.class));
        // Waits up to about 2 s of real time (100 rounds of 20 ms), idling the main looper each
        // round so callbacks posted there can run. It returns as soon as one outcome arrives, or
        // silently if none does, which leaves the check to the caller.
        for (int i = 0; i < 100 && finished.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void unpaidPaymentIsReportedNotPaid() throws Exception {
        orderAnswered("{\"transactionId\":\"T1\",\"data\":{\"aliPayOrderInfo\":\"order=1\"}}");
        // Exactly one outcome, and it is false, so an order that carries aliPayOrderInfo but comes
        // back unpaid is reported as not paid.
        assertEquals(1, finished.size());
        assertFalse(finished.get(0));
        // the cancel is told to the user; a failure below is not
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void alipayOrderSendsWhatIsOrdered() throws Exception {
        // the channel's order is a ConfigRequest, which sends a form: the pay param's fields
        VolleyRequest<?> order = ReflectionHelpers.callInstanceMethod(AliPay.getInstance(), "createRequest",
                ReflectionHelpers.ClassParameter.from(String.class, "{\"b\":\"diamond_60\"}"));
        // The body is decoded as UTF-8 and must contain b=diamond_60, which is the JSON's single
        // field rewritten as a form pair.
        assertTrue(new String(order.getBody(), "UTF-8").contains("b=diamond_60"));
    }

    @Test
    public void gatewayOrderSendsWhatIsOrdered() throws Exception {
        // the gateway's order goes as a text body
        byte[] body = PayOrderRequestFactory.createRequest(new CommonPayRequestParams(2, 60, "t1", "p1", "u1", ""), null, null).getBody();
        // Only the adjacent diamondCount and tradeId pair is checked, in that order, and the other
        // constructor values are not asserted.
        assertTrue(new String(body, "UTF-8").contains("diamondCount=60&tradeId=t1"));
    }

    @Test
    public void brokenOrderOrFailedRequestIsNotPaid() throws Exception {
        orderAnswered("{\"transactionId\":\"T2\",\"data\":{}}");
        // After orderAnswered has already produced one outcome, the controller is set again as the
        // singleton's callback and onError is sent to it directly.
        AliPay.getInstance().setCallback(controller);
        AliPay.getInstance().onError(0, null);
        // Two outcomes, both false: one for the data block without aliPayOrderInfo and one for the
        // failed request. Unlike the cancel case, neither of them shows a toast.
        assertEquals(2, finished.size());
        assertFalse(finished.get(0));
        assertFalse(finished.get(1));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
