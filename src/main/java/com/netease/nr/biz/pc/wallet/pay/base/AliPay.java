/*
 * Runs an Alipay payment as a process-wide singleton. The order request posts to payChannel, or to
 * the default Alipay order URL when that is empty. handleBean then hands the returned order info
 * to the Alipay SDK on the shared executor, and handleResult maps the SDK's result status to a
 * PayCallback2 status. handleResult always finishes with release, which cancels tagged requests
 * and the pending SDK call and drops the singleton, so the next getInstance builds a fresh object.
 */
package com.netease.nr.biz.pc.wallet.pay.base;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.failure.Failure;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.pc.wallet.bean.AliPayBean;
import com.netease.nr.biz.pc.wallet.bean.AliPayResultBean;
import com.netease.thirdsdk.api.alipay.IAlipayApi;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 支付宝支付
 */
public class AliPay extends Pay<AliPayBean> {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AliPay instance;
    /**
     * Holds the SDK call in flight, so that a newer payment or release can cancel it.
     */
    private Call2<Map<String, String>> pendingCall;

    private AliPay() {
    }

    public static AliPay getInstance() {
        if (instance == null) {
            synchronized (AliPay.class) {
                if (instance == null) {
                    instance = new AliPay();
                }
            }
        }
        return instance;
    }

    @Override
    protected BaseRequest<AliPayBean> createRequest(String body) {
        Request2 request2 = RequestBuilder.buildPostRequest(body, DataUtils.isNotEmpty(payChannel) ? payChannel : UrlConfig.ALIPAY_ORDER_URL);
        return new ConfigRequest<AliPayBean>(request2, new ClassResponseParser(AliPayBean.class));
    }

    @Override
    protected void handleBean(final AliPayBean bean) {
        //获取订单详情失败或其他错误
        if (bean == null || bean.getData() == null || getActivity() == null || TextUtils.isEmpty(bean.getData().getAliPayOrderInfo()) || TextUtils.isEmpty(bean.getTransactionId())) {
            // An unusable order or a collected activity goes straight to handleResult with a null
            // result, which still reports to the callback and releases.
            handleResult(null);
            return;
        }

        // Cancelling any earlier call first leaves only the newest SDK call able to deliver a
        // result.
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
        pendingCall = CoreContext.executor().submit(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                // The activity is checked again inside the task because the weak reference may
                // have cleared by the time the task runs.
                if (getActivity() == null) {
                    return null;
                }
                PayTask payTask = SdkToggle.getService(IAlipayApi.class).createPayTask(getActivity());
                if (payTask == null) {
                    return null;
                }
                // payV2 blocks until the Alipay flow finishes, which is why it runs on the
                // executor and not on the caller's thread.
                return payTask.payV2(bean.getData().getAliPayOrderInfo(), true);
            }
        });
        pendingCall.enqueue(new ResultCallback2<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                handleResult(result);
            }

            @Override
            public void onFailure(Failure failure) {
                handleResult(null);
            }
        });
    }

    private void handleResult(Map<String, String> result) {
        if (getCallback() != null) {
            AliPayResultBean resultBean = new AliPayResultBean(result);
            resultBean.getResult();

            // 9000 gives status 1, 6001 gives status 2, and anything else, a missing status
            // included, gives 3; the fail code is always 1, and the transaction id comes from the
            // stored order bean.
            String resultStatus = resultBean.getResultStatus();
            int resultCode;
            // resultStatus 为“9000”代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                resultCode = 1;
            } else if (TextUtils.equals(resultStatus, "6001")) {
                resultCode = 2;
            } else {
                resultCode = 3;
            }
            getCallback().onPayResult(resultCode, 1, getTransactionId());
        }
        release();
    }

    @Override
    public void release() {
        VolleyManager.cancelByTag(this);
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
        // Clearing the singleton keeps the released object from being handed out again.
        instance = null;
    }
}
