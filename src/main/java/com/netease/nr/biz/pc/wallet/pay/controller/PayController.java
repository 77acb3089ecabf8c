/*
 * Drives one payment. startPay builds the request params and hands them, with this controller as
 * the callback, to PayManager. onPayResult then either ends the flow through PayResultCallback or,
 * for result 1, shows a progress dialog and polls the order status. Polling runs on a main-looper
 * Handler: each query is posted 3 seconds after the previous one returns, up to 4 times, and a
 * query reporting status 2 or 3 ends the flow with success or failure. When the budget is used up,
 * a dialog lets the user restart polling with the last payData or cancel. retryCount, payData and
 * the handler are shared by these paths.
 */
package com.netease.nr.biz.pc.wallet.pay.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.data.DataRequest;
import com.netease.newsreader.support.request.callback.RequestCallback;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.gateway.pay.NGCommonQueryOrderResponse;
import com.netease.nr.base.request.gateway.pay.PayGateway;
import com.netease.nr.biz.pc.wallet.PayManager;
import com.netease.nr.biz.pc.wallet.pay.base.PayCallback2;

import java.lang.ref.WeakReference;

public class PayController implements PayCallback2 {
    /**
     * Held weakly so that pending polls and delayed tasks do not keep the context alive. It is
     * cast to FragmentActivity for every dialog, so the context passed in must be one.
     */
    private WeakReference<Context> contextRef;

    private PayResultCallback resultCallback;

    private String tradeId;

    private int diamondCount;
    private int payMethod;
    private String platformId;
    /**
     * Last data delivered by onPayResult. The fail dialog's retry button reuses it as the order id
     * to poll.
     */
    private String payData;

    /**
     * Number of queries scheduled in the current polling round. showRetryDialog resets it to 0,
     * and scheduleOrderQuery stops adding queries once it reaches 4.
     */
    private int retryCount = 0;
    /**
     * Bound to the main looper, so posted queries and the fail dialog run on the UI thread.
     */
    private Handler handler;
    /**
     * Posted by scheduleOrderQuery once all 4 queries of a round are used. It shows a simple
     * dialog whose positive button restarts polling with payData and whose negative button reports
     * a cancelled payment.
     */
    private Runnable showFailDialogTask = new Runnable() {
        @Override
        public void run() {
            // When the context is gone the task returns at once, so the flow ends without any
            // PayResultCallback call.
            if (contextRef == null || contextRef.get() == null) return;
            VolleyManager.cancelByTag(this);
            DialogFactory.showDialogFragment((FragmentActivity) contextRef.get(), NRProgressDialog.class);
            DialogFactory.showDialogFragment((FragmentActivity) contextRef.get(), NRSimpleDialog.class);
            DialogFactory.createSimpleDialog()
                    .setTitle(R.string.aho)
                    .setMessage(contextRef.get().getResources().getString(R.string.ahr))
                    .setListener(new SimpleDialogListener() {
                        @Override
                        public boolean onPositiveClick(SimpleDialogDelegate simpleDialogDelegate) {
                            // Starts a fresh round of 4 queries, because showRetryDialog resets
                            // retryCount to 0.
                            showRetryDialog(payData);
                            return false;
                        }

                        @Override
                        public boolean onNegativeClick(SimpleDialogDelegate simpleDialogDelegate) {
                            notifyPayCancelled();
                            return false;
                        }
                    }).show((FragmentActivity) contextRef.get());
        }
    };

    /**
     * payMethod is the client code; toServerPayMethod converts it only when startPay builds the
     * params. platformId is sent with every order query.
     */
    public PayController(Context context, String platformId, String tradeId, int diamondCount, int payMethod, PayResultCallback resultCallback) {
        this.contextRef = new WeakReference<>(context);
        this.tradeId = tradeId;
        this.diamondCount = diamondCount;
        this.payMethod = payMethod;
        this.resultCallback = resultCallback;
        this.platformId = platformId;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reads the user id from the account manager at call time and sends an empty description.
     * PayManager gets the client payMethod as the pay type but the server code inside the params,
     * and reports back through onPayResult.
     */
    public void startPay() {
        CommonPayRequestParams requestParams = new CommonPayRequestParams(toServerPayMethod(payMethod), diamondCount, tradeId, platformId, CommonManager.getInstance().getAccountManager().getData().getUserId(), "");
        PayManager.getInstance()
                .bindActivity((FragmentActivity) contextRef.get())
                .setRequestParams(requestParams)
                .setPayType(payMethod)
                .setCallback(this)
                .pay();
    }

    /**
     * Ends the flow from outside. resultCallback is not invoked here.
     */
    public void cancelPay() {
        PayManager.getInstance().release();
        // Cancels the pending order queries, which are tagged with this controller, and any
        // delayed query or fail dialog still posted on the handler.
        VolleyManager.cancelByTag(this);
        // Passing null removes every callback and message on this handler. Only this controller
        // posts to it, since the handler is private and created in the constructor.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 客户端支付方式转为服务端支付方式：1 -> 2，2 -> 3，其余按 2 处理
     */
    private int toServerPayMethod(int payMethod) {
        // For example, client code 2 becomes server code 3, which PayOrderRequestFactory treats as
        // the WeChatPayBean case.
        switch (payMethod) {
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 2;
        }
    }

    @Override
    public void onPayResult(int payResult, int payMethod, String data) {
        this.payData = data;
        switch (payResult) {
            case 1:
                showRetryDialog(data);
                break;
            case 2:
                notifyPayError();
                break;
            case 3:
                notifyPayFailed();
                break;
            default:
                notifyPayFailed();

        }
    }

    /**
     * The parameter shadows the tradeId field, so polling uses the id passed in (payData), not the
     * one given to the constructor. Shows the cancelable progress dialog, which shows a toast when
     * dismissed, then starts a new polling round.
     */
    private void showRetryDialog(final String tradeId) {
        if (contextRef == null || contextRef.get() == null) return;
        DialogFactory.showDialogFragment((FragmentActivity) contextRef.get(), NRProgressDialog.class);
        DialogFactory.createProgressDialog()
                .setMessage(R.string.g1)
                .setOnDismissListener(new DialogListeners.DialogDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        ToastHelper.showText(contextRef.get(), contextRef.get().getResources().getString(R.string.ahl));
                    }
                })
                .setOnShowListener(new DialogListeners.DialogShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                    }
                })
                .setCancelable(true)
                .show((FragmentActivity) contextRef.get());
        // Must be reset before scheduling. Otherwise a retry after a finished round would go
        // straight to the fail dialog, because retryCount is already 4.
        retryCount = 0;
        scheduleOrderQuery(tradeId);
    }

    /**
     * Reports false with no user message, the same effect as notifyPayCancelled.
     */
    private void notifyPayFailed() {
        if (resultCallback != null) {
            resultCallback.onPayFinished(false);
        }
    }

    private void notifyPayCancelled() {
        if (resultCallback != null) {
            resultCallback.onPayFinished(false);
        }
    }

    /**
     * The only ending that shows the user a toast. The callback still receives false, as for
     * failure and cancel.
     */
    private void notifyPayError() {
        ToastHelper.showTextRes(contextRef.get(), R.string.ahs);
        if (resultCallback != null) {
            resultCallback.onPayFinished(false);
        }
    }

    /**
     * Implemented by the caller. It receives true only when an order query reports status 2, and
     * false for failed, errored or cancelled payments.
     */
    public interface PayResultCallback {
        void onPayFinished(boolean result);
    }

    /**
     * 最多查询 4 次订单状态，每次间隔 3 秒，之后弹出失败对话框
     */
    private void scheduleOrderQuery(final String orderId) {
        // With retryCount reset to 0, calls 1 to 4 each post a query after 3000 ms. The fifth
        // call, made after the fourth query returns, posts the fail dialog, so the dialog appears
        // about 12 seconds plus query time after polling starts.
        if (retryCount < 4) {
            retryCount++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryOrderStatus(orderId);
                }
            }, 3000);
        } else {
            handler.post(showFailDialogTask);
        }
    }

    /**
     * The tradeId parameter shadows the field, so every rescheduled query below polls the same id
     * it was given. Every response path except a decisive status feeds back into
     * scheduleOrderQuery, so the loop continues through errors, cache hits and empty data.
     */
    private void queryOrderStatus(final String tradeId) {
        Request2 request;
        request = GatewayProvider
                .getInstance(PayGateway.class)
                .queryOrder(
                        tradeId,
                        platformId);
        VolleyManager.add(new DataRequest.DataRequestCreator(request)
                .setParser(new ClassResponseParser(NGCommonQueryOrderResponse.class))
                .setCallback(new RequestCallback() {

                    @Override
                    public void onSuccess(int actionId, NGBaseDataBean dataBean) {
                        // A generic success is not read as an order result; it only counts as one
                        // more attempt.
                        retryQuery(actionId, (NGCommonQueryOrderResponse) dataBean);
                    }

                    @Override
                    public void onCacheSuccess(int actionId, NGBaseDataBean dataBean) {
                        // Cached responses are never used for the order state; they just consume
                        // an attempt.
                        retryCacheQuery(actionId, (NGCommonQueryOrderResponse) dataBean);

                    }

                    @Override
                    public void onNetworkSuccess(int actionId, NGBaseDataBean dataBean) {
                        NGCommonQueryOrderResponse response = (NGCommonQueryOrderResponse) dataBean;
                        handleQueryStatus(actionId, response);
                    }

                    // Missing data counts as an unfinished order. Statuses 2 and 3 end polling
                    // because nothing is scheduled after them. Any other status also schedules
                    // nothing, so polling stops with no result reported.
                    public void handleQueryStatus(int actionId, NGCommonQueryOrderResponse response) {
                        // 0、1：订单未完成，继续查询；2：支付成功；3：支付失败
                        if (response.getData() == null) {
                            scheduleOrderQuery(tradeId);
                            return;
                        }
                        switch (response.getData().getStatus()) {
                            case 0:
                            case 1:
                                scheduleOrderQuery(tradeId);
                                break;
                            case 2:
                                DialogFactory.showDialogFragment((FragmentActivity) contextRef.get(), NRProgressDialog.class);
                                resultCallback.onPayFinished(true);
                                break;
                            case 3:
                                DialogFactory.showDialogFragment((FragmentActivity) contextRef.get(), NRProgressDialog.class);
                                resultCallback.onPayFinished(false);
                                break;
                            default:
                                break;
                        }

                    }

                    public void retryCacheQuery(int actionId, NGCommonQueryOrderResponse response) {
                        scheduleOrderQuery(tradeId);

                    }

                    public void retryQuery(int actionId, NGCommonQueryOrderResponse response) {
                        scheduleOrderQuery(tradeId);
                    }

                    @Override
                    public void onError(int actionId, VolleyError error) {
                        // Network errors use up one of the 4 attempts rather than ending the flow.
                        scheduleOrderQuery(tradeId);
                    }
                }).setTag(this).build());
    }
}
